package app.ads.stats;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.database.DatabaseHelper;
import me.elrania.app.im.log.DTLog;

/**
 * The users this user blocked (table dt_block_user, see BlockUserStorage); messages from them are
 * dropped.
 */
public class UnblockUserManager {

    private static final String TAG = "UnblockUserManager";

    public static UnblockUserManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final UnblockUserManager INSTANCE = new UnblockUserManager();
    }

    /**
     * The blocked user's id, or null when the user is not blocked.
     */
    public Long getBlockUser(long userId) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDb();
            cursor = db.query("dt_block_user", new String[]{"userId"}, "userId = ?",
                    new String[]{String.valueOf(userId)}, null, null, null);
            return cursor.moveToFirst() ? userId : null;
        } catch (SQLiteException e) {
            DTLog.e(TAG, "getBlockUser " + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
