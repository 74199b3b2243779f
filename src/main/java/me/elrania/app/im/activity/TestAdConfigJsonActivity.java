/*
 * Shows one of two stored ad configuration JSON strings in a JSON tree viewer, next to a version
 * number, and opens TestEditAdConfigActivity to edit it. The "flag" intent extra picks the source:
 * 1, which is also the default, reads AppConfig, and any other value reads AdConfig together with
 * PrefsStore's last ad version code. loadConfig runs in onCreate and again in every onResume, so
 * text saved in the editor shows up when the user returns. Empty or unparsable text only raises a
 * toast and leaves the views as they were.
 */
package me.elrania.app.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yuyh.jsonviewer.library.JsonRecyclerView;

import app.tools.PrefsStore;
import app.res.dimen.LayoutRes;
import app.res.dimen.ViewIds;
import app.ads.stats.AppConfig;

import me.elrania.app.im.ad.AdConfig;

import org.json.JSONException;
import org.json.JSONTokener;

public class TestAdConfigJsonActivity extends Activity {

    public JsonRecyclerView jsonView;
    public int configMode;
    public TextView versionText;

    /**
     * Passes mode through the "flag" extra, the same key that onCreate reads here and in
     * TestEditAdConfigActivity.
     */
    public static void launch(Activity activity, int mode) {
        Intent intent = new Intent(activity, TestAdConfigJsonActivity.class);
        intent.putExtra("flag", mode);
        activity.startActivity(intent);
    }

    public final void loadConfig() {
        // Each branch checks for empty text, then checks that it parses, and only then binds, so
        // the viewer never gets text that failed either check. A toast duration of 1 is
        // Toast.LENGTH_LONG.
        if (this.configMode == 1) {
            if (TextUtils.isEmpty(AppConfig.getInstance().getAppCommonConfigJson())) {
                Toast.makeText(this, "广告配置是空的", 1).show();
                return;
            }

            // Parses only the leading JSON value as a syntax check and throws the result away. A
            // JSONException returns before the bind.
            try {
                (new JSONTokener(AppConfig.getInstance().getAppCommonConfigJson())).nextValue();
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, "广告配置非法", 1).show();
                return;
            }

            this.jsonView.bindJson(AppConfig.getInstance().getAppCommonConfigJson());
            // The + "" turns the version value into a String before it is shown.
            this.versionText.setText(AppConfig.getInstance().getVersionCode() + "");
        } else {
            if (TextUtils.isEmpty(AdConfig.getSharedInstance().getCommonConfig())) {
                Toast.makeText(this, "广告配置是空的", 1).show();
                return;
            }

            try {
                (new JSONTokener(AdConfig.getSharedInstance().getCommonConfig())).nextValue();
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, "广告配置非法", 1).show();
                return;
            }

            this.jsonView.bindJson(AdConfig.getSharedInstance().getCommonConfig());
            this.versionText.setText(PrefsStore.getLastAdVerCode() + "");
        }

        // Reached only after a successful bind, because both early returns skip it.
        this.jsonView.setTextSize(16.0F);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutRes.activity_ad_config_json_layout);
        this.jsonView = (JsonRecyclerView) this.findViewById(ViewIds.rv_json);
        this.versionText = (TextView) this.findViewById(ViewIds.tv_ad_config_version);
        // Must be read before loadConfig, which branches on it.
        this.configMode = this.getIntent().getIntExtra("flag", 1);
        this.loadConfig();
        ((LinearLayout) this.findViewById(ViewIds.config_activity_button_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TestAdConfigJsonActivity.this.finish();
            }
        });
        this.findViewById(ViewIds.tv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes on the current mode so the editor writes to the same store this screen
                // reads.
                TestEditAdConfigActivity.launch(TestAdConfigJsonActivity.this, TestAdConfigJsonActivity.this.configMode);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first start this runs right after onCreate's own call, so the config loads twice.
        // Later resumes pick up edits.
        this.loadConfig();
    }
}
