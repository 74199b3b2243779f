package com.dt.client.android.analytics.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dt.client.android.analytics.config.DTConstant;
import com.dt.client.android.analytics.events.DTEventManager;

/**
 * The local store of events not yet uploaded: one SQLite database (named by DTConstant.DB_NAME)
 * with one table, reached through {@link #eventsDao()}.
 */
public class DTDBManager extends SQLiteOpenHelper {
    /**
     * Raising VERSION runs onUpgrade, which drops the table. Every stored event not yet uploaded
     * is then lost.
     */
    static final int VERSION = 1;
    private static DTDBManager database;
    private final EventsDao eventsDao = new EventsDao(this);

    private DTDBManager(Context context, String name) {
        super(context, name, null, VERSION);
    }

    /** The database of the running event manager, opened on first use. */
    public static synchronized DTDBManager getDatabase() {
        // The first call fixes the database name and context. A DB_NAME set after this is never
        // read, and DTEventManager must already have started so that getContext() has a value.
        if (database == null) {
            database = new DTDBManager(DTEventManager.getInstance().getContext(), DTConstant.DB_NAME);
        }
        return database;
    }

    public EventsDao eventsDao() {
        return eventsDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + EventsDao.TABLE + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, sessionid TEXT, userid INTEGER, country TEXT, "
                + "deviceid TEXT, isp TEXT, idfa TEXT, appName TEXT, osType INTEGER, bid TEXT, "
                + "osVersion TEXT, appVersion TEXT, timestamp INTEGER, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade keeps no rows. The table is dropped and created empty.
        db.execSQL("DROP TABLE IF EXISTS " + EventsDao.TABLE);
        onCreate(db);
    }
}
