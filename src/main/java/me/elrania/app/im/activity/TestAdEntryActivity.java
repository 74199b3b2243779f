/*
 * Test screen that shows four ad test-mode switches and an fb test id, loaded from the
 * TestAdConfig singleton and from AdDataPrefs. Values are written back only inside the back
 * button's click handler, so leaving the screen any other way writes nothing. The test id is
 * stored only while the fb switch is checked; with the switch off, the id saved earlier stays as
 * it was.
 */
package me.elrania.app.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.tools.AdDataPrefs;
import app.res.dimen.LayoutRes;
import app.res.dimen.ViewIds;
import f.a.a.a.adtest.TestAdConfig;

import me.elrania.app.im.mvp.test.TextViewSwitch;

public class TestAdEntryActivity extends Activity {

    public TextViewSwitch videoOfferSwitch;
    public TextViewSwitch newOneSwitch;
    public TextViewSwitch newTwoSwitch;
    public TextViewSwitch fbSwitch;
    public EditText fbTestIdEdit;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, TestAdEntryActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutRes.activity_ad_entry_layout);
        this.videoOfferSwitch = (TextViewSwitch) this.findViewById(ViewIds.switch_video_offer_test_mode);
        this.newOneSwitch = (TextViewSwitch) this.findViewById(ViewIds.switch_new_one_test_mode);
        this.newTwoSwitch = (TextViewSwitch) this.findViewById(ViewIds.switch_new_two_test_mode);
        this.fbSwitch = (TextViewSwitch) this.findViewById(ViewIds.switch_fb_test_mode);
        this.fbTestIdEdit = (EditText) this.findViewById(ViewIds.edit_fb_test_id);
        // Each switch starts from the current TestAdConfig value, so opening and closing without
        // changes writes the same values back.
        this.videoOfferSwitch.setChecked(TestAdConfig.getInstance().isVideoOffer());
        this.newOneSwitch.setChecked(TestAdConfig.getInstance().isNewOne());
        this.newTwoSwitch.setChecked(TestAdConfig.getInstance().isNewTwo());
        this.fbSwitch.setChecked(TestAdConfig.getInstance().isFbTestMode());
        // The stored id is shown even while the fb switch is off.
        this.fbTestIdEdit.setText(AdDataPrefs.getShared().getSaveFbTestId());
        ((LinearLayout)this.findViewById(ViewIds.config_activity_button_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() only schedules the close, so the writes below still run in this same
                // click.
                TestAdEntryActivity.this.finish();
                TestAdConfig.getInstance().setVideoOffer(TestAdEntryActivity.this.videoOfferSwitch.isChecked());
                TestAdConfig.getInstance().setNewOne(TestAdEntryActivity.this.newOneSwitch.isChecked());
                TestAdConfig.getInstance().setNewTwo(TestAdEntryActivity.this.newTwoSwitch.isChecked());
                TestAdConfig.getInstance().setFbTestMode(TestAdEntryActivity.this.fbSwitch.isChecked());
                // With the switch off the edit text is ignored. For example, typing a new id and
                // then unchecking the switch keeps the old id.
                if (TestAdEntryActivity.this.fbSwitch.isChecked()) {
                    AdDataPrefs.getShared().setSaveFbTestId(TestAdEntryActivity.this.fbTestIdEdit.getText().toString());
                }

            }
        });
    }
}
