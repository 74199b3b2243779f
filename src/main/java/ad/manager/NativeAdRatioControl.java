/*
 * Decides whether a native ad type at a given placement falls inside a configured percentage, by
 * comparing that percentage with a locally drawn random value. initRatioMap fills ratioMap from a
 * JSON array, mapping each ad type to its placements' ratios. getNativeAdRatio looks up a ratio
 * and yields 0 when none is configured. isInRatio and isInRatioWithReward compare that ratio with
 * the value from NativeRadio, and the second raises the threshold by a reward amount first.
 */
package ad.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.elrania.app.im.ad.AdInstallRewardController;
import me.elrania.app.im.log.DTLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdRatioControl {
    /**
     * Maps each ad type to its placement ratios in config order. It is filled by initRatioMap and
     * stays empty when the no-argument constructor is used.
     */
    public Map<Integer, List<PlacementRatio>> ratioMap = new HashMap<>();

    /**
     * The first entry whose placement matches wins, so later duplicates are ignored. An unknown
     * type or placement returns 0, which both isInRatio methods treat as never in ratio.
     */
    public int getNativeAdRatio(int adType, int adPlacement) {
        if (ratioMap.containsKey(adType)) {
            List<PlacementRatio> ratioList = ratioMap.get(adType);
            if (ratioList != null) {
                for (int i = 0; i < ratioList.size(); i++) {
                    PlacementRatio placementRatio = ratioList.get(i);
                    if (placementRatio == null) {
                        continue;
                    }
                    if (placementRatio.adPlacement == adPlacement) {
                        DTLog.i("nativeRadio", "getNativeAdRatio adType = " + adType + " ; adPlacement = " + adPlacement + " ; Ratio = " + placementRatio.ratio + " ; config");
                        return placementRatio.ratio;
                    }
                }
            }
        }
        DTLog.i("nativeRadio", "getNativeAdRatio adType = " + adType + " ; adPlacement = " + adPlacement + " ; Ratio = " + 0 + "; no config");
        return 0;
    }

    public Map<Integer, List<PlacementRatio>> getRatioMap() {
        return ratioMap;
    }

    /**
     * Reports only whether a placement entry exists for the type, whatever its ratio. A configured
     * ratio of 0 therefore returns true here while getNativeAdRatio returns 0.
     */
    public boolean isInRatioConfig(int adType, int adPlacement) {
        if (ratioMap != null && !ratioMap.containsKey(adType)) {
            return false;
        }
        boolean result = false;
        List<PlacementRatio> ratioList = ratioMap.get(adType);
        if (ratioList != null) {
            for (int i = 0; i < ratioList.size(); i++) {
                PlacementRatio placementRatio = ratioList.get(i);
                if (placementRatio == null) {
                    continue;
                }
                if (placementRatio.adPlacement == adPlacement) {
                    result = true;
                    DTLog.i("NativeAdRatioControl", "getNativeAdRatio adType = " + adType + " ; adPlacement = " + adPlacement + " ; Ratio = " + placementRatio.ratio + " ; in");
                    break;
                }
            }
        }
        DTLog.i("NativeAdRatioControl", "getNativeAdRatio adType = " + adType + " ; adPlacement = " + adPlacement + " ; Ratio = " + 0 + "; not in");
        return result;
    }

    public NativeAdRatioControl(String nativeAdRatioControlString) {
        initRatioMap(nativeAdRatioControlString);
    }

    public NativeAdRatioControl() {
    }

    /**
     * Expects an array like
     * [{"nativeAdType":"3","AdPlacementRatio":[{"adPlacement":"31","Ratio":"40"}]}]. Values may be
     * JSON strings or numbers, since each is read with optString and then parsed. Types are added
     * to the existing map, and a repeated type replaces its earlier list. A non-numeric value ends
     * the whole loop through the catch, losing that type's list but keeping types already put.
     */
    public final void initRatioMap(String nativeAdRatioControlString) {
        DTLog.i("NativeAdRatioControl", "initNativeAdRatioControlMapWithString nativeAdRatioControlString = " + nativeAdRatioControlString);
        if (nativeAdRatioControlString != null) {
            try {
                JSONArray nativeAdRatios = new JSONArray(nativeAdRatioControlString);
                for (int i = 0; i < nativeAdRatios.length(); i++) {
                    JSONObject nativeAdRatioObj = nativeAdRatios.getJSONObject(i);
                    String adTypeStr = nativeAdRatioObj.optString("nativeAdType");
                    if (adTypeStr == null) {
                        continue;
                    }
                    int adType = Integer.parseInt(adTypeStr);
                    JSONArray adPlacementJsonArray = nativeAdRatioObj.optJSONArray("AdPlacementRatio");
                    if (adPlacementJsonArray != null) {
                        List<PlacementRatio> placementRatios = new ArrayList<>();
                        for (int j = 0; j < adPlacementJsonArray.length(); j++) {
                            JSONObject placementObj = adPlacementJsonArray.optJSONObject(j);
                            if (placementObj != null) {
                                PlacementRatio placementRatio = new PlacementRatio();
                                placementRatio.adPlacement = Integer.parseInt(placementObj.optString("adPlacement"));
                                placementRatio.ratio = Integer.parseInt(placementObj.optString("Ratio"));
                                placementRatios.add(placementRatio);
                            }
                        }
                        ratioMap.put(adType, placementRatios);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
        }

    }

    /**
     * Example: ratio 30 gives true for a user value of 25 and false for 31. Since NativeRadio
     * values run from 0 to 100, ratio 100 admits every value, while ratio 0 admits none, not even
     * a user value of 0.
     */
    public boolean isInRatio(int adType, int adPlacement) {
        int ratio = getNativeAdRatio(adType, adPlacement);
        int userAdRatioValue = NativeRadio.getRadio(adType, adPlacement);
        DTLog.i("nativeRadio", adType + " " + adPlacement + " isInRatio userAdRatioValue = " + userAdRatioValue + " ; ratio = " + ratio);
        boolean inRatio;
        if (ratio == 0) {
            inRatio = false;
        } else if (userAdRatioValue <= ratio) {
            inRatio = true;
        } else {
            inRatio = false;
        }
        return inRatio;
    }

    /**
     * Same test, with the threshold raised by the reward controller's reduce ratio. For example,
     * ratio 30 plus 10 admits user values up to 40. A configured ratio of 0 still gives false
     * whatever the reward.
     */
    public boolean isInRatioWithReward(int adType, int adPlacement) {
        int ratio = getNativeAdRatio(adType, adPlacement);
        int userAdRatioValue = NativeRadio.getRadio(adType, adPlacement);
        int reduceRatio = AdInstallRewardController.Companion.getInstance().getReduceRatio();
        int changedRatio = ratio + reduceRatio;
        DTLog.i("nativeRadio", "AdInstallRewardController 灰度日志 " + adType + " " + adPlacement + " 本地生成的灰度 = " + userAdRatioValue +
                " ; 配置的灰度 ratio = " +
                ratio + " 变化后的灰度 = " + changedRatio
        );
        boolean inRatio;
        if (ratio == 0) {
            inRatio = false;
        } else if (userAdRatioValue <= changedRatio) {
            inRatio = true;
        } else {
            inRatio = false;
        }
        return inRatio;
    }


    /**
     * One placement's configured percentage threshold. As an inner class, each instance belongs to
     * a NativeAdRatioControl.
     */
    public class PlacementRatio {
        public int adPlacement;
        public int ratio;
    }
}
