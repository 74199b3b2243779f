/*
 * Records which showcase ads were clicked, keyed by the store id after OfferUtils.trimOfferName,
 * both in the in-memory records map and in the SQLite table "ad_list". It answers whether an ad of
 * a given type was clicked in the last 30 days. checkClicked reads the table through queryClicked
 * while loadEnd is false, and reads only the map once loadEnd is true. addAndSave updates the map
 * at once and posts the table write to DbWorkerThread, so both stores receive the same click.
 */
package ad.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseHelper;
import app.database.DbWorkerThread;
import app.lorvilor.OfferUtils;

import java.util.HashMap;
import java.util.Map;

import me.elrania.app.im.log.DTLog;

import org.apache.commons.lang3.StringUtils;

public class ShowcaseAdHistory {

    public static String TAG = "ShowcaseAdDisplayManager";
    public static volatile ShowcaseAdHistory instance = null;
    /**
     * Double-checked lazy singleton; the volatile field lets a thread that skips the lock still
     * see a fully built instance.
     */
    public static ShowcaseAdHistory getInstance() {
        if (instance == null) {
            synchronized (ShowcaseAdHistory.class) {
                if (instance == null) {
                    instance = new ShowcaseAdHistory();
                }
            }
        }

        return instance;
    }

    /**
     * One record per trimmed store id: a click of another type for the same id replaces the
     * earlier entry, and the type check in checkClicked then fails for the older type.
     */
    public Map<String, ShowcaseRecord> records = new HashMap<>();
    /**
     * Chooses the data source in checkClicked: false means the database is queried on the calling
     * thread, true means only this map is consulted.
     */
    public boolean loadEnd = false;

    public boolean hasClicked(String storeId, int advertiser) {
        return checkClicked(storeId, advertiser);
    }

    /**
     * Non-static inner class, so each record needs an enclosing ShowcaseAdHistory; time is epoch
     * milliseconds at the moment of the click.
     */
    public class ShowcaseRecord{
        public int type;
        public long time;
        public String storeId;

        public long getTime() {
            return time;
        }

        public String getStoreId() {
            return storeId;
        }

        public int getType() {
            return type;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * The id is trimmed before it is stored and used as the key, so lookups must trim in the same
     * way, as checkClicked does.
     */
    public void addRecord(String storeId, int type) {
        DTLog.i(TAG, "addShowCaseToMap");
        ShowcaseRecord record = new ShowcaseRecord();
        record.setStoreId(OfferUtils.trimOfferName(storeId));
        record.setTime(System.currentTimeMillis());
        record.setType(type);
        records.put(OfferUtils.trimOfferName(storeId), record);
    }

    /**
     * A hit needs the same trimmed id, the same type and a record younger than 30 days; an old
     * match does not end the loop, and other records are still scanned.
     */
    public boolean checkClicked(String storeId, int type) {
        DTLog.i(TAG, "isContains isLoadEnd is " + loadEnd);
        String trimmedId = OfferUtils.trimOfferName(storeId);
        if (!loadEnd) {
            return queryClicked(trimmedId, type);
        } else {
            DTLog.i(TAG, "ShowcaseAdMap size = " + records.size() + " name is "+ storeId);
            for (ShowcaseRecord record : records.values()) {
                DTLog.i(TAG , "showcase storeid is " + record.getStoreId());
                // StringUtils.equals is null-safe, so a null id matches only a record whose id is
                // also null.
                if ((StringUtils.equals(trimmedId, record.getStoreId()) || StringUtils.equals(record.getStoreId(), trimmedId)) && (record.getType() == type)) {
                    // a click only counts for 30 days
                    if (System.currentTimeMillis() - record.getTime() < 30L * 24 * 3600 * 1000L) {
                        DTLog.i(TAG, "showcase is clicked");
                        return true;
                    }
                }
            }

            return false;
        }
    }

    /**
     * The map changes before the post, so checkClicked with loadEnd true sees the click at once,
     * while the row appears only when the worker thread runs; the parameters are final so the
     * Runnable can capture them.
     */
    public void addAndSave(final String storeId, final int type) {
        addRecord(storeId, type);
        DbWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                saveToDatabase(storeId, type);
            }
        });
    }

    /**
     * Upsert keyed on storeId and type: a new row is inserted when none matches, otherwise the
     * existing rows get a fresh date; type is stored as a string, and if the query returns a null
     * cursor nothing is written.
     */
    public void saveToDatabase(String storeId, int type) {


        DTLog.i(TAG, "saveAdListToDatabase storeid = " + storeId);
        // Trimming here keeps database keys equal to the map keys that addRecord made from the
        // same raw id.
        storeId = OfferUtils.trimOfferName(storeId);

        String table = "ad_list";
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDb();
        ContentValues values = new ContentValues();

        String[] args = {storeId, String.valueOf(type)};

        values.put("date", System.currentTimeMillis());
        values.put("storeId", storeId);
        values.put("type", String.valueOf(type));

        Cursor cursor = db.query(table, null, "storeId=? and type=?", args, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() == 0) {
                DTLog.i(TAG, "saveAdList insert");
                db.insert(table, null, values);

            } else {
                // Re-puts date with a later timestamp than the one set above; the update also
                // rewrites storeId and type with their unchanged values.
                values.put("date", System.currentTimeMillis());
                db.update(table, values, "storeId=? and type=?", args);
            }

            cursor.close();
        }

        values.clear();
    }

    /**
     * Reads the date of the first row for the trimmed id and type, if there is one; a missing row,
     * a null cursor or an expired date all give false.
     */
    public boolean queryClicked(String storeId, int type) {
        DTLog.i(TAG, "selectShowCase storeId = " + storeId);
        storeId = OfferUtils.trimOfferName(storeId);

        DatabaseHelper instance = DatabaseHelper.getInstance();
        SQLiteDatabase db = instance.getWritableDb();
        String selection = "select date from ad_list where storeId=? and type=?";
        Cursor cursor = db.rawQuery(selection, new String[]{storeId, String.valueOf(type)});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                long date = cursor.getLong(cursor.getColumnIndex("date"));
                // The window is 30 × 24 × 3600 × 1000 = 2,592,000,000 ms, above the int maximum,
                // so the L suffixes keep the product in long; a click 31 days old differs by
                // 2,678,400,000 ms and fails the test.
                if ((System.currentTimeMillis() - date) < (30L * 24 * 3600 * 1000L)) {
                    DTLog.i(TAG, "isClicked true");
                    // The cursor is closed on this early return as well as on the common path
                    // below.
                    cursor.close();
                    return true;
                }
            }
            cursor.close();
        }

        return false;
    }
}
