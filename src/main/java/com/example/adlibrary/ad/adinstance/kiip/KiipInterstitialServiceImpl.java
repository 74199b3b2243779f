/*
 * Wraps the Kiip SDK as an interstitial ad instance whose progress is reported through the base
 * class's ad-status calls. initializeConFig runs first: it stores the configuration, binds a
 * LifecycleHelper to the activity and this service, and fills the moment names. init then attaches
 * a headless KiipFragmentCompat to the FragmentActivity, starts the SDK and registers a reward
 * listener. startLoad saves a moment and keeps the returned Poptart in mPoptart. startPlay shows
 * that Poptart through the fragment, and the modal and reward callbacks report playing and closed.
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

/**
 * Fields are filled across several calls (mActivity in initializeConFig and init, mKiipFragment in
 * init, mPoptart in a load callback), so startLoad and startPlay check them before use.
 */
public class KiipInterstitialServiceImpl extends AbstractInterstitialAdInstanceService {

    /**
     * Keys of the map that onContent hands to setExtraCallBackMapData; the quantity is stored as a
     * boxed Integer and the transaction id as a String.
     */
    public static final String KIIP_QUANTITY = "kiip_quantity";
    public static final String KIIP_TRANSACTION_ID = "kiip_transactionId";

    public static final String TAG = "Kiip";
    /**
     * init looks the fragment up under this tag first, so running init again on the same activity
     * reuses the attached fragment instead of adding a second one.
     */
    public static final String KIIP_FRAGMENT_TAG = "kiip_fragment_tag";
    /**
     * Key looked up in extraInputConfigurationMapData for an optional email address passed to the
     * SDK.
     */
    public static final String KIIP_MAIL = "Kiip_mail";
    /**
     * Nine slots, of which initMomentNames fills indexes 0 to 6; startLoad reads only index 5.
     */
    public String[] mMomentNames = new String[9];

    public KiipFragmentCompat mKiipFragment;
    public WebView mKiipWebView;
    /**
     * Set only by a successful saveMoment callback that returns a non-null Poptart; startPlay
     * refuses to show anything while it is null.
     */
    public Poptart mPoptart;
    public Activity mActivity;
    public LifecycleHelper lifecycleManager;

    /**
     * 初始化配置
     */
    @Override
    public void init() {

        // Key, userId and activity all go through CheckUtils.checkNotNull before the fragment
        // transaction and Kiip.init that depend on them.
        final String key = CheckUtils.checkNotNull(getAdInstanceConfiguration().key);
        final String userId = CheckUtils.checkNotNull(getAdInstanceConfiguration().userId);
        mActivity = CheckUtils.checkNotNull(getAdInstanceConfiguration().activity);

        // KiipFragmentCompat is a support-library fragment, so only a FragmentActivity can host
        // it; any other activity reaches the RuntimeException below and Kiip.init is never called.
        if (mActivity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) mActivity;
            mKiipFragment = (KiipFragmentCompat) fragmentActivity.getSupportFragmentManager()
                    .findFragmentByTag(KIIP_FRAGMENT_TAG);

            // Listeners are attached only when the fragment is created here; a fragment found by
            // tag keeps whatever listeners it already had.
            if (mKiipFragment == null) {
                mKiipFragment = new KiipFragmentCompat();
                FragmentTransaction transaction =
                        fragmentActivity.getSupportFragmentManager().beginTransaction();
                transaction.add(mKiipFragment, KIIP_FRAGMENT_TAG);
                // commit() schedules the add on a later main-thread pass, so the fragment is not
                // yet attached when init returns.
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
                        // The cast relies on this fragment being used to show Poptarts, which is
                        // what startPlay passes to showPoptart.
                        Poptart poptart = (Poptart) dialog;
                        Notification notification = poptart.getNotification();
                        Modal modal = poptart.getModal();

                        // A Poptart can carry a notification, a modal or both, so each part is
                        // checked for null; the notification listeners only log and leave the ad
                        // status unchanged.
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
                                    // Modal show and dismiss are what move the status to
                                    // PLAY_IS_PLAYING and then PLAY_CLOSED after startPlay has set
                                    // PLAY_START.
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

        // The SDK is started with the application context, so the singleton returned by
        // Kiip.getInstance() below is usable from here on.
        Kiip.init(mActivity.getApplication(), key, userId);

        Object mailValue = getAdInstanceConfiguration().extraInputConfigurationMapData.get(KIIP_MAIL);
        // A missing map entry gives a null mail; TextUtils.isEmpty treats null and empty text
        // alike, so setEmail is only called with a non-empty value.
        String mail = mailValue == null ? null : mailValue.toString();
        DTLog.i(TAG, "kipp mail=" + mail);
        if(!TextUtils.isEmpty(mail)) {
            Kiip.getInstance().setEmail(mail);
        }

        // Test mode is switched on only when isDebug is set and is never switched off here.
        if(getAdInstanceConfiguration().isDebug) {
            Kiip.getInstance().setTestMode(true);
        }

        // Registered on the SDK singleton, so a reward from any moment lands here; it replaces the
        // extra callback data and closes the play state.
        Kiip.getInstance().setOnContentListener(new Kiip.OnContentListener() {
            @Override
            public void onContent(Kiip kiip, String content, int quantity, String transactionId,
                                  String signature) {
                // callback sent from moment
                DTLog.i(TAG, "onContent content=" + content + " quantity=" + quantity + " transactionId="
                        + transactionId + " signature=" + signature);

                // Example: quantity 5 and transactionId "t1" give the map {kiip_quantity=5,
                // kiip_transactionId="t1"}, a fresh map on each call.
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
        // super runs first so that getAdInstanceConfiguration on the next line returns the
        // configuration just passed in.
        super.initializeConFig(context, adInstanceConfiguration);
        mActivity = CheckUtils.checkNotNull(getAdInstanceConfiguration().activity, "activity can not be null");
        lifecycleManager = new LifecycleHelper(getAdName());
        // The helper is named by getAdName and bound to both the activity and this service
        // instance.
        lifecycleManager.bind(mActivity, KiipInterstitialServiceImpl.this);

        // The names must be in place before startLoad reads mMomentNames[5].
        initMomentNames();
    }

    private void initMomentNames() {
        mMomentNames[0] = "Kiip play moments name connecting the people you care about!";
        mMomentNames[1] = "Kiip play moments name making cheap calls.";
        mMomentNames[2] = "Kiip play moments name making cheap calls.";
        mMomentNames[3] = "Kiip play moments name staying connected.";
        mMomentNames[4] = "making cheap calls";
        mMomentNames[5] = "connecting the people you care about!";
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
        // A failed session start is only logged; the ad status is left as it was.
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
        // As with startSession, the outcome only reaches the log and never the ad status.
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
        return "KiipInterstitialServiceImpl";
    }


    @Override
    public void startLoad() {
        // Guards run in order key, userId, activity, fragment, and the first one that fails
        // reports LOAD_NOT_INIT with its reason; calling startLoad before init, for example, stops
        // at the fragment check.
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

            // Status decides the action: LOAD_START means a request is in flight, so IS_LOADING is
            // reported without a second request; LOAD_READY is re-reported as is; any other
            // status, such as LOAD_FAIL or PLAY_CLOSED, starts a new saveMoment.
            if (getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_START) {
                DTLog.i(TAG, "kipp isLoading");
                setAdStatus(EnumAdStatus.AD_STATUS_LOAD_IS_LOADING);
            } else if (getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_LOAD_READY) {
                DTLog.i(TAG, "kipp, is ready");
                setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY);
            } else {
                DTLog.i(TAG, "Kiip start load");
                setAdStatus(EnumAdStatus.AD_STATUS_LOAD_START);
                // The result arrives later in one of the two callbacks; until then the status
                // stays LOAD_START.
                Kiip.getInstance().saveMoment(mMomentNames[5],
                        new Kiip.Callback() {
                            @Override
                            public void onFailed(Kiip kiip, Exception exception) {
                                DTLog.i(TAG, "Kiip, onFailed，load fail");
                                // The exception's message is passed on as the failure reason.
                                setAdStatus(EnumAdStatus.AD_STATUS_LOAD_FAIL, exception.getMessage());
                            }

                            @Override
                            public void onFinished(Kiip kiip, Poptart poptart) {
                                // A finished call without a Poptart counts as a failed load, and
                                // mPoptart keeps its earlier value.
                                if (poptart != null) {
                                    DTLog.i(TAG, "Kiip, onFinished，load ready ,mPoptart.getRewardURL()" + poptart.getRewardURL());
                                    mPoptart = poptart;
                                    setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY, AbstractAdInstanceService.AD_CALL_BACK_LOAD_READY);
                                } else {
                                    DTLog.i(TAG, "Kiip, onFinished，but kiip load fail");
                                    setAdStatus(EnumAdStatus.AD_STATUS_LOAD_FAIL);
                                }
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
            // Status must still be LOAD_READY; once PLAY_START is set, a second startPlay reports
            // PLAY_IS_NOT_READY until another load succeeds.
            if (getAdStatus() != EnumAdStatus.AD_STATUS_LOAD_LOAD_READY) {
                DTLog.i(TAG, "Kiip, is not ready");
                setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_NOT_READY);
                return; // Poptart not loaded
            }

            if (null == mPoptart) {
                DTLog.i(TAG, "Kiip, is not ready，mPoptart==null");
                setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_NOT_READY);
                return; // Poptart not loaded
            }

            DTLog.i(TAG, "Kiip, startPlay");
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_START);
            // The show listener attached in init then hooks the modal callbacks that report
            // playing and closed.
            mKiipFragment.showPoptart(mPoptart);
        }
    }

    @Override
    public void destroyInstance() {

    }

    /**
     * The holder's instance is created when the holder class is first initialised;
     * initializeConFig and init must still be called on it before loading.
     */
    public static KiipInterstitialServiceImpl getInstance() {
        return KiipInterstitialServiceImpl.KiipInterstitialServiceImplHolder.INSTANCE;
    }

    public static class KiipInterstitialServiceImplHolder {
        public static KiipInterstitialServiceImpl INSTANCE = new KiipInterstitialServiceImpl();
    }

}
