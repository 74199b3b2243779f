/*
 * Holds one VPN entry. The name, package id and help link come from JSON, while showRatio is set
 * separately through its setter.
 */
package me.elrania.app.im.datatype;

import org.json.JSONObject;

public class VPNData {

    private String vpnName;

    private String vpnPackage;

    private String helpUrl;

    private int showRatio;

    /**
     * optString yields an empty string for absent keys, so these fields are not left null after
     * this call.
     */
    public void fromJson(JSONObject obj) {
        vpnName = obj.optString("name");
        vpnPackage = obj.optString("id");
        helpUrl = obj.optString("helpUrl");
    }

    public String getVpnName() {
        return vpnName;
    }

    public String getVpnPackage() {
        return vpnPackage;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public void setShowRatio(int showRatio) {
        this.showRatio = showRatio;
    }

    public int getShowRatio() {
        return showRatio;
    }
}
