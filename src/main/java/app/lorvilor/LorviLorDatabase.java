/*
 * Keeps the super offer wall's clicked, completed and auto-launch offers in a SQLite file with one
 * table for each. Every write builds its values on the caller's thread and posts the database work
 * to DbWorkerThread; every read queries on the caller's thread and returns a new list. getDb turns
 * a failed open into null, after which writes do nothing and reads return an empty list. Clicked
 * offers are stored whole as Gson JSON and rebuilt from it, while completed and auto-launch offers
 * keep only their columns.
 */
package app.lorvilor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import app.database.DbWorkerThread;

import java.util.ArrayList;

import me.elrania.app.im.datatype.AutoLaunchOffer;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.lorvilor.DTLorviLorObject;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.secretary.CompleteOfferData;

/**
 * The super offer wall's own database ("lorvilor.db"): the offers the user clicked (kept as JSON,
 * for the clicked state and missing-credit claims), the completed offers and the auto-launch
 * offers. Writes run on the database worker thread; reads run on the caller's thread.
 */
public class LorviLorDatabase extends SQLiteOpenHelper {
    private static final String TAG = "LorviLorDatabase";
    /**
     * Volatile, so a thread that sees a non-null instance outside the lock also sees it fully
     * built by the double-checked locking below.
     */
    public static volatile LorviLorDatabase instance;

    public static LorviLorDatabase getInstance() {
        if (instance == null) {
            synchronized (LorviLorDatabase.class) {
                if (instance == null) {
                    // The application's base context is used, so the helper never holds an
                    // Activity.
                    instance = new LorviLorDatabase(DTApplication.getInstance().getBaseContext());
                }
            }
        }
        return instance;
    }

    public LorviLorDatabase(Context context) {
        super(context, "lorvilor.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // offerJson carries the whole offer for loadClickedOffers; offerId is the key used to
        // replace or delete a click, and clickedTime sets the load order.
        db.execSQL("create table if not exists clicked_offer (_id integer primary key autoincrement not null,offerId text,offerName text,adType integer,clickedTime long,offerJson text)");
        // credits is stored as text; completeTime is kept but no query here reads it.
        db.execSQL("create table if not exists completed_offer (_id integer primary key autoincrement not null,offerName text,adType integer,credits text,completeTime long)");
        db.execSQL("create table if not exists auto_launch_offer (_id integer primary key autoincrement not null,offerName text,adType integer,packageName text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs the versions; no table is changed on upgrade.
        DTLog.d(TAG, "onUpgrade " + oldVersion + " -> " + newVersion);
    }

    /**
     * Null instead of an exception when the file cannot be opened.
     */
    public SQLiteDatabase getDb() {
        // getWritableDatabase throws when the file cannot be opened or created; every method here
        // checks for the null this returns.
        try {
            return getWritableDatabase();
        } catch (Exception e) {
            DTLog.e(TAG, "open failed " + e);
            return null;
        }
    }

    /**
     * Replaces the stored auto-launch offers with the list (a null list only clears them), then
     * runs onSaved, if given, on the worker thread.
     */
    public void saveAutoLaunchOfferList(final ArrayList<AutoLaunchOffer> offers, final Runnable onSaved) {
        DbWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = getDb();
                if (db != null) {
                    // Clearing and inserting share one transaction. If anything in the try throws,
                    // endTransaction rolls back without setTransactionSuccessful, so the old list
                    // stays, and the exception leaves run before onSaved.
                    db.beginTransaction();
                    try {
                        db.delete("auto_launch_offer", null, null);
                        if (offers != null) {
                            for (AutoLaunchOffer offer : offers) {
                                ContentValues values = new ContentValues();
                                values.put("offerName", offer.offerName);
                                values.put("adType", offer.adType);
                                values.put("packageName", offer.packageName);
                                db.insert("auto_launch_offer", null, values);
                            }
                        }
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                }
                // onSaved still runs when the database could not be opened.
                if (onSaved != null) {
                    onSaved.run();
                }
            }
        });
    }

    public ArrayList<AutoLaunchOffer> loadAutoLaunchOfferList() {
        // Callers always get a list, which is empty when the file cannot be opened.
        ArrayList<AutoLaunchOffer> offers = new ArrayList<AutoLaunchOffer>();
        SQLiteDatabase db = getDb();
        if (db == null) {
            return offers;
        }
        // _id autoincrements, so ordering by it returns the offers in the order the saved list had
        // them.
        Cursor cursor = db.rawQuery("select offerName, adType, packageName from auto_launch_offer order by _id", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                AutoLaunchOffer offer = new AutoLaunchOffer();
                offer.offerName = cursor.getString(0);
                offer.adType = cursor.getInt(1);
                offer.packageName = cursor.getString(2);
                offers.add(offer);
            }
            cursor.close();
        }
        return offers;
    }

    /**
     * Stores the clicked offer, replacing an earlier click on the same offer id.
     */
    public void saveClickedOffer(DTLorviLorObject offer) {
        if (offer == null) {
            return;
        }
        // Selection arguments may not be null, so a missing id becomes "". All id-less offers then
        // share that key, and a new id-less click replaces any earlier one.
        final String offerId = offer.getOfferId() == null ? "" : offer.getOfferId();
        // The values are read from the offer now, on the caller's thread, so later changes to the
        // object do not reach the stored row.
        final ContentValues values = new ContentValues();
        values.put("offerId", offerId);
        values.put("offerName", offer.getName());
        values.put("adType", offer.getAdProviderType());
        values.put("clickedTime", offer.getClickedTime());
        values.put("offerJson", new Gson().toJson(offer));
        DbWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = getDb();
                if (db == null) {
                    return;
                }
                // Deleting before inserting keeps at most one row per offerId.
                db.delete("clicked_offer", "offerId = ?", new String[]{offerId});
                db.insert("clicked_offer", null, values);
            }
        });
    }

    public void deleteClickedOffer(DTLorviLorObject offer) {
        if (offer == null) {
            return;
        }
        // With the same "" mapping, deleting an id-less offer removes every id-less row.
        final String offerId = offer.getOfferId() == null ? "" : offer.getOfferId();
        DbWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = getDb();
                if (db != null) {
                    db.delete("clicked_offer", "offerId = ?", new String[]{offerId});
                }
            }
        });
    }

    /**
     * The clicked offers, latest click first.
     */
    public ArrayList<DTLorviLorObject> loadClickedOffers() {
        ArrayList<DTLorviLorObject> offers = new ArrayList<DTLorviLorObject>();
        SQLiteDatabase db = getDb();
        if (db == null) {
            return offers;
        }
        Gson gson = new Gson();
        // Latest click first, the order LorviLorManager keeps in clickedOffers.
        Cursor cursor = db.rawQuery("select offerJson from clicked_offer order by clickedTime desc", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // A row whose JSON does not parse is logged and skipped, so the other rows still
                // load. A null offerJson gives a null offer, which the check below drops.
                try {
                    DTLorviLorObject offer = gson.fromJson(cursor.getString(0), DTLorviLorObject.class);
                    if (offer != null) {
                        offers.add(offer);
                    }
                } catch (Exception e) {
                    DTLog.e(TAG, "bad clicked offer row " + e);
                }
            }
            cursor.close();
        }
        return offers;
    }

    public void saveCompletedOffer(CompleteOfferData data) {
        if (data == null) {
            return;
        }
        // Completions are only ever added, so the same name can be stored twice; the manager
        // matches names, so a repeat changes nothing there.
        final ContentValues values = new ContentValues();
        values.put("offerName", data.getOfferName());
        values.put("adType", data.getAdType());
        values.put("credits", data.getCredits());
        values.put("completeTime", data.getCompleteTime());
        DbWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = getDb();
                if (db != null) {
                    db.insert("completed_offer", null, values);
                }
            }
        });
    }

    /**
     * Names of the completed offers (those that had one).
     */
    public ArrayList<String> loadCompletedOfferNames() {
        ArrayList<String> names = new ArrayList<String>();
        SQLiteDatabase db = getDb();
        if (db == null) {
            return names;
        }
        // Rows without a name are left out, because completed offers are matched to wall offers
        // only by name.
        Cursor cursor = db.rawQuery("select offerName from completed_offer where offerName is not null", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
            cursor.close();
        }
        return names;
    }

    /**
     * Forgets every click and completion.
     */
    public void clearOfferState() {
        // Only clicks and completions are cleared; the auto-launch list stays.
        DbWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = getDb();
                if (db != null) {
                    db.delete("clicked_offer", null, null);
                    db.delete("completed_offer", null, null);
                }
            }
        });
    }
}
