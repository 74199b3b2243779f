/*
 * Exposes device and app details through static methods, each forwarding to one NativeCallback
 * held in a static field. The last callback passed to setNativeCallback serves every caller in the
 * process. Without a callback every method returns a fixed fallback: false for booleans, an empty
 * string for strings, 0 for numbers and null for carrier info. createTempFile follows the same
 * pattern but is an instance method, so it needs an object while the rest are called on the class.
 */
package me.elrania.app.im.util;

public class DTSystemContextForJNI 
{
    /**
     * Every forwarding method reads this field on each call, so replacing it takes effect on the
     * next call.
     */
    private static NativeCallback nativeCallback;
    
    /**
     * Passing null puts every method back on its fallback value.
     */
    public static void setNativeCallback(NativeCallback callback)
    {
        nativeCallback = callback;
    }
    
    /**
     * Each method ending in 2 backs the static method of the same name without the suffix, and
     * getTimeZone backs the static method of the same name. Implementations decide the real values
     * and formats.
     */
    public static interface NativeCallback
    {
        public boolean createFolder2(String folderPath);

        public boolean deleteTempFile2(String filePath);

        public String getAppShortName2();

        public int getAppType2();

        public CarrierInfo getCarrierInfo2();

        public String getDocumentHomeFolder2();

        public String getGMTDateTime2();

        public String getISOCode2();

        public String getISOCodeForEdge2();

        public String getISOLanguageCode2();

        public String getLocalDate2();

        public String getLocalDateTime2();

        public String getLocalIpAddress2();

        public String getMacAddress2();

        public int getNetworkFlag2();

        public int getNetworkType2();

        public String getSubAppId2();

        public long getTimeIntervalFromReference2();
        
        public String getWifiBssid2();

        public boolean isFileExist2(String filePath);
        
        public String getTimeZone();  
        
        public String createTempFile2();
    }
    
    /**
     * False means either that the callback reported failure or that no callback is set; the result
     * does not tell the two apart.
     */
    public static boolean createFolder(String folderPath)
    {
        if(nativeCallback != null)
        {
           return nativeCallback.createFolder2(folderPath);
        }
        
        return false;
    }
    
    /**
     * Like createFolder, false also covers the case with no callback set.
     */
    public static boolean deleteTempFile(String filePath)
    {
        if(nativeCallback != null)
        {
           return nativeCallback.deleteTempFile2(filePath);
        }
        return false;
    }
    
    /**
     * Callers get an empty string rather than null when no callback is set.
     */
    public static String getAppShortName()
    {
        if(nativeCallback != null)
        {
           return nativeCallback.getAppShortName2();
        }
        
        return "";
    }
    
    /**
     * Without a callback this is 0, which callers cannot tell apart from a real type code of 0.
     */
    public static int getAppType()
    {
        if(nativeCallback != null)
        {
           return nativeCallback.getAppType2();
        }
        return 0;
    }
    
    /**
     * The only method whose fallback is null, so callers must check for null before using the
     * result.
     */
    public static CarrierInfo getCarrierInfo()
    {
        if(nativeCallback != null)
        {
           return nativeCallback.getCarrierInfo2();
        }
        return null;
    }
    
    public static String getDocumentHomeFolder()
    {
        if(nativeCallback != null)
        {
           return nativeCallback.getDocumentHomeFolder2();
        }
        return "";
    }
    
    public static String getGMTDateTime()
    {
        if(nativeCallback != null)
        {
           return nativeCallback.getGMTDateTime2();
        }
        return "";
    }
    
    public static String getISOCode()
    {
        if(nativeCallback != null)
        {
           return nativeCallback.getISOCode2();
        }
        return "";
    }
    
    public static String getISOCodeForEdge()
    {
        if(nativeCallback != null)
        {
           return nativeCallback.getISOCodeForEdge2();
        }
        return "";
    }
    
    public static String getISOLanguageCode()
    {
        if(nativeCallback != null)
        {
           return nativeCallback.getISOLanguageCode2();
        }
        return "";
    }
    
    public static String getLocalDate()
    {
        if(nativeCallback != null)
        {
           return nativeCallback.getLocalDate2();
        }
        return "";
    }
    
    public static String getLocalDateTime()
    {
        if(nativeCallback != null)
        {
           return nativeCallback.getLocalDateTime2();
        }
        return "";
    }
    public static String getLocalIpAddress()
    {
        if(nativeCallback != null)
        {
           return nativeCallback.getLocalIpAddress2();
        }
        return "";
    }
    
    public static String getMacAddress()
    {
        if(nativeCallback != null)
        {
           return nativeCallback.getMacAddress2();
        }
        return "";
    }
    
    /**
     * Returns 0 both without a callback and when the callback itself reports 0.
     */
    public static int getNetworkFlag()
    {
        if(nativeCallback != null)
        {
           return nativeCallback.getNetworkFlag2();
        }
        return 0;
    }
    
    public static int getNetworkType()
    {
        if(nativeCallback != null)
        {
           return nativeCallback.getNetworkType2();
        }
        return 0;
    }
    
    public static String getSubAppId()
    {
        if(nativeCallback != null)
        {
           return nativeCallback.getSubAppId2();
        }
        return "";
    }
    
    /**
     * Returns 0 without a callback, so a 0 interval may mean no callback is set.
     */
    public static long getTimeIntervalFromReference()
    {
        if(nativeCallback != null)
        {
           return nativeCallback.getTimeIntervalFromReference2();
        }
        return 0;
    }
    
    public static String getWifiBssid()
    {
        if(nativeCallback != null)
        {
           return nativeCallback.getWifiBssid2();
        }
        return "";
    }
    
    /**
     * False also covers the case with no callback set, not only a missing file.
     */
    public static boolean isFileExist(String filePath)
    {
        if(nativeCallback != null)
        {
           return nativeCallback.isFileExist2(filePath);
        }
        return false;
    }
    
    public static String getTimeZone()
    {
        if(nativeCallback != null)
        {
           return nativeCallback.getTimeZone();
        }
        return "";
    }  
      
    /**
     * Unlike the static methods, this needs an instance of the class; the fallback is still an
     * empty string.
     */
    public String createTempFile()
    {

        if(nativeCallback != null)
        {
           return nativeCallback.createTempFile2();
        }
        return "";
    }
}
