/*
 * Tracks the user's subscription state and decides when to show subscription, upgrade and
 * purchase-error screens. The held plan (currentPlan) is restored from JSON in SkyPreferences at
 * construction. updateBalance rewrites it through setCurrentPlan whenever the first call plan in a
 * balance maps to a different mode than the held one, and announces that change with an
 * UpdateEvent on the default EventBus. Most scene checks first treat any loaded plan as a
 * subscriber and return early. They then share one stored timestamp, so a scene that opens
 * SubsActivity silences every scene for TIME_INTERVAL. The payment type of the held plan selects
 * how startPurchase proceeds and how getPaymentMethodName names the method.
 */
package zalvidex.manager2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import de.greenrobot.event.EventBus;

import app.res.dimen.StringResources;
import app.ads.stats.AppInfo;

import app.event2.UpdateEvent;
import app.pref.SkyPreferences;
import ad.session.CustomDialog;
import app.alvirio.SkyAppInfo;
import app.util.CrashLogger;
import app.util.JsonUtils2;

import me.elrania.app.im.activity.DTActivity;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;

import zalvidex.bean.QueryBalanceBean;
import zalvidex.bean.TrafficPlan;
import zalvidex.ui.activity.SubsActivity;
import zalvidex.ui.activity.UpgradeSubsActivity;
import zalvidex.utils.AlertDialogUtils;

public class SubsManager {

  /**
   * 3*24*60*60*1000 = 259,200,000 ms, which still fits in int arithmetic before widening to long.
   * Each scene check compares it with the time since getSkySubsScenes(), so a stamp taken two days
   * ago still blocks and one taken four days ago does not.
   */
  public static long TIME_INTERVAL = 3 * 24 * 60 * 60 * 1000;// 3days

  /**
   * hasCallPlans lazily ORs this with the stored free-trial flag, and updateBalance only ever sets
   * it to true.
   */
  public boolean callPlanActive = false;
  /**
   * Last balance passed to updateBalance. It is null until the first call; getBalance reports that
   * as -1, and checkHighValueCountry and getProductId2 treat it as nothing to act on.
   */
  public QueryBalanceBean balance;
  /**
   * The type of this plan decides the subscription mode, and null means mode 1. It is kept in step
   * with preferences through setCurrentPlan.
   */
  public TrafficPlan currentPlan;

  /**
   * Restores the plan saved by setCurrentPlan, so the mode is known before any balance arrives; if
   * no plan comes back, ensurePlanLoaded repeats the same read later.
   */
  public SubsManager() {
    currentPlan = JsonUtils2.fromJson(SkyPreferences.getSubsTrafficPlan(), TrafficPlan.class);
  }

  public static SubsManager getInstance() {
    return InstanceHolder.get2();
  }

  /**
   * Expects a non-null balance. The first time either the current or the expired call-plan list is
   * non-empty, call plans are marked active. Example: a balance with no current plans gives mode
   * 1. If the held plan has type 502 (mode 2), the modes differ, so the held plan becomes null,
   * the stored JSON is cleared and an UpdateEvent is posted. A new plan whose mode equals the held
   * one leaves currentPlan unchanged.
   */
  public void updateBalance(QueryBalanceBean balance) {
    this.balance = balance;
    if (!hasCallPlans() && ((balance.getExpiredCallPlans() != null
        && balance.getExpiredCallPlans().size() > 0) || (
        balance.getCallPlans() != null && balance.getCallPlans().size() > 0))) {
      setCallPlanActive(true);
    }
    int currentSubsMode = 1;
    TrafficPlan newPlan = null;
    // Only the first entry counts, both for the mode and for the plan that may be stored.
    if (balance.getCallPlans() != null && balance.getCallPlans().size() > 0) {
      newPlan = balance.getCallPlans().get(0);
      // Must match the table in getSubsMode; a type mapped differently in the two would look like
      // a change on every balance update, rewriting the stored plan and posting an event each
      // time.
      switch (newPlan.getType()) {
        case 502:
          currentSubsMode = 2;

          break;
        case 503:
          currentSubsMode = 4;

          break;
        case 504:
          currentSubsMode = 3;

          break;
        case 505:
          currentSubsMode = 5;

          break;
        case 506:
          currentSubsMode = 6;

          break;
        default:
          currentSubsMode = 7;
          break;
      }
    }

    if (currentSubsMode != getSubsMode()) {
      //check old currentPlan and update currentPlan
      setCurrentPlan(newPlan);
      EventBus.getDefault().post(new UpdateEvent());
    }
    // Runs after the plan has been refreshed, so a user who just gained a plan returns early
    // there.
    checkHighValueCountry();
  }

  /**
   * Returns true when a plan is loaded or SubsActivity was opened. Returns false when the shared
   * interval has not passed, no activity is in front, "connect_out" arrives while the app is in
   * the background, or where is any other value. Only an actual opening stamps the shared
   * timestamp.
   */
  public boolean checkBasicOutSubs(String where) {
      if (ensurePlanLoaded()) {
        return true;
      }
      long savedTs = SkyPreferences.getSkySubsScenes();
      if (System.currentTimeMillis() - savedTs < TIME_INTERVAL) {
        DTLog.i("SubsManager", "checkBasicOutSubs time interval in ,return");
        return false;
      }
      DTActivity act = DTApplication.getInstance().getCurrentActivity();
      if (act == null) {
        DTLog.i("SubsManager", "checkBasicOutSubs currentActivity is null");
        return false;
      }

      // "start_app" opens whatever the foreground state; "connect_out" also requires the app to be
      // in the foreground.
      if (TextUtils.equals("start_app", where)) {
        SubsActivity.openWithSource(act, "BasicOut");
        SkyPreferences.setSkySubsScenes(System.currentTimeMillis());
        return true;
      } else if (TextUtils.equals("connect_out", where)){

        if (DTApplication.getInstance().isInBackground()){
          DTLog.i("SubsManager", "app is in backGround");
          return false;
        }else {
          DTLog.i("SubsManager", "app is inForeGround");
          SubsActivity.openWithSource(act, "BasicOut");
          SkyPreferences.setSkySubsScenes(System.currentTimeMillis());
          return true;
        }
      }else {
        return false;
      }
  }

  /**
   * Its results run the other way from checkBasicOutSubs. It returns false only when SubsActivity
   * was opened with source consumePremium, and true when a plan is loaded, the interval has not
   * passed or no activity is available.
   */
  public boolean checkCountryListScene(){
    if (ensurePlanLoaded()) {
      return true;
    }
    long savedTs = SkyPreferences.getSkySubsScenes();
    if (System.currentTimeMillis() - savedTs < TIME_INTERVAL) {
      DTLog.i("SubsManager", "checkCountryListScene time interval in ,return");
      return true;
    }
    DTActivity act = DTApplication.getInstance().getCurrentActivity();
    if (act != null){
      SubsActivity.openWithSource(act, "consumePremium");

      SkyPreferences.setSkySubsScenes(System.currentTimeMillis());
      return false;
    }else {
      return true;
    }
  }

  /**
   * Opens the subscription screen only while the remote-config switch is on, and only when
   * adRequested is set or getAvailableTraffic returns less than 1024. SkyAppInfo's tosAccepted
   * flag allows one showing while it stays true.
   */
  public void checkGetTrafficOutSubs(){
    DTLog.i("SubsManager", "checkGetTrafficOutSubs");
    if (ensurePlanLoaded()) {
      return;
    }
    long savedTs = SkyPreferences.getSkySubsScenes();
    if (System.currentTimeMillis() - savedTs < TIME_INTERVAL) {
      DTLog.i("SubsManager", "checkGetTrafficOutSubs time interval in ,return");
      return;
    }
    if (FirebaseRemoteConfig.getInstance().getBoolean("switch_IAPSceneTypeGetFreeTrafficFreeTrailShow")) {
      if (SkyAppInfo.getInstance().adRequested || SkyPreferences.getAvailableTraffic(DTApplication.getInstance()) < 1024) {
        boolean hasShow = SkyAppInfo.getInstance().tosAccepted;
        if (!hasShow) {
          // The flag is set before the activity check, so a call that finds no activity still uses
          // up the showing and does not stamp the shared timestamp.
          SkyAppInfo.getInstance().tosAccepted = true;
          DTActivity act = DTApplication.getInstance().getCurrentActivity();
          if (act != null) {
            SubsActivity.openWithSource(act, "consumePremium");
            SkyPreferences.setSkySubsScenes(System.currentTimeMillis());
          }
        } else {
          DTLog.i("SubsManager", "has shown freeTrail, do not show again");
        }
      }
    } else {
      DTLog.i("SubsManager", "firebase is off");
    }
  }

    /**
     * Opens SubsActivity only for a non-subscriber whose balance reports both a higher-value
     * country and an earlier purchase, subject to the shared interval; with no balance yet it does
     * nothing.
     */
    public final void checkHighValueCountry() {
      DTLog.i("SubsManager", "checkHighValueCountry");
        if (ensurePlanLoaded()) {
          return;
        }
        long savedTs = SkyPreferences.getSkySubsScenes();
        if (System.currentTimeMillis() - savedTs < TIME_INTERVAL) {
          DTLog.i("SubsManager", "checkHighValueCountry time interval in ,return");
          return;
        }
        if (balance != null) {
            if (balance.isHigherValueCountry() && balance.isHasPurchased()) {
                DTActivity act = DTApplication.getInstance().getCurrentActivity();
                if (act != null) {
                  SubsActivity.openWithSource(act, "consumePremium");
                  SkyPreferences.setSkySubsScenes(System.currentTimeMillis());
                }
            }
        }
    }

  /**
   * Returns true when this method handled the purchase with an error dialog or the web page, and
   * false for every other payment type, in which case nothing is shown. For type 20 the web-shop
   * error replaces the page while SkyAppInfo reports a proxy as required.
   */
  public boolean startPurchase(Context context, String skuId) {
    // payment type 1 is an iOS purchase, 20 a web purchase
    switch (getPaymentType()) {
      case 1:
        showPurchaseError(context, false);
        return true;
      case 20:
        if (SkyAppInfo.getInstance().isProxyRequired()){
          showPurchaseError(context, true);
        }else {
          openWebPurchase(context, skuId);
        }
        return true;
    }
    return false;
  }

  /**
   * -1 marks that no balance has been received yet.
   */
  public int getBalance() {
    if (balance == null) {
      return -1;
    }
    return balance.getBalance();
  }

  /**
   * 0 when no plan is held; getPaymentMethodName reports that as Google and startPurchase passes
   * over it.
   */
  public int getPaymentType() {
    if (currentPlan != null) {
      return currentPlan.getPaymentType();
    } else {
      return 0;
    }
  }

  /**
   * Unlisted payment types, including 20, yield null.
   */
  public String getPaymentMethodName(){
    switch (getPaymentType()) {
          case 0:
          case 2:
            return "Google";
          case 1:
            return "IOS";
          case 7:
            return "paypal";
          case 9:
            return "credit_card";
          case 100:
            return "paymentwall";
          default:
            return null;
        }
  }

  /**
   * No plan gives 1, and any type outside 502 to 506 gives 7. isPremiumMode, showUpgradeDialog and
   * updateBalance all read the result, so changing this table affects all three.
   */
  public int getSubsMode() {
    int currentSubsMode;
    if (currentPlan != null) {
      DTLog.i("SubsManager", "currentSubsMode = " + currentPlan.getType());
      switch (currentPlan.getType()) {
        case 502:
          currentSubsMode = 2;
          break;
        case 503:
          currentSubsMode = 4;
          break;
        case 504:
          currentSubsMode = 3;
          break;
        case 505:
          currentSubsMode = 5;
          break;
          case 506:
              currentSubsMode = 6;
              break;
        default:
          currentSubsMode = 7;
          break;
      }
    } else {
      currentSubsMode = 1;
    }
    return currentSubsMode;
  }

  /**
   * Known SKU ids map to readable names. An unknown id comes back unchanged and null becomes
   * "unKnown", so the result is never null.
   */
  public String getPlanName(String skuId) {
    if (skuId == null) {
      return "unKnown";
    }
    switch (skuId) {
      case "zalvidex_unlimited_plan_001":
        return "MobileMonthFreeTrial";
      case "zalvidex_unlimited_plan_002":
        return "AnyMonth";
      case "zalvidex_unlimited_plan_003":
        return "AnyYear";
      case "highvpn_unlimited_plan_004":
        return "MobileMonth";
      case "highvpn_unlimited_plan_005":
        return "MobileYear";
      case "highvpn_unlimited_plan_006":
        return "MobileYearFreeTrial";
      default:
        return skuId;
    }
  }

  public String getProductId2() {
      if (balance != null && balance.getCallPlans() != null
          && balance.getCallPlans().size() > 0) {
        return balance.getCallPlans().get(0).getProductId();
      } else {
        return null;
      }
  }

  /**
   * Builds base?email=E&type=1&productId=P&sourceType=3&userId=U from the configured base URL and
   * opens it with a VIEW intent. The email part appears only when a bound email exists, and it is
   * the only value passed through Uri.encode.
   */
  public final void openWebPurchase(Context context, String stCode) {
    String url = SkyAppInfo.getInstance().getConfig().getAndroidWebPurchaseUrl();
    StringBuilder b = new StringBuilder(url);
    b.append("?");
    if (SkyPreferences.getBindEmail(context) != null) {
      b.append("email=").append(Uri.encode(SkyPreferences.getBindEmail(context))).append("&");
    }
    b.append("type=").append(1).append("&")
        .append("productId=").append(stCode)
        .append("&")
        .append("sourceType=").append(3)
        .append("&")
        .append("userId=").append(AppInfo.getInstance().getUserId());//账号id
    Intent intent = new Intent();
    intent.setAction("android.intent.action.VIEW");
    Uri content_url = Uri.parse(b.toString());
    intent.setData(content_url);
    context.startActivity(intent);
  }

  /**
   * Shows a modal error whose text depends on isWebShop, stores it in a fresh AlertDialogUtils and
   * logs the context's class name. Any exception along the way is caught here, so the caller sees
   * no failure and possibly no dialog.
   */
  public final void showPurchaseError(Context context, boolean isWebShop) {
    try {
      //先创建
      AlertDialog.Builder builder =
          new AlertDialog.Builder(context);
      //设置对话框的内容
      builder.setMessage(isWebShop ? context.getString(StringResources.upgrade_subs_up_error_web) : context.getString(StringResources.upgrade_subs_up_error1));
      builder.setPositiveButton(context.getString(StringResources.sky_ok), new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          try {
            dialog.dismiss();
          } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log("showNetWorkWarningAlert " + e);
          }
        }
      });
      Dialog dialog = builder.create();
      // Only taps outside are blocked; the back key can still cancel the dialog.
      dialog.setCanceledOnTouchOutside(false);
      dialog.show();

      createAlertDialogUtils(context);
      if (alertDialogUtils != null) {
        alertDialogUtils.setDialog(dialog);
      }
      CrashLogger.log2("dialog---SubsManager",
          "showSubsFromWhere-bottom=" + context.getClass().getSimpleName());

    } catch (Exception e2) {
    }
  }


  /**
   * Once callPlanActive is true, the stored free-trial flag is no longer read.
   */
  public boolean hasCallPlans() {
    if (!callPlanActive) {
      callPlanActive = SkyPreferences.hasFreeTrail();
    }
    return callPlanActive;
  }

  // True when a subscription plan is loaded (the "is subscriber" test)
  public boolean ensurePlanLoaded() {
    // Re-reads the stored JSON on each call while no plan is held, so a plan persisted by
    // setCurrentPlan is picked up. Every scene check calls this first.
    if (currentPlan == null) {
      currentPlan = JsonUtils2.fromJson(SkyPreferences.getSubsTrafficPlan(), TrafficPlan.class);
    }
    return currentPlan != null;
  }

  public boolean isPremiumMode() {
    int subsMode = getSubsMode();
    DTLog.i("SubsManager", "currentSubsMode = " + subsMode);
    // Modes 3 and 6 come from plan types 504 and 506 in getSubsMode.
    boolean premiumMode = subsMode == 3 || subsMode == 6;
    return premiumMode;
  }

  /**
   * Holder idiom: the JVM builds INSTANCE once, on first access to this class, using thread-safe
   * class initialization. That first access also reads the stored plan in the constructor.
   */
  public static class InstanceHolder {

    public static final SubsManager INSTANCE = new SubsManager();

    public static SubsManager get2() {
      return (INSTANCE);
    }
  }

  /**
   * Replaced by createAlertDialogUtils before each dialog is registered, so it refers only to the
   * newest dialog.
   */
  public AlertDialogUtils alertDialogUtils;

  public void createAlertDialogUtils(Context context) {
    alertDialogUtils = new AlertDialogUtils(context);
  }
  /**
   * Shows the upgrade dialog unless the mode is 1, 4 or 5. With isUpgradeTips set, the dialog is
   * shown in the foreground and the stored count becomes 1, or the count resets to 0 in the
   * background; that branch returns false either way. Otherwise the dialog is shown while the
   * count is below 4, and each showing adds one and returns true, so counts 0 to 3 show and 4
   * stops.
   */
  public boolean showUpgradeDialog(boolean isUpgradeTips) {
    int subsMode = getSubsMode();
    if (subsMode == 4 || subsMode == 5 || subsMode == 1) {
      DTLog.i("SubsManager", "getCurrentSubsMode is ANY or no_subs, return");
      // 10 is past the limit of 4, so the counter branch stays silent until an isUpgradeTips call
      // resets the count.
      SkyPreferences.setUpgradeTipsShowTime(10);
      return false;
    }
    if (isUpgradeTips) {
      if (DTApplication.getInstance().isInBackground()) {
        SkyPreferences.setUpgradeTipsShowTime(0);
      } else {
        DTActivity act = DTApplication.getInstance().getCurrentActivity();
        if (act != null) {
                createAlertDialogUtils(act);
                Dialog dialog = new CustomDialog.Builder(act)
                        .setTitle(act.getString(StringResources.upgrade_subs_title))
                        .setContent(act.getString(StringResources.upgrade_subs_push_dialog_content))
                        .setPositiveButton(act.getString(StringResources.upgrade_subs_btn_up),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        UpgradeSubsActivity.showPurchaseHint(act, "pop");
                                    }
                                }).create();
                dialog.show();
                if (alertDialogUtils != null) {
                    alertDialogUtils.setDialog(dialog);
                }
                // Counts this showing as the first, leaving three more for the counter branch.
                SkyPreferences.setUpgradeTipsShowTime(1);
                CrashLogger.log2("dialog---SubsManager", "SkyCustomDialog-top=" + act.getClass().getSimpleName());
            }
        }
      } else {
          int showTimes = SkyPreferences.getUpgradeTipsShowTime();
          if (showTimes < 4) {
              DTActivity act = DTApplication.getInstance().getCurrentActivity();
              if (act != null) {
                  createAlertDialogUtils(act);
                  Dialog dialog = new CustomDialog.Builder(act)
                          .setTitle(act.getString(StringResources.upgrade_subs_title))
                          .setContent(act.getString(StringResources.upgrade_subs_push_dialog_content))
                          .setPositiveButton(act.getString(StringResources.upgrade_subs_btn_up),
                                  new DialogInterface.OnClickListener() {
                                      @Override
                                      public void onClick(DialogInterface dialog, int which) {
                                          dialog.dismiss();
                                          UpgradeSubsActivity.showPurchaseHint(act, "pop");
                                      }
                                  }).create();
                  dialog.show();
                  if (alertDialogUtils != null) {
                      alertDialogUtils.setDialog(dialog);
                  }
                  CrashLogger.log2("dialog---SubsManager", "SkyCustomDialog-bottom=" + act.getClass().getSimpleName());
                  SkyPreferences.setUpgradeTipsShowTime(showTimes + 1);
                  return true;
              }
          } else {
              DTLog.i("SubsManager", "UpgradeTipsShowTimes = showTimes ===" + showTimes);
          }
      }
    return false;
  }

  /**
   * Keeps memory and preferences in step: a null plan clears the stored JSON, so the constructor
   * and ensurePlanLoaded will also find no plan.
   */
  public final void setCurrentPlan(TrafficPlan plan) {
    this.currentPlan = plan;
    SkyPreferences.setSubsTrafficPlan(plan != null ? JsonUtils2.toJson(plan) : null);
  }

  /**
   * Records free-trial use in preferences on every call, even when active is false.
   */
  public final void setCallPlanActive(boolean active){
    callPlanActive = active;
    SkyPreferences.setFreeTrailUsed();
  }
}
