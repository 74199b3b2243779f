package sdk.vpn.core.lib.util.report;

import app.tracking.Tracker;
import app.vpn.connect.ConnectManager;
import app.vpn.diagnosis.AppContext;
import me.elrania.app.vpn.utils.NetworkUtils;

/**
 * Events the VPN side reports through its Tracker (sent only while the tracker is enabled).
 */
public class Reporter {

    /**
     * A network change seen by the VPN side, labelled with the new network and the VPN state.
     */
    public static void reportNetworkChange() {
        // The label reads "<network> state:<STATE>", with the enum constant's name as the state.
        String label = NetworkUtils.getNetworkDescription(AppContext.getContext())
                + " state:" + ConnectManager.getInstance().getVpnState().name();
        Tracker.getInstance().trackEvent("vpn_network", "network_change", label);
    }

    /**
     * A JSON text that could not be parsed into the named type: the text and the stack trace go
     * into the label.
     */
    public static void reportParseError(String typeName, String json, String stackTrace) {
        // The label can be long, since it holds the full JSON text and the whole trace.
        Tracker.getInstance().trackEvent("vpn_parse_error", typeName, json + "\n" + stackTrace);
    }
}
