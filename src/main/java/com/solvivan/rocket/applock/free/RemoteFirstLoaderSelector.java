/*
 * Version policy that prefers the remote module. If a remote version exists it selects remote (1)
 * without asking for the local version; otherwise it asks for the local version and selects local
 * (-1) when that is nonzero.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class RemoteFirstLoaderSelector implements DynamiteModule.VersionPolicy
{
	@Override
	public final SelectionResult selectModule(Context context, String moduleId, IVersions versionSource) throws DynamiteModule.LoadingException
	{
		SelectionResult result = new SelectionResult();
		result.remoteVersion = versionSource.getRemoteVersion(context, moduleId, true);
		if (result.remoteVersion != 0)
		{
			result.selection = 1;
		}
		else
		{
			result.localVersion = versionSource.getLocalVersion(context, moduleId);
			// When both versions are 0, selection is not assigned here.
			if (result.localVersion != 0) result.selection = -1;
		}

		return result;
	}
}
