/*
 * Holds one received push as public mutable fields, each also reachable through a matching getter
 * and setter; none of them check or convert their values, so the text fields and localArgs stay
 * null and noSound false until set.
 */
package me.elrania.app.im.push.parse;

import java.util.Arrays;

/**
 * One received push, as the FCM and Pushy handlers read it from their payload: pushType (the
 * source: 4 Pushy, 7 FCM), notificationType (the payload's msgType), texts, the metaData JSON,
 * the localization args (la), the noSound flag and the scheme type (sc, -1 when absent).
 */
public class PushInfo {
    public int pushType;
    public int notificationType;
    public String title;
    public String displayName;
    public String content;
    public String metaData;
    /**
     * The setter stores the caller's array itself and the getter hands back that same array, so a
     * change made through one reference is seen through the other.
     */
    public String[] localArgs;
    public boolean noSound;
    /**
     * Starts at -1 so a push whose scheme type is never set reads as having none, unlike pushType
     * and notificationType, which start at 0.
     */
    public int schemeType = -1;

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public int getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(int notificationType) {
        this.notificationType = notificationType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMetaData() {
        return metaData;
    }

    public void setMetaData(String metaData) {
        this.metaData = metaData;
    }

    public String[] getLocalArgs() {
        return localArgs;
    }

    public void setLocalArgs(String[] localArgs) {
        this.localArgs = localArgs;
    }

    public boolean getNoSound() {
        return noSound;
    }

    public void setNoSound(boolean noSound) {
        this.noSound = noSound;
    }

    public int getSchemeType() {
        return schemeType;
    }

    public void setSchemeType(int schemeType) {
        this.schemeType = schemeType;
    }

    @Override
    public String toString() {
        // Arrays.toString lists each localization arg, e.g. "[a, b]", and prints "null" for an
        // unset array instead of throwing.
        return "PushInfo pushType=" + pushType + " notificationType=" + notificationType + " title=" + title
                + " displayName=" + displayName + " content=" + content + " metaData=" + metaData
                + " localArgs=" + Arrays.toString(localArgs) + " noSound=" + noSound + " schemeType=" + schemeType;
    }
}
