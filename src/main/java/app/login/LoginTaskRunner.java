package app.login;

import me.elrania.app.im.log.DTLog;

/**
 * Work that waits for a login: LoginManager2 starts it (startTasks) and plans the repeating part
 * (scheduleTasks) after each successful server login. No part of the app hands it any work, so
 * both calls only log.
 */
public class LoginTaskRunner {
    private static final String TAG = "LoginTaskRunner";

    private static final LoginTaskRunner INSTANCE = new LoginTaskRunner();

    public static LoginTaskRunner getInstance() {
        return INSTANCE;
    }

    public void startTasks() {
        DTLog.i(TAG, "startTasks: no task waits for the login");
    }

    public void scheduleTasks() {
        DTLog.i(TAG, "scheduleTasks: no task to schedule");
    }
}
