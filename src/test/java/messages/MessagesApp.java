package messages;


import android.app.Activity;

import app.ads.stats.ChatMessageManager;
import app.ads.stats.UnreadManager;
import app.database.DatabaseHelper;
import app.database.MessageDao;
import app.push.PushManager;
import me.elrania.app.im.secretary.UtilSecretary;
import me.elrania.app.im.tp.TpClient;
import standin.server.LocalServer;
import standin.server.ServerState;
import start.AppDriver;

/** Brings the app from its launcher to the main screen with a logged-in device (a new one each test). */
final class MessagesApp {
    private MessagesApp() {
    }

    static Activity startToMain(LocalServer server) {
        // A new install has no push registration tries and no messages yet.
        PushManager.getInstance().mRegisterTryNum = 0;
        ChatMessageManager.getInstance().setConversationId("");
        // One page of 100000 reaches every stored secretary message.
        DatabaseHelper.getInstance().deleteMessages(MessageDao.getMessagePage(UtilSecretary.SECRETARY_ID, "100000", "0"));
        UnreadManager.getInstance().clearUnreadCount(UtilSecretary.SECRETARY_ID);
        return AppDriver.startToMain();
    }

    static ServerState.User user(LocalServer server) {
        // The device must be known to the server; otherwise d is null and this throws.
        ServerState.Device d = server.state().devices.get(TpClient.getInstance().getDeviceId());
        return server.state().user(d.userId);
    }
}
