package com.dt.client.android.analytics.config;

/**
 * Settings of the event uploader, filled in by DTEventManager.Builder; the defaults below hold
 * until the app sets them.
 */
public class DTConstant {
    /** Where event batches are POSTed. */
    public static String COLLECT_URL = "";
    /**
     * Static fields give one global setting per process, shared by every caller.
     */
    public static String APP_NAME = "";
    public static int APP_TYPE;
    /** Upper-case ISO country code, sent as the "country" header. */
    public static String COUNTRY_CODE_ID = "";
    public static String DEVICE_ID = "";
    /**
     * USER_ID and APP_TYPE stay 0 until the Builder sets them.
     */
    public static long USER_ID;
    public static String ISP = "";
    public static String IDFA = "";
    /**
     * Renaming the file starts an empty database, and events stored under the old name stay
     * behind.
     */
    public static String DB_NAME = "dt_event.db";
    /** Debug mode: every step is logged. */
    public static boolean DEVELOP_MODE;
    /** When set, nothing is stored or sent. */
    public static boolean SWITCH_OFF;
    /** Events sent in one batch, and the stored count that triggers an immediate push. */
    public static int PUSH_CUT_NUMBER = 20;
    /** Largest body (characters) of one event or one batch. */
    public static long BODY_LIMIT_SIZE = 100000;
    /** Minutes between timed pushes. */
    public static int PUSH_TIME_MINTERS = 1;
}
