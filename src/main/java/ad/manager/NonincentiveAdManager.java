package ad.manager;

/**
 * States of the non-incentive ad rotation (NonincentiveAdShowManager).
 */
public final class NonincentiveAdManager {

    /**
     * STATE_STOP is 0, the default of an int field that was never set.
     */
    public static final int STATE_STOP = 0;
    public static final int STATE_START = 1;

    private NonincentiveAdManager() {
    }
}
