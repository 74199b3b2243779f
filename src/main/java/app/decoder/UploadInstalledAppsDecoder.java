/*
 * Reads the result of an installed-apps upload into the UploadInstalledAppsResponse set up in the
 * constructor, then passes it to TpClient.
 */
package app.decoder;

import app.restcall.RestCallDecoder;

import me.elrania.app.im.tp.TpClient;

import org.json.JSONObject;

import app.alvirio.UploadInstalledAppsResponse;

public class UploadInstalledAppsDecoder extends RestCallDecoder {
    public UploadInstalledAppsDecoder(String url, int tag) {
        super(url, tag);
        this.response = new UploadInstalledAppsResponse();
    }

    @Override
    public void decodeResponseData(JSONObject json) {
        try {
            // Success keeps only Result; with an error code, ErrCode and Reason are copied too.
            // The opt getters return 0 or an empty string for missing keys instead of throwing.
            if (response.getErrCode() == 0) {
                response.setResult(json.optInt("Result"));
            } else {
                response.setResult(json.optInt("Result"));
                response.setErrorCode(json.optInt("ErrCode"));
                response.setReason(json.optString("Reason"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRestCallResponse() {
        // The cast holds because the constructor installed this type.
        TpClient.getInstance().onUploadDevicesInstalledAppsResponse((UploadInstalledAppsResponse) this.response);
    }
}
