/*
 * Turns a JSON array string into a list of per-position beans. Each bean holds the position and
 * several provider-list strings. The constructor parses once through init, and the list is then
 * read or replaced through the accessors. A null or empty string gives an empty list, not null.
 */
package me.elrania.app.im.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import me.elrania.app.im.log.DTLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnitTypeList {


    private static final String TAG = "UnitTypeList";

    private List<UnitTypeListBean> unitTypeList = new ArrayList<>();

    public UnitTypeList(String json) {
        init(json);
    }

    private void init(String json) {
        DTLog.i("DtAdCenter", "UnitTypeList json = " + json);
        // TextUtils.isEmpty covers both null and "", leaving the list empty.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            // A string that is not an array throws at once, and the list stays empty. An element
            // that is not an object throws in getJSONObject, so beans already added stay and the
            // rest are dropped. With three elements where the second is a number, the list ends
            // with one bean.
            JSONArray j = new JSONArray(json);
            int count = j.length();
            for (int i = 0; i < count; i++) {
                JSONObject jo = j.getJSONObject(i);
                UnitTypeListBean bean = new UnitTypeListBean();
                // optString gives "" for a missing key, so bean fields are never null after
                // parsing.
                bean.setAdPosition(jo.optString("adPosition"));
                bean.setTypeList(jo.optString("typeList"));
                bean.setVideoTypeAdList(jo.optString("videoTypeAdList"));
                bean.setInterstitialTypeAdList(jo.optString("interstitialTypeAdList"));
                bean.setNativeTypeAdList(jo.optString("nativeTypeAdList"));
                bean.setNativeOfferTypeAdList(jo.optString("nativeOfferTypeAdList"));
                unitTypeList.add(bean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns the live list, so caller changes affect this instance.
     */
    public List<UnitTypeListBean> getUnitTypeList() {
        return unitTypeList;
    }

    /**
     * Replaces the list outright; a null argument makes getUnitTypeList return null.
     */
    public void setUnitTypeList(List<UnitTypeListBean> unitTypeList) {
        this.unitTypeList = unitTypeList;
    }

    /**
     * One array element: adPosition plus comma-joined provider lists kept as raw strings, left
     * unsplit here.
     */
    public static class UnitTypeListBean {
        /**
         * adPosition : MY_NUMBER_CENTER
         * typeList : elrania,pubnative
         * videoTypeAdList :
         * interstitialTypeAdList :
         * nativeTypeAdList : elrania,pubnative
         * nativeOfferTypeAdList :
         */

        private String adPosition;
        private String typeList;
        private String videoTypeAdList;
        private String interstitialTypeAdList;
        private String nativeTypeAdList;
        private String nativeOfferTypeAdList;

        public String getAdPosition() {
            return adPosition;
        }

        public String getInterstitialTypeAdList() {
            return interstitialTypeAdList;
        }

        public String getNativeOfferTypeAdList() {
            return nativeOfferTypeAdList;
        }

        public String getNativeTypeAdList() {
            return nativeTypeAdList;
        }

        public String getTypeList() {
            return typeList;
        }

        public String getVideoTypeAdList() {
            return videoTypeAdList;
        }

        public void setAdPosition(String adPosition) {
            this.adPosition = adPosition;
        }

        public void setInterstitialTypeAdList(String interstitialTypeAdList) {
            this.interstitialTypeAdList = interstitialTypeAdList;
        }

        public void setNativeOfferTypeAdList(String nativeOfferTypeAdList) {
            this.nativeOfferTypeAdList = nativeOfferTypeAdList;
        }

        public void setNativeTypeAdList(String nativeTypeAdList) {
            this.nativeTypeAdList = nativeTypeAdList;
        }

        public void setTypeList(String typeList) {
            this.typeList = typeList;
        }

        public void setVideoTypeAdList(String videoTypeAdList) {
            this.videoTypeAdList = videoTypeAdList;
        }
    }
}
