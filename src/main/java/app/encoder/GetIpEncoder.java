/*
 * Builds the edge IP lookup command with tag 1010. It casts the base to a GetIpRequest, and turns
 * nine of its string fields into URL-encoded query pairs in a fixed order ending with sign.
 */
package app.encoder;

import android.net.Uri;

import app.restcall.RestCallEncoder;

import me.elrania.app.im.datatype.DTCommonRestCallCmd;
import me.elrania.app.im.datatype.DTRestCallBase;
import me.elrania.app.im.log.DTLog;

import app.model.GetIpRequest;

public class GetIpEncoder extends RestCallEncoder {

    public GetIpEncoder(DTRestCallBase base) {
        super(base);
    }

    @Override
    public DTCommonRestCallCmd buildCommand() {
        DTCommonRestCallCmd cmd = super.buildCommand();
        cmd.setCommandTag(1010);
        cmd.setApiName("zalvidex/ip/get");

        // The base must be a GetIpRequest, or the cast throws.
        GetIpRequest request = (GetIpRequest) getBase();
        DTLog.i("GetIpEncoder", "cmd : " + request);
        StringBuffer sb = new StringBuffer();
        // Every value goes through Uri.encode and every pair starts with '&', so the parameter
        // string itself begins with '&'.
        sb.append("&").append("appVersion").append("=").append(Uri.encode(request.appVersion));
        sb.append("&").append("elraniaId").append("=").append(Uri.encode(request.elraniaId));
        sb.append("&").append("isBasic").append("=").append(Uri.encode(request.isBasic));
        sb.append("&").append("osType").append("=").append(Uri.encode(request.osType));
        sb.append("&").append("srcCountry").append("=").append(Uri.encode(request.srcCountry));
        sb.append("&").append("version").append("=").append(Uri.encode(request.version));
        sb.append("&").append("vpnType").append("=").append(Uri.encode(request.vpnType));
        sb.append("&").append("zone").append("=").append(Uri.encode(request.zone));
        // sign is taken as supplied on the request and appended last; nothing here computes it.
        sb.append("&").append("sign").append("=").append(Uri.encode(request.sign));

        String apiparam = sb.toString();

        // Logs the full parameter string, including sign.
        DTLog.i("GetIpEncoder", "sb: " + sb.toString());

        cmd.setApiParams(apiparam);
        return cmd;

    }
}
