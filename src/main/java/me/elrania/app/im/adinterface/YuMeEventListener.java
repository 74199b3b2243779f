/*
 * Callback that receives ad events as integer codes, with constants declared for playing and
 * complete.
 */
package me.elrania.app.im.adinterface;

public interface YuMeEventListener {
    public static final int YUME_EVENT_AD_PLAYING = 1;
    public static final int YUME_EVENT_AD_COMPLETE = 2;

    public void onYuMeEventListener(final int n);
}
