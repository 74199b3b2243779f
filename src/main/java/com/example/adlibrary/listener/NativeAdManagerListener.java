/*
 * Callbacks the host app supplies to judge ad request, show and click limits and to report
 * background and VPN state.
 */
package com.example.adlibrary.listener;

public interface NativeAdManagerListener {
    //是否超出请求限制
    boolean canRequest(int adType);

    //是否超出显示限制
    boolean canShow(int adType);

    //是否超出点击限制
    int canClick(int adType);

    //是否回到后台
    boolean isAppBackGround();

    //是否有vpn连接
    boolean isVpnConnected();
}
