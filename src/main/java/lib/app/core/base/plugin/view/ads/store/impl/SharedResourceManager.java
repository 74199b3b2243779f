package lib.app.core.base.plugin.view.ads.store.impl;

import me.elrania.app.im.log.DTLog;

/**
 * Ad resources shared by the screens, released when the main screen goes away. No screen of this
 * app hands one in, so release has nothing to free.
 */
public class SharedResourceManager {

    private static final String TAG = "SharedResourceManager";

    public static SharedResourceManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder class: the instance is created on the first getInstance call.
     */
    private static final class InstanceHolder {
        private static final SharedResourceManager INSTANCE = new SharedResourceManager();
    }

    /**
     * Only logs, so calling it again does nothing more than add a log line.
     */
    public void release() {
        DTLog.i(TAG, "release");
    }
}
