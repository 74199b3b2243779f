/*
 * Receives the index of the host a request succeeded on.
 */
package k.k.monitor;

public interface IpIndexMonitor {

    public void onIpIndexChanged(int index);
}
