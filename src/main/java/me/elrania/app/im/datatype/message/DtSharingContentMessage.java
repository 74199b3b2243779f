package me.elrania.app.im.datatype.message;

/**
 * A message that shares content (message types 91 to 94): the small and big clip (image) kept
 * locally, a video path and the urls of the uploaded thumbnail and content.
 */
public class DtSharingContentMessage extends DTMessage {
    private static final long serialVersionUID = 1L;

    /**
     * The clip fields and videoPath have getters only. They keep their defaults, null or 0, unless
     * filled by deserialization.
     */
    private String smallClipName;
    private long smallClipId;
    private int smallClipSize;
    private String bigClipName;
    private long bigClipId;
    private int bigClipSize;
    private String videoPath;
    private String s3ThumbnailUrl;
    private String s3ContentUrl;

    public String getSmallClipName() {
        return smallClipName;
    }

    public long getSmallClipId() {
        return smallClipId;
    }

    public int getSmallClipSize() {
        return smallClipSize;
    }

    public String getBigClipName() {
        return bigClipName;
    }

    public long getBigClipId() {
        return bigClipId;
    }

    public int getBigClipSize() {
        return bigClipSize;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getS3ThumbnailUrl() {
        return s3ThumbnailUrl;
    }

    /**
     * The two urls are the only fields of this class that can be changed through setters.
     */
    public void setS3ThumbnailUrl(String s3ThumbnailUrl) {
        this.s3ThumbnailUrl = s3ThumbnailUrl;
    }

    public String getS3ContentUrl() {
        return s3ContentUrl;
    }

    public void setS3ContentUrl(String s3ContentUrl) {
        this.s3ContentUrl = s3ContentUrl;
    }
}
