package net.callback;

/**
 * Result of a PingTester probe: the round-trip time in seconds and the download speed in KB/s, or
 * -1 and -1 once every attempt failed. tag is the tag the tester was created with.
 */
public interface SpeedCallback {
    /**
     * Both values are -1 together on failure; check either before using them.
     */
    void onSpeedUpdate(float pingRtt, float downloadSpeed, int tag);
}
