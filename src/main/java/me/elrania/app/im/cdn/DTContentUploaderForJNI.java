/*
 * Bridges a native content uploader to Java. The native calls drive an upload identified by a
 * handle. The public on* methods pass each event to the single ContentUploadCallback, or drop it
 * when none is set. mPtr starts at 0, no Java code here sets it to another value, and cleanPtr
 * puts it back to 0.
 */
package me.elrania.app.im.cdn;

public class DTContentUploaderForJNI {
    
    public interface ContentUploadCallback {
            
        void onUploadStarted(int code,long ptr,String desc);
        void onUploadConfirmed(long ptr,long size);
        /**
         * Takes no arguments, so onUploadReady passes no handle or size with this event.
         */
        void onUploadReady2();
        void onUploadClosed(long ptr,long size);
        void onObjectCreated(int code,long ptr);
        
    } 
    
    private long mPtr ;
    
    private ContentUploadCallback nativeCallback ;
    /*ptr,size*/
    public void onCloseUpload(long ptr,long size){
        if(nativeCallback != null){
            nativeCallback.onUploadClosed(ptr, size);
        }
    }
    
    /*code,ptr*/
    public void onCreateObject(int code, long ptr){
        if(nativeCallback != null){
            nativeCallback.onObjectCreated(code, ptr);
        }
    }
    
    /*code,ptr,desc*/
    public void onStartUpload(int code, long ptr,String desc){
        if(nativeCallback != null){
            nativeCallback.onUploadStarted(code, ptr,desc);
        }
    }
    
    /*ptr ,size*/
    public void onUploadConfirm(long ptr,long size){
        if(nativeCallback != null){
            nativeCallback.onUploadConfirmed(ptr,size);
        }
    }
    
    /**
     * The only relay that carries no data, so a listener cannot tell from it which upload is
     * ready.
     */
    public void onUploadReady(){
        if(nativeCallback != null){
            nativeCallback.onUploadReady2();
        }
    }
    
    public void setNativeCallback(ContentUploadCallback callback){
        nativeCallback = callback ;
    }
    
    public long getmPtr(){
        return mPtr ;
    }
    
    public void cleanPtr(){
        mPtr = 0;
    }
    
    /**
     * Two overloads: the second also passes fastDownloadFlag straight to native code.
     */
    public native void nativeCreateUploader(long ptr, long size);
    public native void nativeCreateUploader(long ptr, long size,long fastDownloadFlag);
    public native void nativeStartUpload(long ptr);
    /**
     * The only native upload call here that returns a value to the Java side.
     */
    public native int nativeUploadData(long ptr,int startPostion ,byte[] data ,long size );
    public native void nativeCloseUploader(long ptr);
}
