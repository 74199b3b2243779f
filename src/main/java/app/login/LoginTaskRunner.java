package app.login;

import app.util.RequestUtils;
import me.elrania.app.im.log.DTLog;

/**
 * Work that waits for a login: LoginManager2 starts it (startTasks) and plans the repeating part
 * (scheduleTasks) after each successful server login. The app's config (/config/get) needs an
 * activated app, so it is read here; nothing repeats.
 */
public class LoginTaskRunner {
    private static final String TAG = "LoginTaskRunner";

    private static final LoginTaskRunner INSTANCE = new LoginTaskRunner();

    public static LoginTaskRunner getInstance() {
        return INSTANCE;
    }

    public void startTasks() {
        DTLog.i(TAG, "startTasks: read the app's config");
        // No callback is passed; the reply is not handled here.
        RequestUtils.getConfig(null);
    }

    public void scheduleTasks() {
        // Called after every login, yet it only logs.
        DTLog.i(TAG, "scheduleTasks: no task to schedule");
    }
}
