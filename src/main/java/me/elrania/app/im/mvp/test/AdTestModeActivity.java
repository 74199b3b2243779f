package me.elrania.app.im.mvp.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import f.a.a.a.adtest.TestAdConfig;

/**
 * Test screen with the master ad test switch ("测试模式开关" in the Client Console). Only while it
 * is on do the flags of TestAdEntryActivity and BlackTestActivity take effect. Like the other test
 * screens it applies on the back button, and it saves all ad test flags then.
 */
public class AdTestModeActivity extends Activity {

    public TextViewSwitch testModeSwitch;

    public static void launch(Context context) {
        Intent intent = new Intent(context, AdTestModeActivity.class);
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

        // Built in code with no attributes from a layout.
        testModeSwitch = new TextViewSwitch(this, null);
        testModeSwitch.setText("Ad test mode");
        // Opens with the saved state of the switch.
        testModeSwitch.setChecked(TestAdConfig.getInstance().isTestMode());
        root.addView(testModeSwitch);
        setContentView(root);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changes take effect only through this Back text; leaving the screen any other
                // way drops them.
                TestAdConfig.getInstance().setTestMode(testModeSwitch.isChecked());
                // Saved after setting the flag, and the save writes every ad test flag.
                TestAdConfig.getInstance().saveConfig();
                finish();
            }
        });
    }
}
