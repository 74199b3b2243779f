/*
 * Builds a vpnbind command in one of two forms chosen by request.type. Type 1 is an email bind
 * with tag 206 and hashed credentials. Any other type is a Facebook bind with tag 207, built from
 * device, user and Facebook identifiers.
 */
package app.encoder;

import android.net.Uri;

import app.restcall.RestCallEncoder;
import app.ads.stats.AppInfo;

import java.util.Locale;

import me.elrania.app.im.datatype.DTCommonRestCallCmd;
import me.elrania.app.im.datatype.DTRestCallBase;
import me.elrania.app.im.tp.TpClient;
import me.elrania.app.im.util.DtUtil;

import app.model.ProductRequest;

public class VpnBindEncoder extends RestCallEncoder {
    public VpnBindEncoder(DTRestCallBase base) {
        super(base);
    }

    @Override
    public DTCommonRestCallCmd buildCommand() {
        DTCommonRestCallCmd cmd = super.buildCommand();
        ProductRequest request = (ProductRequest) getBase();
        // Only type 1 selects the email form; any other value, for example 0 or 2, takes the
        // Facebook form, here and in the parameter branch below.
        if (request.type == 1) {
            cmd.setCommandTag(206);
        } else {
            cmd.setCommandTag(207);
        }
        cmd.setApiName("vpnbind");
        StringBuffer sb = new StringBuffer();
        if (request.type == 1) {
            String email = request.url.toLowerCase(Locale.US);
            // request.content is sent only as its MD5 hex digest.
            sb.append("&").append("password").append("=").append(Uri.encode(DtUtil.md5HexDigest(request.content)));
            sb.append("&").append("email").append("=").append(Uri.encode(email));
            sb.append("&").append("emailMd5").append("=").append(Uri.encode(DtUtil.md5HexDigest(email)));
            // getEncrypt receives the lowercased email and its MD5 digest, and its output is
            // appended without Uri.encode.
            sb.append("&").append("emailEncrypt").append("=").append(DtUtil.getEncrypt(email, DtUtil.md5HexDigest(email)));
            sb.append("&").append("bindType").append("=").append(request.type);
        } else {
            // In the Facebook form, the id comes from request.extra and the token from
            // request.tag; none of these values are URL-encoded.
            sb.append("&").append("deviceId").append("=").append(TpClient.getInstance().getDeviceId());
            sb.append("&").append("userId").append("=").append(AppInfo.getInstance().getUserId());
            sb.append("&").append("facebookId").append("=").append(request.extra);
            sb.append("&").append("facebookToken").append("=").append(request.tag);
            sb.append("&").append("bindType").append("=").append(request.type);
        }

        String apiparam = sb.toString();
        cmd.setApiParams(apiparam);

        return cmd;
    }
}
