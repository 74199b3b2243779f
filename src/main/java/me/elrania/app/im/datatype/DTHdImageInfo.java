/*
 * Describes a high-resolution avatar of a user or group. It holds small and big image URLs, their
 * upload counterparts, download paths and which size to fetch. imageSize chooses the URL slot that
 * getUrl and setUrl use.
 */
package me.elrania.app.im.datatype;

import me.elrania.app.im.headimg.HeadImgMgr;

/**
 * 
 *	高清头像，用户或群信息
 */
public class DTHdImageInfo {

	public String smallImage;
	public String bigImage;
	public String uploadSmallImage;
	public String uploadBigImage;
	
	public int category;
	public long userOrGroupId;
	public int hdVer; // 要设置的版本号
	
	/**
	 * 下载完成的存储路径
	 */
	public String downloadTrueFilePath;
	public String downloadTmpFilePath;
	/**
	 * 是否下载完成就需要通知，默认为否
	 */
	public boolean isDownloadCompleteNotify = false;
	/**
	 * 要下载的图片的大小：2 为小图，1 为大图
	 */
	public int imageSize = 2;
	/**
	 * HeaderType
	 */
	public HeadImgMgr.HeaderType headerType = HeadImgMgr.HeaderType.Elrania;
	
	/**
	 * Returns smallImage when imageSize is 2 and bigImage when it is 1. Any other value gives
	 * null.
	 */
	public String getUrl(){
	    if (imageSize == 2) {
            return smallImage;
        }else if (imageSize == 1) {
            return bigImage;
        }
	    return null;
	}
	
	/**
	 * Writes into the slot chosen by imageSize. For any value other than 1 or 2, the url is
	 * dropped and neither field changes.
	 */
	public void setUrl(String url){
        if (imageSize == 2) {
            smallImage = url;
        }else if (imageSize == 1) {
            bigImage = url;
        }
    }
	
	/**
	 * Maps 2 to "Small" and 1 to "Big". Other sizes give an empty string.
	 */
	public static String descImageSize(int imageSize){
	    String size = "";
        switch (imageSize) {
        case 2:
            size = "Small";
            break;
        case 1:
            size = "Big";
            break;
        default:
            break;
        }
        return size;
	}
	
	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		return b.toString();
	}
}
