/*
 * Shows the installed version on init, then lets checkVersion pick between two view states from a
 * SkyAppInfo flag, logging an analytics event for each branch, and opens the app store on request.
 */
package app.presenter;

import android.content.Context;

import app.ui.base.BasePresenter;
import app.login.view.KickOutView;
import app.util.InputValidator;
import app.alvirio.SkyAppInfo;
import app.analytics.AnalyticsTracker;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.util.DtUtil;

public class UpdatePresenter implements BasePresenter {

    public KickOutView view;
    public Context context;

    public UpdatePresenter(KickOutView view, Context context) {
        this.view = view;
        this.context = context;
    }

    public void openAppStore(Context activity) {
        DtUtil.gotoAppStore(activity);
        AnalyticsTracker.getInstance().trackEventImpl("sky_update", "click_upgrade_version", null, 0L);
    }

    public void checkVersion() {
        // The branch depends only on SkyAppInfo.isRegistered(). When it is true, the session key
        // is logged as the version and showKickOutEmpty is shown; otherwise showKickOutStart is
        // shown.
        boolean isUpdate = SkyAppInfo.getInstance().isRegistered();
        if (isUpdate) {
            String version = SkyAppInfo.getInstance().getSessionKey();
            DTLog.i("UpdatePresenter", "new version is " + version);
            AnalyticsTracker.getInstance().trackEventImpl("sky_update", "user_is_old_version", null, 0L);
            view.showKickOutEmpty();
        } else {
            DTLog.i("UpdatePresenter", "app version is latest " + InputValidator.getAppVersion(DTApplication.getInstance()));
            AnalyticsTracker.getInstance().trackEventImpl("sky_update", "user_is_new_version", null, 0L);
            view.showKickOutStart();
        }
    }

    @Override
    public void init() {
        DTLog.i("UpdatePresenter", "now version : " + InputValidator.getAppVersion(DTApplication.getInstance()));
        // init only displays the version; checkVersion must be called separately to choose a
        // state.
        view.showKickOutError(InputValidator.getAppVersion(DTApplication.getInstance()));
    }
}
