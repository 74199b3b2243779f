/*
 * Answers two connectivity questions from process-wide state: whether the active network is
 * available, via ConnectivityManager on the application context, and whether a VPN appears to be
 * up. From Android R the VPN check delegates to NetworkUtils.hasVpnTransport; on older releases it
 * scans network interfaces by name.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import app.tools.AppContext;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.vpn.utils.NetworkUtils;

public class NetworkUtils2 {
    public static boolean isNetworkAvailable(){
        ConnectivityManager ConnectMgr = (ConnectivityManager) DTApplication.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ConnectMgr.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so a null result and
        // a not-available result both give false.
        if (info == null || !info.isAvailable()) {
            return false;
        } else {
            return true;
        }
    }



    /**
     * Returns if a VPN connection is established.
     *
     * @return true if a VPN connection is established, false otherwise
     */
    public static boolean isVpnActive() {
        boolean result = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return NetworkUtils.hasVpnTransport(AppContext.getApplication());
            }

            // Pre-R fallback: an interface counts as a VPN only if it is up, has at least one
            // address and is named exactly "tun0" or "ppp0"; other names such as "tun1" do not
            // match.
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            if (networkInterfaces != null) {
                Iterator<NetworkInterface> iterator = Collections.list(networkInterfaces).iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    NetworkInterface nif = iterator.next();
                    if (nif.isUp()) {
                        List<InterfaceAddress> list = nif.getInterfaceAddresses();
                        // Interfaces with no addresses are skipped before the log line, so only
                        // addressed interfaces appear in the debug log.
                        if (list.size() == 0) {
                            continue;
                        }
                        Log.d("NetworkUtils", "isVpnUsed() NetworkInterface Name: " + nif.getName());
                        if ("tun0".equals(nif.getName()) || "ppp0".equals(nif.getName())) {
                            result = true;
                            break;
                        }
                    }
                }
            }

        } catch (Throwable ex) {
            // Any failure during the check, including a SocketException from enumerating
            // interfaces, is reported as no VPN instead of propagating.
            ex.printStackTrace();
            return false;
        }


        return result;
    }
}
