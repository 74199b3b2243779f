/*
 * Splash subclass that, after the base initView, posts "refreshSubs" on the default EventBus when
 * the launching intent carries a data URI; exceptions are only logged.
 */
package zalvidex.ui.activity;

import android.net.Uri;
import android.util.Log;

import de.greenrobot.event.EventBus;

public class SkySplashActivity extends SplashActivity {
    @Override
    public void initView() {
        super.initView();
        try {
            Uri uri=getIntent().getData();
            if (uri!=null) {
                uri.getPath();
                EventBus.getDefault().post("refreshSubs");
            }
        } catch (Exception e) {
            Log.i("SkySplashActivity","initView: e==="+e.getMessage());
        }
    }
}
