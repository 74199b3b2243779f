/*
 * Shows a tip screen that offers an upgrade and reports which kind of tip was shown, using a
 * numeric type code from the launching intent. initView inflates the layout, sends clicks on the
 * upgrade text and the close area to onClick, reads the "type" and "position" extras and logs a
 * screen view. Pressing upgrade logs events labelled by getTypeName, opens the get-credits flow,
 * switches to pre mode and finishes. Pressing close only finishes.
 */
package zalvidex.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.analytics.AnalyticsTracker;
import app.res.dimen.LayoutRes;
import app.res.dimen.ViewIds;
import app.alvirio.SkyAppInfo;

import zalvidex.base.SkyActivity;
import zalvidex.manager2.ModeSwitchManager;
import zalvidex.manager2.ZalviDexManager;

public class BasicTipActivity extends SkyActivity implements View.OnClickListener {

    /**
     * These are the type codes carried in the "type" extra, and getTypeName maps each one to an
     * analytics label; for example, 0 maps to "Location".
     */
    private static final int Comfirm_IP_TYPE = 0;
    private static final int Unblock_IP_TYPE = 1;
    private static final int Secretary_IP_TYPE = 2;
    private static final int Main_IP_TYPE = 3;


    public TextView upgradeText;
    public ImageView closeImage;
    public RelativeLayout closeLayout;
    /**
     * Stays -1 when there is no intent or no extra, and getTypeName turns -1 into null.
     */
    public int type = -1;
    public int position;

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        setContentView(LayoutRes.sky_basic_tip);
        upgradeText = findViewById(ViewIds.tv_upgrade);
        closeImage = findViewById(ViewIds.iv_close);

        closeLayout = (RelativeLayout) findViewById(ViewIds.rl_close);
        closeLayout.setOnClickListener(this);
        upgradeText.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", -1);
            position = intent.getIntExtra("position", -1);
        }

        AnalyticsTracker.getInstance().trackScreenView("basic_explain");
    }

    @Override
    public void updateView() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.tv_upgrade) {
            String typeStr = getTypeName(type);
            // A null label means the type was unknown, so the upgrade_pre event is skipped; the
            // failure event below can still be sent, with a null label.
            if (null != typeStr) {
                AnalyticsTracker.getInstance().trackEventImpl("sky_main","upgrade_pre",typeStr,0l);
            }
            if (SkyAppInfo.getInstance().getPage() == SkyAppInfo.defaultState){
                AnalyticsTracker.getInstance().trackEventImpl("sky_main","upgrade_pre_failed",typeStr,0l);
            }
            // Both calls run before finish, so this activity is passed to the credits flow while
            // it is still open.
            ZalviDexManager.getInstance().openGetCredits(this);
            //切换到pre
            ModeSwitchManager.upgradeToPre(null, null);
            finish();
        }

        if (v.getId() == ViewIds.rl_close) {
            finish();
        }
    }

    /**
     * Returns null for any code other than 0 to 3.
     */
    public final String getTypeName(int type) {

        switch (type) {
            case Main_IP_TYPE:
                return "Main";
            case Secretary_IP_TYPE:
                return "Secretary";
            case Unblock_IP_TYPE:
                return "Unblock";
            case Comfirm_IP_TYPE:
                return "Location";
            default:
                break;
        }
        return null;
    }
}
