package app.task;

import app.database.DatabaseHelper;
import app.database.DbWorkerThread;
import app.database.MessageDao;

import java.util.ArrayList;

import me.elrania.app.im.datatype.message.DTMessage;
import me.elrania.app.im.log.DTLog;

/**
 * Writes a chat's message changes to the database on the database worker thread, off the UI
 * thread. execute takes up to three lists, any of which may be null: [0] messages removed from the
 * chat, deleted from dt_message; [1] messages to store (MessageDao.saveMessage); [2] messages read,
 * marked read in dt_message.
 */
public class MessageSaveTask {
    private static final String TAG = "MessageSaveTask";

    @SafeVarargs
    public final void execute(final ArrayList<DTMessage>... lists) {
        if (lists == null || lists.length == 0) {
            return;
        }
        // The lists are read when the worker runs, not now, so changes the caller makes in between
        // reach the database.
        DbWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Passing fewer than three lists is allowed, and the missing ones count as null.
                ArrayList<DTMessage> deleted = lists.length > 0 ? lists[0] : null;
                ArrayList<DTMessage> saved = lists.length > 1 ? lists[1] : null;
                ArrayList<DTMessage> read = lists.length > 2 ? lists[2] : null;

                // Deletes run first, then saves, then read marks, so a message in both the deleted
                // and saved lists is deleted before it is saved again.
                if (deleted != null && !deleted.isEmpty()) {
                    boolean ok = DatabaseHelper.getInstance().deleteMessages(deleted);
                    DTLog.d(TAG, "deleted " + deleted.size() + " messages, ok = " + ok);
                }
                if (saved != null) {
                    for (DTMessage message : saved) {
                        MessageDao.saveMessage(message);
                    }
                }
                if (read != null) {
                    // One timestamp is used for the whole batch, so messages read together share a
                    // read time.
                    long now = System.currentTimeMillis();
                    for (DTMessage message : read) {
                        DatabaseHelper.getInstance().markMessageRead(message.getSenderId(), message.getMsgId(), now);
                    }
                }
            }
        });
    }
}
