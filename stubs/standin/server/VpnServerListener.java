// Stand-in for the app's VPN servers: a plain TCP listener on 127.0.0.1 (a free port), the address
// and port (tcpPort) that /ip/get hands out. It keeps each connection open until the client closes
// it, as a VPN server keeps a session; it speaks no tunnel protocol and routes no packets.
package standin.server;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Accepts the native client's connections. While one is open its client address ("ip:port") is in
 * {@link ServerState#vpnSessions}; it leaves that set when the client closes the connection.
 */
public class VpnServerListener {
    private final ServerState state;
    private ServerSocket socket;
    private int port;
    private final java.util.Set<Socket> open = java.util.concurrent.ConcurrentHashMap.newKeySet();

    public VpnServerListener(ServerState state) {
        this.state = state;
    }

    /**
     * Listens on 127.0.0.1 and returns the port: a free one the first time, the same one when it
     * starts again after {@link #stop()}.
     */
    public synchronized int start() throws IOException {
        if (socket == null) {
            socket = new ServerSocket();
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
            port = socket.getLocalPort();
            Thread accept = new Thread(this::acceptLoop, "vpn-server-accept");
            accept.setDaemon(true);
            accept.start();
        }
        return socket.getLocalPort();
    }

    /** Ends every open session from the server's side (as a server that drops its clients). */
    public void dropSessions() {
        for (Socket s : open) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Stops listening (connections are refused); open sessions stay until their client closes. */
    public synchronized void stop() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
    }

    private void acceptLoop() {
        ServerSocket server = socket;
        while (server != null && !server.isClosed()) {
            try {
                Socket client = server.accept();
                Thread session = new Thread(() -> keepOpen(client), "vpn-server-session");
                session.setDaemon(true);
                session.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Holds the session until the client closes it; whatever it sends is read and dropped. */
    private void keepOpen(Socket client) {
        String name = client.getInetAddress().getHostAddress() + ":" + client.getPort();
        state.vpnSessions.add(name);
        open.add(client);
        byte[] buffer = new byte[4096];
        try (Socket s = client; InputStream in = s.getInputStream()) {
            while (in.read(buffer) >= 0) {
                // nothing is routed
            }
        } catch (IOException ignored) {
        } finally {
            open.remove(client);
            state.vpnSessions.remove(name);
        }
    }
}
