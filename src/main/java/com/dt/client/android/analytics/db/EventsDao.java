/*
 * Reads and writes the event table through the DTDBManager that owns this single instance. Every
 * method is synchronized on it, so inserts, queries and deletes from different threads never
 * interleave. queryDatas and delData select rows by the same id-ordered window, so reading a batch
 * with one and removing it with the other hits the same rows as long as nothing deletes rows in
 * between. Rows inserted meanwhile get higher ids and fall after the window.
 */
package com.dt.client.android.analytics.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.dt.client.android.analytics.bean.DTEventBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored events, oldest first (by row id).
 */
public class EventsDao {
    static final String TABLE = "dt_events";
    private final DTDBManager helper;

    EventsDao(DTDBManager helper) {
        this.helper = helper;
    }

    /** How many events are stored. */
    public synchronized int getAll() {
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE, null)) {
            // COUNT(*) always yields one row, so the 0 for an empty cursor is only a fallback.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    /**
     * No id is put, so SQLite assigns the next AUTOINCREMENT id and new rows sort after older
     * ones.
     */
    public synchronized void insertData(DTEventBean bean) {
        ContentValues values = new ContentValues();
        values.put("sessionid", bean.getSessionid());
        values.put("userid", bean.getUserid());
        values.put("country", bean.getCountry());
        values.put("deviceid", bean.getDeviceid());
        values.put("isp", bean.getIsp());
        values.put("idfa", bean.getIdfa());
        values.put("appName", bean.getAppName());
        values.put("osType", bean.getOsType());
        values.put("bid", bean.getBid());
        values.put("osVersion", bean.getOsVersion());
        values.put("appVersion", bean.getAppVersion());
        values.put("timestamp", bean.getTimestamp());
        values.put("data", bean.getData());
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    /** Up to count events, skipping the offset oldest. */
    public synchronized List<DTEventBean> queryDatas(int offset, int count) {
        List<DTEventBean> list = new ArrayList<>();
        // The column order in this SELECT fixes the indices read below, 0 for id through 13 for
        // data, so both must change together.
        try (Cursor c = helper.getReadableDatabase().rawQuery("SELECT id, sessionid, userid, country, deviceid, isp, idfa, "
                        + "appName, osType, bid, osVersion, appVersion, timestamp, data FROM " + TABLE
                        + " ORDER BY id LIMIT ? OFFSET ?",
                new String[]{String.valueOf(count), String.valueOf(offset)})) {
            // An empty table or an offset past the end gives an empty list. For example, 25 rows
            // with offset 0 and count 20 return the 20 lowest ids.
            while (c.moveToNext()) {
                DTEventBean bean = new DTEventBean();
                bean.setId(c.getLong(0));
                bean.setSessionid(c.getString(1));
                bean.setUserid(c.getLong(2));
                bean.setCountry(c.getString(3));
                bean.setDeviceid(c.getString(4));
                bean.setIsp(c.getString(5));
                bean.setIdfa(c.getString(6));
                bean.setAppName(c.getString(7));
                bean.setOsType(c.getInt(8));
                bean.setBid(c.getString(9));
                bean.setOsVersion(c.getString(10));
                bean.setAppVersion(c.getString(11));
                bean.setTimestamp(c.getLong(12));
                bean.setData(c.getString(13));
                list.add(bean);
            }
        }
        return list;
    }

    /** Deletes count events, skipping the offset oldest. */
    public synchronized void delData(int offset, int count) {
        // The subquery picks the same window queryDatas would return; for example, delData(0, 20)
        // removes the 20 lowest ids.
        helper.getWritableDatabase().execSQL("DELETE FROM " + TABLE + " WHERE id IN (SELECT id FROM " + TABLE
                + " ORDER BY id LIMIT ? OFFSET ?)", new Object[]{count, offset});
    }

    /** Deletes the events stored before the given time (milliseconds, as text). */
    public synchronized void delExpireData(String time) {
        // CAST turns the text into an integer so the comparison with the millisecond column is
        // numeric; for example, "5000" deletes rows stamped 4999 or earlier. Rows with a null
        // timestamp never match.
        helper.getWritableDatabase().execSQL("DELETE FROM " + TABLE + " WHERE timestamp < CAST(? AS INTEGER)",
                new Object[]{time});
    }
}
