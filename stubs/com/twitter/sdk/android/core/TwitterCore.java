// Stand-in for Twitter Kit 3.x core: holds the session manager and gives the configured auth keys.
package com.twitter.sdk.android.core;

public class TwitterCore {
    private static final TwitterCore INSTANCE = new TwitterCore();
    private final SessionManager sessionManager = new SessionManager();

    public static TwitterCore getInstance() {
        return INSTANCE;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    /**
     * Null before Twitter.initialize, where Twitter Kit throws instead.
     */
    public TwitterAuthConfig getAuthConfig() {
        TwitterConfig config = Twitter.getConfig();
        return config == null ? null : config.authConfig;
    }
}
