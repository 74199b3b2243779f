/*
 * Holds ad and video configuration values for a QA screen, taken either from the live server
 * configuration or from values saved locally under string keys. The static fields act as
 * process-wide state that loadConfiguration overwrites each time the activity is created, so other
 * code reading them sees the latest load. A saved boolean under useServerConfigTag picks the
 * source; the screen itself only offers a back control that closes it.
 */
package me.elrania.app.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import app.tools.SpUtils;
import app.ads.stats.AppConfig;
import app.res.dimen.ViewIds;

import java.util.ArrayList;

import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.core.databinding.ActivityQatestChangeConfigurationsBinding;

public class QATestChangeConfigurationsActivity extends FragmentActivity {

    /**
     * Section name and keys passed to SpUtils; the value read under each key fills the static
     * field with the matching name below.
     */
    public static String prefsSection = "QATestChangeConfigurationsActivity";
    public static String useServerConfigTag = "isUseServerConfigTAG";
    public static String configurationListTag = "etConfigurationListTAG";
    public static String configurationPlaytimesTag = "etConfigurationPlaytimesTAG";
    public static String configurationDurationTag = "etConfigurationDurationTAG";
    public static String configurationListOldTag = "etConfigurationListOldTAG";
    public static String configurationListNewTag = "etConfigurationListNewTAG";
    public static String configurationPlacementIdTag = "etConfigurationPlacementIdTAG";
    public static String configurationPlacementIdTimesTag = "etConfigurationPlacementIdTimesTAG";
    public static String dynamicVideoListTag = "etConfiguration_dynamic_video_listTAG";
    public static String vpnListTag = "etConfiguration_vpn_listTAG";
    public static String adPositionListTag = "etConfiguration_ad_position_listTAG";
    public static String kiipEnableTag = "etConfiguration_kiip_enableTAG";
    public static String kiipDebugModelTag = "etConfiguration_kiip_debug_model_TAG";
    public static String mediabrixTag = "etConfiguration_mediabrixTAG";

    /**
     * Static so the loaded values are visible outside this activity; the initial values hold until
     * loadConfiguration first runs.
     */
    public static String configurationList = "";
    public static String configurationPlaytimes = "";
    public static String configurationDuration = "";
    public static String configurationListOld = "";
    public static String configurationListNew = "";
    public static String configurationPlacementId = "";
    public static String configurationPlacementIdTimes = "";
    public static String defaultDynamicVideoList = "";
    public static String dynamicVideoList = "";
    public static String vpnList = "";
    public static String adPositionList = "";
    public static boolean kiipEnable = true;
    public static boolean kiipDebugModel = false;
    public static int mediabrixCountPerDay = 3;
    public ArrayList<Integer> selectedPlacementIds = new ArrayList<Integer>();

    /**
     * Starts the activity through an explicit Intent built from the caller's context.
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, QATestChangeConfigurationsActivity.class);
        context.startActivity(intent);
    }

    /**
     * When the server flag is set, values come from AdConfig and AppConfig; otherwise each is read
     * from the saved store with "" as the default for strings, true for kiipEnable, false for
     * kiipDebugModel and 3 for mediabrixCountPerDay.
     */
    public final void loadConfiguration() {

        // Either the server's configuration or the locally saved test values
        if ((Boolean) SpUtils.getValue(getApplicationContext(), prefsSection, useServerConfigTag, false)) {

            configurationList = AdConfig.getSharedInstance().videoListEx;
            configurationPlaytimes = AdConfig.getSharedInstance().videoLimit;
            // videoLimitPeriod is turned into text by string concatenation, so a period of 30
            // becomes "30".
            configurationDuration = "" + AdConfig.getSharedInstance().videoLimitPeriod;

            configurationListOld = AdConfig.getSharedInstance().interstitialList;
            configurationListNew = AdConfig.getSharedInstance().getAdConfigSettings().getInterstitialAdList();
            configurationPlacementId = AdConfig.getSharedInstance().getAdConfigSettings().getInterstitialAdPlacement();
            configurationPlacementIdTimes = AdConfig.getSharedInstance().getAdConfigSettings().getInterstitialAdLimit();

            // In this branch kiipEnable and kiipDebugModel are not assigned and keep their
            // previous values, and the dynamic video list is copied from defaultDynamicVideoList
            // rather than from the server.
            dynamicVideoList = defaultDynamicVideoList;
            vpnList = AdConfig.getSharedInstance().getAdConfigSettings().getVideoLimitVPN();
            adPositionList = AdConfig.getSharedInstance().getAdConfigSettings().getAdPositionList();
            mediabrixCountPerDay = AppConfig.getInstance().getAppCommonConfig().maxMediabrixCountPerDay;

        } else {
            configurationList = SpUtils.getValue(getApplicationContext(), prefsSection, configurationListTag, "").toString();
            configurationPlaytimes = SpUtils.getValue(getApplicationContext(), prefsSection, configurationPlaytimesTag, "").toString();
            configurationDuration = SpUtils.getValue(getApplicationContext(), prefsSection, configurationDurationTag, "").toString();

            configurationListOld = SpUtils.getValue(getApplicationContext(), prefsSection, configurationListOldTag, "").toString();
            configurationListNew = SpUtils.getValue(getApplicationContext(), prefsSection, configurationListNewTag, "").toString();
            configurationPlacementId = SpUtils.getValue(getApplicationContext(), prefsSection, configurationPlacementIdTag, "").toString();
            configurationPlacementIdTimes = SpUtils.getValue(getApplicationContext(), prefsSection, configurationPlacementIdTimesTag, "").toString();

            dynamicVideoList = SpUtils.getValue(getApplicationContext(), prefsSection, dynamicVideoListTag, "").toString();
            vpnList = SpUtils.getValue(getApplicationContext(), prefsSection, vpnListTag, "").toString();
            adPositionList = SpUtils.getValue(getApplicationContext(), prefsSection, adPositionListTag, "").toString();
            // The casts require the saved values to be a Boolean and an Integer, which the
            // defaults also are; a value of another type stored under these keys would make the
            // cast throw.
            kiipEnable = (Boolean) SpUtils.getValue(getApplicationContext(), prefsSection, kiipEnableTag, true);
            kiipDebugModel = (Boolean) SpUtils.getValue(getApplicationContext(), prefsSection, kiipDebugModelTag, false);
            mediabrixCountPerDay = (Integer) SpUtils.getValue(getApplicationContext(), prefsSection, mediabrixTag, 3);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated through the view binding, but the back control is still looked up
        // by id.
        setContentView(ActivityQatestChangeConfigurationsBinding.inflate(getLayoutInflater()).getRoot());

        LinearLayout back = (LinearLayout) findViewById(ViewIds.config_activity_button_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs after the views are set up, so every visit to this screen reloads the static values
        // from the chosen source.
        loadConfiguration();
    }
}
