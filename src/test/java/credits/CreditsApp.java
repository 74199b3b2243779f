package credits;


import android.app.Activity;

import me.elrania.app.im.tp.TpClient;
import standin.server.LocalServer;
import standin.server.ServerState;
import start.AppDriver;

/** Brings the app from its launcher to the main screen with a logged-in device (a new one each test). */
final class CreditsApp {
    private CreditsApp() {
    }

    static Activity startToMain(LocalServer server) {
        return AppDriver.startToMain();
    }

    /** The server's account of this device. */
    static ServerState.User user(LocalServer server) {
        // Looks the account up through the device this client logged in with; an unknown device ID
        // throws a NullPointerException on d.userId.
        ServerState.Device d = server.state().devices.get(TpClient.getInstance().getDeviceId());
        return server.state().user(d.userId);
    }

    /** The account's balance, read under the server's lock. */
    static float balance(LocalServer server) {
        // Tests take this same monitor when they write the balance, so a read never interleaves
        // with a write.
        synchronized (server.state()) {
            return user(server).balance;
        }
    }
}
