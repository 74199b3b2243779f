/*
 * Request record with an app id, key and status; retry count starts at 3.
 */
package app.model;

import me.elrania.app.im.datatype.DTRestCallBase;

public class AppsFlyerRequest extends DTRestCallBase {
    public int retryCount = 3;
    public String appId;
    public String key;
    public int status;
    public String provider = "AppsFlyer";
}
