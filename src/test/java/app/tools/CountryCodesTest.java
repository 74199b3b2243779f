package app.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import app.res.dimen.ArrayRes;
import app.util.CountryUtils;
import me.elrania.app.im.util.DTSystemContext;

/**
 * The device's country as the app reports it: the dial code that the register, recover-password
 * and access-code commands carry (DTSystemContext.getCountryCode over CountryCodes/CountryData),
 * the SIM country of the register command (TelephonyHelper), the country name of the user's
 * profile (CountryCodes.getCountryName over res array countrycode_name), and the China check
 * (CountryUtils) that switches the main screen and the drawer to the China version.
 */
@RunWith(RobolectricTestRunner.class)
public class CountryCodesTest {

    @Test
    public void deviceCountryGivesTheDialCodeNameAndRegionTheAppReports() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
        // The three lists are matched by index, so a length mismatch would shift names and dial
        // codes against their ISO codes.
        assertEquals("one dial code per ISO code", CountryData.ISO_CODES.length, CountryData.DIAL_CODES.length);
        assertEquals("one name per ISO code", CountryData.ISO_CODES.length,
                app.getResources().getStringArray(ArrayRes.countrycode_name).length);

        String[][] countries = {{"ad", "376", "Andorra"}, {"zw", "263", "Zimbabwe"}};
        for (String[] c : countries) {
            phone.setSimCountryIso(c[0]);
            // The ISO code is the assert message, so a failure names the country.
            assertEquals(c[0], Short.parseShort(c[1]), DTSystemContext.getCountryCode());
            // The SIM code is reported upper-cased: "ad" gives "AD".
            assertEquals(c[0].toUpperCase(), TelephonyHelper.getCountryCode());
            assertEquals(c[2], CountryCodes.getCountryName(c[0]));
        }
        // An unknown code falls back to itself, upper-cased: "xk" gives "XK".
        assertEquals("an unknown code is named by itself", "XK", CountryCodes.getCountryName("xk"));

        // without a SIM: the network's country, then the locale's (en-US here)
        phone.setSimCountryIso("");
        phone.setNetworkCountryIso("bd");
        assertEquals(880, DTSystemContext.getCountryCode());
        assertEquals("BD", DTSystemContext.getISOCode());
        assertFalse(CountryUtils.isChinaUser());
        phone.setNetworkCountryIso("");
        // With neither a SIM nor a network code, the en-US locale gives dial code 1.
        assertEquals(1, DTSystemContext.getCountryCode());
        assertEquals("US", DTSystemContext.getISOCode());

        // the network's country decides the region, before the SIM's
        phone.setSimCountryIso("us");
        phone.setNetworkCountryIso("cn");
        // A "us" SIM on a "cn" network counts as China.
        assertTrue(CountryUtils.isCNUser());
        assertTrue(CountryUtils.isChinaUser());
        phone.setNetworkCountryIso("hk");
        assertFalse(CountryUtils.isCNUser());
        // This is a static switch, reset in the finally so later tests in this JVM see it off.
        CountryUtils.chinaUserOpen = true;
        try {
            assertTrue("the diagnose screen's China switch", CountryUtils.isChinaUser());
        } finally {
            CountryUtils.chinaUserOpen = false;
        }
    }
}
