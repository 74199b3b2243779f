// Stand-in for the Fyber SDK 8/9 (partly obfuscated names): the network name a, the start-up chain
// e(appId, activity).g(token).d(), and the session object b() that runs background tasks (d) and
// gives the app identity (n). It has no mediation loaders: the loader builder a(..).a(..).d() is
// used only by mediation code that nothing calls, and it refuses to build.
package com.fyber;

import android.app.Activity;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.identity.AppIdentity;

public class Fyber {
    public static final String a = "Fyber";
    private static final Session SESSION = new Session();
    private static String appId;

    public static Session b() {
        return SESSION;
    }

    public static Starter e(String appId, Activity activity) {
        return new Starter(appId);
    }

    /** The start-up settings: the app id and the security token. */
    public static final class Starter {
        private final String appId;
        private String securityToken;

        private Starter(String appId) {
            this.appId = appId;
        }

        public Starter g(String securityToken) {
            this.securityToken = securityToken;
            return this;
        }

        public void d() {
            Fyber.appId = appId;
        }
    }

    /** The running session: background tasks and the app identity. */
    public static final class Session {
        private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "fyber-stand-in");
            thread.setDaemon(true);
            return thread;
        });

        public AppIdentity n() {
            return new AppIdentity();
        }

        public <T> Future<T> d(Callable<T> task) {
            return executor.submit(task);
        }

        public LoaderBuilder a(Object adapter) {
            return new LoaderBuilder();
        }
    }

    /** The mediation loader builder; this stand-in has no mediation loaders. */
    public static final class LoaderBuilder {
        public LoaderBuilder a(Object callback) {
            return this;
        }

        public <L> L d() {
            throw new UnsupportedOperationException("the Fyber stand-in builds no mediation loaders");
        }
    }
}
