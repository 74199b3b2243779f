/*
 * Runs welcome-screen setup. checkNetFree scans installed packages for one specific package name
 * and stores the result as the net-free user flag before switching the view's texts. loadZoneList
 * writes a built-in zone list to preferences, then records install-task completion and
 * first-launch time.
 */
package app.presenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

import app.ui.popup.SimpleCallback;
import app.pref.SkyPreferences;
import zalvidex.manager2.OfferTaskManager;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;

public class WelcomePresenter {

    public SimpleCallback view;
    public Context context;

    public WelcomePresenter(SimpleCallback view, Context context) {
        this.view = view;
        this.context = context;
    }


    public void checkNetFree() {
        boolean hasNetFree = hasNetFreeApp();
        if (hasNetFree) {
            DTLog.i("WelcomePresenter", "checkNetFree user has netFree");
            SkyPreferences.setNetFreeUser(true);
            view.updateNetFreeTexts();
        } else {
            DTLog.i("WelcomePresenter", "checkNetFree user does not have netFree");
            SkyPreferences.setNetFreeUser(false);
            view.updateSkyTexts();
        }
    }


    public boolean hasNetFreeApp() {
        PackageManager pm = context.getPackageManager();
        // Walks every installed package and compares names case-insensitively; the first match
        // returns true, and no match returns false.
        List<PackageInfo> packageInfoList = pm.getInstalledPackages(8192);
        for (PackageInfo packageInfo : packageInfoList) {
            if ("me.freeinternet.app".equalsIgnoreCase(packageInfo.packageName)) {
                return true;
            }
        }
        return false;
    }


    public void loadZoneList() {
        // When DTLog.DBG is set, a shorter four-entry list is stored instead of the nine-entry
        // one. Both JSON strings share one shape: a result flag, an isBasic flag and a zoneList
        // whose entries hold ids, ips, isBasic, rate and a zone code.
        if (DTLog.DBG) {
            SkyPreferences.setCountryListJson(DTApplication.getInstance(),
                    "{\"isBasic\":1,\"result\":1,\"zoneList\":[{\"ids\":\"3\",\"ips\":[\"203.0.113.1\"],\"isBasic\":1,\"rate\":1,\"zone\":\"US\"},{\"ids\":\"4\",\"ips\":[\"10.88.0.45\"],\"isBasic\":0,\"rate\":1,\"zone\":\"CN\"},{\"ids\":\"8\",\"ips\":[\"203.0.113.2\"],\"isBasic\":0,\"rate\":1,\"zone\":\"US\"},{\"ids\":\"2\",\"ips\":[\"203.0.113.3\"],\"isBasic\":0,\"rate\":1,\"zone\":\"HK\"}]}");
        } else {
            SkyPreferences.setCountryListJson(DTApplication.getInstance(),
                    "{\"isBasic\":1,\"result\":1,\"zoneList\":[{\"ids\":\"1,2\",\"ips\":[\"203.0.113.4\",\"203.0.113.5\"],\"isBasic\":1,\"rate\":1,\"zone\":\"US\"},{\"ids\":\"1,2\",\"ips\":[\"203.0.113.4\",\"203.0.113.5\"],\"isBasic\":0,\"rate\":1,\"zone\":\"US\"},{\"ids\":\"5\",\"ips\":[\"203.0.113.6\"],\"isBasic\":0,\"rate\":1,\"zone\":\"JP\"},{\"ids\":\"1\",\"ips\":[\"203.0.113.3\"],\"isBasic\":0,\"rate\":1,\"zone\":\"HK\"},{\"ids\":\"1\",\"ips\":[\"203.0.113.7\"],\"isBasic\":0,\"rate\":1,\"zone\":\"KR\"},{\"ids\":\"9\",\"ips\":[\"203.0.113.8\"],\"isBasic\":0,\"rate\":1,\"zone\":\"SG\"},{\"ids\":\"3\",\"ips\":[\"203.0.113.9\"],\"isBasic\":0,\"rate\":1,\"zone\":\"GB\"},{\"ids\":\"6\",\"ips\":[\"203.0.113.10\"],\"isBasic\":0,\"rate\":1,\"zone\":\"DE\"},{\"ids\":\"4\",\"ips\":[\"203.0.113.11\"],\"isBasic\":0,\"rate\":1,\"zone\":\"FR\"}]}");
        }
        // These three steps run after the zone list is stored, whichever list was chosen.
        OfferTaskManager.getInstance().completeInstallTask();
        OfferTaskManager.getInstance().recordFirstLaunchTime();
        SkyPreferences.setFirstLaunchAppTime(System.currentTimeMillis());
    }

}
