/*
 * Supplies local and remote module versions to the version policies by delegating to
 * DynamiteModule's static lookups and passing the flag through unchanged.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class VersionSource implements DynamiteModule.VersionPolicy.IVersions
{
	@Override
	public final int getLocalVersion(Context context, String moduleId)
	{
		return DynamiteModule.getLocalVersion(context, moduleId);
	}

	@Override
	public final int getRemoteVersion(Context context, String moduleId, boolean selectBest)
	{
		return DynamiteModule.getRemoteVersion(context, moduleId, selectBest);
	}
}
