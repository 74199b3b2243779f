// Stand-in for the app's VPN servers: a plain TCP listener on 127.0.0.1 (a free port), the address
// and port (tcpPort) that /ip/get hands out. It keeps each connection open until the client closes
// it, as a VPN server keeps a session; it speaks no tunnel protocol and routes no packets.
package standin.server;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Accepts the native client's connections. While one is open its client address ("ip:port") is in
 * {@link ServerState#vpnSessions}; it leaves that set when the client closes the connection.
 */
public class VpnServerListener {
    private final ServerState state;
    private ServerSocket socket;

    public VpnServerListener(ServerState state) {
        this.state = state;
    }

    /** Listens on a free port of 127.0.0.1 and returns it. */
    public synchronized int start() throws IOException {
        if (socket == null) {
            socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread accept = new Thread(this::acceptLoop, "vpn-server-accept");
            accept.setDaemon(true);
            accept.start();
        }
        return socket.getLocalPort();
    }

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
        byte[] buffer = new byte[4096];
        try (Socket s = client; InputStream in = s.getInputStream()) {
            while (in.read(buffer) >= 0) {
                // nothing is routed
            }
        } catch (IOException ignored) {
        } finally {
            state.vpnSessions.remove(name);
        }
    }
}
