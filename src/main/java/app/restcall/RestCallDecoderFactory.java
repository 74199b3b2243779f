/*
 * Picks the decoder for a server reply by the command tag that the manager copied onto the
 * response from its outgoing command, and hands it the raw reply text and the packed cookie. Each
 * case builds a fresh decoder, and any tag without a case yields null. The tags here do not match
 * the encoder factory one for one: 205 has no case here, while 206 and 207 decode replies that the
 * encoder factory builds no command for.
 */
package app.restcall;

import android.util.Log;

import app.decoder.DoDailyCheckinDecoder;
import app.decoder.GetIpDecoder;
import app.decoder.SearchAdReportDecoder;
import app.decoder.UploadInstalledAppsDecoder;
import app.decoder.VpnBindEmailDecoder;
import app.decoder.VpnBindFacebookDecoder;

import me.elrania.app.im.datatype.DTCommonRestCallResponse;

public class RestCallDecoderFactory {
    public static RestCallDecoder createDecoder(DTCommonRestCallResponse response) {
        //根据不同的commonRestCallType返回不同的decoder类。
        int commonRestCallType = response.getCommandTag();
        // The tag is logged before the switch, so a tag that falls through to the null return
        // still shows up in the log.
        Log.i("RestCallDecoderFactory", "commonRestCallType " + commonRestCallType);

        switch (commonRestCallType) {
            case 7:
                return new UploadAdDataDecoder(response.responseData, response.getCommandCookie());
            case 104:
                return new Command104Decoder(response.responseData, response.getCommandCookie());
            case 105:
                return new Command105Decoder(response.responseData, response.getCommandCookie());
            case 106:
                return new Command106Decoder(response.responseData, response.getCommandCookie());
            case 201:
                return new Command201Decoder(response.responseData, response.getCommandCookie());
            case 202:
                return new Command202Decoder(response.responseData, response.getCommandCookie());
            case 203:
                return new VerifyAccessCodeDecoder(response.responseData, response.getCommandCookie());
            case 204:
                return new Command204Decoder(response.responseData, response.getCommandCookie());
            case 206:
                return new VpnBindEmailDecoder(response.responseData, response.getCommandCookie());
            case 207:
                return new VpnBindFacebookDecoder(response.responseData, response.getCommandCookie());
            case 901:
                return new UploadInstalledAppsDecoder(response.responseData, response.getCommandCookie());
            case 1001:
                return new DoDailyCheckinDecoder(response.responseData, response.getCommandCookie());
            case 1007:
                return new SearchAdReportDecoder(response.responseData, response.getCommandCookie());
            case 1010:
                return new GetIpDecoder(response.responseData, response.getCommandCookie());
            // Null for an unknown tag; handleFailure copes with this because its instanceof test
            // is simply false for null.
            default:
                return null;
        }
    }
}
