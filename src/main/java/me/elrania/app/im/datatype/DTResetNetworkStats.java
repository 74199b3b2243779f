package me.elrania.app.im.datatype;

/**
 * Resets the native client's byte counts of a network type (DTEnumNetWorkType).
 */
public class DTResetNetworkStats {
    /**
     * This field names the network type whose counts are reset and takes the same values as
     * DTGetNetworkStats.eType.
     */
    public int eType;
}
