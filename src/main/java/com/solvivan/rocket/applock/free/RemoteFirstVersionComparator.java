/*
 * Version policy that compares the local and remote versions and gives ties to remote. The remote
 * lookup passes false when a local version exists and true when it does not.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class RemoteFirstVersionComparator implements DynamiteModule.VersionPolicy
{
	@Override
	public final SelectionResult selectModule(Context context, String moduleId, IVersions versionSource) throws DynamiteModule.LoadingException
	{
		SelectionResult result = new SelectionResult();

		result.localVersion = versionSource.getLocalVersion(context, moduleId);
		if (result.localVersion != 0)
		{
			result.remoteVersion = versionSource.getRemoteVersion(context, moduleId, false);
		}
		else
		{
			result.remoteVersion = versionSource.getRemoteVersion(context, moduleId, true);
		}

		if ((result.localVersion == 0) && (result.remoteVersion == 0))
		{
			result.selection = 0;
		}
		else if (result.remoteVersion >= result.localVersion)
		{
			result.selection = 1;
		}
		else
		{
			result.selection = -1;
		}

		return result;
	}
}
