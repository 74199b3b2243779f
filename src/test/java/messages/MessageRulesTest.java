/*
 * Fills the secretary conversation with 45 unread messages, opens the chat screen on them and
 * pulls the list down twice. It checks that each pull adds one page of older messages with no
 * repeats, and that the unread count, in the database and in UnreadManager alike, drops by the
 * messages shown. pull builds the drag gesture, and unreadInDb reads the stored count after every
 * page.
 */
package messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;

import app.ads.stats.ChatUtil;
import app.ads.stats.UnreadManager;
import app.database.DatabaseHelper;
import app.database.MessageDao;
import me.elrania.app.im.activity.MessageChatActivity;
import me.elrania.app.im.datatype.message.DTMessage;
import me.elrania.app.im.secretary.UtilSecretary;
import me.elrania.app.im.view.pulltorefresh.PullToRefreshListView;
import start.AppDriver;

/** The rules the messages screen rests on: paging through the stored messages, and unread counts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageRulesTest {
    static final String ID = UtilSecretary.SECRETARY_ID;

    /** A finger pulling the list down from its top, as far as a refresh needs. */
    static void pull(PullToRefreshListView view) {
        // Every event shares downTime t and is spaced 20 ms apart in event time, ending with the
        // UP at t + 200, so the list sees one continuous gesture.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        // The second point lies just past the touch slop, at slop + 2 px below the start, so the
        // list takes the move as a drag; the later points carry the finger 560 px below the first
        // touch.
        float[] ys = {40, 40 + slop + 2, 200, 400, 600};
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, ys[i], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, ys[ys.length - 1], 0));
    }

    static int unreadInDb() {
        // Read straight from the database, so it can be compared with UnreadManager's own count.
        return MessageDao.countUnreadMessages(ID, -1);
    }

    @Test
    public void pagesLoadOnPullOnceEachAndUnreadCountFollowsTheReads() throws InterruptedException {
        // A conversation of 45 unread secretary messages, a few ms apart.
        DatabaseHelper.getInstance().deleteMessages(MessageDao.getMessagePage(ID, "1000", "0"));
        UnreadManager.getInstance().clearUnreadCount(ID);
        for (int i = 0; i < 45; i++) {
            UtilSecretary.createSecretaryMessage(UtilSecretary.MSG_TYPE_SECRETARY, "Note " + i);
            // The pause keeps the stored times apart, so the order on screen, and which notes fall
            // on which page, follows the loop order.
            Thread.sleep(3);
        }
        int total = 45;
        // Waiting for all 45 rows keeps the unread comparison below from racing the inserts.
        assertTrue(AppDriver.runUntil(() -> MessageDao.countMessages(ID) == total, 5000));
        assertEquals("each arrival is counted once", unreadInDb(),
                (int) UnreadManager.getInstance().getUnreadCount(ID));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChatUtil.startChat(UtilSecretary.getSecretaryConversation(), host);
        MessageChatActivity chat = (MessageChatActivity) AppDriver.follow(5000);
        // The chat opens on the newest 20: with 45 notes that is Note 25 to Note 44, the oldest of
        // them at index 0.
        assertEquals("the newest page shows", 20, chat.messageAdapter.getMessageCount());
        assertEquals("Note 25", chat.messageAdapter.messages.get(0).getContent());
        assertEquals("Note 44", chat.messageAdapter.messages.get(19).getContent());

        for (int page = 2; page <= 3; page++) {
            pull(chat.pullToRefreshListView);
            // Page 2 expects min(40, 45) = 40 rows and page 3 expects min(60, 45) = 45, so the
            // last pull loads only the 5 oldest.
            int expected = Math.min(20 * page, total);
            assertTrue("page " + page + " loads",
                    AppDriver.runUntil(() -> chat.messageAdapter.getMessageCount() == expected, 5000));
            // A set of ids catches a page loaded twice, because duplicates would leave it smaller
            // than expected.
            Set<String> ids = new HashSet<>();
            for (DTMessage m : chat.messageAdapter.messages) {
                ids.add(m.getMsgId());
            }
            assertEquals("each message shows once", expected, ids.size());
            // Shown messages count as read: after page 2, 45 − 40 = 5 stay unread, after page 3
            // none do, and UnreadManager must agree with the database each time.
            assertTrue("the messages read are no longer counted unread", AppDriver.runUntil(() ->
                    unreadInDb() == total - expected
                            && UnreadManager.getInstance().getUnreadCount(ID) == unreadInDb(), 5000));
        }
        AppDriver.show(chat, "messages-3-paged");
    }
}
