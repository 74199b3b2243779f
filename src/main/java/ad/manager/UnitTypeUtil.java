/*
 * Reads the unit type list from the shared ad config to find the entry for an ad placement and
 * turn its comma-separated video ad types into integers.
 */
package ad.manager;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.entity.UnitTypeList;
import me.elrania.app.im.log.DTLog;

public class UnitTypeUtil {
    
    public static UnitTypeList getUnitTypeList() {
        AdConfig adConfig = AdConfig.getSharedInstance();
        return adConfig.getAdConfigSettings().getUnitTypeList();
    }

    /**
     * Linear search returning the first entry whose ad position equals the id. It returns null
     * when config, its list or a match is missing. The id must be non-null because equals is
     * called on it.
     */
    public static UnitTypeList.UnitTypeListBean getUnitTypeBean(String adNetworkPlaceId) {
        UnitTypeList unitTypeList = UnitTypeUtil.getUnitTypeList();
        if (unitTypeList != null) {
            List<UnitTypeList.UnitTypeListBean> list = unitTypeList.getUnitTypeList();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    String adPostion = list.get(i).getAdPosition();
                    if (adNetworkPlaceId.equals(adPostion)) {
                        return list.get(i);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Example: "34,112" gives [34, 112]. The result is an empty list when no entry or string
     * exists. Integer.valueOf throws on any non-numeric piece, including one with spaces such as "
     * 112".
     */
    public static ArrayList<Integer> getVideoAdList(String adNetworkPlaceId) {
        ArrayList<Integer> adList = new ArrayList<>();
        UnitTypeList.UnitTypeListBean unitTypeBean = UnitTypeUtil.getUnitTypeBean(adNetworkPlaceId);
        if (unitTypeBean != null) {
            String videoTypeAdList = unitTypeBean.getVideoTypeAdList();
            if (!TextUtils.isEmpty(videoTypeAdList)) {
                String[] adTypes = videoTypeAdList.split(",");
                for (String item : adTypes) {
                    adList.add(Integer.valueOf(item));
                }
            }
        }
        DTLog.i("DtAdCenter", "getVideoList adList = " + adList.toString());
        return adList;
    }
}
