/*
 * Bridges a native content downloader to Java. The native methods each take a handle as their
 * first argument. The private on* methods, which no Java code in this class calls, pass native
 * events on to the one ContentDownloadCallback. Events that arrive before setNativeCallback, or
 * after it is given null, are dropped.
 */
package me.elrania.app.im.cdn;

public class DTContentDownloaderForJNI {
    
    public interface ContentDownloadCallback {
        void onDownloadStarted(int code,long ptr,long size);
        void onDataReceived(long ptr,byte[] data,int size);
        void onDownloadClosed(long ptr,long code);
    } 
    
    /**
     * Public, but no Java code in this class assigns it, and getmPtr returns it unchanged.
     */
    public long mPtr ;
    
    private ContentDownloadCallback nativeCallback ;
    /*downloadId, fileId*/
    private void onCloseDownload(long downloadId, long fileId){
        if(nativeCallback != null){
            nativeCallback.onDownloadClosed(downloadId, fileId);
        }
    }
    /*downloadId, data, size*/
    private void onDataDownload(long downloadId, byte[] data,int size){
        if(nativeCallback != null){
            nativeCallback.onDataReceived(downloadId, data, size);
        }
    }
    /*Code, volatileDownloadId, downloadId*/
    private void onStartDownload(int code, long volatileDownloadId, long downloadId){
        if(nativeCallback != null){
            nativeCallback.onDownloadStarted(code, volatileDownloadId, downloadId);
        }
    }
    
    /**
     * Replaces any earlier callback, since only one listener is held at a time. Passing null
     * silences all three events.
     */
    public void setNativeCallback(ContentDownloadCallback callback){
        nativeCallback = callback ;
    }
    
    public long getmPtr(){
        return mPtr ;
    }
    
    /*ptr, objectIdLow,objectIdHigh,size*/
    public  native void nativeCreateContentDownloader(long ptr, long objectIdLow, long objectIdHigh,long size) ;
    
    /*ptr, Position,Size*/
    public native void nativeDownloadData(long ptr, int startPostion,int size);
    
    /*ptr , DownLoadType*/
    public native void nativeStartDownload(long ptr, int downloadType);
    
    /*ptr */
    public native void nativeCloseContentDownloader(long ptr);
    
}
