package sky.util;

import android.content.Context;
import android.text.TextUtils;

import app.util.WebUtils;
import me.elrania.app.im.log.DTLog;

/**
 * Opens the link of a campaign banner.
 */
public class LinkOpener {

    /**
     * Opens url with the app that handles it (browser, store...). The campaign's ad id is only
     * logged here; the click itself is reported by CampaignReporter.
     */
    public static void open(Context context, String url, String adId) {
        DTLog.i("LinkOpener", "open " + url + " adId " + adId);
        // A null or empty url opens nothing, but the log line above is still written.
        if (!TextUtils.isEmpty(url)) {
            WebUtils.openWeb(context, url);
        }
    }
}
