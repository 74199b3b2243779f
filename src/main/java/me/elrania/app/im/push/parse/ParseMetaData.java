package me.elrania.app.im.push.parse;

/**
 * The metaData of a credits push (msgType 28 and 32), read with Gson: the credits granted, the
 * reason (type: 1 activate, 2 invited install, 3 share, 4 register, 15 rate us, 21 invited
 * install of the VPN app, 121 activate) and an extra text. The field names are the JSON keys.
 */
public class ParseMetaData {
    /**
     * Text, e.g. "50", not a number.
     */
    public String credits;
    /**
     * Stays 0 when the JSON has no type key.
     */
    public int type;
    public String ex;

    public String getCredits() {
        return credits;
    }

    public int getType() {
        return type;
    }

    public String getEx() {
        return ex;
    }

    @Override
    public String toString() {
        return "ParseMetaData credits=" + credits + " type=" + type + " ex=" + ex;
    }
}
