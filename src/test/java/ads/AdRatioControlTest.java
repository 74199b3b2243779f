package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import ad.manager.NativeRadio;
import me.elrania.app.im.ad.AdConfig;

/**
 * The ratio controls of the ad config: each user draws a lasting value of 0..100 per ad type and
 * placement, and is in a placement's ratio when the value is at most the configured share; a share
 * of 0 and a placement not configured leave everyone out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdRatioControlTest {

    @After
    public void tearDown() {
        // The shared config outlives the test; emptying it leaves later tests without ratio
        // control.
        AdConfig.getSharedInstance().setCommonConfig("");
    }

    @Test
    public void areaClickRatioAdmitsUsersUpToTheConfiguredShare() {
        // The values are drawn before the config is set and last per user, so the shares below can
        // be set around them.
        int drawn31 = NativeRadio.getRadio(34, 31);
        int drawn32 = NativeRadio.getRadio(34, 32);
        AdConfig config = AdConfig.getSharedInstance();
        // Placement 31 gets a share equal to the user's value, and placement 32 a share one below
        // it.
        config.setCommonConfig("{\"areaClickControl\":[{\"nativeAdType\":\"34\",\"AdPlacementRatio\":["
                + "{\"adPlacement\":\"29\",\"Ratio\":\"100\"},{\"adPlacement\":\"30\",\"Ratio\":\"0\"},"
                + "{\"adPlacement\":\"31\",\"Ratio\":\"" + drawn31 + "\"},"
                + "{\"adPlacement\":\"32\",\"Ratio\":\"" + (drawn32 - 1) + "\"}]}]}");

        assertTrue("a share of 100 takes everyone", config.isInAreaClickRatio(34, 29));
        assertFalse("a share of 0 no one", config.isInAreaClickRatio(34, 30));
        assertFalse("an ad type not configured", config.isInAreaClickRatio(39, 29));
        assertFalse("a placement not configured", config.isInAreaClickRatio(34, 33));
        // A drawn value of 0 meets a share of 0, which admits no one, so the user is in only when
        // the value is above 0.
        assertEquals("a user whose value equals the share is in (0 is no share)", drawn31 > 0, config.isInAreaClickRatio(34, 31));
        assertFalse("a user above the share is out", config.isInAreaClickRatio(34, 32));
    }
}
