/*
 * Java side of a native push-to-talk session. The native methods take a session id and drive
 * recording to a file or CDN, speaking, listening, volume and duration queries, muting, stopping
 * and teardown. The public on* methods pass native session events to one registered
 * PttSessionCallback, and drop them when none is set. No Java code in this class gives mPtr a
 * value except cleanPtr, which sets it to zero.
 */
package me.elrania.app.im.ptt;

public class DTPttSessionForJNI {

    /**
     * Only read through getmPtr and reset by cleanPtr; this class never assigns it any other
     * value.
     */
    private long mPtr;
    public static interface PttSessionCallback {
        public void onRecordingStarted2(long session_id, long requestId);
        public void onRecordingDataArrived();
        public void onPttSessionDataSaved2(int requestId);
        public void onPttSessionFailedToCreate2();
        public void onPttSessionFailedToJoin2();
        public void onPttSessionClosed2();
    }

    /**
     * Holds at most one listener; setNativeCallback replaces it, and setting null stops all
     * forwarding.
     */
    private PttSessionCallback nativeCallback;
    
    public native void nativeInit(long session_id);

    public native void nativeSetCodecVersionCode(long session_id, int versionCode);

	/**
	 * Overload of nativeInit that also passes the peer and user ids along with the session id.
	 */
	public native void nativeInit(long session_id, long the_frind_id, long user_id);
	
	public native void nativeStartRecordStreamToFile(long session_id, String filePath);

    public native void nativeStartRecordVoiceToCdn(long session_id, long recordId);

    public native void nativeStopRecordVoiceToCdn(long session_id, long recordId);

    public native void nativeStartSpeaking(long session_id, String filePath);

    public native void nativeStartListening(long session_id, long frind_id);
    // Stop the session 
    public native void nativeStop(long session_id);
    
    public native void nativeDestroy();

    public native int nativeGetVolume(long session_id);
    
    public native int nativeGetDuration(long session_id);

    public native void nativeMute(long session_id);

    public native void nativeUnmute(long session_id);
    
    public native boolean nativeIsMuted(long session_id);
    
    /**
     * Each on* forwarder checks for null first, so events that arrive before setNativeCallback, or
     * after the callback is cleared, are dropped without error.
     */
    public void onRecordingStarted(long session_id, long requestId) {
        if (null != nativeCallback) {
            nativeCallback.onRecordingStarted2(session_id, requestId);
        }
    }
    
    public void onPttSesionRecordingDataArrived() {
        if (null != nativeCallback) {
            nativeCallback.onRecordingDataArrived();
        }
    }
    
    /**
     * The request id arrives here as an int, while onRecordingStarted receives it as a long.
     */
    public void onPttSessionDataSaved(int requestId) {
        if (null != nativeCallback) {
            nativeCallback.onPttSessionDataSaved2(requestId);
        }
    }
    
    public void onPttSessionFailedToCreate() {
        if (null != nativeCallback) {
            nativeCallback.onPttSessionFailedToCreate2();
        }
    }
    
    public void onPttSessionFailedToJoin() {
        if (null != nativeCallback) {
            nativeCallback.onPttSessionFailedToJoin2();
        }
    }
    
    public void onPttSessionClosed() {
        if (null != nativeCallback) {
            nativeCallback.onPttSessionClosed2();
        }
    }
    
    public void setNativeCallback(PttSessionCallback callback) {
        this.nativeCallback = callback;
    }

    public long getmPtr() {
        return mPtr;
    }
    
    /**
     * Only zeroes the Java field; it makes no native call, so nativeDestroy is a separate step.
     */
    public void cleanPtr() {
        this.mPtr = 0;
    }
    
}
