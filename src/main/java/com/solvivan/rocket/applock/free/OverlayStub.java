/*
 * Server-side base for IAdOverlay that decodes incoming transactions by code and calls the
 * matching method, which subclasses supply. asInterface returns an IAdOverlay in the same process
 * directly and an OverlayProxy for a remote binder.
 */
package com.solvivan.rocket.applock.free;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzek;
import com.google.android.gms.internal.ads.zzel;
import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class OverlayStub extends zzek implements IAdOverlay
{
	public OverlayStub()
	{
		super("com.google.android.gms.ads.internal.overlay.client.IAdOverlay");
	}

	public static IAdOverlay asInterface(IBinder binder)
	{
		if (binder == null) return null;
		IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.overlay.client.IAdOverlay");
		if (iInterface instanceof IAdOverlay)
		{
			return (IAdOverlay) iInterface;
		}
		else
		{
			return new OverlayProxy(binder);
		}
	}

	@Override
	protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException
	{
		// Each case writes the no-exception header before any result, because the proxy reads the
		// exception status first.
		switch (code)
		{
			case 1:
				this.onCreate(zzel.zza(data, Bundle.CREATOR));
				reply.writeNoException();
				return true;
			case 2:
				this.onBackPressed();
				reply.writeNoException();
				return true;
			case 3:
				this.onPause();
				reply.writeNoException();
				return true;
			case 4:
				this.onRestart();
				reply.writeNoException();
				return true;
			case 5:
				this.onDestroy();
				reply.writeNoException();
				return true;
			case 6:
				// The same bundle object is passed to onSaveInstanceState and then written back,
				// so changes the subclass makes reach the caller's outState.
				Bundle bundle = zzel.zza(data, Bundle.CREATOR);
				this.onSaveInstanceState(bundle);
				reply.writeNoException();
				zzel.zzb(reply, bundle);
				return true;
			case 7:
				this.onStart();
				reply.writeNoException();
				return true;
			case 8:
				this.onStop();
				reply.writeNoException();
				return true;
			case 9:
				this.onResume();
				reply.writeNoException();
				return true;
			case 10:
				this.onFinish();
				reply.writeNoException();
				return true;
			case 11:
				boolean closing = this.isClosing();
				reply.writeNoException();
				zzel.zza(reply, closing);
				return true;
			case 12:
				// Java evaluates arguments left to right, so the request code, result code and
				// intent are read in the order the proxy wrote them.
				this.onActivityResult(data.readInt(), data.readInt(), zzel.zza(data, Intent.CREATOR));
				reply.writeNoException();
				return true;
			case 13:
				this.attachContext(IObjectWrapper.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			// Unknown codes return false, reporting the transaction as not handled.
			default:
				return false;
		}
	}
}
