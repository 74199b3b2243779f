/*
 * Turns the JSON content of a coupon into a value chosen by the coupon's schema. It also keeps a
 * shared coupon list from which the first usable ad-bonus coupon can be picked; the single
 * instance is created lazily under a class lock.
 */
package app.checkin;

import java.util.ArrayList;

import me.elrania.app.im.datatype.DTCouponType;
import me.elrania.app.im.log.DTLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponBeanParser {
	public volatile static CouponBeanParser instance;
	public ArrayList<DTCouponType> coupons = new ArrayList<DTCouponType>();

	// 线程安全的单例化
	public static CouponBeanParser getInstance() {

		if (instance == null) {
			synchronized (CouponBeanParser.class) {
				if (instance == null) {
					instance = new CouponBeanParser();
				}
			}
		}

		return instance;
	}

	/**
	 * Returns a CouponBonusListWrapper for "coupon_basic", the bonusRate string (or null) for
	 * "coupon_ad_bonus", and null for any other schema, so callers must check the result's type.
	 */
	public static Object parseCouponBean(DTCouponType jsonRep) {
		Object storeBean = null;
		DTLog.d("Coupon", "JSON2CouponBean jsonRep=" + jsonRep);
		if ("coupon_basic".equals(jsonRep.schema)) {
			storeBean = parseBasicCoupon(jsonRep.content);
		} else if ("coupon_ad_bonus".equals(jsonRep.schema)) {
			storeBean = parseAdBonusRate(jsonRep.content);
		}
		return storeBean;
	}

	public static String parseAdBonusRate(String content) {
		try {
			JSONObject obj = new JSONObject(content);
			// A missing bonusRate key or malformed content is caught and logged, and the method
			// returns null.
			return obj.getString("bonusRate");
		} catch (Throwable e) {
			DTLog.e("CouponMgr" + "checkin","JSON AD coupon errors, Throwable is:" + e.toString());
		}
		return null;
	}

	/**
	 * Never returns null. On any parse error the error is logged, the wrapper gets an empty list
	 * and partly parsed entries are discarded.
	 */
	public static CouponBonusListWrapper parseBasicCoupon(
			String couponContent) {
		CouponBonusListWrapper couponWrapper = new CouponBonusListWrapper();
		try {
			JSONObject obj = new JSONObject(couponContent);
			// Expects {"creditsBonus":[{"productId":...,"bonus":n}, ...]}; entries are kept in
			// array order.
			JSONArray creditsBonusJsonArray = obj.getJSONArray("creditsBonus");

			ArrayList<CouponBonus> bonusList = new ArrayList<CouponBonus>();
			for (int i = 0; i < creditsBonusJsonArray.length(); i++) {
				JSONObject creditsBonusJsonObj = creditsBonusJsonArray
						.getJSONObject(i);
				String productId = creditsBonusJsonObj.getString("productId");
				int bonus = creditsBonusJsonObj.getInt("bonus");
				CouponBonus bonusBean = new CouponBonus();
				bonusBean.setProductId(productId);
				bonusBean.setBonus(bonus);
				bonusList.add(bonusBean);
			}
			couponWrapper.setBonusList(bonusList);
		} catch (Exception e) {
			DTLog.e("CouponMgr" + "checkin","JSON basic coupon errors, Exception is:" + e.toString());
			couponWrapper.setBonusList(new ArrayList<CouponBonus>());
		}
		return couponWrapper;
	}

	/**
	 * Scans coupons in list order and returns the first one that canUse() accepts with schema
	 * "coupon_ad_bonus", or null if none does.
	 */
	public DTCouponType getUsableAdCoupon() {
		DTCouponType result = null;
		if (null == coupons || coupons.size() == 0) {
			return null;
		}
		for (DTCouponType coupon : coupons) {
			if (coupon.canUse()
					&& "coupon_ad_bonus".equals(coupon.schema)) {
				result = coupon;
				break;
			}
		}

		return result;
	}
}
