package app.ads.stats;

/**
* object create callback.
*/
public interface ObjectCreateCallback {
    /**
     * Called when a object created.
     * @param objId object id
     */
    public void onObjectCreated(long objId);
}
