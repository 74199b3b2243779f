package app.ads.stats;

import app.tools.TimeTools;

import java.util.ArrayList;
import java.util.HashMap;

import me.elrania.app.im.datatype.DTCreditBonus;
import me.elrania.app.im.log.DTLog;

/**
 * Keeps the user's credit bonuses and the bonus that expires first.
 */
public class CreditsExpireRemindManager {

    /**
     * Holder class.
     */
    public static final class InstanceHolder {
        public static CreditsExpireRemindManager instance = new CreditsExpireRemindManager();
    }

    public HashMap<Integer,DTCreditBonus> creditBonusMap = new HashMap();
    public DTCreditBonus expiringBonus = null;

    /**
     * Construct method.
     */
    public CreditsExpireRemindManager() {
    }

    /**
     * Get singleton.
     * @return CreditsExpireRemindManager
     */
    public static CreditsExpireRemindManager getInstance() {
        return CreditsExpireRemindManager.InstanceHolder.instance;
    }

    /**
     * Converts the credits to a rounded value relative to the app's rate.
     * @return the converted value, or 0 when the rate is not positive
     */
    public float percentOfCredits(float creditUsed){
        float dollars = AppInfo.getInstance().getPixelRatio();
        // Rounds to two decimals, e.g. 5 credits at a rate of 2 gives 2.5; a rate of 0 or less
        // gives 0.
        return dollars > 0 ? (Math.round( (creditUsed*100/dollars) )/100f): 0f;
    }

    //统计列表类型
    public void updateCreditBonuses(ArrayList<DTCreditBonus> bonusList){
        if (bonusList!=null && !bonusList.isEmpty()) {
            // A placeholder with expiredTime -1 marks that no qualifying bonus has been found yet.
            expiringBonus = new DTCreditBonus();
            expiringBonus.expiredTime = -1l;
            for(DTCreditBonus item : bonusList) {

                //要排除的类型
                int creditType = item.theType;
                if(creditType==5||
                   creditType==10||
                   creditType==122){
                    continue;
                }

                // One entry per type; a later bonus of the same type replaces the earlier one.
                creditBonusMap.put(creditType, item);

                String dateTime = TimeTools.formatDate(item.expiredTime * 1000);
                DTLog.d("CreditsExpireRemindManager"," creditType:"+creditType+" orignaCredits:"+item.originalCredits+
                        " remainCredits:"+item.remainCredits+" expiredTime:"+item.expiredTime+"date:"+dateTime);

                //剩余额度达标的类型中，取失效时间最早的
                if(percentOfCredits(item.remainCredits)>=10){
                    // The first qualifying bonus replaces the placeholder; later ones win only
                    // with an earlier expiry time.
                    if(expiringBonus.expiredTime==-1) expiringBonus=item;
                    if(item.expiredTime<expiringBonus.expiredTime) expiringBonus=item;
                }
            }
        }
    }
}
