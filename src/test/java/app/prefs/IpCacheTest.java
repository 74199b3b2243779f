package app.prefs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The diagnose reports wait in IpCache until they are sent: they must survive a read back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IpCacheTest {

    @Test
    public void cachedValueIsReadBackAndAbsentKeyIsEmpty() {
        // An absent key reads as an empty string, not null. This is checked before the key is
        // written.
        assertEquals("", IpCache.getCachedValue("diagnose_success"));
        IpCache.setCachedValue("diagnose_success", "[{\"ip\":\"10.0.0.1\"}]");
        assertEquals("[{\"ip\":\"10.0.0.1\"}]", IpCache.getCachedValue("diagnose_success"));
        IpCache.setCachedIps("a,b");
        assertEquals("a,b", IpCache.getCachedIps());
    }
}
