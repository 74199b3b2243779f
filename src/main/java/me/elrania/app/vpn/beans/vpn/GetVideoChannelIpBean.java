package me.elrania.app.vpn.beans.vpn;

import java.util.List;

import zalvidex.bean.ZalviDexResponse;

/**
 * The /ip/get reply as ConnectInfo.requestGetIp parses it: the IPs of one zone and mode, plus the
 * client IP the server saw. paraJsonParam turns it into the GetVideoIpBean the connect code keeps.
 */
public class GetVideoChannelIpBean extends ZalviDexResponse {
    /**
     * The client IP the server saw, kept apart from the one the device reports.
     */
    private String clientIp;
    private String zone;
    private String ids;
    private int isBasic;
    private List<IpBean> ips;

    public String getClientIp() {
        return clientIp;
    }

    public String getIds() {
        return ids;
    }

    public List<IpBean> getIps() {
        return ips;
    }

    public int getIsBasic() {
        return isBasic;
    }

    public String getZone() {
        return zone;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public void setIps(List<IpBean> ips) {
        this.ips = ips;
    }

    public void setIsBasic(int isBasic) {
        this.isBasic = isBasic;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    /**
     * The same list, zone, ids, mode and client IP as a GetVideoIpBean; the list itself is shared,
     * not copied.
     */
    public GetVideoIpBean paraJsonParam() {
        // ips may be null and is handed on as it is.
        GetVideoIpBean bean = new GetVideoIpBean(ips, zone, ids, isBasic);
        // clientIp is no constructor argument, so it is set here; without this the GetVideoIpBean
        // has no client IP.
        bean.setClientIp(clientIp);
        return bean;
    }
}
