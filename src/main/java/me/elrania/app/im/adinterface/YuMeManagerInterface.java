/*
 * Contract for a video ad manager: set up with an Activity, query state and readiness, show an ad,
 * register an event listener and tear down.
 */
package me.elrania.app.im.adinterface;

import android.app.Activity;

public interface YuMeManagerInterface {
    void init(Activity p0);
    
    boolean isYumeInitialized();
    
    void deInit();
    
    boolean isVideoReady();
    
    boolean showAdViedo();
    
    void setYuMeEventListener(final YuMeEventListener yuMeEventListener);
}
