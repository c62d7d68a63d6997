/*
 * Binder interface with two module-loading calls, plus a Stub that unmarshals them and a Proxy
 * that marshals them. Code 1 is loadModuleFromBytes (wrapper, string, byte array) and code 2 is
 * loadModuleWithContext (wrapper, string, int, wrapper). Each call returns an IObjectWrapper,
 * which the Stub writes back with zzc.zza. asInterface uses the local implementation when the
 * binder lives in the same process and a Proxy otherwise.
 */
package com.solvivan.rocket.applock.free;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.stable.zza;
import com.google.android.gms.internal.stable.zzb;
import com.google.android.gms.internal.stable.zzc;
import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Second version of the Dynamite module loader binder interface.
 */
public interface IDynamiteLoaderV2 extends IInterface
{
	/**
	 * Arguments travel in declaration order: a wrapper, a string, an int and then a second
	 * wrapper.
	 */
	public IObjectWrapper loadModuleWithContext(IObjectWrapper moduleId, String moduleVersion,
			 int context, IObjectWrapper wrapper) throws RemoteException;

	public IObjectWrapper loadModuleFromBytes(IObjectWrapper data, String targetClass, byte[] compression) throws RemoteException;

	public static abstract class Stub extends zzb implements IDynamiteLoaderV2
	{
		public static IDynamiteLoaderV2 asInterface(IBinder binder)
		{
			if (binder == null) return null;
			IInterface iInterfaceLocal = binder.queryLocalInterface("com.google.android.gms.dynamite.IDynamiteLoaderV2");
			if (iInterfaceLocal instanceof IDynamiteLoaderV2) return (IDynamiteLoaderV2) iInterfaceLocal;
			return new Proxy(binder);
		}

		@Override
		protected boolean dispatchTransaction(int transactionId, Parcel in, Parcel out, int flags) throws RemoteException
		{
			// Holds the result of whichever call runs, so that it can be written to the reply.
			IObjectWrapper remoteCreator;
			switch (transactionId)
			{
				case 1:
					IObjectWrapper bytesCreator = IObjectWrapper.Stub.asInterface(in.readStrongBinder());
					String targetClass = in.readString();
					// createByteArray reads what Parcel.writeByteArray wrote in the Proxy, and it
					// also handles a null array.
					byte[] compression = in.createByteArray();

					remoteCreator = loadModuleFromBytes(bytesCreator, targetClass, compression);
					out.writeNoException();
					zzc.zza(out, remoteCreator);
					return true;
				case 2:
					IObjectWrapper contextCreator = IObjectWrapper.Stub.asInterface(in.readStrongBinder());
					String packageHash = in.readString();
					int context = in.readInt();
					// The second wrapper is read last, matching where Proxy.loadModuleWithContext
					// writes it.
					IObjectWrapper contextWrapper = IObjectWrapper.Stub.asInterface(in.readStrongBinder());

					remoteCreator = loadModuleWithContext(contextCreator, packageHash, context, contextWrapper);
					out.writeNoException();
					zzc.zza(out, remoteCreator);
					return true;
			}

			// Any other code is reported as not handled.
			return false;
		}

		protected Stub()
		{
			super(null);
		}

		public static final class Proxy extends zza implements IDynamiteLoaderV2
		{
			Proxy(IBinder binder)
			{
				super(binder, "com.google.android.gms.dynamite.IDynamiteLoaderV2");
			}

			@Override
			public final IObjectWrapper loadModuleWithContext(IObjectWrapper wrapper, String packageHash, int context, IObjectWrapper wrapper_ctx) throws RemoteException
			{
				Parcel localParcel1 = obtainAndWriteInterfaceToken();
				zzc.zza(localParcel1, wrapper);
				localParcel1.writeString(packageHash);
				localParcel1.writeInt(context);
				zzc.zza(localParcel1, wrapper_ctx);
				// Code 2 must stay paired with case 2 in the Stub, and the arguments must be
				// written in the order it reads them.
				Parcel localParcel2 = transactAndReadException(2, localParcel1);
				IObjectWrapper localIObjectWrapper = IObjectWrapper.Stub.asInterface(localParcel2.readStrongBinder());
				localParcel2.recycle();
				return localIObjectWrapper;
			}

			@Override
			public final IObjectWrapper loadModuleFromBytes(IObjectWrapper wrapper, String targetClass, byte[] compression) throws RemoteException
			{
				Parcel localParcel1 = obtainAndWriteInterfaceToken();
				zzc.zza(localParcel1, wrapper);
				localParcel1.writeString(targetClass);
				localParcel1.writeByteArray(compression);
				// Code 1 pairs with the loadModuleFromBytes case in the Stub.
				Parcel localParcel2 = transactAndReadException(1, localParcel1);
				IObjectWrapper localIObjectWrapper = IObjectWrapper.Stub.asInterface(localParcel2.readStrongBinder());
				localParcel2.recycle();
				return localIObjectWrapper;
			}
		}
	}
}
