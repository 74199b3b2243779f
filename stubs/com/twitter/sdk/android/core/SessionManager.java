// Stand-in for Twitter Kit 3.x core: the active user session (set by a successful authorize).
package com.twitter.sdk.android.core;

public class SessionManager {
    private TwitterSession activeSession;

    public synchronized TwitterSession getActiveSession() {
        return activeSession;
    }

    public synchronized void setActiveSession(TwitterSession session) {
        activeSession = session;
    }
}
