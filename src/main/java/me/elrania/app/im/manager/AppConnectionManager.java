/*
 * Tracks the client's connection and login state with the server and drives connecting, logging in
 * and timed reconnecting through TpClient. Each on-callback records a new ConnectionStatus and
 * announces it with an Android broadcast. redoConnect reads that status to choose between opening
 * a connection (or a ping) and calling login2. startReconnecting arms a one-shot DTTimer whose
 * onTimer raises reconnectTimes and calls redoConnect, so later delays grow with the count. The
 * chosen port and the connect-retry count live in AppInfo, while usMode toggles flags on TpClient
 * when retries pile up.
 */
package me.elrania.app.im.manager;

import android.content.Intent;

import de.greenrobot.event.EventBus;

import app.core.common.lib.ping.AppVersionUtil;
import app.core.common.lib.event.AppDisconnectedEvent;
import app.ads.stats.AppInfo;
import app.ads.stats.NetworkStatsManager;
import app.core.common.lib.settings.PingSettings;
import app.tools.BroadcastActions;

import me.elrania.app.im.datatype.DTLoginCmd;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.tp.TpClient;
import me.elrania.app.im.util.DTSystemContext;
import me.elrania.app.im.util.DTTimer;
import me.elrania.app.im.util.DtUtil;

/**
 * Implementing the timer callback lets this object be handed straight to DTTimer, so an expired
 * reconnect delay arrives in onTimer.
 */
public class AppConnectionManager implements DTTimer.TimerCallback{

    public enum ConnectionStatus{
        DISCONNECTED,                    ///< Not connected to server
        CONNECTING,                      ///< Try to connect
        CONNECTED_FAIL,                    ///< Connect fail
        CONNECTED,                      ///< Connected to server
        LOGING,                         ///< Login indication sent
        LOGIN_FAIL,                     ///< Login fail rejected
        LOGINED                         ///< Login success
    }

    /**
     * Starts true, so getUsConnectPort reads the remote port until changeUsMode flips it;
     * changeUsMode pushes the same value to TpClient.
     */
    public boolean usMode = true;
    public ConnectionStatus connectionStatus;
    public boolean inBackground = false;
    /**
     * Only decides anything in login2 while the application reports being in the background; in
     * the foreground login2 forces it to true first.
     */
    public boolean needLogin = true;
    /**
     * Set by onAppLoginSuccess; once true, onAppConnected moves straight to LOGINED instead of
     * leaving the state at CONNECTED.
     */
    public boolean loginSucceeded;
    public int port;
    public boolean antiModeEnabled = false;

    /**
     * Exponent of the backoff delay in startReconnecting; raised by onTimer and cleared by
     * stopReconnecting, resetReconnectTimes or by passing maxReconnectTimes.
     */
    public int reconnectTimes = 0;
    /**
     * A count equal to this value still schedules a timer; only a count greater than it ends the
     * cycle.
     */
    public static int maxReconnectTimes = 4;
    public DTTimer reconnectTimer;
    public static String TAG = "AppConnectionManager";

    public static class InstanceHolder{
        /**
         * The holder class is initialized on the first getInstance call, and JVM class
         * initialization runs this once, giving lazy single creation without locking.
         */
        public static final AppConnectionManager INSTANCE = new AppConnectionManager();

        public static AppConnectionManager getInstance() {
            return INSTANCE;
        }
    }


    public AppConnectionManager(){
        // Starting in DISCONNECTED gives the status checks and the toString calls in logging a
        // value before the first callback arrives.
        setConnectionStatus(ConnectionStatus.DISCONNECTED);
    }

    public static final AppConnectionManager getInstance(){
        return InstanceHolder.getInstance();
    }

    public ConnectionStatus getConnectionStatus(){
        return connectionStatus;
    }

    public int getUsConnectPort() {
        DTLog.i(TAG, "getUsConnectPort");
        // 443 is both the default and the fallback: if the remote value is missing or not a
        // number, parseInt throws and the catch leaves usPort unchanged; "8443" yields 8443, "abc"
        // yields 443.
        int usPort = 443;
        if(usMode) {
            try {
                String portStr = DTApplication.getInstance().getRemoteConfig().getString("edgePort");
                usPort = Integer.parseInt(portStr);
            } catch (Exception ex) {
                DTLog.e(TAG, "getUsConnectPort failed " + ex);
            }
            DTLog.i(TAG, "use port from firebase : " + usPort);
            return usPort;
        } else {
            DTLog.i(TAG, "use default port " + 443);
            return usPort;
        }
    }

    public final void setConnectionStatus(ConnectionStatus status){
        // Only assigns the field and sends no broadcast; listeners hear about changes through the
        // on-callbacks, which call this first.
        connectionStatus = status;

    }

    /**
     * still online status
     * @return
     */
    public Boolean isOnline(){
        // Every state reached after the socket is up counts as online, including a rejected login;
        // DISCONNECTED, CONNECTING and CONNECTED_FAIL do not.
        if(connectionStatus == ConnectionStatus.CONNECTED || connectionStatus == ConnectionStatus.LOGIN_FAIL ||
                connectionStatus == ConnectionStatus.LOGINED || connectionStatus == ConnectionStatus.LOGING){
            return true;
        }else{
            return false;
        }
    }


    /**
     * logged in
     * @return
     */
    public Boolean isLoggedIn() {
        if (connectionStatus == ConnectionStatus.LOGINED) {
            return true;
        } else {
            return false;
        }
    }

    public Boolean isLogging(){
        if(connectionStatus == ConnectionStatus.LOGING){
            return true;
        }else{
            return false;
        }
    }

    public void setNeedLogin(boolean value){
        needLogin = value;
    }

    public boolean getNeedLogin(){
        return needLogin;
    }

    public void setInBackground(boolean value){
        inBackground = value;
    }

    /**
     * to login, the status must be connected or login fail
     */
    public final void login2(){
        // Checks run in order: the account must be activated, status must be CONNECTED or
        // LOGIN_FAIL, and needLogin must be true; any failed check returns without sending
        // anything.
        DTLog.i(TAG, String.format("login connectStatus(%s)", connectionStatus.toString()));
        if(!AppInfo.getInstance().getActivatedFlag()){
            DTLog.e(TAG, String.format("Call login() when is not activated"));
            return;
        }

        if(connectionStatus != ConnectionStatus.CONNECTED && connectionStatus != ConnectionStatus.LOGIN_FAIL){
            return;
        }

        DTLog.i(TAG, "Login isApp in background " + DTApplication.getInstance().isInBackground() + " needLogin " + getNeedLogin());
        // In the foreground a login is always attempted; in the background the earlier needLogin
        // value decides, so setting it false holds back background logins.
        if ( !DTApplication.getInstance().isInBackground() ){
            setNeedLogin( true );
        }

        if ( !getNeedLogin() ){
            return ;
        }

        // Switching to LOGING before the command is sent makes a second login2 call made before
        // the reply return early at the status check above.
        onAppLogging();

        // Activation type 2 is the starting value; the other constructor arguments are sent as
        // given.
        DTLoginCmd cmd = new DTLoginCmd(2, "", 30.279305f, 120.12606f);
        if(AppInfo.getInstance().getActivateFacebookId() != null && !AppInfo.getInstance().getActivateFacebookId().isEmpty()){
            // Any non-empty activate Facebook id switches the activation type from 2 to 3.
            cmd.activationType = 3;
        }
        cmd.androidId = DTSystemContext.getAndroidId();
        cmd.macAddress = "";
        cmd.IMEI = "";

        cmd.clientInfo = DTSystemContext.getClientInfo();
        DTLog.i(TAG, "do login");

        TpClient.getInstance().login(cmd);
    }

    public final void redoConnect(){
        DTLog.i(TAG, String.format("redoConnect status(%s)", connectionStatus.toString()));
        // With no reachable network it returns without connecting or pinging; the monitor and its
        // status are null-checked first, so a missing monitor falls through to the normal path.
        if (DTApplication.getInstance().getNetworkMonitor() != null && DTApplication.getInstance().getNetworkMonitor().queryNetworkStatus() != null
                && DTApplication.getInstance().getNetworkMonitor().queryNetworkStatus() == NetworkMonitor.NetworkStatus.NotReachable) {
            DTLog.e(TAG, String.format("redoConnect when is not reachable"));
            if ((AppConnectionManager.getInstance().getConnectionStatus() != null) && (AppConnectionManager.getInstance().getConnectionStatus() == ConnectionStatus.DISCONNECTED)) {
                AppConnectionManager.getInstance().onAppDisconnected();
            }
            return;
        }

        // retry twice then change port and change anti mode
        if(AppInfo.getInstance().getConnectRetryCount() >= 2) {
            changePort();
            if(DtUtil.userAntiMode()) {
                changeUsMode();
            }
        }
        DTLog.i(TAG, "retry times: "+AppInfo.getInstance().getConnectRetryCount()+ "  , anti enable : "+usMode);

        // Only the two not-connected states start a new connection; CONNECTED and LOGIN_FAIL go to
        // login2, and CONNECTING, LOGING and LOGINED do nothing, leaving an attempt in progress
        // alone.
        if(connectionStatus == ConnectionStatus.DISCONNECTED || connectionStatus == ConnectionStatus.CONNECTED_FAIL){

            // A campaign takes priority: its host and port come from AppInfo and bypass both ping
            // paths below.
            if (AppInfo.getInstance().hasCampaign()){
                String host = AppInfo.getInstance().getCampaignNameValue();
                int port = AppInfo.getInstance().getCampaignStatus();
                TpClient.getInstance().connect( host, port );
                DTLog.i(TAG, String.format("connect to server(%s) port(%d)", host, port));
            }else if((DtUtil.isUAEuser() && PingSettings.getInstance().newPingEnabled())) {		// for new uae ping
                AppVersionUtil.getInstance().reConnectUae(10000L);
            } else if(true) {
                // Unactivated clients pass 12 * 1000 (12000) to ping, activated ones 6 * 1000
                // (6000).
                if (!AppInfo.getInstance().getActivatedFlag()){
                    TpClient.getInstance().ping(12 * 1000);
                }else{
                    TpClient.getInstance().ping(6 * 1000);
                }
            }
        }else if(connectionStatus == ConnectionStatus.LOGIN_FAIL || connectionStatus == ConnectionStatus.CONNECTED ){
            login2();
        }
    }

    public void setAntiModeEnabled(boolean antiModeEnabled) {
        this.antiModeEnabled = antiModeEnabled;
    }

    public final void startReconnecting(){
        DTLog.i(TAG, String.format("startReconnecting total reconnecting times(%d)", reconnectTimes));
        // Cancelling first means this object holds at most one pending reconnect timer.
        cancelReconnectTimer();
        if(reconnectTimes > maxReconnectTimes){
            reconnectTimes = 0;
            return;
        }

        // Delay is 2^reconnectTimes seconds: counts 0 to 4 give 1, 2, 4, 8 and 16 seconds, and a
        // count of 5 instead resets to 0 above and schedules nothing.
        long delay = (long) (Math.pow(2, reconnectTimes));
        delay = 1000 * delay;
        reconnectTimer = new DTTimer( delay, false, this);
        reconnectTimer.start();
    }


    public final void stopReconnecting(){
        DTLog.d(TAG, String.format("stopReconnecting times(%d)", reconnectTimes));
        cancelReconnectTimer();
        // Clears the count as well as the timer, so the next cycle starts again at a one-second
        // delay.
        reconnectTimes = 0;
    }


    public final void cancelReconnectTimer(){
        // Nulling the field after stop makes repeated calls harmless, as startReconnecting,
        // stopReconnecting and onTimer all call this.
        if (reconnectTimer != null){
            reconnectTimer.stop();
            reconnectTimer = null;
        }
    }
    
    
    public final void onAppConnectFailed(){
        if (DTApplication.getInstance().isInBackground()){
            setInBackground(false);
        }else{
            setInBackground(true);
        }

        //app connected fail with server
        setConnectionStatus(ConnectionStatus.CONNECTED_FAIL);

        Intent intent = new Intent(BroadcastActions.appConnectFailedAction);
        DTApplication.getInstance().sendBroadcast(intent);
    }
    
    public final void onAppConnected(){
        // app connected with server
        setConnectionStatus(ConnectionStatus.CONNECTED);



        DTLog.i(TAG, "appConnectedSuccess " + String.format("connectStatus(%s)", connectionStatus.toString()));

        Intent intent = new Intent(BroadcastActions.appConnectedWithServerAction);
        DTApplication.getInstance().sendBroadcast(intent);

        // sendBroadcast delivers asynchronously, so receivers of the connected broadcast may
        // already see LOGINED; because login2 needs CONNECTED or LOGIN_FAIL, a later redoConnect
        // will not log in again.
        if(loginSucceeded){
            setConnectionStatus(ConnectionStatus.LOGINED);
            DTLog.i(TAG, "app has logined, do not need login again " + String.format("connectStatus(%s)", connectionStatus.toString()));
        }



        if(!AppInfo.getInstance().getActivatedFlag() && ActivationManager.ActivationState.INIT != ActivationManager.getInstance().getActivationState()) {
            ActivationManager.ActivationState state = ActivationManager.ActivationState.REGISTERING;
            ActivationManager.ActivationState curstate = ActivationManager.getInstance().getActivationState();
        }
    }
    
    
    public final void onAppConnecting(){
        // app try to connect to server
        setConnectionStatus(ConnectionStatus.CONNECTING);


        Intent intent = new Intent(BroadcastActions.appConnectingAction);
        DTApplication.getInstance().sendBroadcast(intent);
    }
    
    
    public final void onAppDisconnected(){
        // app disconnected from server
        DTLog.i(TAG, "appDisconnected connectionStatus = " + connectionStatus.toString());
        // Returning when already DISCONNECTED keeps repeated reports from calling
        // TpClient.disconnect and sending the broadcast and EventBus event a second time.
        if(connectionStatus == ConnectionStatus.DISCONNECTED){
            return;
        }
        
        if (DTApplication.getInstance().isInBackground()){
            setInBackground(false);
        }else{
            setInBackground(true);
        }
        
       
        // Status is set before TpClient.disconnect, so anything reached during the disconnect
        // already sees DISCONNECTED.
        setConnectionStatus(ConnectionStatus.DISCONNECTED);
        TpClient.getInstance().disconnect();


        NetworkStatsManager.getInstance().refreshAllNetworkStats();

        Intent intent = new Intent(BroadcastActions.appDisconnectedAction);
        DTApplication.getInstance().sendBroadcast(intent);

        // Broadcast receivers and EventBus subscribers each get the disconnect through their own
        // channel.
        EventBus.getDefault().post(new AppDisconnectedEvent());
    }
    
    
    public final void onAppLoginFailed(){
        //app login fail 
        setConnectionStatus(ConnectionStatus.LOGIN_FAIL);


        // Sends the same disconnected action as onAppDisconnected, yet the status stays
        // LOGIN_FAIL, which isOnline counts as online and which login2 and redoConnect accept for
        // a retry.
        Intent intent = new Intent(BroadcastActions.appDisconnectedAction);
        DTApplication.getInstance().sendBroadcast(intent);

        if (DTApplication.getInstance().isInBackground()){
            setInBackground(false);
        }else{
            setInBackground(true);
        }
    }
    
    
    public final void onAppLoginSuccess(){
        //login success with server
        setConnectionStatus(ConnectionStatus.LOGINED);
        DTLog.i(TAG, "appLoginSuccess " + String.format("connectStatus(%s)", connectionStatus.toString()));


        // Once set, every later onAppConnected skips straight to LOGINED.
        loginSucceeded = true;

        Intent intent = new Intent(BroadcastActions.loginSuccessAction);
        DTApplication.getInstance().sendBroadcast(intent);

        if (DTApplication.getInstance().isInBackground()){
            setInBackground(false);
        }else{
            setInBackground(true);
        }
    }

    
    public final void onAppLogging(){
        //app start login with server
        setConnectionStatus(ConnectionStatus.LOGING);


        // Sent from login2 just before the login command goes to TpClient.
        Intent intent = new Intent(BroadcastActions.appLogingAction);
        DTApplication.getInstance().sendBroadcast(intent);
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setUsMode(boolean value){
        usMode = value;
    }

    // change us anti Mode
    // difference between this method and changePort: this method is change anti mode between enable/disable
    public void changeUsMode() {
        // The secure-socket and anti-DPI flags on TpClient always switch together with usMode,
        // which also decides whether getUsConnectPort reads the remote port.
        DTLog.i(TAG, "changeUsMode from : " + usMode + " to " +!usMode);
        usMode = !usMode;
        TpClient.getInstance().setClientSecureSocketEnabled(usMode);
        TpClient.getInstance().setSocketAntiDPIEnabled(usMode);
    }

    // change normal port
    // difference between this method and changeUsMode: this method changes the used port
    public void changePort() {
        // The previous port is captured only for the log line at the end.
        int usedPort = AppInfo.getInstance().getUsedPort();
        boolean isUaeEuser = DtUtil.isUAEuser();
        if(isUaeEuser) {

            DTLog.i(TAG, "changePort new ping isavailable " + AppVersionUtil.getInstance().isNewPingAvailable());
            // Rotation for UAE users without the new ping: 8080 to 50322, 50322 to 443, 443 to
            // 8080, any other port to 8080; each step resets the retry count, so two more recorded
            // retries are needed before the next change.
            if(!AppVersionUtil.getInstance().isNewPingAvailable()) { // new retry policy for uae user
                if(AppInfo.getInstance().getUsedPort() == 8080) {
                    DTLog.d(TAG, "uae user change to 50322");
                    AppInfo.getInstance().setUsedPort(50322);
                    AppInfo.getInstance().setConnectRetryCount(0);
                } else if(AppInfo.getInstance().getUsedPort() == 50322) {
                    DTLog.d(TAG, "uae user change to 443");
                    AppInfo.getInstance().setUsedPort(443);
                    AppInfo.getInstance().setConnectRetryCount(0);
                } else if(AppInfo.getInstance().getUsedPort() == 443) {
                    DTLog.d(TAG, "uae user change to 8080");
                    AppInfo.getInstance().setUsedPort(8080);
                    AppInfo.getInstance().setConnectRetryCount(0);
                } else {
                    DTLog.d(TAG, "Other uae user change to 8080");
                    AppInfo.getInstance().setUsedPort(8080);
                    AppInfo.getInstance().setConnectRetryCount(0);
                }
            }
        } else {
            // Users outside the UAE are always set back to 443 with a fresh retry count.
            AppInfo.getInstance().setUsedPort(443);
            AppInfo.getInstance().setConnectRetryCount(0);
        }
        DTLog.i(TAG, "changePort user manual connect" + " previous used port = " + usedPort + " newUsedPort = " + AppInfo.getInstance().getUsedPort() + " isUaeuser = " + isUaeEuser);

    }
    // for reset reconnect times
     public void resetReconnectTimes() {
         // Clears only the counter; a pending timer keeps running, unlike in stopReconnecting.
         reconnectTimes = 0;
     }

    @Override
    public void onTimer(DTTimer timer) {
        // The expired one-shot timer is dropped before counting, then redoConnect runs; no new
        // timer is armed here, so the backoff continues only when startReconnecting is called
        // again, which then uses the larger count.
        cancelReconnectTimer();
        reconnectTimes++;
        DTLog.i(TAG, String.format("reconnect to server total times(%d)", reconnectTimes));
        redoConnect();
    }
}
