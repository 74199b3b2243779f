package app.model;

import me.elrania.app.im.datatype.DTRestCallBase;

/**
 * Parameters of the zalvidex/ip/get rest call (tag 1010), filled by RequestUtils.reportAppInfo and
 * sent by GetIpEncoder; sign covers the other fields.
 */
public class GetIpRequest extends DTRestCallBase {
    public String appVersion;
    public String elraniaId;
    public String isBasic;
    public String osType;
    public String srcCountry;
    public String timestamp;
    public String userId;
    public String vpnType;
    public String zone;
    public String version;
    /**
     * Set this last: changing any other field after signing leaves the sign not matching.
     */
    public String sign;
}
