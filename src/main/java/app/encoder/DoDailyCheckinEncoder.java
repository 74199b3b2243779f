/*
 * Builds the daily check-in command. It starts from the base command, sets tag 1001 and the API
 * path, then appends auto, mode and tz query parameters read from the DTGetDoDailyCheckinCmd
 * passed to the constructor.
 */
package app.encoder;

import android.net.Uri;

import app.restcall.RestCallEncoder;

import me.elrania.app.im.datatype.DTCommonRestCallCmd;
import me.elrania.app.im.datatype.DTGetDoDailyCheckinCmd;
import me.elrania.app.im.datatype.DTRestCallBase;

public class DoDailyCheckinEncoder extends RestCallEncoder {
    public DTGetDoDailyCheckinCmd checkinCmd = new DTGetDoDailyCheckinCmd();

    public DoDailyCheckinEncoder(DTRestCallBase base) {
        super(base);
    }

    @Override
    public DTCommonRestCallCmd buildCommand() {
        DTCommonRestCallCmd cmd = super.buildCommand();
        cmd.setCommandTag(1001);
        cmd.setApiName("billing/user/checkIn/v2");
        // getBase must hold a DTGetDoDailyCheckinCmd, or this cast throws ClassCastException.
        DTGetDoDailyCheckinCmd dailyCheckinCmd = (DTGetDoDailyCheckinCmd) getBase();
        StringBuffer sb = new StringBuffer();
        // Each pair is prefixed with '&' and its value passed through Uri.encode. For example, a
        // tz of "Asia/Tokyo" is appended as "&tz=Asia%2FTokyo".
        sb.append("&").append("auto").append("=").append(Uri.encode("" + dailyCheckinCmd.autoFlag));
        sb.append("&").append("mode").append("=").append(Uri.encode("" + dailyCheckinCmd.mode));
        sb.append("&").append("tz").append("=").append(Uri.encode(dailyCheckinCmd.timeZone));
        String apiparam = sb.toString();
        cmd.setApiParams(apiparam);
        return cmd;
    }
}
