package app.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public class ReadTimeDao {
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
