/*
 * Decodes an edge IP list reply, pushes it into ZalviDexManager, and records success or failure
 * with AnalyticsTracker. decodeResponseData ignores the parsed JSONObject and maps rawResponse
 * straight to a GetVideoIpBean. onRestCallResponse then checks that bean before using it.
 */
package app.decoder;

import app.analytics.AnalyticsTracker;
import app.restcall.RestCallDecoder;
import app.util.JsonUtils2;

import me.elrania.app.im.datatype.DTRestCallBase;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.vpn.beans.vpn.GetVideoIpBean;

import org.json.JSONObject;

import zalvidex.manager2.ZalviDexManager;

public class GetIpDecoder extends RestCallDecoder {

    public GetVideoIpBean videoIpBean;

    public GetIpDecoder(String url, int tag) {
        super(url, tag);
        this.response = new DTRestCallBase();
    }

    @Override
    public void decodeResponseData(JSONObject json) {
        DTLog.i("GetIpDecoder", "response str:  " + rawResponse);
        videoIpBean = JsonUtils2.fromJson(rawResponse, GetVideoIpBean.class);
        DTLog.i("GetIpDecoder", "ipList: " + videoIpBean);
    }


    @Override
    public void onRestCallResponse() {
        // A failed mapping (null bean) and a reply with no ips list both take the failure branch,
        // which passes the raw reply text along with the failed event.
        if (videoIpBean != null && videoIpBean.getIps() != null) {
            DTLog.i("GetIpDecoder","update ipList");
            AnalyticsTracker.getInstance().trackEventImpl("getEdgeIp", "success", null, 0L);
            ZalviDexManager.getInstance().updateIpList(videoIpBean);
        }else{
            AnalyticsTracker.getInstance().trackEventImpl("getEdgeIp", "failed", rawResponse, 0L);
            DTLog.i("GetIpDecoder","update failed, "+ rawResponse);

        }
    }
}
