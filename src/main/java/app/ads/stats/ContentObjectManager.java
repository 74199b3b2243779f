package app.ads.stats;

import java.util.HashMap;

import me.elrania.app.im.log.DTLog;

/**
 * Manager for callbacks waiting for content object creation.
 */
public class ContentObjectManager {

    /**
     * Callbacks keyed by cookie narrowed to int; each is fired once and then removed.
     */
    public HashMap<Integer, ObjectCreateCallback> callbacks = new HashMap<Integer, ObjectCreateCallback>();

    /**
     * Holder class.
     */
    public static final class InstanceHolder {
        public static final ContentObjectManager instance = new ContentObjectManager();
    }

    /**
     * Get singleton.
     * @return ContentObjectManager
     */
    public static ContentObjectManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Construct method.
     */
    public ContentObjectManager() {

    }

    /**
     * Called when a new content object is created.
     * @param cookie cookie for relate callback object
     * @param objectId object which created
     */
    public void onContentObjectCreate(long cookie, long objectId) {
        DTLog.i("ContentObjectManager", String.format("onContentObjectCreate cookie(%d) objectId(%d)", cookie, objectId));
        // The long cookie is cast to int, so it only matches when it fits the int the callback was
        // stored under.
        ObjectCreateCallback callback = callbacks.get((int)cookie);
        if (callback != null) {
            callback.onObjectCreated(objectId);
            callbacks.remove((int)cookie);
        }
    }
}
