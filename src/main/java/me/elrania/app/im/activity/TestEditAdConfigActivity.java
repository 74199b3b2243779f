/*
 * Editor for the same ad configuration text that TestAdConfigJsonActivity displays, chosen by the
 * "flag" extra: 1 (the default) edits AppConfig's common config JSON, and any other value edits
 * AdConfig's common config. The back button stores the text into that source, persists both
 * configs and closes. No JSON check happens here; the viewer checks the text when it resumes.
 */
package me.elrania.app.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.res.dimen.LayoutRes;
import app.res.dimen.ViewIds;
import app.ads.stats.AppConfig;

import me.elrania.app.im.ad.AdConfig;

public class TestEditAdConfigActivity extends Activity {

    public EditText configEdit;
    public int configMode;

    public static void launch(Activity activity, int mode) {
        Intent intent = new Intent(activity, TestEditAdConfigActivity.class);
        intent.putExtra("flag", mode);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutRes.activity_test_edit_config);
        this.configEdit = (EditText) this.findViewById(ViewIds.edit_config);
        this.configMode = this.getIntent().getIntExtra("flag", 1);
        ((LinearLayout) this.findViewById(ViewIds.config_activity_button_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is stored as typed, unparsed, so an empty or non-JSON string is saved
                // as it is.
                if (TestEditAdConfigActivity.this.configMode == 1) {
                    AppConfig.getInstance().setAppCommonConfigJson(TestEditAdConfigActivity.this.configEdit.getText().toString());
                } else {
                    AdConfig.getSharedInstance().setCommonConfig(TestEditAdConfigActivity.this.configEdit.getText().toString());
                }

                // Both stores are saved, whichever one was edited.
                AppConfig.getInstance().saveConfig();
                AdConfig.getSharedInstance().saveSharedPreferences();
                TestEditAdConfigActivity.this.finish();
            }
        });
        // Filled after the listener is attached. The listener reads the field only when clicked,
        // so this order is harmless.
        if (this.configMode == 1) {
            this.configEdit.setText(AppConfig.getInstance().getAppCommonConfigJson());
        } else {
            this.configEdit.setText(AdConfig.getSharedInstance().getCommonConfig());
        }

    }
}
