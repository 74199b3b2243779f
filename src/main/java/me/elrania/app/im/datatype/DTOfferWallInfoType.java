/*
 * Pairs an offer wall type with a weight and converts it to and from a JSON object with the keys
 * adType and adWeight.
 */
package me.elrania.app.im.datatype;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An offer wall type and its weight. Kept in preferences (serialized) and in the ad config (JSON).
 */
public class DTOfferWallInfoType implements Serializable {
    /**
     * Fixed so that serialized copies stored earlier still deserialize.
     */
    private static final long serialVersionUID = 1L;

    public int adType;
    public int adWeight;

    public static DTOfferWallInfoType fromJson(JSONObject obj) {
        DTOfferWallInfoType info = new DTOfferWallInfoType();
        // optInt gives 0 for a missing or non-numeric key rather than throwing.
        info.adType = obj.optInt("adType");
        info.adWeight = obj.optInt("adWeight");
        return info;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("adType", adType);
        obj.put("adWeight", adWeight);
        return obj;
    }

    @Override
    public String toString() {
        return "adType = " + adType + " adWeight = " + adWeight;
    }
}
