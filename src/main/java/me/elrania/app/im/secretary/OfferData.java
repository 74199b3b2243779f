package me.elrania.app.im.secretary;

import org.json.JSONException;
import org.json.JSONObject;

import me.elrania.app.im.log.DTLog;

/**
 * The offer a new-offer push (msgType 186 and 187) announces, read from its metaData JSON with
 * the keys the offer wall uses for an offer (offerName, md5Name, offerid, offertype,
 * adprovider_id, rewards, packageName, linkAction). A metaData that is not JSON leaves every field
 * empty.
 */
public class OfferData {
    public String offerName;
    public String md5Name;
    public String offerId;
    public int offerType;
    public int adType;
    public String reward;
    public String packageName;
    public String linkAction;

    /**
     * Null or empty metaData returns at once. Strings then stay null and numbers 0.
     */
    public OfferData(String metaData) {
        if (metaData == null || metaData.isEmpty()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(metaData);
            offerName = json.optString("offerName", null);
            md5Name = json.optString("md5Name", null);
            // The JSON keys differ from the field names here: "offerid" for offerId, "offertype"
            // for offerType, "adprovider_id" for adType and "rewards" for reward.
            offerId = json.optString("offerid", null);
            offerType = json.optInt("offertype", 0);
            adType = json.optInt("adprovider_id", 0);
            reward = json.optString("rewards", null);
            packageName = json.optString("packageName", null);
            linkAction = json.optString("linkAction", null);
        } catch (JSONException e) {
            // Only the JSONObject constructor throws here, so on this path every field keeps its
            // default.
            DTLog.e("OfferData", "metaData is not JSON: " + metaData);
        }
    }

    public String getOfferName() {
        return offerName;
    }

    public String getMd5Name() {
        return md5Name;
    }

    public String getOfferId() {
        return offerId;
    }

    public int getOfferType() {
        return offerType;
    }

    public int getAdType() {
        return adType;
    }

    public String getReward() {
        return reward;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLinkAction() {
        return linkAction;
    }

    @Override
    public String toString() {
        return "OfferData offerName=" + offerName + " offerId=" + offerId + " adType=" + adType + " reward=" + reward;
    }
}
