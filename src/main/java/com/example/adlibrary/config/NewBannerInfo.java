/*
 * Fixed placement ids in the 2034 to 2052 range. The first two are Strings and the rest are ints,
 * so they are meant for fields of different types.
 */
package com.example.adlibrary.config;

public class NewBannerInfo {
    public static final String FREE_TRAFFIC_AD_NATIVE_ACTIVE_ID = "2034";
    public static final String FREE_TRAFFIC_AD_IMAGE_ACTIVE_ID = "2035";
    public static final int PLACEMENT_TYPE_APP_MONITOR_ENTER_APP = 2037;
    public static final int PLACEMENT_TYPE_APP_MONITOR_LEAVE_APP = 2038;
    public static final int PLACEMENT_TYPE_APP_MONITOR_SCREEN_ON = 2039;

    public static final int PLACEMENT_TYPE_H5_RAFFLE_BOTTOM = 2040;

    public static final int PLACEMENT_TYPE_H5_GAME_BOTTOM = 2041;

    public static final int PLACEMENT_TYPE_TRAFFIC_OUT = 2044;
    public static final int PLACEMENT_TYPE_TRAFFIC_DAILY = 2045;
    public static final int PLACEMENT_TYPE_TRAFFIC_REWARD = 2046;
    public static final int PLACEMENT_TYPE_TRAFFIC_REWARD_OFFER = 2047;
    public static final int PLACEMENT_TYPE_ZALVIDEX_DIS_VIDEO_OFFER = 2048;
    public static final int PLACEMENT_TYPE_ZALVIDEX_AFTER_CONNECT = 2049;

    /**
     * 2051 is declared before 2050, so each id is tied to its placement by name, not by order.
     */
    public static final int PLACEMENT_TYPE_BASIC_LIMIT_BEFORE_CONNECT = 2051;
    public static final int PLACEMENT_TYPE_VIDEO_OFFER_BASIC_LIMIT_BEFORE_CONNECT = 2050;
    public static final int PLACEMENT_TYPE_VIDEO_LACK_OF_TRAFFIC_BEFORE_CONNECT = 2052;
}
