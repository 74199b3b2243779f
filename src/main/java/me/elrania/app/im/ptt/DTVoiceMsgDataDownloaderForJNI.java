/*
 * Java bridge for a native voice-message downloader. Synchronized native methods take a downloader
 * pointer to init, start, pause, resume, stop, destroy, open and deliver timer ticks. Private
 * synchronized on* methods relay open, close, timer requests, completion and progress to one
 * DownloadCallback. The native methods and the relays all lock this instance, so two of them never
 * run on the same object at once.
 */
package me.elrania.app.im.ptt;

public class DTVoiceMsgDataDownloaderForJNI {

    private long mPtr;
    public static interface DownloadCallback {
        public boolean onOpen2(int timerId);
        public boolean onClose2(int timerId);
        public int onRequestTimer2(int delay);
        public void onDownloadComplete2();
        public void onDownloadPositionChanged2(int writePos, int totalSize);
    }

    /**
     * Single listener; every relay method returns a default or does nothing while it is null.
     */
    private DownloadCallback nativeCallback;
    
    public synchronized native void nativeInit(long downLoadPtr, long voiceId, int voiceSize, String fileName);

    public synchronized native void nativeStart(long downLoadPtr, int msgId);
    
    public synchronized native void nativePause(long downLoadPtr);
    
    public synchronized native void nativeResume(long downLoadPtr);
    
    public synchronized native void nativeStop(long downLoadPtr);
    
    public synchronized native void nativeDestroy(long downLoadPtr);
    
    public synchronized native void nativeOpen(long downLoadPtr);
    
    /**
     * Passes a tick for a timer id back to native code, pairing with the ids that onRequestTimer
     * hands out.
     */
    public synchronized native void nativeOnTimer(long downLoadPtr, int timerId);
    
    /**
     * Returns the callback's answer, or false when no callback is set.
     */
    private synchronized boolean onOpen (int timerId) {
        if (null != nativeCallback) {
            return nativeCallback.onOpen2(timerId);
        }
        return false;
    }
    
    /**
     * Calls onClose2 with the given id, but the value this method returns is false in every case,
     * with or without a callback.
     */
    private synchronized boolean onClose (int msgId) {
        if (null != nativeCallback) {
            nativeCallback.onClose2(msgId);
        }
        return false;
    }
    
    /**
     * Returns whatever id or value the callback gives for the requested delay, or 0 when no
     * callback is set.
     */
    private synchronized int onRequestTimer (int delay) {
        if (null != nativeCallback) {
            return nativeCallback.onRequestTimer2(delay);
        }
        return 0;
    }
    
    private synchronized void onDownloadComplete () {
        if (null != nativeCallback) {
            nativeCallback.onDownloadComplete2();
        }
    }
    
    /**
     * Forwards the bytes written so far and the total size unchanged; any percentage is left to
     * the callback.
     */
    private synchronized void onDownloadPositionChanged (int writePos, int totalSize) {
        if (null != nativeCallback) {
            nativeCallback.onDownloadPositionChanged2(writePos, totalSize);
        }
    }
    
    public void setNativeCallback(DownloadCallback callback) {
        this.nativeCallback = callback;
    }

    public long getmPtr() {
        return mPtr;
    }
    
    public void cleanPtr() {
        this.mPtr = 0;
    }
    
}
