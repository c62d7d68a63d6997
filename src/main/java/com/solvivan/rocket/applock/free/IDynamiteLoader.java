/*
 * Binder interface for querying module versions and loading a module. Its Stub unmarshals incoming
 * transactions and its Proxy marshals outgoing calls. The transaction codes tie the two sides
 * together: 1 is getModuleVersion, 2 is loadModule and 3 is getModuleVersionWithUpdate. Both sides
 * must write and read arguments in the same order. asInterface returns an implementation in the
 * same process directly and wraps a remote binder in Proxy.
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
 * Binder interface of the Dynamite module loader.
 */
public interface IDynamiteLoader extends IInterface
{
	public int getModuleVersion(IObjectWrapper wrapper, String moduleId) throws RemoteException;

	public int getModuleVersionWithUpdate(IObjectWrapper wrapper, String moduleId, boolean selectBest) throws RemoteException;

	public IObjectWrapper loadModule(IObjectWrapper wrapper, String moduleId, int version) throws RemoteException;

	public static abstract class Stub extends zzb implements IDynamiteLoader
	{
		/**
		 * A null binder gives null; the descriptor queried here must match the one Proxy passes to
		 * its superclass.
		 */
		public static IDynamiteLoader asInterface(IBinder binder)
		{
			if (binder == null) return null;
			IInterface iInterfaceLocal = binder.queryLocalInterface("com.google.android.gms.dynamite.IDynamiteLoader");
			if (iInterfaceLocal instanceof IDynamiteLoader) return (IDynamiteLoader) iInterfaceLocal;
			return new Proxy(binder);
		}

		@Override
		protected boolean dispatchTransaction(int transactionId, Parcel in, Parcel out, int flags) throws RemoteException
		{
			// Shared across the cases: it holds the returned version for codes 1 and 3 and the
			// version argument for code 2.
			int moduleVersion;
			switch (transactionId)
			{
				case 1:
					IObjectWrapper versionWrapper = IObjectWrapper.Stub.asInterface(in.readStrongBinder());
					String versionModuleId = in.readString();

					moduleVersion = getModuleVersion(versionWrapper, versionModuleId);
					out.writeNoException();
					out.writeInt(moduleVersion);
					return true;
				case 2:
					IObjectWrapper loadWrapper = IObjectWrapper.Stub.asInterface(in.readStrongBinder());
					String loadModuleId = in.readString();
					// The read order must match Proxy.loadModule's write order: wrapper, module
					// id, then version.
					moduleVersion = in.readInt();

					IObjectWrapper remoteContext = loadModule(loadWrapper, loadModuleId, moduleVersion);
					out.writeNoException();
					zzc.zza(out, remoteContext);
					return true;
				case 3:
					IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(in.readStrongBinder());
					String parcel = in.readString();
					// The flag is read through zzc.zza, mirroring how Proxy writes it with
					// zzc.zza.
					boolean bool = zzc.zza(in);

					moduleVersion = getModuleVersionWithUpdate(wrapper, parcel, bool);
					out.writeNoException();
					out.writeInt(moduleVersion);
					return true;
			}

			// Unknown codes return false, reporting the transaction as not handled here.
			return false;
		}

		/**
		 * Protected so that only subclasses supplying the three interface methods can be created.
		 */
		protected Stub()
		{
			super(null);
		}

		public static final class Proxy extends zza implements IDynamiteLoader
		{
			Proxy(IBinder binder)
			{
				super(binder, "com.google.android.gms.dynamite.IDynamiteLoader");
			}

			@Override
			public final int getModuleVersion(IObjectWrapper wrapper, String moduleId) throws RemoteException
			{
				Parcel localParcel1 = obtainAndWriteInterfaceToken();
				zzc.zza(localParcel1, wrapper);
				localParcel1.writeString(moduleId);
				// Code 1 pairs with case 1 in the Stub; the reply is recycled after its int has
				// been read.
				Parcel localParcel2 = transactAndReadException(1, localParcel1);
				int version = localParcel2.readInt();
				localParcel2.recycle();
				return version;
			}

			@Override
			public final int getModuleVersionWithUpdate(IObjectWrapper wrapper, String moduleId, boolean selectBest) throws RemoteException
			{
				Parcel localParcel1 = obtainAndWriteInterfaceToken();
				zzc.zza(localParcel1, wrapper);
				localParcel1.writeString(moduleId);
				zzc.zza(localParcel1, selectBest);
				// Code 3 carries the extra selectBest flag, written after the module id.
				Parcel localParcel2 = transactAndReadException(3, localParcel1);
				int version = localParcel2.readInt();
				localParcel2.recycle();
				return version;
			}

			@Override
			public final IObjectWrapper loadModule(IObjectWrapper wrapper, String moduleId, int moduleVersion) throws RemoteException
			{
				Parcel localParcel1 = obtainAndWriteInterfaceToken();
				zzc.zza(localParcel1, wrapper);
				localParcel1.writeString(moduleId);
				localParcel1.writeInt(moduleVersion);
				// Code 2 returns a binder, which asInterface turns back into an IObjectWrapper.
				Parcel localParcel2 = transactAndReadException(2, localParcel1);
				IObjectWrapper localIObjectWrapper = IObjectWrapper.Stub.asInterface(localParcel2.readStrongBinder());
				localParcel2.recycle();
				return localIObjectWrapper;
			}
		}
	}
}
