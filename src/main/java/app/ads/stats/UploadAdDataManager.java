/*
 * Records each ad show and click as a row of the ad_data table and uploads per-day totals through
 * TpClient. saveAdToDatabase and saveClickToDatabase insert rows marked by reserved1 "0" or "1".
 * Once a show insert leaves more than 30 rows, uploadAdData runs queryAdData to group the rows
 * into adDataMap by date, adType and position, turns the map into JSON and sends it. Each upload
 * queues maxAdId in sentMaxAdIds, and handleUploadResponse takes the oldest queued id and, on
 * success, deletes rows up to it.
 */
package app.ads.stats;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import me.elrania.app.im.datatype.DTUploadAdDataCmd;
import me.elrania.app.im.datatype.DTUploadAdDataResponse;
import me.elrania.app.im.datatype.UploadAdData;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.tp.TpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.database.DatabaseHelper;
import app.lorvilor.AdTypeNames;

public class UploadAdDataManager {
    /**
     * Scratch list for the date being filled in queryAdData; toJsonString uses its own local
     * variable of the same name.
     */
    public ArrayList<UploadAdData> adDataList;
    /**
     * Maps a yyyy-MM-dd date string to that day's grouped rows; built by queryAdData and read by
     * toJsonString and uploadAdData.
     */
    public HashMap<String, ArrayList<UploadAdData>> adDataMap;
    public UploadAdData currentAdData;
    /**
     * Highest ad_data _id seen by the last query.
     */
    public int maxAdId = 0;
    /**
     * The maxAdId each upload carried, oldest first; a successful answer deletes the rows up to
     * the id of the oldest upload still waiting, so rows only a later upload carries stay.
     */
    public LinkedList<Integer> sentMaxAdIds = new LinkedList<Integer>();

    public static class SingletonHolder {
        public static UploadAdDataManager INSTANCE = new UploadAdDataManager();
    }

    public static UploadAdDataManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Output shape: osType 2 plus a statistics array with one date/adstat object per day, each
     * adstat entry holding adType, position, showTimes and clickTimes. statistics is left out when
     * the map is null or empty, and dates appear in HashMap order, not in the query's date order.
     */
    public String toJsonString() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        JSONArray statisticsArray = new JSONArray();
        JSONObject adObject = null;
        JSONArray adstatArray = null;
        jsonObject.put("osType", 2);
        if (null != adDataMap && !adDataMap.isEmpty()) {
            Iterator it = adDataMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String DataKey = entry.getKey().toString();
                ArrayList<UploadAdData> adDataList = (ArrayList<UploadAdData>) entry.getValue();
                adObject = new JSONObject();
                adstatArray = new JSONArray();
                adObject.put("date", DataKey);

                for (UploadAdData ad : adDataList) {
                    DTLog.i("UploadAdDataManager", "date is " + DataKey + " adType is " + ad.adType
                            + " position is " + ad.position + " showTimes is " + ad.showTimes
                            + " clickTimes is " + ad.clickTimes);

                    JSONObject adTimesObject = new JSONObject();
                    adTimesObject.put("adType", ad.adType);
                    adTimesObject.put("position", ad.position);
                    adTimesObject.put("showTimes", ad.showTimes);
                    adTimesObject.put("clickTimes", ad.clickTimes);
                    adstatArray.put(adTimesObject);
                }
                adObject.put("adstat", adstatArray);
                statisticsArray.put(adObject);
            }
            jsonObject.put("statistics", statisticsArray);
        }
        DTLog.i("UploadAdDataManager", "adData json string is " + jsonObject.toString());

        return jsonObject.toString();
    }

    public void queryAdData() {
        // One row per (position, date, adType) of show and click rows, so a group with clicks but
        // no shows is reported too. showTimes counts the shows, and clickTimes sums the matching
        // click rows, where each click row adds cast(reserved1) = 1.
        SQLiteDatabase database = DatabaseHelper.getInstance().getWritableDb();
        String query = "select sum(cast(reserved1 as int) = 0) showTimes, (select ifnull(sum(cast(reserved1 as int)), 0) "
                + "from ad_data where cast(reserved1 as int) = 1 " + "and date = a.date and adType = a.adType and position = a.position)" +
                " clickTimes, (select max(_id) from ad_data) _id, * from ad_data a group by position, date, adType order by date";

        Cursor cursor = database.rawQuery(query, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                // A new map is made only when the query returns rows; with zero rows, adDataMap
                // keeps what the last query left.
                adDataMap = new HashMap<String, ArrayList<UploadAdData>>();
                while (cursor.moveToNext()) {
                    currentAdData = new UploadAdData();
                    currentAdData.date = cursor.getString(cursor.getColumnIndex("date"));
                    currentAdData.adType = cursor.getInt(cursor.getColumnIndex("adType"));
                    currentAdData.position = cursor.getInt(cursor.getColumnIndex("position"));
                    currentAdData.showTimes = cursor.getInt(cursor.getColumnIndex("showTimes"));
                    currentAdData.clickTimes = cursor.getInt(cursor.getColumnIndex("clickTimes"));
                    // maxAdId is never reset, so it only grows between uploads. The table's
                    // highest _id is the query's third column: the "_id" of "*" after it has the
                    // same name, and getColumnIndex("_id") gives that one (a row of the group).
                    maxAdId = Math.max(maxAdId, cursor.getInt(2));
                    String key = cursor.getString(cursor.getColumnIndex("date"));
                    // Each date's first row starts a new list and later rows of that date join it;
                    // for example, rows for dates A, A, B give A two entries and B one. The
                    // isEmpty branch does the same as the not-found branch.
                    if (adDataMap.isEmpty()) {
                        adDataList = new ArrayList<UploadAdData>();
                        adDataList.add(currentAdData);
                        adDataMap.put(key, adDataList);
                    } else {
                        if (adDataMap.containsKey(key)) {
                            adDataMap.get(key).add(currentAdData);
                        } else {
                            adDataList = new ArrayList<UploadAdData>();
                            adDataList.add(currentAdData);
                            adDataMap.put(key, adDataList);
                        }
                    }
                    DTLog.i("UploadAdDataManager", "date = " + cursor.getString(cursor.getColumnIndex("date")) +
                            " adType = " + cursor.getInt(cursor.getColumnIndex("adType")) +
                            " position = " + cursor.getInt(cursor.getColumnIndex("position")) +
                            " showTimes = " + cursor.getInt(cursor.getColumnIndex("showTimes")) +
                            " clickTimes = " + cursor.getInt(cursor.getColumnIndex("clickTimes")));
                }
            }
            cursor.close();
        }
    }

    public boolean isAdDataOverLimit() {
        SQLiteDatabase database = DatabaseHelper.getInstance().getWritableDb();
        // Counts show and click rows together; 31 or more rows means the limit is exceeded.
        String selectSQL = "select * from ad_data";

        int size = 0;
        Cursor cursor = database.rawQuery(selectSQL, null);
        if (cursor != null) {
            size = cursor.getCount();
            DTLog.i("UploadAdDataManager", "query ad_data size = " + size);
            if (size > 30) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }

    public void handleUploadResponse(DTUploadAdDataResponse response) {
        DTLog.i("UploadAdDataManager", "onHandleUploadAdDataResponse response = " + response.toString());
        // The oldest queued id is taken whatever the outcome, so a failed upload's rows stay until
        // a later success, whose id is at least as large because maxAdId only grows. With nothing
        // queued, the id is 0.
        int sentMaxAdId = sentMaxAdIds.isEmpty() ? 0 : sentMaxAdIds.poll();
        if (response.getErrCode() == 0) {
            // Rows are deleted only when errCode is 0 and result is 1. For example, with 40 and 55
            // queued, the first success deletes _id <= 40 and keeps rows 41 to 55 for the second.
            if (response.getResult() == 1) {
                SQLiteDatabase database = DatabaseHelper.getInstance().getWritableDb();
                DTLog.i("UploadAdDataManager", "delete adData from DB, the max id = " + sentMaxAdId);
                database.delete("ad_data", "_id <= ?", new String[]{sentMaxAdId + ""});
            } else {
                DTLog.i("UploadAdDataManager", "upload fail errorCode = " + response.errorCode
                        + " reason is " + response.getReason());
            }
        } else {
            DTLog.i("UploadAdDataManager", "upload request fail errCode = " + response.getErrCode());
        }
    }

    public void saveAdToDatabase(long time, int adType, int position) {
        AdTypeNames.getProviderName(adType);
        DTLog.i("UploadAdDataManager", "saveAdToDatabase adType = " + adType + " position = " + position);


        SQLiteDatabase database = DatabaseHelper.getInstance().getWritableDb();
        // The day key uses the default time zone, so rows are grouped by local date.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        ContentValues values = new ContentValues();
        values.put("date", df.format(time));
        values.put("adType", adType);
        values.put("position", position);
        values.put("reserved1", "0");
        database.insert("ad_data", null, values);
        values.clear();
        // Only show inserts check the limit and may trigger an upload; saveClickToDatabase never
        // does.
        if (isAdDataOverLimit()) {
            uploadAdData();
        }
    }

    public void saveClickToDatabase(long time, int adType, int position) {
        AdTypeNames.getProviderName(adType);
        DTLog.i("UploadAdDataManager", "saveClickToDatabase adType = " + adType + " position = " + position);
        SQLiteDatabase database = DatabaseHelper.getInstance().getWritableDb();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        ContentValues values = new ContentValues();
        values.put("date", df.format(time));
        values.put("adType", adType);
        values.put("position", position);
        // "1" marks a click: queryAdData sums these rows into clickTimes and leaves them out of
        // showTimes.
        values.put("reserved1", "1");
        database.insert("ad_data", null, values);
        values.clear();
    }

    public void uploadAdData() {
        DTLog.i("UploadAdDataManager", "uploadAdData begin");
        queryAdData();
        // Nothing is sent or queued while adDataMap is null or empty.
        if (null != adDataMap && !adDataMap.isEmpty()) {
            String json = null;
            try {
                json = toJsonString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (json != null) {
                DTUploadAdDataCmd uploadAdDataCmd = new DTUploadAdDataCmd();
                // The JSON is sent URI-encoded in the command's jsonObject field.
                uploadAdDataCmd.jsonObject = Uri.encode(json);
                // The id is queued before the send so handleUploadResponse can pair it with the
                // reply; rows inserted after the query have larger ids and survive the delete.
                sentMaxAdIds.add(maxAdId);
                TpClient.getInstance().UploadAdData(uploadAdDataCmd);
            }
        }
    }
}
