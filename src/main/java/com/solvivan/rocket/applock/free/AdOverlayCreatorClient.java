/*
 * Obtains an IAdOverlay for an activity through a RemoteCreator bound to a remote implementation
 * class. getAdOverlay wraps the activity in an ObjectWrapper and fetches the creator with
 * getRemoteCreatorInstance, which uses getRemoteCreator to turn the remote binder into an
 * AdOverlayCreator. It then asks the creator for an overlay binder and returns either the
 * in-process IAdOverlay or an OverlayProxy around that binder.
 */
package com.solvivan.rocket.applock.free;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import com.google.android.gms.dynamic.RemoteCreator;
import com.google.android.gms.dynamic.IObjectWrapper;

@KeepAlive
public final class AdOverlayCreatorClient extends RemoteCreator
{
	public AdOverlayCreatorClient()
	{
		super("com.google.android.gms.ads.AdOverlayCreatorImpl");
	}


	/**
	 * Returns null when the creator gives back no binder or when either remote step throws, so
	 * callers must handle a null overlay.
	 */
	public final IAdOverlay getAdOverlay(Activity activity)
	{
		try
		{
			// keeps RemoteException a valid type for the catch clause below
			if (false)
			{
				throw (RemoteException) null;
			}
			IObjectWrapper objectWrapper = ObjectWrapper.wrap(activity);
			IBinder binder = ((AdOverlayCreator) getRemoteCreatorInstance((Context) activity))
					.createAdOverlay(objectWrapper);
			if (binder == null) return null;
			IInterface IAdOverlayInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.overlay.client.IAdOverlay");
			// An implementation in the same process is used directly; any other binder is wrapped
			// so calls go through transactions.
			if (IAdOverlayInterface instanceof IAdOverlay)
			{
				return (IAdOverlay) IAdOverlayInterface;
			}
			else
			{
				return new OverlayProxy(binder);
			}
		}
		catch (RemoteException | RemoteCreator.RemoteCreatorException e)
		{
		}
		return null;
	}

	/**
	 * Makes the same local-or-proxy choice for the creator interface; a null binder yields null.
	 */
	@Override
	protected final Object getRemoteCreator(IBinder binder)
	{
		if (binder == null) return null;
		IInterface AdOverlayIface = binder.queryLocalInterface("com.google.android.gms.ads.internal.overlay.client.IAdOverlayCreator");
		if (AdOverlayIface instanceof AdOverlayCreator)
		{
			return (AdOverlayCreator) AdOverlayIface;
		}
		else
		{
			return new AdOverlayCreatorProxy(binder);
		}
	}
}
