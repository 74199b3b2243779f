package com.draratix.mediate;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

/**
 * Full-screen player of the test-mode ad: plays the video url it is started with; a video played
 * to its end earns the reward, an error reports that the ad failed.
 */
public class HyprMediateTestModeActivity extends Activity {

    /**
     * Makes onDestroy report adHasFinished at most once per instance.
     */
    private boolean finishedReported = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String videoUrl = getIntent().getStringExtra(HyprMediate_HyprAdapter.VIDEO_URL_KEY);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        // Playing to the end earns the reward. finish() then leads to onDestroy, which reports the
        // finish.
        videoView.setOnCompletionListener(mediaPlayer -> {
            HyprTestModeAdProvider.INSTANCE.adHasReward();
            finish();
        });
        videoView.setOnErrorListener((mediaPlayer, what, extra) -> {
            HyprMediateLog.w("Test mode video error " + what + "/" + extra);
            HyprTestModeAdProvider.INSTANCE.adHasError();
            finish();
            // true marks the error handled, so VideoView shows no error dialog and skips the
            // completion listener.
            return true;
        });
        if (videoUrl != null) {
            videoView.setVideoURI(Uri.parse(videoUrl));
            videoView.start();
        } else {
            // Without a url the ad fails at once; onDestroy still reports the finish.
            HyprTestModeAdProvider.INSTANCE.adHasError();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!finishedReported) {
            finishedReported = true;
            // Also reached after an error, so every started ad is closed by a finish.
            HyprTestModeAdProvider.INSTANCE.adHasFinished();
        }
    }
}
