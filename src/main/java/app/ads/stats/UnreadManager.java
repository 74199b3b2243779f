package app.ads.stats;

import android.content.Intent;

import app.database.DbWorkerThread;
import app.database.MessageDao;
import app.database.ReadTimeDao;
import app.tools.BroadcastActions;

import java.util.HashMap;
import java.util.Map;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;

/**
 * Unread message counts per conversation (all messages, and voice messages of type 592 apart),
 * plus each conversation's read timestamp. A conversation's count is read from the database
 * (messages with isRead = 0) the first time it is asked for; later changes are made here. Every
 * change broadcasts BroadcastActions.refreshUnreadNumAction so badges and the chat refresh.
 */
public class UnreadManager {
    private static final String TAG = "UnreadManager";
    public static final int MSG_TYPE_VOICE = 592;

    public static volatile UnreadManager instance;

    public final Map<String, Integer> unreadCounts = new HashMap<String, Integer>();
    public final Map<String, Integer> voiceUnreadCounts = new HashMap<String, Integer>();
    public final Map<String, Long> readTimestamps = new HashMap<String, Long>();

    public static UnreadManager getInstance() {
        if (instance == null) {
            synchronized (UnreadManager.class) {
                if (instance == null) {
                    instance = new UnreadManager();
                }
            }
        }
        return instance;
    }

    /**
     * The conversation's unread count, or null for a null id.
     */
    public synchronized Integer getUnreadCount(String conversationId) {
        if (conversationId == null) {
            return null;
        }
        Integer count = unreadCounts.get(conversationId);
        if (count == null) {
            count = MessageDao.countUnreadMessages(conversationId, -1);
            unreadCounts.put(conversationId, count);
        }
        return count;
    }

    public synchronized int getVoiceUnreadCount(String conversationId) {
        if (conversationId == null) {
            return 0;
        }
        Integer count = voiceUnreadCounts.get(conversationId);
        if (count == null) {
            count = MessageDao.countUnreadMessages(conversationId, MSG_TYPE_VOICE);
            voiceUnreadCounts.put(conversationId, count);
        }
        return count;
    }

    /**
     * The sum of the counts known so far.
     */
    public synchronized int getTotalUnreadCount() {
        int total = 0;
        for (Integer count : unreadCounts.values()) {
            total += count;
        }
        return total;
    }

    /**
     * A new message arrived unread.
     */
    public void increaseUnreadCount(String conversationId, int count) {
        if (conversationId == null || count <= 0) {
            return;
        }
        synchronized (this) {
            unreadCounts.put(conversationId, getUnreadCount(conversationId) + count);
        }
        DTLog.d(TAG, "increaseUnreadCount " + conversationId + " +" + count);
        notifyUnreadChanged();
    }

    public void increaseVoiceUnreadCount(String conversationId, int count) {
        if (conversationId == null || count <= 0) {
            return;
        }
        synchronized (this) {
            voiceUnreadCounts.put(conversationId, getVoiceUnreadCount(conversationId) + count);
        }
        notifyUnreadChanged();
    }

    /**
     * Lowers the count by the messages just read; it never goes below 0.
     */
    public void decreaseUnreadCount(String conversationId, int count) {
        if (conversationId == null || count <= 0) {
            return;
        }
        synchronized (this) {
            unreadCounts.put(conversationId, Math.max(0, getUnreadCount(conversationId) - count));
        }
        DTLog.d(TAG, "decreaseUnreadCount " + conversationId + " -" + count);
        notifyUnreadChanged();
    }

    public void decreaseVoiceUnreadCount(String conversationId, int count) {
        if (conversationId == null || count <= 0) {
            return;
        }
        synchronized (this) {
            voiceUnreadCounts.put(conversationId, Math.max(0, getVoiceUnreadCount(conversationId) - count));
        }
        notifyUnreadChanged();
    }

    /**
     * Forgets the conversation's counts, e.g. after its messages were deleted.
     */
    public void clearUnreadCount(String conversationId) {
        synchronized (this) {
            unreadCounts.remove(conversationId);
            voiceUnreadCounts.remove(conversationId);
        }
        notifyUnreadChanged();
    }

    /**
     * Keeps the time up to which the conversation was read, and stores it in
     * unread_msg_unalert_readtime on the database worker thread.
     */
    public void setReadTimestamp(final String conversationId, final long timestamp) {
        if (conversationId == null) {
            return;
        }
        synchronized (this) {
            readTimestamps.put(conversationId, timestamp);
        }
        DbWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (ReadTimeDao.getReadTime(conversationId) < 0) {
                    ReadTimeDao.insertReadTime(conversationId, timestamp);
                } else {
                    ReadTimeDao.updateReadTime(conversationId, timestamp);
                }
            }
        });
    }

    /**
     * The read timestamp set for the conversation, or 0.
     */
    public synchronized long getReadTimestamp(String conversationId) {
        Long timestamp = readTimestamps.get(conversationId);
        return timestamp == null ? 0L : timestamp;
    }

    public void notifyUnreadChanged() {
        DTApplication application = DTApplication.getInstance();
        if (application != null) {
            application.sendBroadcast(new Intent(BroadcastActions.refreshUnreadNumAction));
        }
    }
}
