/*
 * Declares the calls between the app side and the VPN state service, together with the Binder code
 * that carries them. A caller turns a binder into an IVpnStateService with Stub.asInterface;
 * across processes it gets a Proxy. Each Proxy method packs the interface token and the arguments
 * into a Parcel, sends them under a numbered code with transact, then reads an exception marker
 * and any result. The service extends Stub, whose onTransact matches the code, checks the token,
 * reads the arguments back in the same order and calls the abstract method, so both ends must
 * agree on each code, argument order and encoding.
 */
package me.elrania.app.vpn.vpn;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

import me.elrania.app.vpn.beans.vpn.ConnectIpTestBeans;
import me.elrania.app.vpn.beans.vpn.DiagnosisBean;
import me.elrania.app.vpn.beans.vpn.GetVideoIpBean;
import me.elrania.app.vpn.beans.vpn.HostInfo;
import me.elrania.app.vpn.beans.vpn.IpBean;
import me.elrania.app.vpn.beans.vpn.SessionSettings;
import me.elrania.app.vpn.beans.vpn.SingleIpBean;
import me.elrania.app.vpn.beans.vpn.UserParamBean;
import me.elrania.app.vpn.beans.vpn.VpnSettings;
import me.elrania.app.vpn.beans.vpn.VpnState;
import me.elrania.app.vpn.beans.vpn.VpnType;

/**
 * Binder interface of VpnStateService (bound by action name, this interface's class name): the app
 * (ZalviDexManager) and BaseConnectService use it to set up, connect, disconnect and read or change
 * the VPN state. Written in the form the aidl tool generates; every method is a blocking two-way
 * call. Parcelable arguments and results travel as a presence flag followed by the object
 * (writeTypedObject/readTypedObject), listeners as their binders.
 */
public interface IVpnStateService extends IInterface {
    /**
     * The listener crosses as its binder, so the service receives whatever
     * IVpnStateListener.Stub.asInterface makes of that binder, not the caller's own object.
     */
    void registerListener(IVpnStateListener listener) throws RemoteException;

    /**
     * A null listener is sent as a null binder, the same way registerListener sends it.
     */
    void unregisterListener(IVpnStateListener listener) throws RemoteException;

    /**
     * ITestListener is carried the same way as IVpnStateListener: as its binder, rebuilt on the
     * service side by ITestListener.Stub.asInterface.
     */
    void registerTestListener(ITestListener listener) throws RemoteException;

    void unregisterTestListener(ITestListener listener) throws RemoteException;

    /**
     * Returns the service's string unchanged, including null, since writeString and readString
     * both carry null.
     */
    String getDebugInfo() throws RemoteException;

    /**
     * from is a plain string and type travels as its ordinal; the boolean result comes back as an
     * int, 1 for true and 0 otherwise.
     */
    boolean connect(String from, VpnType type) throws RemoteException;

    void reconnect(String from) throws RemoteException;

    /**
     * connectTimes crosses as a double, so fractional values keep their precision.
     */
    void vpnConnectTimes(double connectTimes) throws RemoteException;

    /**
     * sessionId here, and type in onIpChanged, are raw ints; neither side of the transport checks
     * their range.
     */
    void onSessionUpdate(int sessionId) throws RemoteException;

    void onIpChanged(int type) throws RemoteException;

    /**
     * The boolean result comes back as an int written by the Stub, and any nonzero value reads as
     * true.
     */
    boolean init(VpnSettings vpnSettings) throws RemoteException;

    void prepare(UserParamBean userParam) throws RemoteException;

    /**
     * VpnState crosses as its ordinal: CONNECTED goes as 2 and comes back as values()[2], so the
     * two ends must not differ in the order of the constants.
     */
    void setState(VpnState state) throws RemoteException;

    /**
     * code and needReport go as two ints in that order; needReport is written as 1 or 0 and read
     * as true for any nonzero value.
     */
    void setErrorCode(int code, boolean needReport) throws RemoteException;

    /**
     * The caller gets null when the service returns null, because the result travels as an
     * optional typed object.
     */
    VpnState getState() throws RemoteException;

    /**
     * The IpBean is rebuilt on the service side from its own Parcel form, so across processes the
     * service receives a copy, not the caller's object.
     */
    void onVpnConnected(IpBean ip) throws RemoteException;

    IpBean getCurrentIp() throws RemoteException;

    /**
     * The result is a DiagnosisBean rebuilt from its twenty-field Parcel form, or null when the
     * service has none.
     */
    DiagnosisBean getDiagnosisBean() throws RemoteException;

    String getClientIp() throws RemoteException;

    String getServerClientIp() throws RemoteException;

    /**
     * installTime here, and the times in setSystemOpenTime and setServerTime, travel as longs, so
     * the full 64-bit value is kept.
     */
    void setInstallTime(long installTime) throws RemoteException;

    void setSystemOpenTime(long systemOpenTime) throws RemoteException;

    void setClientIp(String ip) throws RemoteException;

    void setIsp(String isp) throws RemoteException;

    void setUserMode(String mode) throws RemoteException;

    void setUserChannel(String channel) throws RemoteException;

    /**
     * Booleans have no slot of their own here: isSub is written as 1 or 0, and any nonzero value
     * reads as true.
     */
    void setIsSub(boolean isSub) throws RemoteException;

    void setHostInfo(HostInfo info) throws RemoteException;

    void setCacheIp(String ip) throws RemoteException;

    void setIpCacheTime(float cacheTime) throws RemoteException;

    void setServerTime(long serverTime) throws RemoteException;

    /**
     * from is written first and then reason, and they are read back in that same order.
     */
    void disconnect(String from, int reason) throws RemoteException;

    void updateIpList(GetVideoIpBean ipBean) throws RemoteException;

    void testConnect(ConnectIpTestBeans strategyTest) throws RemoteException;

    /**
     * These are two ints, state then result; exchanging them on only one side would swap their
     * meaning without any error.
     */
    void setTestResult(int state, int result) throws RemoteException;

    /**
     * Returns a string, not a parsed object; any structure inside it is left to the caller.
     */
    String getSessionDetail() throws RemoteException;

    void setTestIpBean(IpBean bean) throws RemoteException;

    /**
     * settings arrive as a new SessionSettings built by its Parcel constructor from six values.
     */
    void setSessionCheckParam(SessionSettings settings) throws RemoteException;

    void clearData() throws RemoteException;

    void setIsInBackground(boolean isInBackground) throws RemoteException;

    void connectPre(VpnType type) throws RemoteException;

    void clearConnectData() throws RemoteException;

    /**
     * The list crosses as a string list; a null list reaches the caller as null and an empty one
     * as an empty ArrayList.
     */
    List<String> getConnectRecord() throws RemoteException;

    void clearConnectRecord() throws RemoteException;

    /**
     * from is written before the SingleIpBean, whose Parcel form nests an IpBean tagged with its
     * class name.
     */
    void connectBySingleIp(String from, SingleIpBean singleIpBean) throws RemoteException;

    /**
     * Base for the service side: the service object extends Stub and implements the abstract
     * methods, while Stub supplies the Binder that receives calls and dispatches them by code.
     */
    public static abstract class Stub extends Binder implements IVpnStateService {
        /**
         * Checked against the token at the start of every call, and used by attachInterface and
         * queryLocalInterface; if the two ends differ, enforceInterface throws SecurityException
         * and no call gets through.
         */
        private static final String DESCRIPTOR = "me.elrania.app.vpn.vpn.IVpnStateService";
        /**
         * Codes must match between Stub and Proxy on both ends of the connection.
         */
        public static final int TRANSACTION_registerListener = 1;
        /**
         * Codes follow on from 1, the value of IBinder.FIRST_CALL_TRANSACTION, one per method in
         * the order the interface declares them.
         */
        public static final int TRANSACTION_unregisterListener = 2;
        public static final int TRANSACTION_registerTestListener = 3;
        public static final int TRANSACTION_unregisterTestListener = 4;
        public static final int TRANSACTION_getDebugInfo = 5;
        /**
         * connect is code 6: a Proxy call to connect sends 6, and the switch in onTransact routes
         * it to the TRANSACTION_connect case.
         */
        public static final int TRANSACTION_connect = 6;
        public static final int TRANSACTION_reconnect = 7;
        public static final int TRANSACTION_vpnConnectTimes = 8;
        public static final int TRANSACTION_onSessionUpdate = 9;
        public static final int TRANSACTION_onIpChanged = 10;
        public static final int TRANSACTION_init = 11;
        public static final int TRANSACTION_prepare = 12;
        public static final int TRANSACTION_setState = 13;
        public static final int TRANSACTION_setErrorCode = 14;
        public static final int TRANSACTION_getState = 15;
        public static final int TRANSACTION_onVpnConnected = 16;
        public static final int TRANSACTION_getCurrentIp = 17;
        public static final int TRANSACTION_getDiagnosisBean = 18;
        public static final int TRANSACTION_getClientIp = 19;
        public static final int TRANSACTION_getServerClientIp = 20;
        public static final int TRANSACTION_setInstallTime = 21;
        public static final int TRANSACTION_setSystemOpenTime = 22;
        public static final int TRANSACTION_setClientIp = 23;
        public static final int TRANSACTION_setIsp = 24;
        public static final int TRANSACTION_setUserMode = 25;
        public static final int TRANSACTION_setUserChannel = 26;
        public static final int TRANSACTION_setIsSub = 27;
        public static final int TRANSACTION_setHostInfo = 28;
        public static final int TRANSACTION_setCacheIp = 29;
        public static final int TRANSACTION_setIpCacheTime = 30;
        public static final int TRANSACTION_setServerTime = 31;
        public static final int TRANSACTION_disconnect = 32;
        public static final int TRANSACTION_updateIpList = 33;
        public static final int TRANSACTION_testConnect = 34;
        public static final int TRANSACTION_setTestResult = 35;
        public static final int TRANSACTION_getSessionDetail = 36;
        public static final int TRANSACTION_setTestIpBean = 37;
        public static final int TRANSACTION_setSessionCheckParam = 38;
        public static final int TRANSACTION_clearData = 39;
        public static final int TRANSACTION_setIsInBackground = 40;
        public static final int TRANSACTION_connectPre = 41;
        public static final int TRANSACTION_clearConnectData = 42;
        public static final int TRANSACTION_getConnectRecord = 43;
        public static final int TRANSACTION_clearConnectRecord = 44;
        /**
         * The highest code is 45; a method appended after it would take 46 and leave every
         * existing code unchanged.
         */
        public static final int TRANSACTION_connectBySingleIp = 45;

        /**
         * attachInterface stores this object under DESCRIPTOR, so queryLocalInterface in the same
         * process hands back this instance instead of a Proxy.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder owned by this process yields the service object itself, so calls run directly
         * on the caller's thread; a remote binder is wrapped in a Proxy.
         */
        public static IVpnStateService asInterface(IBinder iBinder) {
            // A null binder yields null rather than a Proxy, so callers must check the result.
            if (iBinder == null) {
                return null;
            }
            // queryLocalInterface returns the object stored by attachInterface only when the
            // binder lives in this process and the descriptor matches; otherwise it returns null.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // The instanceof test keeps a local object of another type, registered under this
            // descriptor, from being cast; such a binder is wrapped in a Proxy instead.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IVpnStateService)) ? new Proxy(iBinder) : (IVpnStateService) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the Binder, so handing out its binder hands out this object.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Arguments are read in the order the Proxy writes them (Java evaluates call arguments
            // left to right). INTERFACE_TRANSACTION is answered with the descriptor, without an
            // interface token check, as the framework expects.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Each case follows the same steps: check the token, read the arguments, call the
            // method, write the no-exception marker, then write any result.
            switch (code) {
                case TRANSACTION_registerListener: {
                    // enforceInterface must be the first read, because the token is the first
                    // thing the Proxy writes; on a mismatch it throws SecurityException before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // A null listener arrives as a null binder and is passed to
                    // IVpnStateListener.Stub.asInterface as null.
                    registerListener(IVpnStateListener.Stub.asInterface(data.readStrongBinder()));
                    // The Proxy's readException reads this marker before anything else; if the
                    // method throws instead, the framework writes the exception in its place where
                    // it can, and readException rethrows it in the caller.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterListener: {
                    data.enforceInterface(DESCRIPTOR);
                    unregisterListener(IVpnStateListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerTestListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same steps as the IVpnStateListener cases, with ITestListener.Stub
                    // rebuilding the listener.
                    registerTestListener(ITestListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterTestListener: {
                    data.enforceInterface(DESCRIPTOR);
                    unregisterTestListener(ITestListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getDebugInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    // The method runs first, and its string is written only after the marker,
                    // matching the Proxy calling readException before readString.
                    String _result = getDebugInfo();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_connect: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads from with readString and then type as a typed object; for
                    // connect("ui", AD), the data after the token holds "ui", the flag 1 and the
                    // ordinal 1.
                    boolean _result = connect(data.readString(), data.readTypedObject(VpnType.CREATOR));
                    reply.writeNoException();
                    // The boolean result is written as 1 or 0, and the Proxy reads it back as
                    // readInt() != 0.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_reconnect: {
                    data.enforceInterface(DESCRIPTOR);
                    // Only from is read, and reconnect returns nothing, so the reply holds just
                    // the marker.
                    reconnect(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_vpnConnectTimes: {
                    data.enforceInterface(DESCRIPTOR);
                    // readDouble must match the Proxy's writeDouble; reading a float or an int
                    // here would take the wrong width.
                    vpnConnectTimes(data.readDouble());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSessionUpdate: {
                    data.enforceInterface(DESCRIPTOR);
                    // sessionId is read as a raw int with no range check.
                    onSessionUpdate(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onIpChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    onIpChanged(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_init: {
                    data.enforceInterface(DESCRIPTOR);
                    // VpnSettings is rebuilt through its CREATOR when the flag is 1; otherwise
                    // init receives null.
                    boolean _result = init(data.readTypedObject(VpnSettings.CREATOR));
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_prepare: {
                    data.enforceInterface(DESCRIPTOR);
                    // prepare receives null the same way when the caller passed null.
                    prepare(data.readTypedObject(UserParamBean.CREATOR));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setState: {
                    data.enforceInterface(DESCRIPTOR);
                    // A state that is present is rebuilt as VpnState.values()[readInt()]; an
                    // ordinal outside 0..2 would throw ArrayIndexOutOfBoundsException here.
                    setState(data.readTypedObject(VpnState.CREATOR));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setErrorCode: {
                    data.enforceInterface(DESCRIPTOR);
                    // code is read first, then needReport; for setErrorCode(5, true), the data
                    // holds 5 and then 1, read back as code 5 and needReport true.
                    setErrorCode(data.readInt(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getState: {
                    data.enforceInterface(DESCRIPTOR);
                    VpnState _result = getState();
                    reply.writeNoException();
                    // The result is written as a flag and an ordinal;
                    // PARCELABLE_WRITE_RETURN_VALUE marks it as a return value, which
                    // VpnState.writeToParcel ignores because it writes the ordinal whatever the
                    // flags.
                    reply.writeTypedObject(_result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_onVpnConnected: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null IpBean from the caller reaches onVpnConnected as null.
                    onVpnConnected(data.readTypedObject(IpBean.CREATOR));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCurrentIp: {
                    data.enforceInterface(DESCRIPTOR);
                    IpBean _result = getCurrentIp();
                    reply.writeNoException();
                    // A null current IP is written as flag 0, and the Proxy returns null for it.
                    reply.writeTypedObject(_result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_getDiagnosisBean: {
                    data.enforceInterface(DESCRIPTOR);
                    DiagnosisBean _result = getDiagnosisBean();
                    reply.writeNoException();
                    // DiagnosisBean.writeToParcel also ignores the flag and writes its twenty
                    // fields in order.
                    reply.writeTypedObject(_result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_getClientIp: {
                    data.enforceInterface(DESCRIPTOR);
                    // getClientIp and getServerClientIp have separate codes, 19 and 20, and each
                    // answers with one string.
                    String _result = getClientIp();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getServerClientIp: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getServerClientIp();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setInstallTime: {
                    data.enforceInterface(DESCRIPTOR);
                    // The long is read with readLong to match writeLong in the Proxy.
                    setInstallTime(data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSystemOpenTime: {
                    data.enforceInterface(DESCRIPTOR);
                    setSystemOpenTime(data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setClientIp: {
                    data.enforceInterface(DESCRIPTOR);
                    // ip is read as a string and may be null.
                    setClientIp(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setIsp: {
                    data.enforceInterface(DESCRIPTOR);
                    setIsp(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setUserMode: {
                    data.enforceInterface(DESCRIPTOR);
                    setUserMode(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setUserChannel: {
                    data.enforceInterface(DESCRIPTOR);
                    setUserChannel(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setIsSub: {
                    data.enforceInterface(DESCRIPTOR);
                    // The boolean arrives as an int, and any nonzero value counts as true.
                    setIsSub(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setHostInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    // HostInfo is rebuilt through its CREATOR, or is null when the flag is 0.
                    setHostInfo(data.readTypedObject(HostInfo.CREATOR));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setCacheIp: {
                    data.enforceInterface(DESCRIPTOR);
                    // setCacheIp takes a string, unlike setIpCacheTime below, which takes a float.
                    setCacheIp(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setIpCacheTime: {
                    data.enforceInterface(DESCRIPTOR);
                    // readFloat matches the Proxy's writeFloat; reading a double here would take
                    // the wrong width.
                    setIpCacheTime(data.readFloat());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setServerTime: {
                    data.enforceInterface(DESCRIPTOR);
                    setServerTime(data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_disconnect: {
                    data.enforceInterface(DESCRIPTOR);
                    // from is read before reason, the order in which the Proxy wrote them.
                    disconnect(data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateIpList: {
                    data.enforceInterface(DESCRIPTOR);
                    // GetVideoIpBean is rebuilt through its CREATOR from its own Parcel form.
                    updateIpList(data.readTypedObject(GetVideoIpBean.CREATOR));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_testConnect: {
                    data.enforceInterface(DESCRIPTOR);
                    // The test bean is rebuilt through ConnectIpTestBeans.CREATOR, or is null when
                    // absent.
                    testConnect(data.readTypedObject(ConnectIpTestBeans.CREATOR));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setTestResult: {
                    data.enforceInterface(DESCRIPTOR);
                    // state is read before result, the order in which the Proxy wrote them.
                    setTestResult(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSessionDetail: {
                    data.enforceInterface(DESCRIPTOR);
                    // The session detail travels as one string, null included.
                    String _result = getSessionDetail();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setTestIpBean: {
                    data.enforceInterface(DESCRIPTOR);
                    // setTestIpBean reads an IpBean the same way onVpnConnected does.
                    setTestIpBean(data.readTypedObject(IpBean.CREATOR));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSessionCheckParam: {
                    data.enforceInterface(DESCRIPTOR);
                    // SessionSettings.CREATOR calls the Parcel constructor, which reads int, int,
                    // int, float, float, int in that order.
                    setSessionCheckParam(data.readTypedObject(SessionSettings.CREATOR));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clearData: {
                    data.enforceInterface(DESCRIPTOR);
                    // clearData takes no arguments, so only the token is read from data.
                    clearData();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setIsInBackground: {
                    data.enforceInterface(DESCRIPTOR);
                    // isInBackground arrives as an int, and nonzero means true.
                    setIsInBackground(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_connectPre: {
                    data.enforceInterface(DESCRIPTOR);
                    // connectPre reads the VpnType the same way connect does, without the from
                    // string.
                    connectPre(data.readTypedObject(VpnType.CREATOR));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clearConnectData: {
                    data.enforceInterface(DESCRIPTOR);
                    clearConnectData();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getConnectRecord: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> _result = getConnectRecord();
                    reply.writeNoException();
                    // writeStringList writes a length and then each string; a null list is written
                    // as length -1, which the Proxy's createStringArrayList turns back into null.
                    reply.writeStringList(_result);
                    return true;
                }
                case TRANSACTION_clearConnectRecord: {
                    data.enforceInterface(DESCRIPTOR);
                    clearConnectRecord();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_connectBySingleIp: {
                    data.enforceInterface(DESCRIPTOR);
                    // from is read first, then the SingleIpBean, whose own constructor reads the
                    // nested IpBean with IpBean's class loader.
                    connectBySingleIp(data.readString(), data.readTypedObject(SingleIpBean.CREATOR));
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Binder.onTransact handles the system codes it knows and returns false for
                    // any other, which tells the caller's transact that the code was not handled.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side of a remote service: every method obtains two Parcels, writes the token and
         * arguments, calls transact with flags 0, reads the exception marker and any result, and
         * recycles both Parcels in finally.
         */
        public static class Proxy implements IVpnStateService {
            /**
             * The only state: the remote binder from asInterface, used for every transact and
             * returned by asBinder.
             */
            private IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, so passing this Proxy along in another call sends the
                // original service binder, not a new one.
                return this.mRemote;
            }

            /**
             * Not part of IVpnStateService; it only reports the same descriptor that the token
             * carries.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void registerListener(IVpnStateListener listener) throws RemoteException {
                // Parcels come from a pool; both are returned in the finally block, even when
                // transact or readException throws, so none leak.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token is written first because the Stub's enforceInterface reads it
                    // before any argument.
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is written as a null binder instead of failing on asBinder.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // If the service process has died, transact throws a RemoteException such as
                    // DeadObjectException, and the finally block still recycles the Parcels.
                    this.mRemote.transact(TRANSACTION_registerListener, data, reply, 0);
                    // Rethrows an exception that the service side sent back in place of the
                    // no-exception marker; with no result to read, this is the last step.
                    reply.readException();
                } finally {
                    // The recycling order does not matter, because neither Parcel is used after
                    // this point.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterListener(IVpnStateListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_unregisterListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerTestListener(ITestListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Same call pattern as registerListener, under code 3.
                    this.mRemote.transact(TRANSACTION_registerTestListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterTestListener(ITestListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_unregisterTestListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getDebugInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getDebugInfo, data, reply, 0);
                    reply.readException();
                    // The result is read only after readException, matching the Stub writing the
                    // marker before the string.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean connect(String from, VpnType type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // from goes before type, the order in which onTransact reads them.
                    data.writeString(from);
                    // Written as a flag and the ordinal: VIDEO as 1 then 0, AD as 1 then 1, and
                    // null as a single 0.
                    data.writeTypedObject(type, 0);
                    this.mRemote.transact(TRANSACTION_connect, data, reply, 0);
                    reply.readException();
                    // The Stub writes 1 or 0, and any nonzero int counts as true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reconnect(String from) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // reconnect sends only from and reads no result.
                    data.writeString(from);
                    this.mRemote.transact(TRANSACTION_reconnect, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void vpnConnectTimes(double connectTimes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // writeDouble keeps the full double value, and the Stub reads it with
                    // readDouble.
                    data.writeDouble(connectTimes);
                    this.mRemote.transact(TRANSACTION_vpnConnectTimes, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onSessionUpdate(int sessionId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(sessionId);
                    this.mRemote.transact(TRANSACTION_onSessionUpdate, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onIpChanged(int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    this.mRemote.transact(TRANSACTION_onIpChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean init(VpnSettings vpnSettings) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null vpnSettings is written as a single 0 and reaches init as null;
                    // otherwise the flag 1 comes before its own Parcel form.
                    data.writeTypedObject(vpnSettings, 0);
                    this.mRemote.transact(TRANSACTION_init, data, reply, 0);
                    reply.readException();
                    // init's boolean comes back as an int, and nonzero means true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void prepare(UserParamBean userParam) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // prepare sends the user parameters the same way and has no result to read.
                    data.writeTypedObject(userParam, 0);
                    this.mRemote.transact(TRANSACTION_prepare, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setState(VpnState state) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The state goes as flag 1 followed by its ordinal; for example, CONNECTING is
                    // sent as 1 then 1.
                    data.writeTypedObject(state, 0);
                    this.mRemote.transact(TRANSACTION_setState, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setErrorCode(int code, boolean needReport) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(code);
                    // needReport is written after code as 1 or 0, the order and encoding the Stub
                    // expects.
                    data.writeInt(needReport ? 1 : 0);
                    this.mRemote.transact(TRANSACTION_setErrorCode, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public VpnState getState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getState, data, reply, 0);
                    reply.readException();
                    // readTypedObject returns null when the Stub wrote flag 0; otherwise
                    // VpnState.CREATOR turns the ordinal back into a constant.
                    return reply.readTypedObject(VpnState.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onVpnConnected(IpBean ip) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null ip crosses as flag 0.
                    data.writeTypedObject(ip, 0);
                    this.mRemote.transact(TRANSACTION_onVpnConnected, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IpBean getCurrentIp() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getCurrentIp, data, reply, 0);
                    reply.readException();
                    // Returns a new IpBean built from the reply, or null when the service had
                    // none.
                    return reply.readTypedObject(IpBean.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DiagnosisBean getDiagnosisBean() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getDiagnosisBean, data, reply, 0);
                    reply.readException();
                    // The DiagnosisBean is rebuilt from its twenty fields by its Parcel
                    // constructor, or is null.
                    return reply.readTypedObject(DiagnosisBean.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getClientIp() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getClientIp, data, reply, 0);
                    reply.readException();
                    // The client IP string is returned as read, null included.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getServerClientIp() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getServerClientIp, data, reply, 0);
                    reply.readException();
                    // getServerClientIp uses its own code, 20, though its Parcel layout is the
                    // same as getClientIp's.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setInstallTime(long installTime) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // writeLong keeps all 64 bits, and the Stub reads the value back with
                    // readLong.
                    data.writeLong(installTime);
                    this.mRemote.transact(TRANSACTION_setInstallTime, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setSystemOpenTime(long systemOpenTime) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Same long encoding as setInstallTime, under code 22.
                    data.writeLong(systemOpenTime);
                    this.mRemote.transact(TRANSACTION_setSystemOpenTime, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setClientIp(String ip) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null ip is written as a null string and read back as null.
                    data.writeString(ip);
                    this.mRemote.transact(TRANSACTION_setClientIp, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setIsp(String isp) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // isp travels as a string, null included.
                    data.writeString(isp);
                    this.mRemote.transact(TRANSACTION_setIsp, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setUserMode(String mode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // mode travels as a string here, not as an int.
                    data.writeString(mode);
                    this.mRemote.transact(TRANSACTION_setUserMode, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setUserChannel(String channel) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(channel);
                    this.mRemote.transact(TRANSACTION_setUserChannel, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setIsSub(boolean isSub) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // true is written as 1 and false as 0.
                    data.writeInt(isSub ? 1 : 0);
                    this.mRemote.transact(TRANSACTION_setIsSub, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setHostInfo(HostInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // HostInfo goes as a flag and its Parcel form, or as a single 0 for null.
                    data.writeTypedObject(info, 0);
                    this.mRemote.transact(TRANSACTION_setHostInfo, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setCacheIp(String ip) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // setCacheIp sends a string under code 29.
                    data.writeString(ip);
                    this.mRemote.transact(TRANSACTION_setCacheIp, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setIpCacheTime(float cacheTime) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // cacheTime is written as a float and read with readFloat.
                    data.writeFloat(cacheTime);
                    this.mRemote.transact(TRANSACTION_setIpCacheTime, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setServerTime(long serverTime) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The server time goes as a long under code 31.
                    data.writeLong(serverTime);
                    this.mRemote.transact(TRANSACTION_setServerTime, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void disconnect(String from, int reason) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // from is written before reason, the order in which onTransact reads them.
                    data.writeString(from);
                    data.writeInt(reason);
                    this.mRemote.transact(TRANSACTION_disconnect, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateIpList(GetVideoIpBean ipBean) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The IP list bean goes as flag 1 followed by whatever
                    // GetVideoIpBean.writeToParcel writes, or as a single 0 for null.
                    data.writeTypedObject(ipBean, 0);
                    this.mRemote.transact(TRANSACTION_updateIpList, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void testConnect(ConnectIpTestBeans strategyTest) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The test bean is written with flags 0, not as a return value.
                    data.writeTypedObject(strategyTest, 0);
                    this.mRemote.transact(TRANSACTION_testConnect, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setTestResult(int state, int result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // state is written first, then result, and the Stub reads them in that order.
                    data.writeInt(state);
                    data.writeInt(result);
                    this.mRemote.transact(TRANSACTION_setTestResult, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getSessionDetail() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getSessionDetail, data, reply, 0);
                    reply.readException();
                    // getSessionDetail returns the string as read, null included.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setTestIpBean(IpBean bean) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The test IpBean is encoded the same way as in onVpnConnected.
                    data.writeTypedObject(bean, 0);
                    this.mRemote.transact(TRANSACTION_setTestIpBean, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setSessionCheckParam(SessionSettings settings) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // For a bean built with mode 1, the data after the token holds flag 1, then
                    // the ints 1, beginCheckTime and checkIntervalTime, then two floats and a
                    // final int.
                    data.writeTypedObject(settings, 0);
                    this.mRemote.transact(TRANSACTION_setSessionCheckParam, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void clearData() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // clearData sends only the token.
                    this.mRemote.transact(TRANSACTION_clearData, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setIsInBackground(boolean isInBackground) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // isInBackground is written as 1 or 0.
                    data.writeInt(isInBackground ? 1 : 0);
                    this.mRemote.transact(TRANSACTION_setIsInBackground, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void connectPre(VpnType type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // connectPre sends only the type, as a flag and an ordinal.
                    data.writeTypedObject(type, 0);
                    this.mRemote.transact(TRANSACTION_connectPre, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void clearConnectData() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // clearConnectData sends only the token and reads only the marker.
                    this.mRemote.transact(TRANSACTION_clearConnectData, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<String> getConnectRecord() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getConnectRecord, data, reply, 0);
                    reply.readException();
                    // createStringArrayList builds a new ArrayList on every call, or returns null
                    // when the service sent a null list.
                    return reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void clearConnectRecord() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_clearConnectRecord, data, reply, 0);
                    // clearConnectRecord sends only the token, under code 44.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void connectBySingleIp(String from, SingleIpBean singleIpBean) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(from);
                    // The SingleIpBean goes after from, and a null bean is written as a single 0.
                    data.writeTypedObject(singleIpBean, 0);
                    this.mRemote.transact(TRANSACTION_connectBySingleIp, data, reply, 0);
                    // As in every other call, an exception from the service side is rethrown here
                    // before the method returns.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
