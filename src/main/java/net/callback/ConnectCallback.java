package net.callback;

import vpnlib.app.core.base.callback.ConnectListener;

/**
 * The ConnectListener BaseConnectService passes to its connect strategy.
 */
public interface ConnectCallback extends ConnectListener {
}
