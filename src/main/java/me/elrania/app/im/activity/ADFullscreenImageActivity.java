/*
 * Shows one offer, looked up by the "offer_id" intent extra, either as a full-screen image or as
 * an image with a title, detail text and an optional credit count. onCreate picks the layout by
 * whether the offer has non-empty detail text and records the choice in fullscreen. The image-load
 * callbacks later read that flag to decide whether a failed or cancelled load closes the screen.
 * Both layouts route taps to openOffer, which either hands the offer to the manager or opens its
 * link in a web screen, and then finishes this activity.
 */
package me.elrania.app.im.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import app.lorvilor.LorviLorManager;
import app.tools.ScreenMetrics;
import app.res.dimen.ColorResources;
import app.res.dimen.LayoutRes;
import app.res.dimen.ViewIds;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.lorvilor.DTLorviLorObject;

/**
 * 1. There are two diiferent layouts base on if there is detail,
 * a. For full screen ad,
 * b. For ad with detail.
 *
 */
public class ADFullscreenImageActivity extends DTActivity {

	/**
	 * Looked up once in onCreate. Later methods read it without a null check, which holds because
	 * onCreate finishes early when the lookup fails.
	 */
	public DTLorviLorObject offer;
	public ProgressBar progressBar;
	
	/**
	 * True for the image-only layout, where a failed load leaves nothing to show, so the load
	 * callbacks close the screen.
	 */
	public boolean fullscreen;

	
	public final void setDetailClickListener(View view){
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openOffer();
			}
		});
	}
	
	public void onClose(View view){
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String offerId = getIntent().getStringExtra("offer_id");
		offer = LorviLorManager.getInstance().findOfferById(offerId);
		// With no matching offer there is nothing to render, so the activity closes before any
		// layout is set.
		if(offer == null) {
			finish();
			return;
		}
		
		String detail = offer.getDetail();
		// An empty detail string counts the same as null and selects the fullscreen layout.
		if(detail != null && detail.length() > 0) {
			setContentView(LayoutRes.activity_ad_img_detail);
			fullscreen = false;
			bindDetailViews();
		} else {
			setContentView(LayoutRes.activity_ad_img_fullscreen);
			fullscreen = true;
			bindFullscreenViews();
		}
	}
	
	public final void bindDetailViews(){
		TextView tv_title = (TextView) findViewById(ViewIds.tv_title);
		tv_title.setText(offer.getName());
		progressBar = (ProgressBar)findViewById(ViewIds.progress);
        ImageView iv_img = (ImageView)findViewById(ViewIds.iv_ad);
        loadImage(iv_img, false);
        
        TextView tv_detail = (TextView)findViewById(ViewIds.tv_detail);
        tv_detail.setText(offer.getDetail());
		setDetailClickListener(findViewById(ViewIds.ll_detail));
        
        // The reward arrives as text. The credits row is shown only when it parses to a positive
        // integer, so "0", "-5" or "abc" leave the row in its layout default state.
        String credit = offer.getReward();
        if(credit != null && credit.length() > 0) {
        	try {
	        	int creditNum = Integer.parseInt(credit);
	        	if(creditNum > 0) {
	        		findViewById(ViewIds.ll_credits).setVisibility(View.VISIBLE);
	        		final TextView tv_credits = (TextView)findViewById(ViewIds.tv_credits);
	        		tv_credits.setText(String.valueOf(creditNum));
	        	}
	        } catch(NumberFormatException e) {
	        	
	        }
        }
        
	}
	
	public final void bindFullscreenViews(){
		progressBar = (ProgressBar)findViewById(ViewIds.progress);
        ImageView iv_img = (ImageView)findViewById(ViewIds.iv_img);
        loadImage(iv_img, true);
        
		// In this layout the image itself is the tap target, whereas the detail layout uses the
		// detail row.
		setDetailClickListener(iv_img);
        
	}
	
	/**
	 * Only the fullscreen layout passes true for fitBackground, which makes a finished load check
	 * whether the image needs a black backdrop.
	 */
	public final void loadImage(final ImageView imageView, final boolean fitBackground) {		
		try {
			ImageLoader.getInstance().displayImage(offer.getFullImageUrl(), imageView, new ImageLoadingListener(){

				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// progressBar holds whatever findViewById returned for the current layout, so
					// it is checked before use.
					if (progressBar != null) {
						progressBar.setVisibility(View.GONE);
					}
					if (fitBackground) {
						setBackgroundIfSmall(imageView);
					}
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					if(fullscreen) {
						finish();
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					if(fullscreen) {
						finish();
					}
				}
				
			});
		} catch (Exception e) {
			
		}
	}
	
	
	/**
	 * Compares the drawable's intrinsic width with ScreenMetrics.width. For example, a
	 * 720-pixel-wide image on a 1080-pixel screen gets a black background. Without a drawable
	 * nothing changes.
	 */
	public final void setBackgroundIfSmall(ImageView iv_img) {
		Drawable drawable = iv_img.getDrawable();
		if(drawable == null) {
			return;
		}
		int width = drawable.getIntrinsicWidth();
		DTLog.d("ADFullScreen", "image Width: " + width + ", activity width: " + ScreenMetrics.width);
		
		//if the image is smaller than the screen width, show a black background
		if(width < ScreenMetrics.width) {
			iv_img.setBackgroundColor(getResources().getColor(ColorResources.black));
		}
	}
	
	public final void openOffer() {
		// Without banner info nothing is launched, but the activity still finishes below.
		if(offer.getBannerInfoList() != null){
			int openTpye = offer.getLinkOpenType();
			DTLog.d("ADFullscreenImageActivity", "link open type=" + openTpye);
			// Open type 0 hands the offer to the manager's launchOffer. Any other value records
			// the click and opens the link action URL in WebFullscreenActivity.
			if(openTpye == 0){
				LorviLorManager.getInstance().launchOffer(ADFullscreenImageActivity.this, offer);
			}else{
				LorviLorManager.getInstance().handleUserClickedOffer(offer);
				Intent intent = new Intent(ADFullscreenImageActivity.this, WebFullscreenActivity.class);
				intent.putExtra("extra_url", offer.getLinkAction());
				startActivity(intent);
			}
			
		}
		this.finish();
	}
}
