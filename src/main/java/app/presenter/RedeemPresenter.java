/*
 * Drives a redeem-code screen: it validates a code locally, sends it with RequestUtils.redeemCode,
 * and turns the outcome into a success dialog or a failure dialog with a localized message. All
 * failures share one path, showRedeemFailedDialog, keyed by an int code. That code is -1 for a
 * local validation failure, -2 to -4 for empty or unparseable responses and network errors, and
 * otherwise the server's result. The redeemCode field carries a failure detail into analytics and
 * the support screen. Dialog cancelability follows the config's redeem image URLs and the
 * bonus-showing flag.
 */
package app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.ui.base.BasePresenter;
import app.util.WebUtils;
import app.util.RequestUtils;
import app.util.JsonUtils2;
import app.listener.HttpCallback;
import app.alvirio.SkyAppInfo;
import app.login.view.DialogView;
import app.analytics.AnalyticsTracker;
import app.ads.stats.AppInfo;
import app.pref.SkyPreferences;
import app.res.dimen.StringResources;

import me.elrania.app.im.activity.FeedbackForMoreActivity;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;

import okhttp3.Call;

import zalvidex.bean.ConfigBean;
import zalvidex.bean.RedeemResultBean;
import zalvidex.ui.activity.Html5Activity;

public class RedeemPresenter implements BasePresenter {

    public DialogView view;
    public Activity activity;
    /**
     * Holds the detail of the latest failure, not necessarily the entered code: "Invalid Code", an
     * exception text, the server's reason or a fixed note. It is read by the analytics label and
     * the support request.
     */
    public String redeemCode;

    public RedeemPresenter(DialogView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    public final void updateRedeemImage() {
        ConfigBean config = SkyAppInfo.getInstance().getConfig();
        if (config != null) {
            String redeemImgUrl = config.getRedeemImgUrl();
            String redeemClickUrl = config.getRedeemImgClickUrl();
            DTLog.i("RedeemPresenter", "redeemImgUrl: " + redeemImgUrl + " redeemClickUrl: " + redeemClickUrl);
            // Cancelable only when a config exists, both redeem URLs are non-empty and the bonus
            // is showing; any missing piece makes it non-cancelable.
            if (TextUtils.isEmpty(redeemClickUrl) || TextUtils.isEmpty(redeemImgUrl) || !SkyAppInfo.getInstance().isBonusShowing()) {
                view.setDialogCancelable(false);
            } else {
                view.setDialogCancelable(true);
            }
        } else {
            view.setDialogCancelable(false);
        }
    }

    public final boolean isValidCode(String code) {
        // A code needs at least 15 characters; a 14-character, empty or null code fails and leads
        // to error -1.
        if (TextUtils.isEmpty(code) || code.length() < 15) {
            return false;
        }
        return true;
    }

    public final String getErrorMessage(int errorCode) {
        String message = null;
        // Codes -2 to -4 share redeem_error_4, while -1, 60005, 60006 and any unlisted code fall
        // back to redeem_error_60005; only 60007 to 60009 have their own strings.
        switch (errorCode) {
            case -4:
                message = activity.getString(StringResources.redeem_error_4);
                break;
            case -3:
                message = activity.getString(StringResources.redeem_error_4);
                break;
            case -2:
                message = activity.getString(StringResources.redeem_error_4);
                break;
            case -1:
                message = activity.getString(StringResources.redeem_error_60005);
                break;
            case 60005:
                message = activity.getString(StringResources.redeem_error_60005);
                break;
            case 60006:
                message = activity.getString(StringResources.redeem_error_60005);
                break;
            case 60007:
                message = activity.getString(StringResources.redeem_error_60007);
                break;
            case 60008:
                message = activity.getString(StringResources.redeem_error_60008);
                break;
            case 60009:
                message = activity.getString(StringResources.redeem_error_60009);
                break;
            default:
                message = activity.getString(StringResources.redeem_error_60005);
                break;
        }
        return message;
    }

    @Override
    public void init() {
        AnalyticsTracker.getInstance().trackEventImpl("redeem", "enterRedeem", null, 0L);
        updateRedeemImage();
    }

    public void close() {
        activity.finish();
    }

    public void contactSupport() {
        view.showCloseButton();
        Intent intent = new Intent(activity, FeedbackForMoreActivity.class);
        // The support screen receives the failure detail, e.g. "Redeem Problem Invalid Code" after
        // a too-short code.
        intent.putExtra("extraContent", "Redeem Problem " + redeemCode);
        activity.startActivity(intent);
    }


    public void onClickGetCode() {
        try {
            // The target is the remote-config redeemWebsite value with the user id appended
            // directly; any exception from the config read or from opening the page is logged and
            // the click ignored.
            String url = DTApplication.getInstance().getRemoteConfig().getString("redeemWebsite") + AppInfo.getInstance().getUserId();
            DTLog.i("RedeemPresenter", "onClickGetCode url: " + url);
            WebUtils.openWeb(activity, url);
            AnalyticsTracker.getInstance().trackEventImpl("redeem", "clickHowToGetCode", null, 0L);
        } catch (Exception e) {
            DTLog.e("RedeemPresenter", "onClickGetCode " + e);
        }
    }

    public void onClickRedeem(String redeemCode) {
        DTLog.i("RedeemPresenter", "onClickRedeem");
        // Invalid codes never reach the network and skip the clickRedeem analytics event.
        if (!isValidCode(redeemCode)) {
            this.redeemCode = "Invalid Code";
            showRedeemFailedDialog(-1);
            return;
        }

        AnalyticsTracker.getInstance().trackEventImpl("redeem", "clickRedeem", null, 0L);

        view.showEmptyState();

        RequestUtils.redeemCode(redeemCode, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                DTLog.i("RedeemPresenter", "onError " + e);
                view.showNetworkError();
                // Network failures report -4 with the exception text as detail.
                setRedeemCode(e.toString());
                notifyRedeemFailed(-4);
            }

            @Override
            public void onSuccess(String response, int id) {
                DTLog.i("RedeemPresenter", "onSuccess " + response);
                view.showNetworkError();
                if (!TextUtils.isEmpty(response)) {
                    RedeemResultBean redeemResultBean = JsonUtils2.fromJson(response, RedeemResultBean.class);
                    if (redeemResultBean != null) {
                        // Result 1 is success; any other result is passed on as the error code
                        // with the server's reason as detail, so e.g. 60007 shows
                        // redeem_error_60007.
                        if (redeemResultBean.getResult() == 1) {
                            notifyRedeemSuccess(redeemResultBean);
                        } else {
                            setRedeemCode(redeemResultBean.getReason());
                            notifyRedeemFailed(redeemResultBean.getResult());
                        }
                    } else {
                        // -2 means the body could not be turned into a RedeemResultBean; -3 below
                        // means an empty body.
                        setRedeemCode("result is null");
                        notifyRedeemFailed(-2);
                    }
                } else {
                    setRedeemCode("response is null");
                    notifyRedeemFailed(-3);
                }
            }
        });
    }

    public void onClickRedeemImg() {
        DTLog.i("RedeemPresenter", "onClickRedeemImg");
        ConfigBean config = SkyAppInfo.getInstance().getConfig();
        if (config != null && !TextUtils.isEmpty(config.getRedeemImgClickUrl())) {
            Html5Activity.start(activity, null, config.getRedeemImgClickUrl(), 1);
        }
    }

    private void setRedeemCode(String code) {
        redeemCode = code;
    }


    private void notifyRedeemFailed(int errorCode) {
        showRedeemFailedDialog(errorCode);
    }

    private void notifyRedeemSuccess(RedeemResultBean redeemResultBean) {
        onRedeemSuccess(redeemResultBean);
    }


    /**
     * Refreshes the balance, marks the bonus as showing and re-evaluates cancelability, so the
     * dialog can become cancelable after a success when both redeem URLs are configured.
     */
    public final void onRedeemSuccess(RedeemResultBean resultBean) {
        DTLog.i("RedeemPresenter", "onRedeemSuccess");
        RequestUtils.queryBalance(null);
        AnalyticsTracker.getInstance().trackEventImpl("redeem", "redeemSuccess", null, 0L);
        SkyAppInfo.getInstance().setBonusShowing(true);
        updateRedeemImage();
        view.showRetryButton();
        view.createSingleButtonDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.dismissDialog();
                // After dismissal the retry button stays visible only when logged into the VPN.
                if (!SkyPreferences.isLoginVpn(activity)) {
                    view.hideRetryButton();
                }

            }
        }, resultBean.getTimeFormat());
    }


    public final void showRedeemFailedDialog(int errorCode) {
        DTLog.i("RedeemPresenter", "showRedeemFailedDialog");
        // The analytics label joins code and detail, e.g. "-1 Invalid Code"; the first listener
        // answers try-again and the second opens support.
        AnalyticsTracker.getInstance().trackEventImpl("redeem", "redeemFailed", errorCode + " " + redeemCode, 0L);
        String message = getErrorMessage(errorCode);
        view.createConfirmDialog(message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DTLog.i("RedeemPresenter", "retry redeem");
                AnalyticsTracker.getInstance().trackEventImpl("redeem", "clickDialogTryAgain", null, 0L);
                view.showCloseButton();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().trackEventImpl("redeem", "clickDialogSupport", null, 0L);
                contactSupport();
            }
        });
    }


}
