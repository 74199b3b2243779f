/*
 * Keeps one read time per conversation in unread_msg_unalert_readtime. The getter runs on the
 * calling thread, while insert and update are posted to DbWorkerThread. Because of this, a read
 * made right after a write can still see the old value, or -1, until the queued task has run.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ReadTimeDao {
    /**
     * The read time stored for the conversation, or -1 when it has none. Runs on the calling
     * thread.
     */
    public static long getReadTime(String conversationId) {
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getWritableDb();
        if (sqLiteDatabase == null || conversationId == null) {
            return -1;
        }
        long readTime = -1;
        Cursor cursor = sqLiteDatabase.rawQuery("select ReadTime from unread_msg_unalert_readtime where conversationId = ?", new String[]{conversationId});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                readTime = cursor.getLong(0);
            }
            cursor.close();
        }
        return readTime;
    }

    /**
     * A plain insert adds a row without checking whether the conversation already has one.
     */
    public static void insertReadTime(final String conversationId, final long readTime) {
        DbWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                DatabaseHelper dbHelper = DatabaseHelper.getInstance();
                SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDb();
                ContentValues cv = new ContentValues();
                cv.put("conversationId", conversationId);
                cv.put("ReadTime", readTime);
                sqLiteDatabase.insert("unread_msg_unalert_readtime", null, cv);
            }
        });
    }

    /**
     * Changes existing rows only. When the conversation has no row, the update touches zero rows
     * and nothing is stored, so the first read time must go through insertReadTime.
     */
    public static void updateReadTime(final String conversationId, final long readTime) {
        DbWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                DatabaseHelper dbHelper = DatabaseHelper.getInstance();
                SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDb();
                ContentValues cv = new ContentValues();
                cv.put("conversationId", conversationId);
                cv.put("ReadTime", readTime);
                sqLiteDatabase.update("unread_msg_unalert_readtime", cv, "conversationId=?", new String[]{conversationId});
            }
        });
    }
}
