/*
 * A request to share to a social network. The share type, social id and data are fixed when the
 * object is built and kept in private fields with no setters.
 */
package me.elrania.app.im.datatype;

public class DTShareElraniaToSocialCmd extends DTRestCallBase {
    private int shareType;
    private String socialId;
    private String shareData;

    public DTShareElraniaToSocialCmd(int shareType, String socialId, String shareData) {
        this.shareType = shareType;
        this.socialId = socialId;
        this.shareData = shareData;
    }
}
