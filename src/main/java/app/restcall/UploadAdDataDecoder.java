/*
 * Decodes the reply to the tag-7 ad-data upload into an upload response and passes it to the
 * client's upload handler.
 */
package app.restcall;

import me.elrania.app.im.datatype.DTUploadAdDataResponse;
import me.elrania.app.im.tp.TpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadAdDataDecoder extends RestCallDecoder {
    public UploadAdDataDecoder(String responseData, int commandCookie) {
        super(responseData, commandCookie);
        this.response = new DTUploadAdDataResponse();
    }

    @Override
    public void decodeResponseData(JSONObject retJSONObj) {
        DTUploadAdDataResponse response = (DTUploadAdDataResponse) this.response;
        try {
            // Branches on the error code the response already holds. Both branches use the
            // throwing getters, so if Result is missing in the error branch, ErrCode and Reason
            // are never set, and the exception is only printed.
            if (response.getErrCode() == 0) {
                int result = retJSONObj.getInt("Result");
                response.setResult(result);
            } else {
                response.setResult(retJSONObj.getInt("Result"));
                response.setErrorCode(retJSONObj.getInt("ErrCode"));
                response.setReason(retJSONObj.getString("Reason"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRestCallResponse() {
        TpClient.getInstance().onUploadAdData((DTUploadAdDataResponse) this.response);
    }
}
