package me.elrania.app.im.mvp.test.nativeadlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.mvp.test.TextViewSwitch;

/**
 * Test screen for the ad lists by position ("native广告链配置" in the Client Console): a switch
 * for the test lists and the lists themselves, in the server's adPositionList form. On the back
 * button they are saved and pushed into VideoInterstitialConfig.
 */
public class AdListMockActivity extends Activity {

    public TextViewSwitch testModeSwitch;
    public EditText positionListEdit;

    /**
     * The intent has no FLAG_ACTIVITY_NEW_TASK, so context is expected to be an Activity.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, AdListMockActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final NativeAdListMockDataManager manager = NativeAdListMockDataManager.getInstance();
        // May be null; the server line below then shows an empty value.
        String serverLists = AdConfig.getSharedInstance().getAdConfigSettings().getAdPositionList();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Padding is in pixels, not dp.
        root.setPadding(24, 24, 24, 24);

        TextView back = new TextView(this);
        back.setText("Back");
        back.setPadding(0, 0, 0, 24);
        root.addView(back);

        testModeSwitch = new TextViewSwitch(this, null);
        testModeSwitch.setText("Use test ad lists");
        testModeSwitch.setChecked(manager.isTestMode());
        root.addView(testModeSwitch);

        TextView serverText = new TextView(this);
        serverText.setText("Server: " + (serverLists == null ? "" : serverLists));
        root.addView(serverText);

        TextView label = new TextView(this);
        label.setText("Test lists (position:type,type;position:type)");
        root.addView(label);

        // With no test lists saved yet, the server's lists are the starting point.
        positionListEdit = new EditText(this);
        // Read before the field is filled, so the field shows the saved state and not the server's
        // when both exist.
        String testLists = manager.getAdPositionListString();
        positionListEdit.setText(testLists.isEmpty() && serverLists != null ? serverLists : testLists);
        root.addView(positionListEdit);
        setContentView(root);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this label saves. Leaving by the system back key finishes without storing
                // the switch or the text. The order matters: the state is set, then written, then
                // pushed to VideoInterstitialConfig, so the sync sees the new values.
                manager.setTestMode(testModeSwitch.isChecked());
                // The text is parsed, so bad entries are dropped. On reopening, the field shows
                // the normalized form.
                manager.setAdPositionListString(positionListEdit.getText().toString());
                manager.saveMockData();
                AdConfig.getSharedInstance().syncVideoInterstitialConfig();
                finish();
            }
        });
    }
}
