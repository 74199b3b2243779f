/*
 * Decodes the search-ad report reply into the DTSearchAdReportResponse created in the constructor,
 * and delivers that same object to TpClient from onRestCallResponse.
 */
package app.decoder;

import app.restcall.RestCallDecoder;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.tp.TpClient;

import org.json.JSONObject;

import zalvidex.bean.DTSearchAdReportResponse;

import common.util.ExceptionFormatter;

public class SearchAdReportDecoder extends RestCallDecoder {

    public SearchAdReportDecoder(String url, int tag) {
        super(url, tag);
        this.response = new DTSearchAdReportResponse();
    }

    @Override
    public void decodeResponseData(JSONObject json) {
        DTLog.i("DTSearchAdReportDecoder", "AppsFlyerTest DTSearchAdReportDecoder decodeResponseData:" + json.toString());
        DTSearchAdReportResponse response = (DTSearchAdReportResponse) this.response;
        try {
            // With no error code on the response, the whole JSON goes to fromJson. Otherwise only
            // Result, ErrCode and Reason are read. getInt and getString throw on a missing key;
            // the catch logs it, and any field set before the failing key stays set.
            if (response.getErrCode() == 0) {
                response.fromJson(json);
                this.response = response;
            } else {
                response.setResult(json.getInt("Result"));
                response.setErrorCode(json.getInt("ErrCode"));
                response.setReason(json.getString("Reason"));
                this.response = response;
            }
        } catch (Exception e) {
            DTLog.e("DTSearchAdReportDecoder", ExceptionFormatter.format(e));
        }
    }

    @Override
    public void onRestCallResponse() {
        DTSearchAdReportResponse response = (DTSearchAdReportResponse) this.response;
        TpClient.getInstance().searchAdReportResponse(response);
    }
}
