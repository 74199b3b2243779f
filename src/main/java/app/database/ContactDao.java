/*
 * Reads contact data from two SQLite tables, dt_user_profile and dt_head_hdimage, keyed by userId,
 * and builds profile and HD head-image objects from them. queryUserProfile calls queryHdImageInfo
 * to copy the image version into the profile, so each profile read issues both queries on the
 * calling thread. saveUserProfile does not run its work on the caller's thread; it posts a task to
 * the DbWorkerThread queue and returns before that task runs.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import me.elrania.app.im.datatype.DTHdImageInfo;
import me.elrania.app.im.datatype.DTUserProfileInfo;
import me.elrania.app.im.log.DTLog;

public class ContactDao {

    /**
     * Returns null when no row matches. If the query gives no cursor at all, the object comes back
     * with only the id set. When several rows match, each pass overwrites the fields, so the last
     * row read wins.
     */
    public static DTHdImageInfo queryHdImageInfo(long userId) {
        DTHdImageInfo info = new DTHdImageInfo();
        info.userOrGroupId = userId;
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getWritableDb();
        Cursor cursor = sqLiteDatabase.query("dt_head_hdimage", new String[]{"hdVer", "smallImage", "bigImage", "reserved1"}, "userId=?", new String[]{"" + userId}, null, null, null);
        if (cursor != null) {
            int cursorCount = cursor.getCount();
            if (cursorCount == 0) {
                info = null;
            } else {
                while (cursor.moveToNext()) {
                    info.hdVer = cursor.getInt(cursor.getColumnIndex("hdVer"));
                    info.smallImage = cursor.getString(cursor.getColumnIndex("smallImage"));
                    info.bigImage = cursor.getString(cursor.getColumnIndex("bigImage"));
                }
            }
            cursor.close();

        }
        return info;
    }

    /**
     * Returns null when dt_user_profile has no row for the id. Otherwise it returns a profile
     * whose hdHeadImgVersion is taken from dt_head_hdimage when that table also has a row. With no
     * image row, the field keeps the value a new DTUserProfileInfo starts with.
     */
    public static DTUserProfileInfo queryUserProfile(long userId) {
        DTUserProfileInfo info = new DTUserProfileInfo();
        info.userID = userId;
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getWritableDb();
        Cursor cursor = sqLiteDatabase.query("dt_user_profile", new String[]{"fullName", "gender", "birthday", "company", "school", "country", "state", "city", "note", "profileVersionCode", "reserved1"}, "userId=?", new String[]{"" + userId}, null, null, null);
        if (cursor != null) {
            int cursorCount = cursor.getCount();
            if (cursorCount == 0) {
                info = null;
            } else {
                while (cursor.moveToNext()) {
                    info.fullName = cursor.getString(cursor.getColumnIndex("fullName"));
                    info.gender = cursor.getInt(cursor.getColumnIndex("gender"));
                    info.birthday = cursor.getString(cursor.getColumnIndex("birthday"));
                    info.company = cursor.getString(cursor.getColumnIndex("company"));
                    info.school = cursor.getString(cursor.getColumnIndex("school"));
                    info.address_country = cursor.getString(cursor.getColumnIndex("country"));
                    info.address_state = cursor.getString(cursor.getColumnIndex("state"));
                    info.address_city = cursor.getString(cursor.getColumnIndex("city"));
                    info.aboutme = cursor.getString(cursor.getColumnIndex("note"));
                    info.profileVerCode = cursor.getInt(cursor.getColumnIndex("profileVersionCode"));
                    // reserved1 keeps the elraniaID as a decimal string, so "12345" gives 12345L.
                    // Null or empty text maps to 0, while any other non-numeric text makes
                    // Long.valueOf throw NumberFormatException.
                    String elraniaIdStr = cursor.getString(cursor.getColumnIndex("reserved1"));
                    Long elraniaId = 0L;
                    if (elraniaIdStr != null && elraniaIdStr.length() > 0) {
                        elraniaId = Long.valueOf(elraniaIdStr);
                    }
                    info.elraniaID = elraniaId;
                }
            }
            cursor.close();
        }
        // The image query runs even when the profile lookup found nothing; its result is then
        // ignored because info is null.
        DTHdImageInfo imageInfo = queryHdImageInfo(userId);
        if (imageInfo != null && info != null) {
            info.hdHeadImgVersion = imageInfo.hdVer;
        }
        return info;
    }

    /**
     * A null profile is dropped before anything is queued. The task holds the profile object
     * itself, so it reads whatever values the fields have when the worker runs.
     */
    public static void saveUserProfile(final DTUserProfileInfo profile) {
        if (profile == null)
            return;
        DTLog.d("DBContactManager", "saveDTUserProfile, gender:" + profile.gender);
        DbWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                DatabaseHelper dbHelper = DatabaseHelper.getInstance();
                SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDb();
                // Each profile field maps to one column. elraniaID is written as a string to match
                // how queryUserProfile parses reserved1, and facebookName goes into reserved2,
                // which the read path does not select.
                ContentValues cv = new ContentValues();
                cv.put("userId", profile.getUserID());
                cv.put("fullName", profile.getFullName());
                cv.put("gender", profile.gender);
                cv.put("birthday", profile.birthday);
                cv.put("company", profile.company);
                cv.put("school", profile.school);
                cv.put("country", profile.address_country);
                cv.put("state", profile.address_state);
                cv.put("city", profile.address_city);
                cv.put("note", profile.aboutme);
                cv.put("profileVersionCode", profile.profileVerCode);
                cv.put("reserved1", "" + profile.elraniaID);
                cv.put("reserved2", profile.facebookName);
                String userId = "" + profile.getUserID();
            }
        });
    }
}
