package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ads.stats.AppInfo;
import me.elrania.app.im.tp.TpClient;
import standin.server.ServerState;
import start.AppDriver;

/**
 * The web API's content encoding: RequestUtils packs the action path and all parameters into the
 * one "/go?content=" value (EncodeUtils.encodeParam), which the server decodes. The connect
 * feedback (FeedbackPopup) sends the diagnose log as a parameter: text with every character that
 * a query or Base64 treats specially must reach the feedback action unchanged.
 */
@RunWith(RobolectricTestRunner.class)
public class EncodeUtilsTest {

    /**
     * The server records each report as the action path, a space, then its parameters as JSON.
     * They are read under the state's lock.
     */
    private static List<JSONObject> feedbacks(ServerState state) {
        List<JSONObject> out = new ArrayList<>();
        synchronized (state) {
            for (String r : state.reports) {
                // The trailing space keeps out longer paths that share this start.
                if (r.startsWith("/user/feedbackConnect ")) {
                    out.add(JSON.parseObject(r.substring(r.indexOf(' ') + 1)));
                }
            }
        }
        return out;
    }

    @Test
    public void feedbackWithTheDiagnoseLogReachesItsActionUnchanged() {
        RunningApp.startToMain();
        ServerState state = AppDriver.server().state();
        // Counted before the call, so the entry at this index is this feedback.
        int before = feedbacks(state).size();
        // Holds '&', '=', '+', "%25", '?', '#', CR/LF, a tab, quotes, a backslash and non-ASCII
        // text. Each must survive both the query and Base64.
        String log = "ping 10.0.0.1: time=35 ms & loss=0% (3/3)\n"
                + "dns+tcp: ok? #1; a=b&c=d, 100%25 done\r\n"
                + "Ünïcødé ✓ 日本語 — ~!*'()[]{}<>\"\\|^`$@,;:/ ==\t end";

        RequestUtils.reportConnectFeedback(2, log);
        assertTrue("the server got the feedback", AppDriver.runUntil(() -> feedbacks(state).size() > before, 10000));

        JSONObject params = feedbacks(state).get(before);
        assertEquals(log, params.getString("content"));
        assertEquals("2", params.getString("satisfied"));
        assertEquals(AppInfo.getInstance().getUserId(), params.getString("userId"));
        assertEquals(TpClient.getInstance().getDeviceId(), params.getString("deviceId"));
        assertNotNull("the timestamp travels inside the content", params.getString("timestamp"));
    }
}
