/*
 * Returns false only when the isFacebookPost flag is set and the last recorded post time falls on
 * today per TimeTools.isSameDay, and true otherwise.
 */
package app.invite;

import app.tools.TimeTools;
import app.ads.stats.AppInfo;

import java.util.Date;

public class InviteGate {
    public static boolean canShowInvite() {
        if (AppInfo.getInstance().isFacebookPost() &&
                TimeTools.isSameDay(AppInfo.getInstance().getLastPostFacebookTime(), new Date().getTime())) {
            return false;
        }
        return true;
    }
}
