package me.elrania.app.vpn.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVpnService;

import app.pref.SkyPreferences;
import app.util.RunningApp;
import me.elrania.app.im.tp.TpClient;
import me.elrania.app.vpn.beans.vpn.ConnectData;
import me.elrania.app.vpn.beans.vpn.UserInfo;
import me.elrania.app.vpn.beans.vpn.UserParamBean;
import me.elrania.app.vpn.beans.vpn.VpnState;
import me.elrania.app.vpn.beans.vpn.VpnType;
import standin.server.ServerState;
import start.AppDriver;
import zalvidex.manager2.ZalviDexManager;

/**
 * The VPN services run in their own process (":remote" in the manifest), so on a device the app
 * reaches VpnStateService only through IVpnStateService's Proxy and the service's Stub, every
 * argument and result parcelled (VpnSettings, UserParamBean, VpnType, VpnState, IpBean...), and
 * the service's listener calls come back the same way. Robolectric hosts the service in the app's
 * process, where asInterface hands out the service itself; here the binders are given as binders
 * of another process, and a connect and a disconnect go through the transactions. The profile
 * (ConnectData) of the start intent BaseConnectService gets is parcelled as the system hands it on.
 */
@RunWith(RobolectricTestRunner.class)
public class IVpnStateServiceTest {

    /** A binder as another process's: no local interface, every call a transaction to the real one. */
    static final class OtherProcess extends Binder {
        /**
         * The binder whose transactions are passed on unchanged.
         */
        private final IBinder target;

        OtherProcess(IBinder target) {
            this.target = target;
        }

        /**
         * Nothing is attached with attachInterface, so queryLocalInterface gives null and
         * Stub.asInterface must build a Proxy. Every call then crosses as a Parcel to the real
         * binder.
         */
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return target.transact(code, data, reply, flags);
        }
    }

    /**
     * Writes the intent to a parcel and reads it back, so ConnectData goes through its own write
     * and CREATOR as a delivered intent's would. The profile's class loader is set so the extras
     * can unparcel it.
     */
    private static ConnectData parcelled(Intent sent) {
        Parcel parcel = Parcel.obtain();
        try {
            sent.writeToParcel(parcel, 0);
            // Reading starts where writing began; without this the read would start at the end.
            parcel.setDataPosition(0);
            Intent delivered = Intent.CREATOR.createFromParcel(parcel);
            delivered.setExtrasClassLoader(ConnectData.class.getClassLoader());
            return delivered.getParcelableExtra(VpnStateService.PROFILE);
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void connectAndDisconnectThroughTheBinderTransactions() throws Exception {
        RunningApp.startToMain();
        Application app = RuntimeEnvironment.getApplication();
        ServerState state = AppDriver.server().state();
        ZalviDexManager manager = ZalviDexManager.getInstance();
        IVpnStateService local = ZalviDexManager.service;
        assertNotNull("the app has bound the state service", local);
        IVpnStateListener listener = ZalviDexManager.stateListener;
        // The manager's listener, wrapped so the service's callbacks are parcelled too.
        IVpnStateListener remoteListener = IVpnStateListener.Stub.asInterface(new OtherProcess(listener.asBinder()));
        try {
            // Hands the manager a binder of "another process"; it has to wrap it in a Proxy, which
            // the next line checks.
            ZalviDexManager.serviceConnection.onServiceConnected(
                    new ComponentName(app, VpnStateService.class), new OtherProcess(local.asBinder()));
            assertTrue(ZalviDexManager.service instanceof IVpnStateService.Stub.Proxy);
            // From here every call below goes through the Proxy. The listener registered
            // in-process is swapped for its remote wrapper.
            ZalviDexManager.service.unregisterListener(listener);
            ZalviDexManager.service.registerListener(remoteListener);
            AppDriver.run(500);
            UserParamBean user = UserInfo.getInstance().getUserParamBean();
            assertEquals("prepare's user reached the service", TpClient.getInstance().getDeviceId(), user.getDevID());
            assertEquals(TpClient.getInstance().getLoginToken(), user.getToken());

            // A null prepare result means VPN permission is already granted, so connect needs no
            // consent screen.
            ShadowVpnService.setPrepareResult(null);
            SkyPreferences.setSelectedCountry(app, "us");
            // Services started before the connect are skipped below.
            int started = shadowOf(app).getAllStartedServices().size();
            manager.connectVpn(VpnType.VIDEO);
            assertTrue("connected", AppDriver.runUntil(() -> state.vpnSessions.size() == 1
                    && manager.getVpnState() == VpnState.CONNECTED && manager.getConnectedIp() != null, 30000));
            assertEquals("the connected server, as the service and its listener call give it",
                    manager.getConnectedIp(), manager.getCurrentIpAddress());

            // The last started intent carrying a profile wins.
            Intent start = null;
            for (Intent i : shadowOf(app).getAllStartedServices().subList(started, shadowOf(app).getAllStartedServices().size())) {
                if (i.hasExtra(VpnStateService.PROFILE)) {
                    start = i;
                }
            }
            assertNotNull("the service started the connect with a profile", start);
            ConnectData sent = start.getParcelableExtra(VpnStateService.PROFILE);
            ConnectData profile = parcelled(start);
            // Only a prefix is required: the profile's device id begins with the client's device
            // id.
            assertTrue(sent.getDeviceId(), sent.getDeviceId().startsWith(TpClient.getInstance().getDeviceId()));
            assertEquals(sent.getDeviceId(), profile.getDeviceId());
            assertEquals(user.getUserID(), profile.getUserId());
            assertEquals(TpClient.getInstance().getLoginToken(), profile.getToken());

            manager.disconnect();
            assertTrue("disconnected", AppDriver.runUntil(() -> state.vpnSessions.isEmpty()
                    && manager.getVpnState() == VpnState.DISABLED, 15000));
        } finally {
            // Singletons live on between tests, so the in-process service and listener are put
            // back even when an assertion fails.
            ZalviDexManager.service = local;
            local.unregisterListener(remoteListener);
            local.registerListener(listener);
        }
    }
}
