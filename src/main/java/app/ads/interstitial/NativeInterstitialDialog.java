/*
 * Shows a prepared native ad view in a dialog whose close button appears only after a countdown,
 * optionally with a reward bar. Callers set the listener, ad view, ad data, type and source type,
 * then call show. The first show runs onCreate, which inserts the view, looks up the widgets,
 * marks the dialog alive and reports onAdCreated. show then gets a bonus type from NativeAdTools,
 * which sets a 5 s countdown when nonzero and 3 s otherwise. onTimer reveals the bonus bar on the
 * second tick and enables closing at zero; dismiss reports onAdClosed.
 */
package app.ads.interstitial;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import app.res.dimen.DrawableIds;
import app.res.dimen.ViewIds;
import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.StyleIds;
import app.checkin.dialog.OfferWallDialog;
import ad.nativeloader.data.NativeAdData;

import app.util.AlertFactory;
import app.util.NativeAdTools;

import ads.offer.EndOfferManager;
import app.analytics.AnalyticsTracker;
import app.ad.banner.BannerTrickUtil;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.util.DTTimer;

public class NativeInterstitialDialog  extends OfferWallDialog implements View.OnClickListener, DTTimer.TimerCallback {

	protected boolean isReady = false;
	/**
	 * True from onCreate until dismiss; read by isAlive.
	 */
	protected boolean alive = false;
	private NativeInterstitialListener mListener;
	private View mAdView;
	private TextView mCountdownText;
	/**
	 * Seconds left; set by getCountdownDuration and decremented in onTimer.
	 */
	private int mCountdownSeconds = 5;
	private DTTimer mCountdownTimer;
	/**
	 * Timer ticks counted so far; the bonus bar becomes visible at the second tick.
	 */
	private int mTickCount = 0;
	protected Context context;
	private ViewGroup mWaitProgressLayout = null;
	private ProgressBar mLoadProgress= null;
	private ImageView mCloseBtn = null;
	private ViewGroup mBonusView = null;
	/**
	 * 0 means no reward; 2 selects the video-offer wording in showBonusBar.
	 */
	private int mBonusType = 0;
	private String mAdId = "";

	private int mType;
	private int mSourceType;
	private NativeAdData mAd = null;

	public NativeInterstitialDialog(Context context) {
		super(context, StyleIds.mydialog);
		this.context = context;
	}

	/**
	 * Stops any running timer first so only one ticks, then starts a 1000 ms DTTimer that calls
	 * back onTimer.
	 */
	private void startCountdown() {
		stopCountdown();
		mCountdownTimer = new DTTimer(1000, true, this);
		mCountdownTimer.start();
	}

	public void stopCountdown() {
		if (mCountdownTimer != null) {
			mCountdownTimer.stop();
			mCountdownTimer= null;
		}
	}

	/**
	 * Also resets mCountdownSeconds, so calling it restarts the count: 5 with a bonus, 3 without.
	 */
	public int getCountdownDuration() {
		if (mBonusType != 0) {
			mCountdownSeconds = 5;
		} else {
			mCountdownSeconds = 3;
		}
		
		return mCountdownSeconds;

	}

	/**
	 * Only the close icon is handled; it dismisses and then reports a cancel event with the
	 * current type, source type and bonus type.
	 */
	public void onClick(View v) {
		if (v.getId() == ViewIds.iv_close) {
			this.dismiss();
			NativeAdTools.reportCancelEvent(mType, mSourceType, mBonusType);
		}
	}

	/**
	 * Built once, since later calls return while mBonusView is set. Bonus type 2 shows the
	 * download title with the video offer weight; any other type shows the click title with the
	 * reward amount from NativeAdTools. Tapping the bar only shows a toast and logs an event.
	 */
	private void showBonusBar(View root) {
		if (mBonusView != null) {
			return;
		}

		TextView bonusTextView = (TextView) root.findViewById(ViewIds.tv_bonus);
		if (mBonusType == 2) {
			String bonusAmount = context.getString(StringResources.bonus_m, "" + EndOfferManager.getInstance().getVideoOfferWeight());
			String videoDownloadTitle = context.getString(StringResources.native_download_ad_title);
			bonusTextView.setText(String.format("%s %s", videoDownloadTitle, bonusAmount));
		} else {
			String bonusAmount = context.getString(StringResources.bonus_m, "" + NativeAdTools.getRewardAmount());
			String adTitle = context.getString(StringResources.native_click_ad_title);
			bonusTextView.setText(String.format("%s %s", adTitle, bonusAmount));
		}

		ImageView imageView = (ImageView) root.findViewById(ViewIds.iv_arrow);
		Glide.with(DTApplication.getInstance()).load(DrawableIds.ad_native_arrow_up).into(imageView);
		mBonusView = (ViewGroup) root.findViewById(ViewIds.view_bonus);
		mBonusView.setVisibility(View.VISIBLE);
		mBonusView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(DTApplication.getInstance(), DTApplication.getInstance().getString(StringResources.toast_click_ad_bar), Toast.LENGTH_SHORT).show();
				AnalyticsTracker.getInstance().trackEventImpl("nativeInterstitial", "clickBar", null, 0);	
			}
		});
		
		
	}

	@Override
	public void dismiss() {
		// If the base dismiss throws, the error is logged, and alive and the listener are left
		// unchanged.
		try {
			super.dismiss();
			this.alive = false;
			
			if(mListener != null) {
				mListener.onAdClosed(mType);
			}
			
			DTLog.i("NativeInterstial", "dismiss");
		} catch (Exception ex) {
			
			DTLog.i("NativeInterstial", "dismiss exception " + ex);
		}
	}
	
	public boolean isAlive() {
		DTLog.i("NativeInterstial", "isAlive mIsAlive = " + this.alive);
		return this.alive;
	}

	/**
	 * Needs setAdData before show. Only ads of type 34 are checked, by casting the ad to
	 * UnifiedNativeAd and testing its call-to-action text.
	 */
	private boolean isDownloadAd() {
		boolean isDownload = false;
		if(mAd.getAdType() == 34) {
			UnifiedNativeAd nativeAd = (UnifiedNativeAd)(mAd.getAd());
			String callToAction = nativeAd.getCallToAction();
			isDownload = BannerTrickUtil.isInstallText(callToAction);
		}
		
		return isDownload;
	}
	
	public int getBonusType() {
		return mBonusType;
	}

	public void setListener(NativeInterstitialListener listener) {
		this.mListener = listener;
	}
	
	public void setAdView(View adView) {
		this.mAdView = adView;
	}
	
	public void setAdData(NativeAdData ad) {
		this.mAd = ad;
	}
	
	/**
	 * Formats e.g. 3 as "3s"; needs onCreate to have found the text view.
	 */
	public void updateCountdownText(int countdown) {
		String text = String.format("%ds", countdown);
		mCountdownText.setText(text);
	}
	
	public void setAdType(int type) {
		this.mType = type;
	}
	
	public void setSourceType(int sourceType) {
		this.mSourceType = sourceType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs during the first show, so setAdView must be called before then for the view to be
		// added.
		this.setContentView(LayoutRes.native_ad_interstial);
		
		LinearLayout contentView = (LinearLayout) this.findViewById(ViewIds.ll_interstial_content);
		if(mAdView != null) {
			contentView.addView(mAdView);
		}

		// Outside taps stay ignored until the countdown ends.
		this.setCanceledOnTouchOutside(false);
		this.findViewById(ViewIds.iv_close).setOnClickListener(this);
		
		if(mListener != null) {
			mListener.onAdCreated(mType);
		}
		
		mCountdownText = (TextView) this.findViewById(ViewIds.load_time);
		mWaitProgressLayout = (ViewGroup)findViewById(ViewIds.rl_wait_progress);
		mLoadProgress = (ProgressBar)findViewById(ViewIds.load_progress);
		mCloseBtn = (ImageView)findViewById(ViewIds.iv_close);
		alive = true;
		AlertFactory.setDialogLayoutParams(getContext(), this);

	}
	
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		DTLog.i("NativeInterstial", "onDetachedFromWindow");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		DTLog.i("NativeInterstial", "onKeyDown mType = " + mType);

		if (keyCode == KeyEvent.KEYCODE_BACK && (mCloseBtn != null && mCloseBtn.getVisibility() == View.VISIBLE)) {
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onTimer(DTTimer timer) {
		// Ignores ticks after stopCountdown. E.g. with 3 seconds: the first tick shows 2s and the
		// second 1s. The third reaches 0, hides the countdown and progress, shows the close icon
		// and allows cancelling by an outside tap.
		if (mCountdownTimer != null) {
			mCountdownSeconds--;
			if (mCountdownSeconds == 0) {
				stopCountdown();
				findViewById(ViewIds.iv_close).setVisibility(View.VISIBLE);
				this.setCanceledOnTouchOutside(true);
				mCountdownText.setVisibility(View.INVISIBLE);
				mLoadProgress.setVisibility(View.INVISIBLE);
			} else {
				updateCountdownText(mCountdownSeconds);
			}
			
			++mTickCount;
			// The second tick reveals the bonus bar that show left invisible.
			if (mTickCount == 2 && mBonusType != 0) {
				showBonusBar(getWindow().getDecorView());
				mBonusView.setVisibility(View.VISIBLE);
			}
		}		
	}

	@Override
	public void show() {
		super.show();
		// This first call uses the previous mBonusType (0 on a new dialog); the count is set again
		// below once the bonus type is known.
		updateCountdownText(getCountdownDuration());
		startCountdown();
		
		mAdId = NativeAdTools.getTagForAdType(mType);
		// Needs mType, mSourceType and the ad data to be set beforehand.
		mBonusType = NativeAdTools.canShowReward(mType, mSourceType, mAdId, isDownloadAd());
		if (mBonusType != 0) {
			showBonusBar(getWindow().getDecorView());
			// Kept hidden until the second tick, unless the tick count has already reached it.
			if (mTickCount >= 2) {
				mBonusView.setVisibility(View.VISIBLE);
			} else {
				mBonusView.setVisibility(View.INVISIBLE);
			}
		}		
		// Restarts the text and timer with the duration for the bonus type just computed, e.g. 5s
		// when a reward is shown.
		updateCountdownText(getCountdownDuration());
		startCountdown();
	}
}
