/*
 * Runs the Kiip SDK as a video ad instance through the base class's ad-status calls, loading from
 * the moment stored at mMomentNames[5]. initializeConFig must come first to store the
 * configuration, bind the LifecycleHelper and fill the moment names, and init then hosts a
 * KiipFragmentCompat and starts the SDK. startLoad requests a Poptart and startPlay shows it,
 * while modal and reward callbacks move the status to playing and closed. Unlike the interstitial
 * variant, the load callback accepts any Poptart, and a null one is caught only when startPlay
 * checks mPoptart.
 */
package com.example.adlibrary.ad.adinstance.kiip;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.lifecycle.ad.helper.LifecycleHelper;

import com.example.adlibrary.ad.abstracts.AbstractAdInstanceService;
import com.example.adlibrary.ad.abstracts.AbstractInterstitialAdInstanceService;
import com.example.adlibrary.ad.data.EnumAdStatus;
import com.example.adlibrary.config.data.AdInstanceConfiguration;
import com.example.adlibrary.utils.CheckUtils;

import java.util.HashMap;
import java.util.Map;

import me.elrania.app.im.log.DTLog;
import me.kiip.sdk.Kiip;
import me.kiip.sdk.KiipFragmentCompat;
import me.kiip.sdk.Modal;
import me.kiip.sdk.Notification;
import me.kiip.sdk.Poptart;

public class KiipVideoServiceImpl extends AbstractInterstitialAdInstanceService {

    /**
     * Map keys under which onContent passes the reward quantity (boxed int) and transaction id
     * back through the configuration.
     */
    public static final String KIIP_QUANTITY = "kiip_quantity";
    public static final String KIIP_TRANSACTION_ID = "kiip_transactionId";

    public static final String TAG = "KiipVideoServiceImpl";
    /**
     * Fragment lookup key; init reuses a fragment already attached under it rather than adding
     * another.
     */
    public static final String KIIP_FRAGMENT_TAG = "kiip_fragment_tag";
    /**
     * Extra configuration key read in init for an optional email handed to the SDK.
     */
    public static final String KIIP_MAIL = "Kiip_mail";
    /**
     * Sized for nine names; initMomentNames sets indexes 0 to 6 and only index 5 is used, as the
     * moment passed to saveMoment.
     */
    public String[] mMomentNames = new String[9];

    public KiipFragmentCompat mKiipFragment;
    public WebView mKiipWebView;
    /**
     * Whatever saveMoment's onFinished returns, including null; startPlay checks it before
     * showing.
     */
    public Poptart mPoptart;
    public Activity mActivity;
    public LifecycleHelper lifecycleManager;

    /**
     * 初始化配置
     */
    @Override
    public void init() {

        // Configuration values are read through CheckUtils.checkNotNull before any fragment or SDK
        // work.
        final String key = CheckUtils.checkNotNull(getAdInstanceConfiguration().key);
        final String userId = CheckUtils.checkNotNull(getAdInstanceConfiguration().userId);
        mActivity = CheckUtils.checkNotNull(getAdInstanceConfiguration().activity);

        // Only a FragmentActivity offers getSupportFragmentManager; any other activity ends init
        // with a RuntimeException before Kiip.init.
        if (mActivity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) mActivity;
            mKiipFragment = (KiipFragmentCompat) fragmentActivity.getSupportFragmentManager()
                    .findFragmentByTag(KIIP_FRAGMENT_TAG);

            // The dismiss and show listeners are set only on a newly created fragment, not on one
            // found by tag.
            if (mKiipFragment == null) {
                mKiipFragment = new KiipFragmentCompat();
                FragmentTransaction transaction =
                        fragmentActivity.getSupportFragmentManager().beginTransaction();
                transaction.add(mKiipFragment, KIIP_FRAGMENT_TAG);
                // The add is queued rather than run at once, so the fragment attaches after init
                // returns.
                transaction.commit();

                mKiipFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        DTLog.i(TAG, "kipp, onDismiss");
                    }
                });

                mKiipFragment.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        DTLog.i(TAG, "kipp, onShow");
                        // Dialogs shown through this fragment come from showPoptart in startPlay,
                        // which is what makes the cast to Poptart hold.
                        Poptart poptart = (Poptart) dialog;
                        Notification notification = poptart.getNotification();
                        Modal modal = poptart.getModal();

                        // Notification and modal are optional parts of a Poptart and are each
                        // null-checked; notification events are only logged.
                        if (notification != null) {
                            notification.setOnShowListener(new Notification.OnShowListener() {
                                @Override
                                public void onShow(Notification notification) {
                                    DTLog.i(TAG, "kipp, notification, onShow");
                                }
                            });

                            notification
                                    .setOnClickListener(new Notification.OnClickListener() {
                                        @Override
                                        public void onClick(Notification notification) {
                                            DTLog.i(TAG, "kipp, notification, onClick");
                                        }
                                    });

                            notification
                                    .setOnDismissListener(new Notification.OnDismissListener() {
                                        @Override
                                        public void onDismiss(Notification notification) {
                                            DTLog.i(TAG, "kipp, notification, onDismiss");
                                        }
                                    });
                        }

                        if (modal != null) {
                            modal.setOnShowListener(new Modal.OnShowListener() {
                                @Override
                                public void onShow(Modal modal) {
                                    DTLog.i(TAG, "kipp, modal, onShow");
                                    // These two listeners carry playback into the status:
                                    // PLAY_IS_PLAYING when the modal appears, PLAY_CLOSED when it
                                    // goes away.
                                    setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_PLAYING);
                                }
                            });

                            modal.setOnDismissListener(new Modal.OnDismissListener() {
                                @Override
                                public void onDismiss(Modal modal) {
                                    DTLog.i(TAG, "kipp, modal, onDismiss");
                                    setAdStatus(EnumAdStatus.AD_STATUS_PLAY_CLOSED);
                                }
                            });
                        }
                    }
                });
            }
        } else {
            throw new RuntimeException("KiipHelper#onCreate requires FragmentActivity");
        }

        // Runs after the fragment setup, so an activity that is not a FragmentActivity never
        // initialises the SDK.
        Kiip.init(mActivity.getApplication(), key, userId);

        Object mailValue = getAdInstanceConfiguration().extraInputConfigurationMapData.get(KIIP_MAIL);
        // Null and empty mail both skip setEmail, since TextUtils.isEmpty covers both.
        String mail = mailValue == null ? null : mailValue.toString();
        DTLog.i(TAG, "kipp mail=" + mail);
        if(!TextUtils.isEmpty(mail)) {
            Kiip.getInstance().setEmail(mail);
        }

        // Test mode is only ever enabled here, when isDebug is true.
        if(getAdInstanceConfiguration().isDebug) {
            Kiip.getInstance().setTestMode(true);
        }

        // A reward stores a new map holding quantity and transaction id, for example
        // {kiip_quantity=1, kiip_transactionId="abc"}, and then reports PLAY_CLOSED.
        Kiip.getInstance().setOnContentListener(new Kiip.OnContentListener() {
            @Override
            public void onContent(Kiip kiip, String content, int quantity, String transactionId,
                                  String signature) {
                // callback sent from moment
                DTLog.i(TAG, "onContent content=" + content + " quantity=" + quantity + " transactionId="
                        + transactionId + " signature=" + signature);

                Map<String, Object> mapCallBackData = new HashMap<>();
                mapCallBackData.put(KIIP_QUANTITY, quantity);
                mapCallBackData.put(KIIP_TRANSACTION_ID, transactionId);
                getAdInstanceConfiguration().setExtraCallBackMapData(mapCallBackData);
                setAdStatus(EnumAdStatus.AD_STATUS_PLAY_CLOSED);
            }
        });
    }

    /**
     * 初始化配置文件
     */
    @Override
    public void initializeConFig(Context context, AdInstanceConfiguration adInstanceConfiguration) {
        // Calling super first makes the new configuration visible to getAdInstanceConfiguration
        // below.
        super.initializeConFig(context, adInstanceConfiguration);
        mActivity = CheckUtils.checkNotNull(getAdInstanceConfiguration().activity, "activity can not be null");
        lifecycleManager = new LifecycleHelper(getAdName());
        // Binds the activity and this instance through a helper named "KiipVideoServiceImpl".
        lifecycleManager.bind(mActivity, KiipVideoServiceImpl.this);

        initMomentNames();
    }

    private void initMomentNames() {
        mMomentNames[0] = "Kiip play moments name connecting the people you care about!";
        mMomentNames[1] = "Kiip play moments name making cheap calls.";
        mMomentNames[2] = "Kiip play moments name making cheap calls.";
        mMomentNames[3] = "Kiip play moments name staying connected.";
        mMomentNames[4] = "making cheap calls";
        // Index 5 is the moment startLoad requests, so changing it changes which content is
        // loaded.
        mMomentNames[5] = "kiip_video";
        mMomentNames[6] = "connecting the people you care about!";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DTLog.i(TAG, "Kiip, onDestroy");
    }

    @Override
    public void onStart() {
        super.onStart();
        DTLog.i(TAG, "Kiip, onStart");
        // Session start failures are logged and do not touch the ad status.
        Kiip.getInstance().startSession(new Kiip.Callback() {
            @Override
            public void onFailed(Kiip kiip, Exception exception) {
                DTLog.i(TAG, "Kiip, onStart: Failed to start session: " + exception + ".");
            }

            @Override
            public void onFinished(Kiip kiip, Poptart poptart) {
                DTLog.i(TAG, "Kiip, Started session.");
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        DTLog.i(TAG, "Kiip, onStop");
        // End-of-session results are logged only.
        Kiip.getInstance().endSession(new Kiip.Callback() {
            @Override
            public void onFailed(Kiip kiip, Exception exception) {
                DTLog.i(TAG, "Kiip, onStop: Failed to end session: " + exception + ".");
            }

            @Override
            public void onFinished(Kiip kiip, Poptart poptart) {
                DTLog.i(TAG, "Kiip, onStop: Ended session.");
            }
        });
    }

    @Override
    public String getAdName() {
        return "KiipVideoServiceImpl";
    }


    @Override
    public void startLoad() {
        // Checks key, userId, activity and fragment in that order; the first gap ends the call
        // with LOAD_NOT_INIT and a reason, and no request is made.
        if (TextUtils.isEmpty(getAdInstanceConfiguration().key)) {
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_NOT_INIT, "key cannot be empty");
        } else if (TextUtils.isEmpty(getAdInstanceConfiguration().userId)) {
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_NOT_INIT, "userId cannot be empty");
        } else if (mActivity == null) {
            DTLog.i(TAG, "kipp, Activity is null");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_NOT_INIT, "Activity is null");
        } else if (null == mKiipFragment) {
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_NOT_INIT, "kipp null == mKiipFragment");
        } else {

            // LOAD_START means a request is already pending, so only IS_LOADING is reported;
            // LOAD_READY is reported again unchanged; every other status starts a new saveMoment.
            if (getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_START) {
                DTLog.i(TAG, "kipp isLoading");
                setAdStatus(EnumAdStatus.AD_STATUS_LOAD_IS_LOADING);
            } else if (getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_LOAD_READY) {
                DTLog.i(TAG, "kipp, is ready");
                setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY);
            } else {
                DTLog.i(TAG, "Kiip start load");
                setAdStatus(EnumAdStatus.AD_STATUS_LOAD_START);
                Kiip.getInstance().saveMoment(mMomentNames[5],
                        new Kiip.Callback() {
                            @Override
                            public void onFailed(Kiip kiip, Exception exception) {
                                DTLog.i(TAG, "Kiip, onFailed，load fail");
                                // The failure reason is the exception's message.
                                setAdStatus(EnumAdStatus.AD_STATUS_LOAD_FAIL, exception.getMessage());
                            }

                            @Override
                            public void onFinished(Kiip kiip, Poptart poptart) {
                                DTLog.i(TAG, "Kiip, onFinished，load ready");
                                // No null check on poptart here: a null result still sets
                                // LOAD_READY, and startPlay then answers PLAY_IS_NOT_READY because
                                // mPoptart is null.
                                mPoptart = poptart;
                                setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY, AbstractAdInstanceService.AD_CALL_BACK_LOAD_READY);
                            }
                        }
                );
            }
        }
    }

    @Override
    public void startPlay() {
        if (null == mKiipFragment) {
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_NOT_INIT);
        } else {
            // Both conditions share one branch: status other than LOAD_READY, or LOAD_READY with a
            // null mPoptart, gives PLAY_IS_NOT_READY without a log line.
            if (getAdStatus() != EnumAdStatus.AD_STATUS_LOAD_LOAD_READY || null == mPoptart) {
                setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_NOT_READY);
                return; // Poptart not loaded
            }

            DTLog.i(TAG, "Kiip, startPlay");
            // PLAY_START replaces LOAD_READY, so a second startPlay without a new load is refused.
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_START);
            mKiipFragment.showPoptart(mPoptart);
        }
    }

    @Override
    public void destroyInstance() {

    }

    /**
     * Returns the holder's single instance, created on the holder's first use; it still needs
     * initializeConFig and init before startLoad.
     */
    public static KiipVideoServiceImpl getInstance() {
        return KiipVideoServiceImpl.KiipInterstitialServiceImplHolder.INSTANCE;
    }

    public static class KiipInterstitialServiceImplHolder {
        public static KiipVideoServiceImpl INSTANCE = new KiipVideoServiceImpl();
    }

}
