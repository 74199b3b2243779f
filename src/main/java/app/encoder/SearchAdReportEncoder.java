/*
 * Builds the search-ad report command with tag 1007. It is marked as not needing login and carries
 * the user country code. Parameters come from the AppsFlyerRequest base, plus the app package name
 * and the TpClient device id.
 */
package app.encoder;

import app.restcall.RestCallEncoder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import me.elrania.app.im.datatype.DTCommonRestCallCmd;
import me.elrania.app.im.datatype.DTRestCallBase;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.tp.TpClient;
import me.elrania.app.im.util.DTSystemContext;

import app.model.AppsFlyerRequest;

import app.utils.StringUtils;

public class SearchAdReportEncoder extends RestCallEncoder {
    public SearchAdReportEncoder(DTRestCallBase base) {
        super(base);
    }

    @Override
    public DTCommonRestCallCmd buildCommand() {
        DTCommonRestCallCmd cmd = super.buildCommand();
        cmd.setCommandTag(1007);
        cmd.setApiName("searchAdReport");
        cmd.setbNeedLogin(false);
        cmd.setnUserCountryCode(DTSystemContext.getCountryCode());
        AppsFlyerRequest request = (AppsFlyerRequest) getBase();
        StringBuffer sb = new StringBuffer();
        // This string starts directly with osType=And, with no leading '&'.
        sb.append("osType=");
        sb.append("And");

        sb.append("&appId=");
        sb.append(DTApplication.getInstance().getPackageName());

        sb.append("&deviceId=");
        sb.append(TpClient.getInstance().getDeviceId());
        // reportType carries request.retryCount.
        sb.append("&reportType=");
        sb.append(request.retryCount);

        // Only reportContent is URL-encoded, as UTF-8. If encoding threw, "&reportContent=" would
        // already be appended with an empty value.
        try {
            sb.append("&reportContent=");
            sb.append(URLEncoder.encode(request.appId, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        sb.append("&sourceType=");
        sb.append(request.provider);

        // userId is sent only for a non-empty key, and activateType only for a nonzero status, so
        // a status of 0 omits it.
        if (!StringUtils.isEmpty(request.key)) {
            sb.append("&userId=");
            sb.append(request.key);
        }
        if (request.status != 0) {
            sb.append("&activateType=");
            sb.append(request.status);
        }

        String apiParam = sb.toString();
        cmd.setApiParams(apiParam);

        return cmd;
    }
}
