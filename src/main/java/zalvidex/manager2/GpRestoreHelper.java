/*
 * Restores Google Play subscriptions for an activity. It reads the purchased SKUs and purchase
 * tokens from PurchaseManager and sends them to the server. If the server reports at least one
 * restored item, it queries the balance before reporting success. restorePurchases shows a waiting
 * dialog, and every path ends in showRestoreResult, which dismisses that dialog and shows a
 * success or failure dialog on the UI thread. When no purchases are loaded yet, it waits five
 * seconds and checks once more before reporting failure.
 */
package zalvidex.manager2;

import android.text.TextUtils;

import app.listener.HttpCallback;
import app.util.JsonUtils2;
import app.util.RequestUtils;
import app.util.AlertFactory;
import app.tools.AppContext;

import me.elrania.app.im.activity.DTActivity;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;

import okhttp3.Call;

import zalvidex.bean.googlebilling.RestoreSubBeans;
import zalvidex.manager.PurchaseManager;
import zalvidex.ui.activity.GpActivity;

public class GpRestoreHelper {

    /**
     * Delegates unchanged to restoreWithReceipt. The delayed recheck in restorePurchases goes
     * through this method.
     */
    public static void restoreSubscriptions(GpActivity activity) {
        restoreWithReceipt(activity);
    }

    public static void restoreWithReceipt(final GpActivity activity) {
        // The work runs as a task posted through DTApplication with a 50 ms delay, so the caller
        // returns at once and the result arrives asynchronously.
        DTApplication.getInstance().postDelayedTask(new Runnable() {
            @Override
            public void run() {
                String ids = PurchaseManager.getInstance().getPurchasedSkus();
                String receipts = PurchaseManager.getInstance().getPurchaseTokens();

                // Both the SKU string and the token string must be non-empty. If either is null or
                // empty, no request is sent and failure is reported.
                if (!TextUtils.isEmpty(ids) && !TextUtils.isEmpty(receipts)) {
                    RequestUtils.restoreSubscription(ids, receipts, new HttpCallback() {
                        @Override
                        public void onError(Call call, Exception ex, int id) {
                            showRestoreResult(activity, false);
                        }

                        @Override
                        public void onSuccess(String response, int id) {
                            try {
                                DTLog.i("DtBillingLogBitRestoreManager", "response ========   " + response);
                                RestoreSubBeans restoreSubBeans = JsonUtils2.fromJson(response, RestoreSubBeans.class);

                                if (restoreSubBeans != null) {
                                    if (restoreSubBeans.getData() != null) {
                                        // Success needs a parsed body whose data holds a success
                                        // list with at least one entry. A null body, null data, a
                                        // null or empty list, or an exception while parsing all
                                        // end in the failure dialog.
                                        if (restoreSubBeans.getData().getSuccess() != null && restoreSubBeans.getData().getSuccess().size() > 0) {
                                            DTLog.i("DtBillingLogBitRestoreManager", "response 1========   " + response);
                                            // Success is not shown yet. It waits for the balance
                                            // query in restoreFromServer to complete first.
                                            restoreFromServer(activity);
                                        } else {
                                            DTLog.i("DtBillingLogBitRestoreManager", "response 2========   " + response);
                                            showRestoreResult(activity, false);
                                        }
                                    } else {
                                        showRestoreResult(activity, false);
                                    }
                                } else {
                                    showRestoreResult(activity, false);
                                }
                            } catch (Exception e) {
                                showRestoreResult(activity, false);
                            }
                        }
                    });
                } else {
                    showRestoreResult(activity, false);
                }
            }
        }, 50);
    }

    public static void restoreFromServer(final DTActivity activity) {
        // The balance response body is ignored. Any successful reply counts as a restored result,
        // and a request error counts as failure.
        RequestUtils.queryBalance(new HttpCallback() {
            @Override
            public void onError(Call call, Exception ex, int id) {
                showRestoreResult(activity, false);
            }

            @Override
            public void onSuccess(String response, int id) {
                showRestoreResult(activity, true);
            }
        });
    }

    public static void showRestoreResult(final DTActivity activity, final boolean success) {
        // No dialog is shown for a null or finishing activity. This includes the dismissal of the
        // waiting dialog.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // HTTP callbacks and delayed tasks may run off the main thread, so the dialog work is
        // posted to the UI thread. It first dismisses the waiting dialog that restorePurchases
        // showed.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.dismissWaitingDialog();
                AlertFactory.showRestoreResultDialog(activity, success);
            }
        });
    }

    public static void restorePurchases(final GpActivity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The waiting dialog stays up until showRestoreResult dismisses it at the end of each path
        // below.
        activity.showWaitingDialog(0);

        if (PurchaseManager.getInstance().hasPurchases()) {
            restoreWithReceipt(activity);
        } else {
            // Without loaded purchases, the activity's presenter is released first. If the single
            // recheck 5000 ms later still finds nothing, failure is reported without contacting
            // the server.
            activity.releasePresenter();

            // Give the purchases a few seconds to load before checking again
            AppContext.postDelayed2(new Runnable() {
                @Override
                public void run() {
                    if (PurchaseManager.getInstance().hasPurchases()) {
                        restoreSubscriptions(activity);
                    } else {
                        showRestoreResult(activity, false);
                    }
                }
            }, 5000);
        }
    }
}
