package debug;



import me.elrania.app.im.tp.TpClient;
import standin.server.ServerState;
import start.AppDriver;
import zalvidex.ui.activity.SkyMainActivity;

/** The app brought from its launcher to the main screen with a new device logged in, for the debug tests. */
final class DebugApp {
    private DebugApp() {
    }

    static SkyMainActivity startToMain() {
        return AppDriver.startToMain();
    }

    /** The server's account of this device, read under the server's lock. */
    static ServerState.User user() {
        ServerState state = AppDriver.server().state();
        synchronized (state) {
            return state.user(state.device(TpClient.getInstance().getDeviceId()).userId);
        }
    }

    /**
     * Holds the server's lock across the whole read; user() takes the same lock again, which
     * Java's reentrant monitors allow.
     */
    static float balance() {
        synchronized (AppDriver.server().state()) {
            return user().balance;
        }
    }
}
