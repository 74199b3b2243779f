package me.elrania.app.im.mvp.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import f.a.a.a.adtest.AdPlacementIds;
import f.a.a.a.adtest.TestAdConfig;

/**
 * Test screen for the ad provider blacklist ("广告商黑名单" in the Client Console). In ad test mode
 * AdConfig answers the blacklist from AdPlacementIds and SkyAppInfo.isProxyRequired answers the
 * black mode switch; both are edited here and applied on the back button.
 */
public class BlackTestActivity extends Activity {

    public TextViewSwitch blackModeSwitch;
    public EditText blackIdsEdit;

    public static void launch(Context context) {
        Intent intent = new Intent(context, BlackTestActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(24, 24, 24, 24);

        TextView back = new TextView(this);
        back.setText("Back");
        back.setPadding(0, 0, 0, 24);
        root.addView(back);

        blackModeSwitch = new TextViewSwitch(this, null);
        blackModeSwitch.setText("Black mode");
        // Opens with the saved black mode state.
        blackModeSwitch.setChecked(TestAdConfig.getInstance().isBlackMode());
        root.addView(blackModeSwitch);

        TextView label = new TextView(this);
        label.setText("Black ad types (comma separated)");
        root.addView(label);

        blackIdsEdit = new EditText(this);
        // The saved ids show as a comma list, e.g. "3,7".
        blackIdsEdit.setText(TextUtils.join(",", AdPlacementIds.getInstance().getIds()));
        root.addView(blackIdsEdit);
        setContentView(root);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TestAdConfig.getInstance().setBlackMode(blackModeSwitch.isChecked());
                // saveConfig stores the black mode switch; the ids go to AdPlacementIds on the
                // next line.
                TestAdConfig.getInstance().saveConfig();
                // "3, x,7" gives [3, 7]; an empty field gives an empty list and so clears the
                // blacklist.
                AdPlacementIds.getInstance().setIds(parseIds(blackIdsEdit.getText().toString()));
                finish();
            }
        });
    }

    /**
     * Pieces that are not numbers are left out.
     */
    public static List<Integer> parseIds(String text) {
        List<Integer> ids = new ArrayList<>();
        // Trailing empty pieces are dropped by split; duplicates and negative numbers are kept.
        for (String piece : text.split(",")) {
            try {
                ids.add(Integer.parseInt(piece.trim()));
            } catch (NumberFormatException e) {
                // not an ad type
            }
        }
        return ids;
    }
}
