// Stand-in for the Fyber SDK 8/9 interstitial screen: the intent handed to onAdAvailable opens it;
// it shows nothing and closes at once with RESULT_OK.
package com.fyber.ads.interstitials;

import android.app.Activity;
import android.os.Bundle;

public class InterstitialActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK);
        finish();
    }
}
