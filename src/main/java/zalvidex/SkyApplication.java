package zalvidex;

import app.config.AppConstants;
import app.tools.AppContextHolder;

import me.elrania.app.im.manager.DTApplication;

import zalvidex.ui.activity.SkyMainActivity;
import zalvidex.ui.activity.SplashActivity;

/**
 * The app's Application (named in the manifest). DTApplication does the start-up; this class
 * fills in what is the app's own: the main and launcher screens, which the shared code (activity
 * stack, notifications, home-screen shortcut) knows only through AppConstants.
 */
public class SkyApplication extends DTApplication {

    /**
     * Main process only, after the app config and before the client library is loaded
     * (DTApplication.onCreate).
     */
    @Override
    public void initAppModules() {
        // Shared code reads these fields, so they must be set before any screen starts or any
        // notification is built.
        AppConstants.mainActivityClass = SkyMainActivity.class;
        AppConstants.splashActivityClass = SplashActivity.class;
        AppContextHolder.setApplication(this);
    }
}
