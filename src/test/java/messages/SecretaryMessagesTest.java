package messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import app.ads.stats.UnreadManager;
import app.database.MessageDao;
import app.res.dimen.ViewIds;
import me.elrania.app.im.activity.GetCreditsActivity;
import me.elrania.app.im.activity.MessageChatActivity;
import me.elrania.app.im.datatype.message.DTMessage;
import me.elrania.app.im.secretary.UtilSecretary;
import standin.server.LocalServer;
import standin.server.ServerState;
import start.AppDriver;

/** The system messages the server sends reach the messages screen, their links open, and "clear" deletes them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SecretaryMessagesTest {
    static final String ID = UtilSecretary.SECRETARY_ID;

    static boolean stored(String text) {
        for (DTMessage m : MessageDao.getMessagePage(ID, "100", "0")) {
            // Matched by contains, because a stored content can hold more than the text, such as
            // the link markup around the offer.
            if (m.getContent() != null && m.getContent().contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The shown text view whose text contains the text. */
    static TextView row(View v, String text) {
        // Depth first: the first matching TextView in child order wins, and unlike AppDriver.texts
        // it does not skip hidden views.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = row(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void serverMessageIsStoredAndListedAndDeleteAllEmptiesTheList() {
        LocalServer server = AppDriver.server();
        Activity main = MessagesApp.startToMain(server);
        ServerState.User user = MessagesApp.user(server);
        // The welcome holds the user's public id, so only the message for this test's new device
        // can match it.
        String welcome = "Your account " + user.publicUserId + " is ready";
        assertTrue("the welcome sent at first login is stored", AppDriver.runUntil(() -> stored(welcome), 10000));
        // A later message with an offer link: the server keeps it and pushes 199, the app fetches it.
        String offer = "Offer " + System.nanoTime();
        String link = "me.zalvidex.app://credits?key1=fyber";
        // Held under the same lock that AppDriver takes when it reads the server state.
        synchronized (server.state()) {
            server.state().addMessage(user, offer + ": <a href=\"" + link + "\">earn traffic</a>");
        }
        // The push carries no content, so the message can only reach the database by the app
        // fetching it from the server.
        PushMessagesTest.push(true, "199", null, null, null);
        assertTrue("the pushed message is fetched and stored", AppDriver.runUntil(() -> stored(offer), 10000));
        // Compares the database's unread rows with UnreadManager, so a message counted twice, once
        // stored and once pushed, would fail here.
        assertEquals("each message is counted unread once", MessageDao.countUnreadMessages(ID, -1),
                (int) UnreadManager.getInstance().getUnreadCount(ID));

        // Clicking the messages entry starts the chat, and follow brings up whichever activity was
        // started.
        main.findViewById(ViewIds.ll_message).performClick();
        Activity chat = AppDriver.follow(5000);
        assertNotNull("Messages opens a screen", chat);
        assertEquals(MessageChatActivity.class, chat.getClass());
        AppDriver.show(chat, "messages-1-list");
        assertTrue("the server's message is listed",
                AppDriver.texts(chat).stream().anyMatch(t -> t.contains(welcome)));
        // The offer row is kept so its link can be clicked later.
        TextView offerRow = row(chat.getWindow().getDecorView(), offer);
        assertNotNull("the offer is listed", offerRow);
        // A message that arrives while the screen is open is listed too.
        String later = "Later " + System.nanoTime();
        synchronized (server.state()) {
            server.state().addMessage(user, later);
        }
        PushMessagesTest.push(true, "199", null, null, null);
        assertTrue("the open screen lists it", AppDriver.runUntil(() -> row(chat.getWindow().getDecorView(), later) != null, 10000));
        // Empties the queue of started activities, so the next nextStarted returns the intent from
        // the link click and not an earlier screen.
        while (AppDriver.nextStarted() != null) {
            // screens started before, not followed
        }
        ((Spanned) offerRow.getText()).getSpans(0, offerRow.length(), URLSpan.class)[0].onClick(offerRow);
        Intent opened = AppDriver.nextStarted();
        assertEquals(link, opened.getDataString());
        // resolveActivity checks that the link's scheme and host map to GetCreditsActivity without
        // starting it.
        assertEquals("the offer link opens the earn-traffic screen", GetCreditsActivity.class.getName(),
                chat.getPackageManager().resolveActivity(opened, 0).activityInfo.name);

        chat.findViewById(ViewIds.chat_menu_btn).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("clear asks first", confirm);
        // The menu button only asks for confirmation; the clear happens on the positive button.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list is checked after a short run, while the database delete is awaited separately
        // below, since it can finish later than the list update.
        AppDriver.run(500);
        MessageChatActivity screen = (MessageChatActivity) chat;
        assertEquals("the list is empty", 0, screen.messageAdapter.getCount());
        assertTrue("the messages are deleted from the database",
                AppDriver.runUntil(() -> MessageDao.countMessages(ID) == 0, 5000));
        assertEquals("none is left unread", 0, (int) UnreadManager.getInstance().getUnreadCount(ID));
        AppDriver.show(chat, "messages-2-cleared");
    }
}
