/*
 * Shows a tap-to-continue screen that launches a VPN permission intent supplied by the caller and
 * then acts on the user's answer. initView reads that intent and the VPN type from the extras. A
 * tap on the container starts the intent for a result. onActivityResult connects with the stored
 * type on RESULT_OK and disconnects otherwise, finishing the screen in both cases.
 */
package zalvidex.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import app.res.dimen.LayoutRes;
import app.res.dimen.ViewIds;

import zalvidex.manager2.ZalviDexManager;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.vpn.beans.vpn.VpnType;

import zalvidex.base.SkyActivity;

public class VpnPrepareActivity extends SkyActivity implements View.OnClickListener {

    /**
     * Request code for the permission intent; onActivityResult ignores results carrying any other
     * value and only passes them to super.
     */
    public final int requestCode = 0;
    public RelativeLayout containerLayout;
    public Intent vpnIntent;
    /**
     * This default survives only when getIntent returns null; otherwise initView overwrites it,
     * with null if the "type" extra is absent.
     */
    public VpnType vpnType = VpnType.VIDEO;

    @Override
    public void loadContent() {

    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void initView() {
        setContentView(LayoutRes.activity_vpn_prepare);

        Intent intent = getIntent();
        if (null != intent) {
            vpnIntent = intent.getParcelableExtra("vpnIntent");
            vpnType = (VpnType) intent.getParcelableExtra("type");
        }
        containerLayout = findViewById(ViewIds.rl_container);
        containerLayout.setOnClickListener(this);
    }

    public final void connectVpn() {
        ZalviDexManager.getInstance().connectVpn(vpnType);
    }

    public final void disconnectVpn() {
        ZalviDexManager.getInstance().disconnect();
    }

    @Override
    public void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        if (request == this.requestCode) {
            if (result == RESULT_OK) {
                connectVpn();
                finish();
            } else {
                disconnectVpn();
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.rl_container) {
            try {
                // An exception from the launch is logged and swallowed, so the screen stays open
                // and another tap retries.
                this.startActivityForResult(vpnIntent, this.requestCode);
            } catch (Exception e) {
                DTLog.i("VpnPrepareActivity", "startActivityForResult " + e);
            }
        }
    }
}
