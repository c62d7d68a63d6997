/*
 * Binder interface that mirrors activity lifecycle callbacks for an ad overlay, along with result
 * delivery, a closing query and context attachment. OverlayProxy sends each call to the remote
 * side, and OverlayStub dispatches incoming transactions to these methods.
 */
package com.solvivan.rocket.applock.free;

import android.content.Intent;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;
import com.google.android.gms.dynamic.IObjectWrapper;

public interface IAdOverlay extends IInterface
{
	void onCreate(Bundle bundle) throws RemoteException;

	void onBackPressed() throws RemoteException;

	void onPause() throws RemoteException;

	void onFinish() throws RemoteException;

	void onDestroy() throws RemoteException;

	void onStop() throws RemoteException;

	/**
	 * Over the proxy, outState may be filled with the state returned by the other side.
	 */
	void onSaveInstanceState(Bundle outState);

	void onActivityResult(int requestCode, int resultCode, Intent data) throws RemoteException;

	void onStart() throws RemoteException;

	void onRestart() throws RemoteException;

	void onResume() throws RemoteException;

	boolean isClosing();

	void attachContext(IObjectWrapper objectWrapper) throws RemoteException;
}
