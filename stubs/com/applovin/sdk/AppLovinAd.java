// Stand-in for the AppLovin SDK 9.x: the ad type.
package com.applovin.sdk;

public interface AppLovinAd {
}
