/*
 * Declares a Binder callback through which VPN state events cross process boundaries: a bare state
 * change, disconnect, session update and IP change carrying an int, a connection event carrying an
 * IpBean that may be null, and a connect-time value carrying a double. Stub.asInterface gives
 * callers either the same-process object itself or a Proxy around a remote binder. Each Proxy
 * method writes the descriptor token and its argument into a Parcel and sends it under a fixed
 * code, and Stub.onTransact checks the token, reads the argument in the same order and calls the
 * subclass. Calls the remote side does not handle go to a process-wide default held in
 * Proxy.sDefaultImpl, if one was installed.
 */
package me.elrania.app.vpn.vpn;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import me.elrania.app.vpn.beans.vpn.IpBean;

public interface IVpnStateListener extends IInterface {
    void onDisconnected(int i) throws RemoteException;

    void onIpChanged(int i) throws RemoteException;

    void onSessionUpdate(int i) throws RemoteException;

    void onVpnConnected(IpBean ipBean) throws RemoteException;

    void stateChanged() throws RemoteException;

    void vpnConnectTimes(double d) throws RemoteException;

    public static abstract class Stub extends Binder implements IVpnStateListener {
        /**
         * Written as the first field of every request and checked by enforceInterface, so both
         * processes must agree on this exact string.
         */
        private static final String DESCRIPTOR = "me.elrania.app.vpn.vpn.IVpnStateListener";
        /**
         * Codes run 1 to 6 and must be identical in Proxy and onTransact; they are unrelated to
         * the order the methods are declared in the interface.
         */
        public static final int TRANSACTION_onDisconnected = 2;
        public static final int TRANSACTION_onIpChanged = 4;
        public static final int TRANSACTION_onSessionUpdate = 3;
        public static final int TRANSACTION_onVpnConnected = 5;
        public static final int TRANSACTION_stateChanged = 1;
        public static final int TRANSACTION_vpnConnectTimes = 6;

        public Stub() {
            attachInterface(this, "me.elrania.app.vpn.vpn.IVpnStateListener");
        }

        public static IVpnStateListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("me.elrania.app.vpn.vpn.IVpnStateListener");
            // Returning the local object directly means same-process listeners receive the very
            // IpBean instance passed in, while remote listeners receive a copy rebuilt from the
            // parcel.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IVpnStateListener)) ? new Proxy(iBinder) : (IVpnStateListener) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // 1598968902 is IBinder.INTERFACE_TRANSACTION, Binder's request for the descriptor,
            // answered by writing it into reply.
            if (code == 1598968902) {
                reply.writeString("me.elrania.app.vpn.vpn.IVpnStateListener");
                return true;
            } else if (code == 1) {
                // stateChanged carries no argument, so the request holds only the token that
                // enforceInterface consumes.
                data.enforceInterface("me.elrania.app.vpn.vpn.IVpnStateListener");
                stateChanged();
                reply.writeNoException();
                return true;
            } else if (code == 2) {
                data.enforceInterface("me.elrania.app.vpn.vpn.IVpnStateListener");
                // The int is read after enforceInterface because Proxy writes it after the token;
                // the same layout holds for codes 3 and 4.
                onDisconnected(data.readInt());
                reply.writeNoException();
                return true;
            } else if (code == 3) {
                data.enforceInterface("me.elrania.app.vpn.vpn.IVpnStateListener");
                onSessionUpdate(data.readInt());
                reply.writeNoException();
                return true;
            } else if (code == 4) {
                data.enforceInterface("me.elrania.app.vpn.vpn.IVpnStateListener");
                onIpChanged(data.readInt());
                reply.writeNoException();
                return true;
            } else if (code == 5) {
                data.enforceInterface("me.elrania.app.vpn.vpn.IVpnStateListener");
                // The leading int is a presence marker: 0 means the sender passed null, so nothing
                // follows; any other value means IpBean fields follow and are rebuilt through
                // IpBean.CREATOR.
                onVpnConnected(data.readInt() != 0 ? IpBean.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                return true;
            } else if (code != 6) {
                // Codes outside 1 to 6 go to Binder.onTransact, which returns false for codes it
                // does not know, and that false is what triggers the default-implementation
                // fallback in Proxy.
                return super.onTransact(code, data, reply, flags);
            } else {
                data.enforceInterface("me.elrania.app.vpn.vpn.IVpnStateListener");
                // This argument is a double, so it is read with readDouble to match Proxy's
                // writeDouble; reading it as an int would misread the bytes.
                vpnConnectTimes(data.readDouble());
                reply.writeNoException();
                return true;
            }
        }

        public static class Proxy implements IVpnStateListener {
            /**
             * Shared by every Proxy in the process; it is set only through setDefaultImpl.
             */
            public static IVpnStateListener sDefaultImpl;
            private IBinder mRemote;

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "me.elrania.app.vpn.vpn.IVpnStateListener";
            }

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public void stateChanged() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("me.elrania.app.vpn.vpn.IVpnStateListener");
                    // Flags 0 make the call wait for the remote side to finish; if transact
                    // returns false and a default is installed the event is delivered to it
                    // instead, otherwise readException rethrows any exception the remote side
                    // recorded.
                    if (this.mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().stateChanged();
                    }
                } finally {
                    // Freeing both parcels in finally returns them to the pool even when the
                    // transaction or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onDisconnected(int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("me.elrania.app.vpn.vpn.IVpnStateListener");
                    data.writeInt(i);
                    if (this.mRemote.transact(2, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().onDisconnected(i);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onSessionUpdate(int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("me.elrania.app.vpn.vpn.IVpnStateListener");
                    data.writeInt(i);
                    if (this.mRemote.transact(3, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().onSessionUpdate(i);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onIpChanged(int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("me.elrania.app.vpn.vpn.IVpnStateListener");
                    data.writeInt(i);
                    if (this.mRemote.transact(4, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().onIpChanged(i);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onVpnConnected(IpBean ipBean) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("me.elrania.app.vpn.vpn.IVpnStateListener");
                    // Writing 1 then the bean's fields, or just 0 for null, produces the layout
                    // the code-5 branch of onTransact expects; for example a null bean sends only
                    // the token and a 0.
                    if (ipBean != null) {
                        data.writeInt(1);
                        ipBean.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(5, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        // The fallback receives the original IpBean object, not a copy read back
                        // from the parcel.
                        Stub.getDefaultImpl().onVpnConnected(ipBean);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void vpnConnectTimes(double d) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("me.elrania.app.vpn.vpn.IVpnStateListener");
                    // The double goes straight after the token with no marker, because a primitive
                    // cannot be null.
                    data.writeDouble(d);
                    if (this.mRemote.transact(6, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().vpnConnectTimes(d);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Installing a second non-null default throws IllegalStateException; passing null changes
         * nothing and returns false, so a later non-null call can still succeed.
         */
        public static boolean setDefaultImpl(IVpnStateListener iVpnStateListener) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iVpnStateListener == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = iVpnStateListener;
                return true;
            }
        }

        public static IVpnStateListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * Every method is a no-op and asBinder returns null, so it can be handed to setDefaultImpl to
     * silently absorb unhandled events.
     */
    public static class Default implements IVpnStateListener {
        public IBinder asBinder() {
            return null;
        }

        public void onDisconnected(int i) throws RemoteException {
        }

        public void onIpChanged(int i) throws RemoteException {
        }

        public void onSessionUpdate(int i) throws RemoteException {
        }

        public void onVpnConnected(IpBean ipBean) throws RemoteException {
        }

        public void stateChanged() throws RemoteException {
        }

        public void vpnConnectTimes(double d) throws RemoteException {
        }
    }
}
