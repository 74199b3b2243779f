/*
 * Accumulates network byte counts and message counts into currentStats, a PingStats, and moves
 * them into lastStats when the month changes. refreshAllStats and refreshCellularStats query
 * TpClient for a network type and add its sent and received bytes to four fields of currentStats;
 * refreshAllStats then resets that type's usage. The message counters check isNewMonth before each
 * count; on a rollover they archive the stats and advance currentMonth, then add one. The count
 * methods work on INSTANCE, whichever object they are called on.
 */
package app.ads.stats;

import java.util.Date;

import me.elrania.app.im.datatype.DTEnumNetWorkType;
import me.elrania.app.im.datatype.DTGetNetworkStats;
import me.elrania.app.im.datatype.DTResetNetworkStats;
import me.elrania.app.im.datatype.message.DTMessage;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.tp.TpClient;

public class NetworkStatsManager {

    public final String TAG = NetworkStatsManager.class.getSimpleName();
    public static NetworkStatsManager INSTANCE = new NetworkStatsManager();
    /**
     * Month of the year as Date.getMonth gives it, 0 for January to 11 for December.
     */
    public int currentMonth;
    public PingStats currentStats;
    public PingStats lastStats;

    public static NetworkStatsManager getInstance() {
        return INSTANCE;
    }

    public NetworkStatsManager() {
        currentMonth = new Date().getMonth();
        currentStats = new PingStats();
        lastStats = new PingStats();
    }

    /**
     * Received bytes of all networks go into avgRtt. Sent bytes go into totalRtt, cellular
     * received bytes into maxRtt, and cellular sent bytes into minRtt.
     */
    public final void addReceivedBytes(long nSent) {
        DTLog.i(TAG, "receive all ----brfore:" + currentStats.getAvgRtt()+" nSent="+nSent);
        currentStats.setAvgRtt(currentStats.getAvgRtt() + nSent);
    }

    public final void addSentBytes(long nSent) {
        DTLog.i(TAG, "send all ----brfore:" + currentStats.getTotalRtt()+" nSent="+nSent);
        currentStats.setTotalRtt(currentStats.getTotalRtt() + nSent);
    }

    public final void addCellularReceivedBytes(long nSent) {
        currentStats.setMaxRtt(currentStats.getMaxRtt() + nSent);
    }

    public final void addCellularSentBytes(long nSent) {
        currentStats.setMinRtt(currentStats.getMinRtt() + nSent);
    }

    public int nextMonth() {

        // Wraps December to January: 11 gives 0 and 5 gives 6.
        if (currentMonth == 11) {
            return 0;
        } else {
            return currentMonth + 1;
        }
    }

    public void archiveStats() {
        // The copy must come before the reset, or the month's totals would be lost.
        lastStats.copyFrom(currentStats);
        currentStats.reset();
    }

    public void refreshAllStats() {
        DTGetNetworkStats dt = queryNetworkUsage(DTEnumNetWorkType.e_networktype_all);
        addSentBytes(dt.nSentBytes);
        addReceivedBytes(dt.nReceivedBytes);
        // The reset follows both adds, so the values just read are counted before the all-network
        // counters are cleared.
        resetNetworkUsage2(DTEnumNetWorkType.e_networktype_all);
    }

    public void refreshCellularStats() {
        DTGetNetworkStats dt = queryNetworkUsage(DTEnumNetWorkType.e_networktype_cellar);
        addCellularSentBytes(dt.nSentBytes);
        addCellularReceivedBytes(dt.nReceivedBytes);
    }

    public void refreshAllNetworkStats() {
        refreshCellularStats();
        refreshAllStats();
    }

    public void setMonth(int month) {
        this.currentMonth = month;
    }

    public DTGetNetworkStats queryNetworkUsage(int type) {
        DTGetNetworkStats dtGetNetworkStats = new DTGetNetworkStats();
        dtGetNetworkStats.eType = type;
        // The same object is handed to getNetworkUsage, and callers then read nSentBytes and
        // nReceivedBytes from it.
        TpClient.getInstance().getNetworkUsage(dtGetNetworkStats);
        return dtGetNetworkStats;
    }

    public PingStats getCurrentStats() {
        return this.currentStats;
    }

    public boolean isNewMonth(long time) {
        Date date = new Date(time);
        // Only the month of the year is compared: with currentMonth 2, a time in month 3 gives
        // true, and a time in month 2 of any year gives false.
        if (currentMonth != date.getMonth()) {
            return true;
        } else {
            return false;
        }
    }

    public void resetNetworkUsage2(int type) {
        DTResetNetworkStats reset = new DTResetNetworkStats();
        reset.eType = type;
        TpClient.getInstance().resetNetworkUsage(reset);
    }

    /**
     * 统计发送的消息
     *
     * @param message
     */
    public void countOutgoingMessage(DTMessage message) {
        // Only the listed message types are counted; any other type leaves the stats unchanged.
        switch (message.getMsgType()) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 9:
            case 91:
            case 92:
            case 93:
            case 94:
                NetworkStatsManager instance = NetworkStatsManager.getInstance();
                // The rollover is checked before counting, so the first message of a new month
                // lands in the fresh stats; currentMonth moves forward by one per rollover.
                if (instance.isNewMonth(new Date().getTime())) {
                    instance.archiveStats();
                    instance.setMonth(instance.nextMonth());
                }
                instance.getCurrentStats().setSentCount(instance.getCurrentStats().getSentCount() + 1);
                break;
        }
    }

    /**
     * 统计收到的消息
     *
     * @param message
     */
    public void countIncomingMessage(DTMessage message) {
        // Counts more types than the outgoing side (17, 18, 19, 336 and 561 as well), and each one
        // adds one to lostCount.
        switch (message.getMsgType()) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 9:
            case 17:
            case 18:
            case 19:
            case 91:
            case 92:
            case 93:
            case 94:
            case 336:
            case 561:
                NetworkStatsManager instance = NetworkStatsManager.getInstance();
                if (instance.isNewMonth(new Date().getTime())) {
                    instance.archiveStats();
                    instance.setMonth(instance.nextMonth());
                }
                instance.getCurrentStats().setLostCount(instance.getCurrentStats().getLostCount() + 1);
                break;
        }
    }
}
