/*
 * Integer codes that identify ad providers and ad formats, plus message strings named as loader
 * errors for a request or show refused in the background, with the screen off, or on a VPN. Codes
 * are plain ints rather than an enum, so any comparison must use these exact values.
 */
package com.example.adlibrary.config;

public class AdConstant {
    //admob  广告
    public final static int AD_ADMOB_TYPE = 1;
    //tapjoy  广告
    public final static int AD_TAPJOY = 5;
    /**
     * Messages are compared as text wherever they are matched, so changing the wording changes
     * what such matching sees.
     */
    public final static String LOADER_ERROR_NOT_REQUEST_BACKGROUND = "can not request background";
    public final static String LOADER_ERROR_NOT_REQUEST_SCREEN_OFF = "can not request screen off";
    public final static String LOADER_ERROR_NOT_REQUEST_ON_VPN = "can not request on vpn";
    public final static String LOADER_ERROR_NOT_SHOW_ON_VPN = "can not show on vpn";
    public final static String LOADER_ERROR_NOT_SHOW_SCREEN_OFF = "can not request screen offer";


    //mopub 插屏广告类型
    public final static int AD_MOPUB_TYPE_INTERSTITIAL = 6;
    //mopub 视频广告类型
    public final static int AD_MOPUB_TYPE_VIDEO = 7;
    //mopub draratix 视频广告
    public final static int AD_DRARATIX_TYPE_VIDEO = 10;
    //mopub flurry 视频广告
    public final static int AD_FLURRY_TYPE_VIDEO = 11;
    //mopub applovin 视频广告
    public final static int AD_APPLOVIN_TYPE_VIDEO = 12;
    //adcolony 视频广告
    public final static int AD_ADCOLONY_TYPE_VIDEO = 13;
    //yume 视频广告类型
    public final static int AD_YUME_TYPE_VIDEO = 14;
    //aol 广告类型
    public final static int AD_AOL_TYPE_INTERSTITIAL = 8;
    public final static int AD_AOL_TYPE_VIDEO = 9;
    //kipp 插屏广告类型
    public final static int AD_KIPP_INTERSTITAL = 15;
    //kipp 视频广告类型
    public final static int AD_KIPP_VIDEO = 16;
    //kipp AR广告类型
    public final static int AD_KIPP_AR = 17;
    //admob 视频广告
    public final static int AD_ADMOB_VIDEO_TYPE = 31;
    public final static int AD_MEDIEBRIX_INTERSTITA = 30;
    public final static int AD_MEDIEBRIX_VIDEO = 31;

    /**
     * Values are not grouped by provider: 23 and 24 come after codes running up to 31.
     */
    public final static int AD_APPNEXT_TYPE = 23;

    public final static int AD_SUPER_SONIC_TYPE = 24;
}
