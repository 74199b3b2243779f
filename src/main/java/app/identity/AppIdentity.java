package app.identity;

/**
 * Identity of the app towards the offer-wall network whose install reports live in app.reporting
 * (InstallReporter): the app id the reports are sent under.
 */
public class AppIdentity {

    /**
     * Whether the id belongs to an advertiser account, which must not report app starts. Nothing
     * in the app marks an id as an advertiser's, so no id is one.
     */
    public static boolean isAdvertiserAppId(String appId) {
        // False for every argument, null and empty ids included.
        return false;
    }
}
