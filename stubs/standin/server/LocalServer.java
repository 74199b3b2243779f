// Stand-in for the app's servers: one in-memory HTTP server on 127.0.0.1 that answers all four
// channels the app uses (notes/hosts.md 1.1):
//   /tp/<command>   the native client library's commands (TpClient stand-in)     TpHandler
//   /proxy/<api>    the common rest call (CommonHttpCallManager)                  ProxyHandler
//   /go?content=    the web API (RequestUtils)                                   WebApiHandler
//   /ip/..., /report/...  the VPN-service API (ServerApi)                         VpnApiHandler
// and, on a free TCP port of 127.0.0.1, the VPN server that /ip/get names            VpnServerListener
// The app finds it through its settings (the hostInfo value of res/xml/firebaseconfig.xml).
package standin.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * {@code new LocalServer().start()} listens on 127.0.0.1:18080; {@code new LocalServer(0)} on a
 * free port (see {@link #port()}). {@link #state()} is the data, for tests to look at or prepare.
 */
public class LocalServer {
    public static final int DEFAULT_PORT = 18080;

    private final int requestedPort;
    private final ServerState state;
    private HttpServer server;
    private VpnServerListener vpnServer;
    private ExecutorService executor;

    public LocalServer() {
        this(DEFAULT_PORT);
    }

    public LocalServer(int port) {
        this(port, new ServerState());
    }

    public LocalServer(int port, ServerState state) {
        this.requestedPort = port;
        this.state = state;
    }

    public synchronized LocalServer start() throws IOException {
        if (server != null) {
            return this;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        server.createContext("/tp/", new TpHandler(state));
        server.createContext("/proxy/", new ProxyHandler(state));
        server.createContext("/go", new WebApiHandler(state, this::baseUrl));
        VpnApiHandler vpn = new VpnApiHandler(state);
        server.createContext("/ip/", vpn);
        server.createContext("/report/", vpn);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "local-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        vpnServer = new VpnServerListener(state);
        state.vpnPort = vpnServer.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (vpnServer != null) {
            vpnServer.stop();
            vpnServer = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /** The port listened on (the free one chosen for port 0); -1 when not started. */
    public synchronized int port() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The VPN server stand-in that /ip/get names (for tests: stop() it to play a server that is down). */
    public synchronized VpnServerListener vpnServer() {
        return vpnServer;
    }

    public ServerState state() {
        return state;
    }
}
