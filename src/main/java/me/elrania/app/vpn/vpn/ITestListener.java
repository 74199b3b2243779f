/*
 * Declares a two-event Binder callback that reports, with an int argument, whether a test
 * connection succeeded or failed. Stub.asInterface turns an IBinder into an ITestListener: a
 * binder living in the same process is returned as itself, anything else is wrapped in Proxy.
 * Proxy writes the descriptor token and the int into a Parcel and sends it under a numeric code,
 * and Stub.onTransact on the receiving side checks the token, reads the int back and calls the
 * subclass's method. A process-wide fallback stored in Proxy.sDefaultImpl receives calls that the
 * remote side reports it did not handle.
 */
package me.elrania.app.vpn.vpn;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITestListener extends IInterface {
    void onTestConnectFailed(int i) throws RemoteException;

    void onTestConnected(int i) throws RemoteException;

    public static abstract class Stub extends Binder implements ITestListener {
        /**
         * The descriptor is both the token written first into every request and the key for
         * queryLocalInterface, so sender and receiver must use the identical string or
         * enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "me.elrania.app.vpn.vpn.ITestListener";
        /**
         * Transaction codes are the wire identity of each method; Proxy sends these numbers and
         * onTransact switches on them, so changing one on a single side routes calls to the wrong
         * method.
         */
        public static final int TRANSACTION_onTestConnectFailed = 2;
        public static final int TRANSACTION_onTestConnected = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITestListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // A local object is cast and used directly, so its calls skip parceling; an object of
            // another type under the same descriptor, or a remote binder, gets a Proxy.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof ITestListener)) ? new Proxy(iBinder) : (ITestListener) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // 1598968902 is IBinder.INTERFACE_TRANSACTION, the code Binder uses to ask an object
            // for its descriptor, answered here by writing the descriptor string into reply.
            if (code != 1598968902) {
                switch (code) {
                    case 1:
                        // The token precedes the int in the request, so enforceInterface must run
                        // before readInt to keep the read position aligned.
                        data.enforceInterface(DESCRIPTOR);
                        onTestConnected(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 2:
                        data.enforceInterface(DESCRIPTOR);
                        onTestConnectFailed(data.readInt());
                        reply.writeNoException();
                        return true;
                    default:
                        // Binder.onTransact returns false for codes it does not know, and that
                        // false is what makes a Proxy fall back to the default implementation.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        public static class Proxy implements ITestListener {
            public static ITestListener sDefaultImpl;
            private IBinder mRemote;

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public void onTestConnected(int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(i);
                    // Flags 0 make this a blocking call that waits for the reply; when transact
                    // returns false and a default is registered the same int is delivered to it
                    // locally, otherwise readException rethrows any exception the remote side
                    // recorded.
                    if (this.mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().onTestConnected(i);
                    }
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onTestConnectFailed(int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(i);
                    if (this.mRemote.transact(2, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().onTestConnectFailed(i);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Only one default may ever be installed: a second non-null call throws, a null argument
         * leaves it unset and returns false.
         */
        public static boolean setDefaultImpl(ITestListener iTestListener) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iTestListener == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = iTestListener;
                return true;
            }
        }

        public static ITestListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * No-op listener; asBinder returns null because it is never backed by a Binder object.
     */
    public static class Default implements ITestListener {
        public IBinder asBinder() {
            return null;
        }

        public void onTestConnectFailed(int i) throws RemoteException {
        }

        public void onTestConnected(int i) throws RemoteException {
        }
    }
}
