/*
 * Three lifecycle callbacks whose signatures declare no RemoteException.
 */
package com.solvivan.rocket.applock.free;

public interface OverlayLifecycle
{
	void onPause();

	void onDestroy();

	void onStop();
}
