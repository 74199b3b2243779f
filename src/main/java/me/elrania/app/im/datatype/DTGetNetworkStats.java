package me.elrania.app.im.datatype;

/**
 * Asks the native client for the bytes sent and received on a network type (DTEnumNetWorkType);
 * TpClient.getNetworkUsage fills in the counts.
 */
public class DTGetNetworkStats {
    public int eType;
    /**
     * These output counts stay 0 until TpClient.getNetworkUsage fills them.
     */
    public long nSentBytes;
    public long nReceivedBytes;
}
