/*
 * Exposes one process-wide monitor through getInstance, created lazily through a holder class.
 * onUdpPingConfirm reads testPackets only while holding lock, and returns after logging an error
 * when that array is null.
 */
package app.ads.stats;

import android.os.Handler;
import android.os.Looper;

import me.elrania.app.im.log.DTLog;

/**
 * Monitors network quality from UDP ping confirmations.
 */
public class NetworkQualityMonitor {
    public int receivedCount = 0;
    public int sentCount = 0;
    public long lastSendTime = -1;
    public long lastRecvTime = -1;
    public float jitter = -1;
    public TestPacket[] testPackets;
    /**
     * Guards testPackets in onUdpPingConfirm, so code that replaces that array needs the same
     * lock.
     */
    public Object lock = new Object();
    public int retryCount = 0;

    /**
     * Bound to the main looper, so anything posted through it runs on the main thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final class InstanceHolder {
        /**
         * Created when the JVM initializes InstanceHolder, which first happens on a getInstance
         * call.
         */
        public static final NetworkQualityMonitor INSTANCE = new NetworkQualityMonitor();

        public static NetworkQualityMonitor getInstance() {
            return INSTANCE;
        }
    }

    public static NetworkQualityMonitor getInstance() {
        return InstanceHolder.getInstance();
    }

    public class TestPacket {
    }

    public void onUdpPingConfirm(int index, long sendTime, long recvTime) {
        synchronized (lock) {
            TestPacket[] packets = testPackets;
            if (packets == null) {
                DTLog.e("NetworkQualityMonitor", "onUDPPingConfirm mTestPackets is null");
                return;
            }
            if (packets.length > 0 && packets[0] != null) {
                throw null;
            }
        }
    }
}
