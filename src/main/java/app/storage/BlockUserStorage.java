/*
 * Deletes a user's row from the dt_block_user table by id, using the shared writable database.
 */
package app.storage;

import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseHelper;

import me.elrania.app.im.log.DTLog;

public class
BlockUserStorage {

    public static void deleteBlockUser(long userId){
        DTLog.d("UnBlockUserStorage","deleteBlockUser : " + userId);
        SQLiteDatabase writeableDb = DatabaseHelper.getInstance().getWritableDb();
        // The id is passed as text through the bound placeholder.
        writeableDb.delete("dt_block_user", "userId =?", new String[]{"" + userId});
    }


}
