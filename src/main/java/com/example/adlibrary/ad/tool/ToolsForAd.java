/*
 * Inspects native ads from the AdMob and Facebook ad SDKs to tell whether an ad promotes an app
 * install, and to pull the advertised app's package id. Install detection checks the
 * call-to-action and the advertiser name against a fixed keyword list, using a case-insensitive
 * substring search. Package ids are read by walking named private fields with reflection. The last
 * value is then parsed as JSON or handed to UrlStructure. Every failure is printed and becomes a
 * null result.
 */
package com.example.adlibrary.ad.tool;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.lang.reflect.Field;

import me.elrania.app.im.log.DTLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ToolsForAd {

	private final static String TAG = "ToolsForAd";

	/**
	 * Returns true on the first keyword found, so the order of checks only affects speed. Matching
	 * is case-insensitive and by substring, so "INSTALL NOW" hits, and so does any longer word
	 * that contains a keyword.
	 */
	private static boolean containInstallWords(String searchString) {
		if (containsIgnoreCase(searchString, "Instala")) {
			return true;
		} else if (containsIgnoreCase(searchString, "Installent")) {
			return true;
		} else if (containsIgnoreCase(searchString, "Instalam")) {
			return true;
		} else if (containsIgnoreCase(searchString, "下载")) {
			return true;
		} else if (containsIgnoreCase(searchString, "安装")) {
			return true;
		} else if (containsIgnoreCase(searchString, "下載")) {
			return true;
		} else if (containsIgnoreCase(searchString, "install")) {
			return true;
		} else if (containsIgnoreCase(searchString, "Download")) {
			return true;
		} else if (containsIgnoreCase(searchString, "Get App")) {
			return true;
		} else if (containsIgnoreCase(searchString, "Play Now")) {
			return true;
		} else if (containsIgnoreCase(searchString, "Get it now")) {
			return true;
		} else if (containsIgnoreCase(searchString, "Play Game")) {
			return true;
		}

		return false;
	}

	public static boolean containsIgnoreCase(String str, String searchStr) {
		if (str == null || searchStr == null)
			return false;
		int len = searchStr.length();
		// max is the last start index at which searchStr still fits. When searchStr is longer than
		// str, max is negative and the loop never runs. Example: "Install Now" (11 chars) and
		// "install" (7) give max 4, and i = 0 already matches.
		int max = str.length() - len;
		for (int i = 0; i <= max; i++) {
			if (str.regionMatches(true, i, searchStr, 0, len)) {
				return true;
			}
		}
		return false;
	}

	public static String getAdmobPackageName(UnifiedNativeAd unifiedNativeAd) {
		String packageName = null;
		try {

			// getDeclaredField sees only fields declared on that exact runtime class, so each of
			// the four names must match the class it is read from. Any mismatch throws
			// NoSuchFieldException and the method returns null.
			Field zzGSField = unifiedNativeAd.getClass().getDeclaredField(
					"zzGS");
			
			zzGSField.setAccessible(true);
			Object zzGSObj = zzGSField.get(unifiedNativeAd);

			Field zzrpField = zzGSObj.getClass().getDeclaredField("zzrp");

			zzrpField.setAccessible(true);
			Object zzrpObj = zzrpField.get(zzGSObj);

			Field jField = zzrpObj.getClass().getDeclaredField("j");
			jField.setAccessible(true);
			Object jObj = jField.get(zzrpObj);

			Field mField = jObj.getClass().getDeclaredField("f");
			mField.setAccessible(true);
			Object mObj = mField.get(jObj);

			// A null value becomes the text "null", which JSONObject rejects with a JSONException,
			// so the result is null.
			String jsonString = "" + mObj;

			JSONObject json = new JSONObject(jsonString);
			// getString throws when app_id is absent, so JSON without that key also yields null.
			packageName = json.getString("app_id");
			DTLog.i(TAG, "getAdmobPackageName packageName = " + packageName);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return packageName;
	}

	public static String getFacebookPackageName(NativeAd nt) {
		String packageString = null;

		// The first field is looked up on NativeAd itself rather than on nt's runtime class. The
		// second lookup uses the runtime class of the value found.
		Class tmpClass = NativeAd.class;

		try {
			Field declaredField = tmpClass.getDeclaredField("a");
			if (declaredField != null) {
				declaredField.setAccessible(true);
				// A null nt makes this read of an instance field throw, and the last catch turns
				// that into a null result.
				Object aObj = declaredField.get(nt);

				Field field = aObj.getClass().getDeclaredField("d");
				if (field != null) {
					field.setAccessible(true);
					Object dObj = field.get(aObj);
					DTLog.i(TAG, "d = " + dObj);

					packageString = getValueWithUrlKey("" + dObj, "store_id");

					DTLog.i(TAG, "store_id = " + packageString);
				}
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return packageString;
	}

	/**
	 * Tries the object's class, then each superclass, stopping before Object. Returns null if no
	 * class declares fieldName, and prints a stack trace for every class that misses. A null
	 * object throws NullPointerException, which is not caught.
	 */
	public static Field getFeild(Object object, final String fieldName) {
		Field fe = null;
		Class<?> myClass = object.getClass();
		while (myClass != Object.class) {
			try {
				fe = myClass.getDeclaredField(fieldName);
				return fe;
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
				myClass = myClass.getSuperclass();
			}
		}
		return fe;
	}

	public static String getValueWithUrlKey(String url, String key) {
		UrlStructure urlStructure = new UrlStructure(url);
		return urlStructure.getValueWithKey(key);
	}

	/**
	 * A null ad gives false. Null call-to-action or advertiser text counts as no match, because
	 * containsIgnoreCase returns false for null.
	 */
	public static boolean isFBNativeDownload(NativeAd nativeAd) {
		boolean isDownload = false;

		if (nativeAd != null) {
			String callToActionString = nativeAd.getAdCallToAction();
			String title = nativeAd.getAdvertiserName();

			DTLog.i(TAG, "isFBNativeDownload title = " + title
					+ "  callToActionString = " + callToActionString);

			if (containInstallWords(callToActionString)
					|| containInstallWords(title)) {
				isDownload = true;
			}
		}

		return isDownload;
	}

	private static boolean isIconIsFromGooglePlay(String iconImageUrl) {
		DTLog.d(TAG, "isIconIsFromGooglePlay iconImageUrl = " + iconImageUrl);
		boolean isDownload = false;
		if (iconImageUrl != null) {
			// Plain substring test on the whole URL, so the host text counts wherever it appears,
			// including inside a query string.
			if (iconImageUrl.contains("storage.googleapis.com")) {
				DTLog.d(TAG, "isIconIsFromGooglePlay is download");
				isDownload = true;
			}
		}

		return isDownload;
	}
}
