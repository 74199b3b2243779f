package me.elrania.app.vpn.beans;

import java.util.List;

import me.elrania.app.vpn.beans.vpn.GetVideoIpBean;
import zalvidex.bean.ZalviDexResponse;

/**
 * The default IP lists, one GetVideoIpBean per zone and mode: the /ip/getDefault reply that
 * ConnectInfo keeps (and IpCache stores), or the cacheIps.txt asset passed to setCacheIp.
 */
public class CachedIpsBeans extends ZalviDexResponse {
    /**
     * There is no default: this stays null until set. An empty list, with zero zones, is a
     * different case from null.
     */
    private List<GetVideoIpBean> zoneList;

    public List<GetVideoIpBean> getZoneList() {
        return zoneList;
    }

    public void setZoneList(List<GetVideoIpBean> zoneList) {
        this.zoneList = zoneList;
    }

    @Override
    public String toString() {
        return "CachedIpsBeans{" +
                "zoneList=" + zoneList +
                '}';
    }
}
