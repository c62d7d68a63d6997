/*
 * Version policy that always queries both versions, with the remote flag set to true. It picks the
 * higher version, takes local on a tie and returns 0 when neither exists.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class LocalVersionComparator implements DynamiteModule.VersionPolicy
{
	@Override
	public final SelectionResult selectModule(Context context, String moduleId, IVersions versionSource) throws DynamiteModule.LoadingException
	{
		SelectionResult result = new SelectionResult();
		result.localVersion = versionSource.getLocalVersion(context, moduleId);
		result.remoteVersion = versionSource.getRemoteVersion(context, moduleId, true);
		if ((result.localVersion == 0) && (result.remoteVersion == 0))
		{
			result.selection = 0;
		}
		else if (result.localVersion >= result.remoteVersion)
		{
			result.selection = -1;
		}
		else
		{
			result.selection = 1;
		}

		return result;
	}
}
