/*
 * Exercises the batching of native-ad statistics. The tests write show and click rows through
 * UploadAdDataManager, watch the row count of ad_data, and read what the server recorded for this
 * user through reports and stat. An upload starts when a saved show takes the table past 30 rows,
 * and a result-1 answer passed to handleUploadResponse removes the rows that upload carried. Every
 * test starts from the main screen, and all rows share one timestamp so that they fall on a single
 * day of the report.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.ads.stats.UploadAdDataManager;
import app.database.DatabaseHelper;
import me.elrania.app.im.datatype.DTUploadAdDataResponse;
import standin.server.LocalServer;
import start.AppDriver;

/**
 * Native ad shows and clicks are kept in the ad_data table; once it holds more than 30 rows a
 * show uploads them (per day, type and position) to the server's glb/banner/report, and the
 * server's answer clears the table.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdStatsUploadTest {
    private LocalServer server;
    private long userId;
    private SQLiteDatabase db;
    private UploadAdDataManager stats;
    /**
     * One timestamp, taken at setup, is used for every saved row.
     */
    private long now;

    @Before
    public void startApp() {
        server = AppDriver.server();
        AdsApp.startToMain(server);
        userId = AdsApp.user(server).userId;
        db = DatabaseHelper.getInstance().getWritableDb();
        stats = UploadAdDataManager.getInstance();
        now = System.currentTimeMillis();
    }

    @Test
    public void adShowStatsReachTheServerAndLeaveTheTable() {
        // The click is saved first so it travels in the same upload as the shows.
        stats.saveClickToDatabase(now, 34, 29);
        // Shows are added until the table holds 30 rows, the click row included, which is still
        // within the limit.
        while (DatabaseUtils.queryNumEntries(db, "ad_data") < 30) {
            stats.saveAdToDatabase(now, 34, 29);
        }
        assertEquals("nothing is sent up to 30 rows", 0, reports(server, userId).size());
        // The 31st row goes over the limit and starts the upload.
        stats.saveAdToDatabase(now, 34, 29);

        assertTrue("the stats reach the server", AppDriver.runUntil(() -> reports(server, userId).size() == 1, 10000));
        JSONObject sent = JSON.parseObject(reports(server, userId).getString(0));
        assertEquals(2, sent.getIntValue("osType"));
        JSONObject stat = stat(sent, 34, 29);
        assertNotNull(stat);
        // Checked as lower bounds, so rows the table held before the test do not break it.
        assertTrue(stat.getIntValue("showTimes") >= 30);
        assertTrue(stat.getIntValue("clickTimes") >= 1);
        assertTrue("the answer clears the table",
                AppDriver.runUntil(() -> DatabaseUtils.queryNumEntries(db, "ad_data") == 0, 10000));
    }

    @Test
    public void aClickAfterItsShowWasSentReachesTheServerWithTheNextUpload() {
        // Filling to 31 rows starts the first upload; the test then waits until its answer has
        // emptied the table.
        while (DatabaseUtils.queryNumEntries(db, "ad_data") <= 30) {
            stats.saveAdToDatabase(now, 34, 29);
        }
        assertTrue(AppDriver.runUntil(() -> reports(server, userId).size() == 1
                && DatabaseUtils.queryNumEntries(db, "ad_data") == 0, 10000));
        // the ad shown last is clicked after its show went up; then other ads are shown
        stats.saveClickToDatabase(now, 34, 29);
        // Shows of another type and position take the table past 30 again, so the second upload
        // carries the lone click row for 34/29.
        while (DatabaseUtils.queryNumEntries(db, "ad_data") <= 30) {
            stats.saveAdToDatabase(now, 22, 31);
        }
        assertTrue(AppDriver.runUntil(() -> reports(server, userId).size() == 2, 10000));

        JSONObject clicked = stat(JSON.parseObject(reports(server, userId).getString(1)), 34, 29);
        assertNotNull("the click is sent", clicked);
        assertEquals(1, clicked.getIntValue("clickTimes"));
        // The click's show went up in the first upload, so the second upload holds a click with no
        // show for that pair.
        assertEquals(0, clicked.getIntValue("showTimes"));
        assertTrue("the answer clears the table",
                AppDriver.runUntil(() -> DatabaseUtils.queryNumEntries(db, "ad_data") == 0, 10000));
    }

    /** Two shows over the limit send two uploads; the first answer leaves the rows only the second carries. */
    @Test
    public void anAnswerClearsOnlyTheRowsItsUploadCarried() {
        // Reports already recorded for this user, so that the later count can be checked as
        // exactly two more.
        int sent = reports(server, userId).size();

        // The loop stops at 32 rows: the 31st and 32nd shows each start an upload, the first
        // carrying 31 rows and the second all 32.
        while (DatabaseUtils.queryNumEntries(db, "ad_data") <= 31) {
            stats.saveAdToDatabase(now, 34, 29);
        }
        DTUploadAdDataResponse firstAnswer = new DTUploadAdDataResponse();
        firstAnswer.setResult(1);
        // A successful answer is passed in directly, ahead of the server's own answers; it removes
        // the 31 rows the first upload carried and keeps the 32nd.
        stats.handleUploadResponse(firstAnswer);
        assertEquals("the show only the second upload carries", 1, DatabaseUtils.queryNumEntries(db, "ad_data"));
        // The server's real answers then arrive and empty the table.
        assertTrue(AppDriver.runUntil(() -> reports(server, userId).size() == sent + 2
                && DatabaseUtils.queryNumEntries(db, "ad_data") == 0, 10000));
    }

    /** The last entry of a report for one ad type and position, or null. */
    private static JSONObject stat(JSONObject report, int adType, int position) {
        // Stays null when no entry matches; a match on a later day replaces an earlier one, so the
        // last match is returned.
        JSONObject stat = null;
        // A report's statistics array holds one entry per day, each with an adstat array of
        // entries carrying adType and position.
        for (Object day : report.getJSONArray("statistics")) {
            for (Object item : ((JSONObject) day).getJSONArray("adstat")) {
                JSONObject s = (JSONObject) item;
                if (s.getIntValue("adType") == adType && s.getIntValue("position") == position) {
                    stat = s;
                }
            }
        }
        return stat;
    }

    /** The JSON of the ad stats the server got from this user. */
    private static JSONArray reports(LocalServer server, long userId) {
        JSONArray found = new JSONArray();
        // Each recorded report reads "glb/banner/report <userId> <json>"; for userId 7 the prefix
        // is "glb/banner/report 7 " and only the JSON after it is kept. The trailing space keeps
        // user 7 from matching user 70's reports.
        String prefix = "glb/banner/report " + userId + " ";
        // The reports list is read under the state's lock, as the server's state is everywhere in
        // these tests.
        synchronized (server.state()) {
            for (String r : server.state().reports) {
                if (r.startsWith(prefix)) {
                    found.add(r.substring(prefix.length()));
                }
            }
        }
        return found;
    }
}
