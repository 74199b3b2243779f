/*
 * Manual test screen for Facebook Audience Network ads. initView binds a container and four
 * buttons. The first button creates a 50 dp banner AdView and adds it to the container, the second
 * only pulls the next native ad and logs whether one came back, and the third and fourth render
 * the next native ad at height 300 or 400. The native handlers depend on nativeAdsManager, and the
 * lifecycle forwarding depends on bannerView; this class assigns neither, so while they are null
 * the handlers only log and the forwarding is skipped.
 */
package zalvidex.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;

import app.res.dimen.ViewIds;
import app.res.dimen.LayoutRes;

import me.elrania.app.im.log.DTLog;

import zalvidex.Ad.ad.banner.NativeAdBannerView;
import zalvidex.base.SkyActivity;

public class TestActivity extends SkyActivity {

    public LinearLayout adContainer;
    public NativeAdsManager nativeAdsManager;
    public Button clickButton;
    public Button showButton;
    public Button threeButton;
    public Button fourButton;
    public NativeAdBannerView bannerView;
    /**
     * Replaced by a new banner on each tap of the first button; earlier banners stay in the
     * container.
     */
    public AdView bannerAdView;

    @Override
    public void bindListeners() {
        clickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new banner from the literal placement id string at 50 dp
                // height and adds it after whatever is already in the container.
                bannerAdView = new AdView(TestActivity.this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
                if (bannerAdView != null) {
                    DTLog.i("TestActivity", "ad is not null ");
                    adContainer.addView(bannerAdView);
                } else {
                    DTLog.i("TestActivity", "ad is null");
                }
            }
        });
        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes the next ad only to log whether one was returned; nothing is added to the
                // screen.
                NativeAd nativeAd = nativeAdsManager != null ? nativeAdsManager.nextNativeAd() : null;
                if (nativeAd != null) {
                    DTLog.i("TestActivity", "ad is not null ");
                } else {
                    DTLog.i("TestActivity", "ad is null");
                }
            }
        });
        threeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                NativeAd nativeAd = nativeAdsManager != null ? nativeAdsManager.nextNativeAd() : null;
                if (nativeAd != null) {
                    DTLog.i("TestActivity", "ad is not null ");

                    // render builds a ready-made view from the native ad at the given template
                    // height; the fourth button does the same at 400.
                    View ad = NativeAdView.render(TestActivity.this, nativeAd,
                            NativeAdView.Type.HEIGHT_300);
                    adContainer.addView(ad);
                } else {
                    DTLog.i("TestActivity", "ad is null");
                }
            }
        });
        fourButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NativeAd nativeAd = nativeAdsManager != null ? nativeAdsManager.nextNativeAd() : null;
                if (nativeAd != null) {
                    DTLog.i("TestActivity", "ad is not null ");

                    View ad = NativeAdView.render(TestActivity.this, nativeAd,
                            NativeAdView.Type.HEIGHT_400);
                    adContainer.addView(ad);
                } else {
                    DTLog.i("TestActivity", "ad is null");
                }
            }
        });
    }

    @Override
    public void initView() {
        setContentView(LayoutRes.activity_test);

        adContainer = findViewById(ViewIds.ll_container);
        clickButton = findViewById(ViewIds.btn_click);
        showButton = findViewById(ViewIds.btn_show);
        threeButton = findViewById(ViewIds.btn_three);
        fourButton = findViewById(ViewIds.btn_four);

    }

    @Override
    public void initData() {

    }

    /**
     * bannerView gets onStart after the activity's own onStart and onStop before the activity's
     * own onStop; both are skipped when it is null.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (bannerView != null) {
            bannerView.onStart();
        }
    }

    @Override
    public void onStop() {
        if (bannerView != null) {
            bannerView.onStop();
        }
        super.onStop();
    }
}
