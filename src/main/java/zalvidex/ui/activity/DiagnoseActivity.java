/*
 * Provides a test panel that connects to a hand-entered server a set number of times and counts
 * the outcomes. initView binds the views, creates the handler that draws the counters, registers
 * this activity for VPN state and test-connect callbacks, and fills the test field from stored
 * preferences. Connect checks the IP, port, protocol and count, asks for VPN permission if needed,
 * and passes an IpBean to ZalviDexManager. Each test callback raises failedTimes or successTimes
 * and messages the handler to redraw. Checkboxes write the log, China, Google and switch settings
 * to SettingsPrefs, and matching text in the test field opens ConfigActivity.
 */
package zalvidex.ui.activity;

import android.content.Intent;
import android.net.VpnService;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.listener.TestConnectListener;
import app.listener.VpnStateListener;
import app.pref.SettingsPrefs;
import app.res.dimen.LayoutRes;
import app.res.dimen.ViewIds;
import app.alvirio.SkyAppInfo;
import app.tools.PrefsStore;
import app.util.ChannelCache;

import zalvidex.manager2.ZalviDexManager;

import me.elrania.app.im.activity.ConfigActivity;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.vpn.beans.vpn.IpBean;
import me.elrania.app.vpn.beans.vpn.VpnState;

import zalvidex.base.SkyActivity;

public class DiagnoseActivity extends SkyActivity implements View.OnClickListener, VpnStateListener, TestConnectListener {

    private final static String TAG = "DiagnoseActivity";

    public Button connectButton;
    public Button resetButton;
    public Button testUrlButton;
    public EditText ipEdit;
    public EditText portEdit;
    public EditText protocolEdit;
    public TextView resultText;

    public EditText timesEdit;
    public TextView logText;
    /**
     * Callbacks send view updates through this handler: message 1 redraws the counter text, and
     * posted runnables set the log and state text.
     */
    public Handler handler;

    /**
     * Both counters are cleared by resetCounters on every connect and reset, and are drawn by
     * handler message 1.
     */
    public int successTimes;
    public int failedTimes;
    public TextView stateText;

    /**
     * Gets one line per failed attempt and is not cleared by resetCounters, so it spans runs.
     */
    public StringBuilder logBuilder = new StringBuilder();

    public CheckBox logCheckBox;
    public CheckBox chinaCheckBox;
    public CheckBox googleCheckBox;

    public CheckBox switchCheckBox;

    @Override
    public void initListener() {
        // Toggling logging updates both the stored setting and SkyAppInfo's in-memory flag.
        logCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsPrefs.setLogEnabled(isChecked);
                SkyAppInfo.getInstance().setLogEnabled(isChecked);

            }
        });

        chinaCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsPrefs.setChinaEnabled(isChecked);
            }
        });

        // The Google and switch toggles both redraw the status line right after saving.
        googleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsPrefs.setGoogleEnabled(isChecked);
                updateStatus();
            }
        });

        switchCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsPrefs.setAdSwitchOn(isChecked);
                updateStatus();
            }
        });
    }

    @Override
    public void initView() {
        setContentView(LayoutRes.sky_activity_diagnose);
        connectButton = (Button) findViewById(ViewIds.btn_connect);
        resetButton = (Button) findViewById(ViewIds.btn_reset);

        ipEdit = (EditText) findViewById(ViewIds.edit_ip);
        portEdit = (EditText) findViewById(ViewIds.edit_port);
        protocolEdit = (EditText) findViewById(ViewIds.edit_protocol);
        resultText = (TextView) findViewById(ViewIds.tv_result);
        timesEdit = (EditText) findViewById(ViewIds.edit_times);
        logText = (TextView) findViewById(ViewIds.tv_log);
        logCheckBox = (CheckBox) findViewById(ViewIds.check_log);
        chinaCheckBox = (CheckBox) findViewById(ViewIds.check_china);
        googleCheckBox = (CheckBox) findViewById(ViewIds.check_google);
        switchCheckBox = (CheckBox) findViewById(ViewIds.check_switch);

        // Lets the log view scroll as lines pile up.
        logText.setMovementMethod(ScrollingMovementMethod.getInstance());

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The text is built when each message is handled, so it shows the current
                // counters; for example, 2 failures and 3 successes give "FailedTimes: 2
                // SuccessTimes: 3".
                String resultStr = "FailedTimes: " + failedTimes + " SuccessTimes: " + successTimes;
                switch (msg.what) {
                    case 1:
                        resultText.setText(resultStr);
                        break;
                    default:
                        break;
                }
            }
        };

        connectButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);

        stateText = (TextView) findViewById(ViewIds.tv_state);

        testUrlButton = (Button) findViewById(ViewIds.btn_test_url);
        testUrlButton.setOnClickListener(this);

        // With this registration, test results and VPN states reach the callbacks below once
        // connect is pressed.
        ZalviDexManager.getInstance().registerListener(this);
        ZalviDexManager.getInstance().setSessionListener(this);

        // Bound before updateStatus at the end of initView, which writes to it.
        switchStatusText = (TextView) findViewById(ViewIds.switch_status);

        testButton = (Button) findViewById(ViewIds.btn_test);
        testEdit = (EditText) findViewById(ViewIds.edit_test);

        testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this exact text opens ConfigActivity with the title "Client Console".
                if ("devkey@adconfig".equals(testEdit.getText().toString())) {
                    Intent intent = new Intent(DiagnoseActivity.this, ConfigActivity.class);
                    intent.putExtra("Title", "Client Console");
                    startActivity(intent);
                }
                if (TextUtils.isEmpty(testEdit.getText().toString())) {
                    PrefsStore.setStringPref("DiagnoseActivityTestKey", testEdit.getText().toString());
                }

            }
        });

        // Debug builds fill in the stored key or, if none, the passphrase; other builds fill in
        // the stored key or empty text.
        if (DTLog.isDbg()) {
            testEdit.setText(PrefsStore.getStringPrefWithDefault("DiagnoseActivityTestKey", "devkey@adconfig"));
        } else {
            testEdit.setText(PrefsStore.getStringPrefWithDefault("DiagnoseActivityTestKey", ""));
        }

        updateStatus();

        TextView channelName = (TextView) findViewById(ViewIds.channel_name);
        channelName.setText("渠道名称：" + ChannelCache.getChannelOrDefault(getApplicationContext()));
    }

    public TextView switchStatusText;
    public Button testButton;
    public EditText testEdit;

    /**
     * Checkbox states are reloaded from SettingsPrefs, and the switch checkbox is not set here; a
     * state that changes fires the listeners above, which write the same value back.
     */
    @Override
    public void updateView() {

        logCheckBox.setChecked(SettingsPrefs.isLogEnabled());
        chinaCheckBox.setChecked(SettingsPrefs.isChinaEnabled());
        googleCheckBox.setChecked(SettingsPrefs.isGoogleEnabled());
    }

    @Override
    public void onActivityResult(int req, int res, Intent data) {
        super.onActivityResult(req, res, data);
        // Request code 1 is the VPN permission request from onClick; the toasts report whether it
        // was granted, and the user must press connect again.
        if (req == 1) {
            if (res == RESULT_OK) {
                Toast.makeText(this, "授权成功，请点击连接", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.btn_connect) {
            // VpnService.prepare returns an intent while permission is still needed, so the click
            // ends here and onActivityResult reports the outcome.
            Intent intent = VpnService.prepare(this);
            if (intent != null) {
                startActivityForResult(intent, 1);
                return;
            }
            IpBean ipBean = new IpBean();
            String ip = ipEdit.getText().toString();
            if (TextUtils.isEmpty(ip)) {
                Toast.makeText(this, "Ip must be not null", Toast.LENGTH_SHORT).show();
                return;
            }
            // Non-numeric port text, empty included, throws and stops with a toast; any int, such
            // as 443, passes.
            int port = 0;
            try {
                port = Integer.parseInt(portEdit.getText().toString());
            } catch (Exception e) {
                Toast.makeText(this, "Port must be digital like 443", Toast.LENGTH_SHORT).show();
                return;
            }
            String protocol = protocolEdit.getText().toString();
            if (!protocol.contains("://")) {
                Toast.makeText(this, "Protocol must be like (tcp://)", Toast.LENGTH_SHORT).show();
                return;
            }

            int times = 0;
            try {
                times = Integer.parseInt(timesEdit.getText().toString());
            } catch (Exception e) {
                Toast.makeText(this, "times must be not null ", Toast.LENGTH_SHORT).show();
                return;
            }
            // A count that parses to 0 is rejected with the same toast as a parse failure.
            if (times == 0) {
                Toast.makeText(this, "times must be not null ", Toast.LENGTH_SHORT).show();
                return;
            }

            // Counters are cleared before the new run so results from an earlier run do not mix
            // in.
            resetCounters();
            ipBean.setIp(ip);
            ipBean.setPort(port);
            ipBean.setProtocol(protocol);
            ipBean.setTestTimes(times);
            stateText.setText("CONNECTING");

            // The bean includes the test count, and results come back through onTestConnected and
            // onTestConnectFailed.
            ZalviDexManager.getInstance().checkInitAndNotify(ipBean);
        } else if (id == ViewIds.btn_reset) {
            // Reset clears the counters, redraws them through message 1 and disconnects.
            resetCounters();
            handler.sendEmptyMessage(1);
            ZalviDexManager.getInstance().disconnect();
        } else if (id == ViewIds.btn_test_url) {
            Intent intent1 = new Intent(this, URLTestActivity.class);
            startActivity(intent1);
        }
    }

    public void resetCounters() {
        failedTimes = 0;
        successTimes = 0;
    }

    /**
     * The status line shows isProxyRequired under the ad label and isForceUpdateRequired under the
     * subscription label.
     */
    public void updateStatus() {
        SkyAppInfo.getInstance().isForceUpdateRequired();
        boolean isProxy = SkyAppInfo.getInstance().isProxyRequired();
        boolean isForceUpdate = SkyAppInfo.getInstance().isForceUpdateRequired();

        switchStatusText.setText("合规状态: 广告：" + isProxy + " 订阅：" + isForceUpdate);
    }

    @Override
    public void onTestConnectFailed(int errorCode) {
        DTLog.i(TAG, "onTestConnectFailed  " + errorCode);
        failedTimes++;
        // Each failure adds a line with its running failure number and error code, then the whole
        // builder is posted for display.
        logBuilder.append("这是第" + failedTimes + "次连接,"  +" errorCode: " + errorCode + "\n");
        handler.post(new Runnable() {
            @Override
            public void run() {
                logText.setText(logBuilder);
            }
        });
        // Message 1 redraws the counters after the log update is posted.
        handler.sendEmptyMessage(1);

    }

    @Override
    public void onDisconnected(int errorCode) {

    }

    @Override
    public void onTestConnected() {
        DTLog.i(TAG, "onTestConnected");
        successTimes++;
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onIpChanged(int errorCode) {

    }

    @Override
    public void onVpnStateChanged(VpnState state) {

        // Any state other than DISABLED and CONNECTED is shown as CONNECTING, and each update is
        // posted to the handler.
        if (state == VpnState.DISABLED) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stateText.setText("DISABLED");
                }
            });
        } else if (state == VpnState.CONNECTED) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stateText.setText("CONNECTED");
                }
            });
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stateText.setText("CONNECTING");
                }
            });
        }

    }
}
