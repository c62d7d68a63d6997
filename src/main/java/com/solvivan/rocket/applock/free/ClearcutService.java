/*
 * Binder interface of seven remote calls, any of which may throw RemoteException. ClearcutProxy
 * implements each call as a transaction, and ClearcutStub.asInterface returns an implementation
 * for an IBinder.
 */
package com.solvivan.rocket.applock.free;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public abstract interface ClearcutService extends IInterface {
    public abstract void logEvent(IObjectWrapper object, String value) throws RemoteException;

    public abstract void flush() throws RemoteException;

    public abstract void reset() throws RemoteException;

    public abstract void logEventBytes(byte[] bytes) throws RemoteException;

    public abstract void setEventLimit(int limit) throws RemoteException;

    public abstract void setPolicy(int policy) throws RemoteException;

    public abstract void logEventWithTag(IObjectWrapper object, String value) throws RemoteException;
}
