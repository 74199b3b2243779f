/*
 * Coordinates daily check-in requests through static state. Each request method stores one
 * listener per response kind in a static field and then sends the call, either as rest call 1001
 * or as a TpClient request. The matching on...Response method passes the response to the stored
 * listener and then clears the field, so a listener receives at most one response and a newer
 * request replaces an older listener. Normal check-ins (mode 1) and feeling-lucky draws (mode 2)
 * share the same command and response path. Only the normal check-in records its time with
 * CheckinPushManager for reminders.
 */
package app.checkin;

import android.util.Log;

import app.restcall.http.CommonHttpCallManager;
import app.tools.CreditGainPrefs;
import app.tools.PrefsStore;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import me.elrania.app.im.datatype.BOOL;
import me.elrania.app.im.datatype.DTGetCheckinLevelResponse;
import me.elrania.app.im.datatype.DTGetDailyCheckinUserInfoResponse;
import me.elrania.app.im.datatype.DTGetDoDailyCheckinCmd;
import me.elrania.app.im.datatype.DTGetDoDailyCheckinResponse;
import me.elrania.app.im.datatype.DTGetUserCheckinHistoryResponse;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.tp.TpClient;
import me.elrania.app.im.util.DtUtil;

public final class CheckinManager {
	/**
	 * Each of these fields holds one pending caller at a time: the request methods overwrite it,
	 * and the matching response handler or clear method sets it back to null.
	 */
	public static CheckinHistoryListener historyListener;
	public static CheckinLevelListener levelListener;
	public static DoCheckinListener checkinListener;
	public static DailyCheckinUserInfoListener dailyUserInfoListener;

	public static abstract interface CheckinHistoryListener 
	{
		abstract void onCheckinHistoryResult(DTGetUserCheckinHistoryResponse response);
	}

	public static abstract interface CheckinLevelListener 
	{
		abstract void onCheckinLevelResult(DTGetCheckinLevelResponse response);
	}

	public static abstract interface DoCheckinListener 
	{
		public abstract void onCheckinResult(DTGetDoDailyCheckinResponse response);
	}
	
	public static abstract interface DailyCheckinUserInfoListener {
		public abstract void onDailyCheckinUserInfoResult(DTGetDailyCheckinUserInfoResponse response);
	}

	/**
	 * Result of requestFeelingLucky.
	 */
	public interface FeelingLuckyCallback {
		void onResult(DTGetDoDailyCheckinResponse response);
	}

	/**
	 * The pending feeling-lucky request, or null; cancelFeelingLuckyRequest clears it so a late
	 * response is dropped.
	 */
	public static FeelingLuckyCallback feelingLuckyCallback;

	public static void doCheckin(int autoFlag) {
		// Uses the short US-English zone name cut to six characters, so "GMT+05:30" is sent as
		// "GMT+05", while a name of six characters or fewer, such as "PST", is sent as is.
		String displayName = TimeZone.getDefault().getDisplayName(false, 0, Locale.US);
		String timeZone = displayName != null && displayName.length() > 6 ? displayName.substring(0, 6) : displayName;
		DTGetDoDailyCheckinCmd cmd = new DTGetDoDailyCheckinCmd();
		cmd.timeZone = timeZone;
		cmd.autoFlag = autoFlag;
		// Mode 1 marks a normal check-in; feelingLucky sends the same command with mode 2.
		cmd.mode = 1;
		CommonHttpCallManager.sendRestCall(1001, cmd);
		// Folds the local time of this check-in into the per-weekday averages that place the
		// reminder alarm; feelingLucky skips this step.
		CheckinPushManager.getInstance().newCheckinTimeRecord();
	}

	public static void checkinWithListener(int autoFlag, DoCheckinListener listener) {
		checkinListener = listener;
		doCheckin(autoFlag);
	}
	
	public static void feelingLucky(DoCheckinListener listener) {
		checkinListener = listener;
		String timeZone = TimeZone.getDefault().getDisplayName(false, 0, Locale.US);
		if (timeZone != null && timeZone.length() > 6) {
			timeZone = timeZone.substring(0, 6);
		}
		DTLog.i("CheckinManager", "feelingLucky timeZone ixd =" + timeZone);
		DTGetDoDailyCheckinCmd cmd = new DTGetDoDailyCheckinCmd();
		cmd.timeZone = timeZone;
		// autoFlag is always false here, so onCheckinResponse passes the result on to the
		// listener.
		cmd.autoFlag = BOOL.FALSE;
		cmd.mode = 2;
		CommonHttpCallManager.sendRestCall(1001, cmd);
	}
	
	/**
	 * A last shown time of 0, the default when nothing is stored, falls on a different day from
	 * now, so the first check returns true.
	 */
	public static boolean isFeelingLuckyAvailable() {
		long lastShownTime = PrefsStore.getFeelingLuckyLastShownTime(0L);
		long currentTime = System.currentTimeMillis();
		Date currentDate = new Date(currentTime);
		Date lastShownDate = new Date(lastShownTime);
		DTLog.d("CheckinManager", "Feeling lucky - current: " + currentDate + ", last shown: " + lastShownDate);
		if (!DtUtil.areSameDay(currentDate, lastShownDate)) {
			// Requires now to be later than the stored time, so a last shown time on a later day
			// than now does not count as a new day.
			if (currentTime > lastShownTime) {
				DTLog.i("CheckinManager", "Feeling lucky is available - different day");
				return true;
			}
		}
		if (PrefsStore.isFeelingLuckyAvailable(false)) {
			DTLog.i("CheckinManager", "Feeling lucky is available - got AD credits in 120 seconds");
			return true;
		} else {
			// Within two minutes of the last shown time, that time is moved two minutes earlier.
			// For example, shown at 10:00:00 and checked at 10:01:00 (60000 ms apart) stores
			// 09:58:00; the next call is then three minutes away and shifts nothing. If the shift
			// crosses midnight, the next call returns true.
			if (Math.abs(currentTime - lastShownTime) < 1000 * 60 * 2) {
				DTLog.i("CheckinManager", "Feeling lucky - come back tomorrow is shown in 120 seconds");
				PrefsStore.setFeelingLuckyLastShownTime(lastShownTime - 1000 * 60 * 2);
			}
		}
		DTLog.i("CheckinManager", "Feeling lucky unavailable");
		return false;
	}
	
	/**
	 * Sends a feeling-lucky draw (feelingLucky) and hands its response to the callback once,
	 * unless cancelFeelingLuckyRequest was called before it arrived. The draw's time is kept as
	 * the last shown time, so the next draw waits for another day.
	 */
	public static void requestFeelingLucky(FeelingLuckyCallback callback) {
		feelingLuckyCallback = callback;
		// Storing now as the last shown time and clearing the flag makes isFeelingLuckyAvailable
		// return false for the rest of the day, whether or not a response arrives.
		PrefsStore.setFeelingLuckyLastShownTime(System.currentTimeMillis());
		PrefsStore.setFeelingLuckyAvailable(false);
		feelingLucky(new DoCheckinListener() {
			@Override
			public void onCheckinResult(DTGetDoDailyCheckinResponse response) {
				// The callback is read and cleared before it runs, so a requestFeelingLucky made
				// from inside onResult keeps its new callback.
				FeelingLuckyCallback pending = feelingLuckyCallback;
				feelingLuckyCallback = null;
				if (pending != null) {
					pending.onResult(response);
				}
			}
		});
	}

	public static void cancelFeelingLuckyRequest() {
		// Clearing checkinListener as well means onCheckinResponse finds no listener and drops the
		// draw's response. When no draw is pending, a normal check-in listener is left in place.
		if (feelingLuckyCallback != null) {
			feelingLuckyCallback = null;
			checkinListener = null;
		}
	}

	public static void requestCheckinHistory(CheckinHistoryListener listener)
	{
		// A second request made before the response replaces the first listener, so only the
		// latest caller is notified; the level and user-info requests below behave the same way.
		historyListener = listener;
		TpClient.getInstance().getCheckinHistory();
	}
	
	public static void requestCheckinLevel(CheckinLevelListener listener)
	{
		levelListener = listener;
		TpClient.getInstance().getCheckinLevel();
	}
	
	public static void requestDailyCheckinUserInfo(DailyCheckinUserInfoListener listener) {
		dailyUserInfoListener = listener;
		TpClient.getInstance().getDailyCheckinUserInfo();
	}
	
	public static boolean isRemindAuto()
	{
		return CheckinPushManager.getInstance().isRemindEnabled();
	}
	
	/**
	 * Handles every check-in response, whether normal or feeling-lucky. A reward above zero sets
	 * the latest credit gain source to 2. The listener is called and cleared only when autoFlag is
	 * false, so an automatic check-in leaves a waiting listener in place for a later response.
	 */
	public static void onCheckinResponse(DTGetDoDailyCheckinResponse response)
	{
		if (response == null) {
			DTLog.e("CheckinManager", "onCheckinResponse is called,response is null!");
			return;
		}
		if (response.rewardCredits > 0)
			CreditGainPrefs.setLatestCreditGainFrom(2);
		boolean noCoupons = response.coupons == null;
		Log.i("CheckinManager", "onCheckinResponse is called,coupons==null??" + noCoupons + "~~~isDuplicated?" + response.duplicated + "~~reward credits?" + response.rewardCredits
				+ "~~autoFlag:" + response.autoFlag + " mode = " + response.mode);
		Log.i("CheckinManager", "onCheckinResponse " + response.toString());
		if ((checkinListener != null) && (!response.autoFlag)) {
			checkinListener.onCheckinResult(response);
			checkinListener = null;
		}
		
		// Requests the balance after every non-null response, whether or not a listener was called
		// or credits were rewarded.
		TpClient.getInstance().getMyBalance();
	}
	
	public static void onGetCheckinHistoryResponse(DTGetUserCheckinHistoryResponse response) {
		DTLog.d("CheckinManager", "onGetCheckinHistoryResponse " + response.toString());
		// The listener is called once and then cleared; when no listener is waiting, the response
		// is only logged.
		if (historyListener != null) {
			historyListener.onCheckinHistoryResult(response);
			historyListener = null;
		}
	}
	
	public static void onGetCheckinLevelResponse(DTGetCheckinLevelResponse response)
	{
		DTLog.d("CheckinManager", " onGetCheckinLevelResponse " + response.toString());
		if (levelListener != null) {
			levelListener.onCheckinLevelResult(response);
			levelListener = null;
		}
	}
	
	/**
	 * Not logged; the response is dropped when no listener is waiting.
	 */
	public static void onGetDailyCheckinUserInfoResponse(DTGetDailyCheckinUserInfoResponse response) {
		if (dailyUserInfoListener != null) {
			dailyUserInfoListener.onDailyCheckinUserInfoResult(response);
			dailyUserInfoListener = null;
		}
	}
	
	/**
	 * Drops the listener so that a later response reaches nobody; the request already sent is not
	 * withdrawn.
	 */
	public static void clearHistoryListener() {
		historyListener = null;
	}
	
	public static void clearLevelListener() {
		levelListener = null;
	}
	
	public static void clearCheckinListener() {
		checkinListener = null;
	}
	
	public static void clearDailyUserInfoListener() {
		dailyUserInfoListener = null;
	}
	
	/**
	 * Enabling records the current time as a check-in and schedules the reminder alarm; disabling
	 * cancels the alarm, as done in CheckinPushManager.setRemindAuto.
	 */
	public static void setRemindCheckin(boolean flag) {
		DTLog.i("CheckinManager", "setRemindCheckin is called!  isChecked =" + flag);
		CheckinPushManager.getInstance().setRemindAuto(flag);
	}
	
}
