/*
 * Names the two kinds of ad an instance can serve: interstitial and video.
 */
package com.example.adlibrary.ad.data;

public enum  EnumAdType {
    AD_TYPE_INTERSTITIAL,
    AD_TYPE_VIDEO
}
