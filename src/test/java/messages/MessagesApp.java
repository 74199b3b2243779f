package messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.ads.stats.AppInfo;
import app.ads.stats.ChatMessageManager;
import app.ads.stats.UnreadManager;
import app.database.DatabaseHelper;
import app.database.MessageDao;
import app.push.PushManager;
import me.elrania.app.im.manager.AppConnectionManager;
import me.elrania.app.im.secretary.UtilSecretary;
import me.elrania.app.im.tp.TpClient;
import standin.server.LocalServer;
import standin.server.ServerState;
import start.AppDriver;
import zalvidex.manager2.SkyActivationManager;
import zalvidex.ui.activity.SkyMainActivity;
import zalvidex.ui.activity.SplashActivity;

/** Brings the app from its launcher to the main screen with a logged-in device (a new one each test). */
final class MessagesApp {
    private MessagesApp() {
    }

    static Activity startToMain(LocalServer server) {
        // Robolectric keeps the app's singletons between tests: a new process starts these afresh.
        AppConnectionManager.getInstance().connectionStatus = AppConnectionManager.ConnectionStatus.DISCONNECTED;
        AppConnectionManager.getInstance().loginSucceeded = false;
        AppInfo.getInstance().setActivated(null);
        SkyActivationManager.getInstance().setIsActivating(false);
        SkyActivationManager.getInstance().failCount = 0;
        PushManager.getInstance().mRegisterTryNum = 0;
        // ...and a new install has no messages yet.
        ChatMessageManager.getInstance().setConversationId("");
        DatabaseHelper.getInstance().deleteMessages(MessageDao.getMessagePage(UtilSecretary.SECRETARY_ID, "100000", "0"));
        UnreadManager.getInstance().clearUnreadCount(UtilSecretary.SECRETARY_ID);
        AppDriver.start(SplashActivity.class, null);
        Activity welcome = AppDriver.follow(30000);
        welcome.findViewById(app.res.dimen.ViewIds.tv_btn).performClick();
        Activity main = AppDriver.follow(10000);
        assertEquals(SkyMainActivity.class, main.getClass());
        String deviceId = TpClient.getInstance().getDeviceId();
        assertTrue("the device logs in", AppDriver.runUntil(() -> {
            ServerState.Device d = server.state().devices.get(deviceId);
            return d != null && !d.loginToken.isEmpty();
        }, 20000));
        AppDriver.run(1500);
        return main;
    }

    static ServerState.User user(LocalServer server) {
        ServerState.Device d = server.state().devices.get(TpClient.getInstance().getDeviceId());
        return server.state().user(d.userId);
    }
}
