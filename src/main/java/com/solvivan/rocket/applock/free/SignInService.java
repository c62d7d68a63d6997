/*
 * Defines a Binder interface for a remote sign-in service, with both sides of its IPC.
 * SignInServiceStub receives transactions: dispatchTransaction maps each integer code to one
 * interface method, unparcels the arguments in order, calls the method and writes a no-exception
 * reply. SignInServiceProxy is the calling side: each method obtains a parcel with the interface
 * token, writes its arguments in the order the stub reads them, and sends them under the matching
 * code. asInterface picks between a same-process implementation and a new proxy, so callers get a
 * SignInService either way.
 */
package com.solvivan.rocket.applock.free;

import android.accounts.Account;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.AuthAccountRequest;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.common.internal.IResolveAccountCallbacks;
import com.google.android.gms.common.internal.ResolveAccountRequest;
import com.google.android.gms.internal.stable.zza;
import com.google.android.gms.internal.stable.zzb;
import com.google.android.gms.internal.stable.zzc;
import com.google.android.gms.signin.internal.CheckServerAuthResult;
import com.google.android.gms.signin.internal.ISignInCallbacks;
import com.google.android.gms.signin.internal.RecordConsentRequest;
import com.google.android.gms.signin.internal.SignInRequest;

/**
 * Each method has one transaction code shared by proxy and stub. Both sides must keep the codes
 * and argument order in step, or a call lands on the wrong method or misreads the parcel.
 */
public interface SignInService extends IInterface
{
    /**
     * Code 7; the only payload is authState as an int.
     */
    public abstract void setAuthState(int authState) throws RemoteException;

    /**
     * Code 8; the parcel holds mode as an int, then the Account, then the callbacks binder, in
     * that order.
     */
    public abstract void saveDefaultAccount(int mode, Account account, ISignInCallbacks callbacks) throws RemoteException;

    /**
     * Code 2; the request comes first, then the callbacks binder.
     */
    public abstract void requestAuthAccount(AuthAccountRequest request, ISignInCallbacks callbacks) throws RemoteException;

    /**
     * Code 5; the stub resolves the callbacks itself and passes null when no binder was sent.
     */
    public abstract void resolveAccount(ResolveAccountRequest request, IResolveAccountCallbacks callbacks) throws RemoteException;

    /**
     * Code 3; the parcel carries only the result object.
     */
    public abstract void deliverServerAuthResult(CheckServerAuthResult result) throws RemoteException;

    /**
     * Code 10; the request comes first, then the callbacks binder.
     */
    public abstract void recordConsent(RecordConsentRequest request, ISignInCallbacks callbacks) throws RemoteException;

    /**
     * Code 12; the request comes first, then the callbacks binder.
     */
    public abstract void signIn(SignInRequest request, ISignInCallbacks callbacks) throws RemoteException;

    /**
     * Code 9; the accessor binder comes first, then the int, then the boolean. It is the only
     * method whose binder precedes its plain values.
     */
    public abstract void saveAccountAccessor(IAccountAccessor accountAccessor, int mode, boolean b) throws RemoteException;

    /**
     * Code 11; only the callbacks binder is sent.
     */
    public abstract void signOut(ISignInCallbacks callbacks) throws RemoteException;

    /**
     * Code 4; a single boolean.
     */
    public abstract void setAutoSignIn(boolean value) throws RemoteException;

    /**
     * Code 13; a single boolean, written and read the same way as setAutoSignIn's.
     */
    public abstract void setReconnect(boolean reconnect) throws RemoteException;

    /**
     * The receiving side. It is abstract, so a subclass must supply all eleven interface methods
     * that dispatchTransaction calls.
     */
    public static abstract class SignInServiceStub
            extends zzb
            implements SignInService
    {
        /**
         * A null binder gives null. If queryLocalInterface returns a SignInService for this
         * descriptor, as it does in the same process, that object is used directly and no
         * parceling happens. Any other binder is wrapped in a new SignInServiceProxy, so each such
         * call allocates one proxy.
         */
        public static SignInService asInterface(IBinder binder)
        {
            SignInService iface;
            if (binder == null)
                iface = null;
            else
            {
                IInterface queriedIface = binder.queryLocalInterface("com.google.android.gms.signin.internal.ISignInService");
                iface = queriedIface instanceof SignInService
                        ? (SignInService) queriedIface
                        : new SignInService.SignInServiceStub.SignInServiceProxy(binder);
            }
            return iface;
        }

        /**
         * Each case reads exactly the values its proxy method wrote, in the same order. Parcel
         * reads are positional, so one mismatch shifts every later value.
         */
        @Override
        protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            boolean retVal = true;
            switch (code)
            {
                case 7:
                    setAuthState(data.readInt());
                    break;

                case 8:
                    // Callbacks arrive as a strong binder and are turned back into
                    // ISignInCallbacks. The Account is read before them because the proxy writes
                    // it first.
                    saveDefaultAccount(data.readInt(), zzc.zza(data, Account.CREATOR), ISignInCallbacks.Stub.asInterface(data.readStrongBinder()));
                    break;

                case 2:
                    requestAuthAccount(zzc.zza(data, AuthAccountRequest.CREATOR), ISignInCallbacks.Stub.asInterface(data.readStrongBinder()));
                    break;

                case 5:
                {
                    ResolveAccountRequest request = zzc.zza(data, ResolveAccountRequest.CREATOR);
                    // This is the same lookup as asInterface, inlined for IResolveAccountCallbacks.
                    // A null binder gives null callbacks, which are still passed to
                    // resolveAccount.
                    IBinder binder = data.readStrongBinder();
                    IResolveAccountCallbacks callbacks;
                    if (binder == null)
                        callbacks = null;
                    else
                    {
                        IInterface queriedIface = binder.queryLocalInterface("com.google.android.gms.common.internal.IResolveAccountCallbacks");
                        callbacks = queriedIface instanceof IResolveAccountCallbacks
                                ? (IResolveAccountCallbacks) queriedIface
                                : IResolveAccountCallbacks.Stub.asInterface(binder);
                    }
                    resolveAccount(request, callbacks);
                    break;
                }

                case 3:
                    deliverServerAuthResult(zzc.zza(data, CheckServerAuthResult.CREATOR));
                    break;

                case 10:
                    recordConsent(zzc.zza(data, RecordConsentRequest.CREATOR), ISignInCallbacks.Stub.asInterface(data.readStrongBinder()));
                    break;

                case 12:
                    signIn(zzc.zza(data, SignInRequest.CREATOR), ISignInCallbacks.Stub.asInterface(data.readStrongBinder()));
                    break;

                case 9:
                    // Reading binder, int, boolean matches saveAccountAccessor's write order;
                    // reading the boolean before the int would misread both.
                    saveAccountAccessor(IAccountAccessor.Stub.asInterface(data.readStrongBinder()), data.readInt(), zzc.zza(data));
                    break;

                case 11:
                    signOut(ISignInCallbacks.Stub.asInterface(data.readStrongBinder()));
                    break;

                case 4:
                    setAutoSignIn(zzc.zza(data));
                    break;

                case 13:
                    setReconnect(zzc.zza(data));
                    break;

                // Any other code, for example 1 or 6, returns false at once, so no method runs and
                // nothing is written to reply.
                default:
                    return false;
            }
            // Reached only after the called method returned. If it throws, the exception leaves
            // dispatchTransaction before this write.
            reply.writeNoException();
            return retVal;
        }

        /**
         * Protected, so stubs are created only through subclasses. The descriptor here is the same
         * string asInterface queries and the proxy passes, so the three must change together.
         */
        protected SignInServiceStub()
        {
            super("com.google.android.gms.signin.internal.ISignInService");
        }

        /**
         * The calling side, created by asInterface for binders without a local SignInService. It
         * holds the remote binder and only parcels calls to it.
         */
        public static final class SignInServiceProxy
                extends zza
                implements SignInService
        {
            SignInServiceProxy(IBinder iBinder)
            {
                super(iBinder, "com.google.android.gms.signin.internal.ISignInService");
            }

            @Override
            public final void setAuthState(int statusCode) throws RemoteException
            {
                // Every proxy method follows this pattern: a parcel from
                // obtainAndWriteInterfaceToken, the arguments in the stub's read order, then
                // transactAndReadExceptionReturnVoid with the method's code.
                Parcel data = obtainAndWriteInterfaceToken();
                data.writeInt(statusCode);
                transactAndReadExceptionReturnVoid(7, data);
            }

            @Override
            public final void saveDefaultAccount(int testConnectionMode, Account account,
                                                 ISignInCallbacks callbacks) throws RemoteException
            {
                Parcel data = obtainAndWriteInterfaceToken();
                // The Account goes before the callbacks, matching case 8 in dispatchTransaction.
                data.writeInt(testConnectionMode);
                zzc.zza(data, account);
                zzc.zza(data, callbacks);
                transactAndReadExceptionReturnVoid(8, data);
            }

            @Override
            public final void requestAuthAccount(AuthAccountRequest authAccountRequest,
                                                 ISignInCallbacks signInService) throws RemoteException
            {
                Parcel data = obtainAndWriteInterfaceToken();
                zzc.zza(data, authAccountRequest);
                zzc.zza(data, signInService);
                transactAndReadExceptionReturnVoid(2, data);
            }

            @Override
            public final void resolveAccount(ResolveAccountRequest resolveAccountRequest, IResolveAccountCallbacks args) throws RemoteException
            {
                Parcel data = obtainAndWriteInterfaceToken();
                zzc.zza(data, resolveAccountRequest);
                // Callbacks written here come back through the inlined lookup in case 5, which
                // also accepts a null binder.
                zzc.zza(data, args);
                transactAndReadExceptionReturnVoid(5, data);
            }

            @Override
            public final void deliverServerAuthResult(CheckServerAuthResult checkResult) throws RemoteException
            {
                Parcel data = obtainAndWriteInterfaceToken();
                zzc.zza(data, checkResult);
                transactAndReadExceptionReturnVoid(3, data);
            }

            @Override
            public final void recordConsent(RecordConsentRequest request, ISignInCallbacks callbacks) throws RemoteException
            {
                Parcel data = obtainAndWriteInterfaceToken();
                zzc.zza(data, request);
                zzc.zza(data, callbacks);
                transactAndReadExceptionReturnVoid(10, data);
            }

            @Override
            public final void signIn(SignInRequest request, ISignInCallbacks callbacks) throws RemoteException
            {
                Parcel data = obtainAndWriteInterfaceToken();
                zzc.zza(data, request);
                zzc.zza(data, callbacks);
                transactAndReadExceptionReturnVoid(12, data);
            }

            @Override
            public final void saveAccountAccessor(IAccountAccessor accountAccessor, int accountHash, boolean saveDefaultAccount) throws RemoteException
            {
                Parcel data = obtainAndWriteInterfaceToken();
                // Accessor, int, boolean: the order in which case 9 reads them.
                zzc.zza(data, accountAccessor);
                data.writeInt(accountHash);
                zzc.zza(data, saveDefaultAccount);
                transactAndReadExceptionReturnVoid(9, data);
            }

            @Override
            public final void signOut(ISignInCallbacks callbacks) throws RemoteException
            {
                Parcel data = obtainAndWriteInterfaceToken();
                zzc.zza(data, callbacks);
                transactAndReadExceptionReturnVoid(11, data);
            }

            @Override
            public final void setAutoSignIn(boolean flag) throws RemoteException
            {
                Parcel data = obtainAndWriteInterfaceToken();
                zzc.zza(data, flag);
                transactAndReadExceptionReturnVoid(4, data);
            }

            @Override
            public final void setReconnect(boolean value) throws RemoteException
            {
                Parcel data = obtainAndWriteInterfaceToken();
                zzc.zza(data, value);
                // setAutoSignIn and setReconnect differ only in code 4 versus 13, so swapping the
                // codes would silently swap the methods on the receiving side.
                transactAndReadExceptionReturnVoid(13, data);
            }
        }
    }
}
