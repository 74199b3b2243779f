/*
 * Decodes the tag-203 access-code reply and hands the filled response to the client's verify
 * handler.
 */
package app.restcall;

import me.elrania.app.im.datatype.DTVerifyAccessCodeResponse;
import me.elrania.app.im.tp.TpClient;

import org.json.JSONObject;

public class VerifyAccessCodeDecoder extends RestCallDecoder {

    public VerifyAccessCodeDecoder(String responseData, int commandCookie) {
        super(responseData, commandCookie);
        this.response = new DTVerifyAccessCodeResponse();
    }

    @Override
    public void decodeResponseData(JSONObject retJSONObj) {
        DTVerifyAccessCodeResponse response = (DTVerifyAccessCodeResponse) this.response;
        try {
            // Unlike the ad-data decoder it uses the opt getters, so a missing key yields 0 or an
            // empty string instead of an exception. A zero error code reads Result and password,
            // and any other code reads Result, ErrCode and Reason.
            if (response.getErrCode() == 0) {
                response.setResult(retJSONObj.optInt("Result"));
                response.password = retJSONObj.optString("password");
            } else {
                response.setResult(retJSONObj.optInt("Result"));
                response.setErrorCode(retJSONObj.optInt("ErrCode"));
                response.setReason(retJSONObj.optString("Reason"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRestCallResponse() {
        TpClient.getInstance().onVerifyAccessCode((DTVerifyAccessCodeResponse) this.response);
    }
}
