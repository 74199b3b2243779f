// Stands in for the device's VPN side, which Robolectric does not have: the tunnel interface that
// VpnService.Builder configures and establish() opens, and the system's hosting of the app's VPN
// services (the ":remote" process runs in this JVM). Registered for every test through
// src/test/resources/robolectric.properties (shadows=start.VpnDevice); AppDriver calls attach().
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.LinkAddress;
import android.net.RouteInfo;
import android.net.VpnService;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.util.ReflectionHelpers;

import me.elrania.app.vpn.vpn.IVpnStateService;

/**
 * Shadow of {@link VpnService.Builder}. Its String forms of addAddress/addRoute/addDnsServer parse
 * the numeric address with an Android-only method; here they parse it on the JVM and hand on to
 * the InetAddress forms. establish() opens the tunnel: a file descriptor standing for the tun
 * interface (no packet flows through it), or null while the app is not the prepared VPN, as the
 * system answers. The last tunnel opened is kept in {@link #tunnel()}.
 *
 * <p>{@link #attach()} plays the system's part for the VPN services: the service the app binds
 * with the {@code IVpnStateService} action is the real one from the manifest, created once per JVM
 * (like the app's singletons that hold its binder), and each started {@code VpnService} subclass is
 * created and given its start intents through Robolectric's service controller.
 */
@Implements(VpnService.Builder.class)
public class VpnDevice {

    /** What a tunnel was opened with. */
    public static final class Tunnel {
        /**
         * As given to Builder.setSession.
         */
        public final String session;
        public final int mtu;
        public final List<String> addresses = new ArrayList<>();
        public final List<String> routes = new ArrayList<>();
        public final List<String> dnsServers = new ArrayList<>();

        Tunnel(String session, int mtu) {
            this.session = session;
            this.mtu = mtu;
        }

        @Override
        public String toString() {
            return "Tunnel{" + session + " mtu " + mtu + " " + addresses + " routes " + routes
                    + " dns " + dnsServers + "}";
        }
    }

    /**
     * Volatile, because it is written by whichever thread calls establish and read by the test.
     */
    private static volatile Tunnel tunnel;
    /**
     * Numbers the tunnel files tun0, tun1, ..., so each tunnel has a file of its own.
     */
    private static int tunnels;

    @RealObject
    private VpnService.Builder builder;

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        // Only the String overloads are shadowed, so handing on to the InetAddress overload runs
        // the real builder and does not recurse.
        return builder.addAddress(numeric(address), prefixLength);
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        return builder.addRoute(numeric(address), prefixLength);
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) {
        return builder.addDnsServer(numeric(address));
    }

    @Implementation
    protected ParcelFileDescriptor establish() {
        // Builder is an inner class of VpnService; this$0 is the Java compiler's field for its
        // enclosing service.
        VpnService service = ReflectionHelpers.getField(builder, "this$0");
        // A non-null prepare result means consent is still missing. The system then answers
        // establish with null, and so does this.
        if (VpnService.prepare(service) != null) {
            return null;
        }
        Object config = ReflectionHelpers.getField(builder, "mConfig");
        Tunnel t = new Tunnel(ReflectionHelpers.getField(config, "session"),
                (Integer) ReflectionHelpers.getField(config, "mtu"));
        for (LinkAddress a : ReflectionHelpers.<List<LinkAddress>>getField(builder, "mAddresses")) {
            t.addresses.add(a.toString());
        }
        for (RouteInfo r : ReflectionHelpers.<List<RouteInfo>>getField(builder, "mRoutes")) {
            t.routes.add(r.getDestination().toString());
        }
        // Null when the app added no DNS server.
        List<String> dns = ReflectionHelpers.getField(config, "dnsServers");
        if (dns != null) {
            t.dnsServers.addAll(dns);
        }
        try {
            File dir = new File(System.getProperty("java.io.tmpdir"), "vpn-device");
            // False also when the folder already exists; open below fails if it could not be made.
            dir.mkdirs();
            File tun = new File(dir, "tun" + (tunnels++));
            // MODE_CREATE makes an empty file; nothing is ever written to it.
            ParcelFileDescriptor fd = ParcelFileDescriptor.open(tun,
                    ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);
            // Set only once the file is open, so a failed establish leaves the previous tunnel in
            // place.
            tunnel = t;
            return new TunDescriptor(fd, tun);
        } catch (Exception e) {
            // Unchecked, because establish declares no checked exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The tun interface's descriptor: the file opened for it. getFd answers that file's descriptor
     * number as the system lists it in /proc/self/fd, and close closes the file: Robolectric's own
     * getFd and close reach a private field of java.io.FileDescriptor, which Java 17 keeps closed
     * without --add-opens java.base/java.io.
     */
    static final class TunDescriptor extends ParcelFileDescriptor {
        private final java.io.RandomAccessFile file;
        private final int fd;
        private boolean closed;

        TunDescriptor(ParcelFileDescriptor opened, File tun) {
            super(opened);
            // The file Robolectric's shadow opened for the descriptor; closing it here closes the
            // tunnel.
            this.file = ReflectionHelpers.getField(org.robolectric.shadow.api.Shadow.extract(opened), "file");
            // Resolved once, while the file is certainly open.
            this.fd = descriptorOf(tun);
        }

        @Override
        public int getFd() {
            // After close, getFd throws, as the platform descriptor does.
            if (closed) {
                throw new IllegalStateException("Already closed");
            }
            return fd;
        }

        @Override
        public void close() throws java.io.IOException {
            // Marked before closing, so getFd refuses even when file.close throws.
            closed = true;
            file.close();
        }
    }

    private static int descriptorOf(File file) {
        // Null where /proc is absent, which ends in -1.
        File[] fds = new File("/proc/self/fd").listFiles();
        if (fds != null) {
            for (File f : fds) {
                try {
                    // Each tunnel file has a unique name, so the first link to it is this file's
                    // descriptor.
                    if (java.nio.file.Files.readSymbolicLink(f.toPath()).equals(file.getAbsoluteFile().toPath())) {
                        return Integer.parseInt(f.getName());
                    }
                } catch (Exception ignored) {
                    // a descriptor closed meanwhile, or one that is no link
                }
            }
        }
        return -1;
    }

    /** The last tunnel the app opened, or null. */
    public static Tunnel tunnel() {
        return tunnel;
    }

    /** A numeric IPv4/IPv6 address, as InetAddress.parseNumericAddress takes it. */
    private static InetAddress numeric(String address) {
        // Only digits and dots, or anything with a colon. Without this, getByName would resolve a
        // host name such as "localhost" over DNS, where the Android parse refuses it.
        if (address == null || !(address.matches("[0-9.]+") || address.contains(":"))) {
            throw new IllegalArgumentException("Not a numeric address: " + address);
        }
        try {
            return InetAddress.getByName(address);
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException("Not a numeric address: " + address, e);
        }
    }

    /**
     * The user answers the system's VPN consent dialog, which the activity asked for with
     * startActivityForResult (the intent VpnService.prepare gave it): allowed, the app is the
     * prepared VPN from then on (prepare answers null) and the activity gets RESULT_OK; refused,
     * RESULT_CANCELED. Returns false when the activity asked for nothing.
     */
    public static boolean answerConsent(Activity asker, boolean allow) {
        // Consumes the request from the activity's queue.
        ShadowActivity.IntentForResult asked = shadowOf(asker).getNextStartedActivityForResult();
        if (asked == null) {
            return false;
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(app).peekNextStartedActivity();
        // filterEquals ignores extras. The app-level queue loses the same request, so it is not
        // taken for the next screen.
        if (next != null && next.filterEquals(asked.intent)) {
            shadowOf(app).getNextStartedActivity();
        }
        if (allow) {
            // From now on prepare answers null. A refusal leaves prepare as it was, so the app
            // asks again next time.
            ShadowVpnService.setPrepareResult(null);
        }
        shadowOf(asker).receiveResult(asked.intent, allow ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        return true;
    }

    // ---- the system's hosting of the VPN services ----

    private static final Map<Class<?>, ServiceController<? extends Service>> hosted = new HashMap<>();
    /**
     * Kept across tests, like the app's singletons that hold it.
     */
    private static IBinder stateBinder;
    private static ComponentName stateComponent;
    private static Application attachedTo;
    /**
     * Identity, so two starts with equal contents are both delivered; replaced for each new
     * Application.
     */
    private static Set<Intent> delivered = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * Grows across all hosted services and is handed to onStartCommand.
     */
    private static int startId;

    /**
     * Called on the main thread while the app runs: binds the state service's action to the hosted
     * service (once per test), and hands each new start intent of a VpnService to its service.
     */
    @SuppressWarnings("unchecked")
    public static synchronized void attach() {
        Application app = RuntimeEnvironment.getApplication();
        // Null until Robolectric has created the Application.
        if (app == null) {
            return;
        }
        Intent bind = new Intent(IVpnStateService.class.getName()).setPackage(app.getPackageName());
        // Only the first call creates the state service; later tests reuse the same instance and
        // binder.
        if (stateBinder == null) {
            ResolveInfo info = app.getPackageManager().resolveService(bind, 0);
            Class<? extends Service> cls = (Class<? extends Service>) load(info.serviceInfo.name);
            ServiceController<? extends Service> c = Robolectric.buildService(cls, bind).create();
            hosted.put(cls, c);
            stateComponent = new ComponentName(app.getPackageName(), info.serviceInfo.name);
            stateBinder = c.get().onBind(bind);
        }
        // Each test has a new Application. The binding is registered again, and its
        // started-service list starts over.
        if (attachedTo != app) {
            attachedTo = app;
            delivered = Collections.newSetFromMap(new IdentityHashMap<>());
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, stateComponent, stateBinder);
        }
        List<Intent> started;
        try {
            started = shadowOf(app).getAllStartedServices();
        } catch (RuntimeException e) {
            return; // the list grew on another thread meanwhile: next time
        }
        for (Intent intent : started) {
            // A false from add means the intent was delivered on an earlier call. Intents without
            // a component cannot be mapped to a class.
            if (intent == null || intent.getComponent() == null || !delivered.add(intent)) {
                continue;
            }
            Class<?> cls = load(intent.getComponent().getClassName());
            // Only VpnService subclasses are hosted here.
            if (cls == null || !VpnService.class.isAssignableFrom(cls)) {
                continue;
            }
            ServiceController<? extends Service> c = hosted.get(cls);
            // One controller per class, so a second start reaches the running service, as on a
            // device.
            if (c == null) {
                c = Robolectric.buildService((Class<? extends Service>) cls, intent).create();
                hosted.put(cls, c);
            }
            c.withIntent(intent).startCommand(0, ++startId);
        }
    }

    /** The running instance of a hosted service, or null. */
    public static synchronized <T extends Service> T service(Class<T> cls) {
        ServiceController<? extends Service> c = hosted.get(cls);
        return c == null ? null : cls.cast(c.get());
    }

    private static Class<?> load(String name) {
        try {
            // False skips static initializers; an unknown class yields null.
            return Class.forName(name, false, VpnDevice.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
