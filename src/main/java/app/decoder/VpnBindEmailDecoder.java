/*
 * Decodes the reply to an email bind into a VpnBindResponse and forwards it through
 * onVpnBindEmail. bindResponse is assigned only in decodeResponseData, so that method must run
 * before onRestCallResponse.
 */
package app.decoder;

import app.restcall.RestCallDecoder;

import me.elrania.app.im.tp.TpClient;

import org.json.JSONException;
import org.json.JSONObject;

import zalvidex.bean.VpnBindResponse;

public class VpnBindEmailDecoder extends RestCallDecoder {

    public VpnBindResponse bindResponse;

    public VpnBindEmailDecoder(String url, int tag) {
        super(url, tag);
        this.response = new VpnBindResponse();
    }

    @Override
    public void decodeResponseData(JSONObject json) {
        bindResponse = (VpnBindResponse) this.response;
        try {
            // These are strict getters. A missing Result, ErrCode or Reason raises JSONException,
            // which is printed, and the keys after the failing one in that branch are skipped.
            if (this.response.getErrCode() == 0) {
                bindResponse.setResult(json.getInt("Result"));
            } else {
                bindResponse.setResult(json.getInt("Result"));
                bindResponse.setErrorCode(json.getInt("ErrCode"));
                bindResponse.setReason(json.getString("Reason"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRestCallResponse() {
        TpClient.getInstance().onVpnBindEmail(bindResponse);
    }
}
