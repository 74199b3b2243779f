/*
 * Maps a command tag to the encoder that turns a call's parameters into an outgoing command;
 * sendRestCall in the manager calls it first and uses the result at once. Each call builds a new
 * encoder around the given base. An unknown tag is logged as an error and returns null.
 */
package app.restcall;

import app.encoder.DoDailyCheckinEncoder;
import app.encoder.GetIpEncoder;
import app.encoder.SearchAdReportEncoder;
import app.encoder.UploadInstalledAppsEncoder;
import app.encoder.VpnBindEncoder;

import me.elrania.app.im.datatype.DTRestCallBase;
import me.elrania.app.im.log.DTLog;

public class RestCallEncoderFactory {
    public static RestCallEncoder createEncoder(int commonRestCallType, DTRestCallBase base) {
        // Nothing checks that base has the type the chosen encoder expects; UploadAdDataEncoder
        // casts it in its constructor and VerifyAccessCodeEncoder in buildCommand, so a mismatch
        // throws ClassCastException there.
        switch (commonRestCallType) {
            case 7:
                return new UploadAdDataEncoder(base);
            case 104:
                return new Command104Encoder(base);
            case 105:
                return new Command105Encoder(base);
            case 106:
                return new Command106Encoder(base);
            case 201:
                return new Command201Encoder(base);
            case 202:
                return new Command202Encoder(base);
            case 203:
                return new VerifyAccessCodeEncoder(base);
            case 204:
                return new Command204Encoder(base);
            case 205:
                return new VpnBindEncoder(base);
            case 901:
                return new UploadInstalledAppsEncoder(base);
            case 1001:
                return new DoDailyCheckinEncoder(base);
            case 1007:
                return new SearchAdReportEncoder(base);
            case 1010:
                return new GetIpEncoder(base);
            default: {
                DTLog.e("RestCallEncoderFactory", "unknow commonRestCallType:" + commonRestCallType);
                return null;
            }
        }
    }
}
