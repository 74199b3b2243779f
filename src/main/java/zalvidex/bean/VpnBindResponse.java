package zalvidex.bean;

import me.elrania.app.im.datatype.DTRestCallBase;

/**
 * Reply of the vpnbind rest call (tag 205), decoded by VpnBindEmailDecoder or
 * VpnBindFacebookDecoder; result 1 means the account was bound.
 */
public class VpnBindResponse extends DTRestCallBase {
}
