/*
 * isAllowed returns true for a country outside the European list resource, and otherwise only once
 * consent is recorded. The single instance reads the stored consent, the country list and the
 * device country once at construction. setConsent and revokeConsent keep the field and
 * ConsentPrefs in step. openPrivacyPolicy shows the policy page in WebViewActivity.
 */
package zalvidex.manager2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.res.dimen.ArrayRes;
import app.res.dimen.StringResources;
import app.alvirio.SkyAppInfo;
import app.utils.CollectionUtils;
import app.util.ConsentPrefs;

import me.elrania.app.im.activity.WebViewActivity;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.util.DTSystemContext;

import org.apache.commons.lang3.StringUtils;

public class PrivacyConsentManager {

	public boolean consentGiven;
	public List<String> europeanCountries;
	public String countryCode;

	private PrivacyConsentManager() {
		init();
	}

	public static PrivacyConsentManager getInstance() {
		return PrivacyConsentManagerHolder.instance;
	}

	public final void init() {
		consentGiven = ConsentPrefs.isConsentRequested();
		europeanCountries = Arrays.asList(DTApplication.getInstance().getApplicationContext().getResources().getStringArray(ArrayRes.european));
		// The country is fixed here, so a later locale change is not seen unless init runs again.
		countryCode = DTSystemContext.getISOCode();
		// fall back to the locale's country when no ISO code is known
		if (StringUtils.isEmpty(countryCode)) {
			Locale locale = DTApplication.getInstance().getResources().getConfiguration().locale;
			countryCode = locale.getCountry();
		}
	}

	public boolean isAllowed() {
		return !isEuropeanCountry() || consentGiven;
	}

	public boolean isEuropeanCountry() {
		// An empty list or unknown country counts as non-European, which makes isAllowed return
		// true.
		if (CollectionUtils.size(europeanCountries) == 0 || StringUtils.isEmpty(countryCode)) {
			return false;
		}
		// The code is upper-cased before lookup, so a locale country "de" matches a list entry
		// "DE" but not one written "de".
		return europeanCountries.contains(countryCode.toUpperCase());
	}

	public void openPrivacyPolicy(Activity context) {
		if (context == null) {
			return;
		}

		Bundle bundle = new Bundle();
		bundle.putInt("Title", StringResources.more_help_about_privacy);
		// The page address is the configured web URL with "/privacy.html" appended, and the title
		// is passed as a string resource id rather than text.
		bundle.putString("URL", SkyAppInfo.getInstance().getWebUrl() + "/privacy.html");
		Intent it = new Intent(context, WebViewActivity.class);
		it.putExtras(bundle);
		context.startActivity(it);
	}

	public void revokeConsent() {
		// Revoking clears the stored value, whereas setConsent(false) stores false.
		consentGiven = false;
		ConsentPrefs.clearConsent();
	}

	public void setConsent(boolean agree) {
		consentGiven = agree;
		ConsentPrefs.setConsentRequested(agree);
	}

	public static final class PrivacyConsentManagerHolder {
		public static final PrivacyConsentManager instance = new PrivacyConsentManager();
	}
}
