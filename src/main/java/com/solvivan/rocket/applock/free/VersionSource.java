package com.solvivan.rocket.applock.free;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

/**
 * Forwards both version lookups unchanged to the static DynamiteModule methods.
 */
public final class VersionSource implements DynamiteModule.b.a
{
	@Override
	public final int as(Context context, String moduleId)
	{
		return DynamiteModule.as(context, moduleId);
	}

	@Override
	public final int as(Context context, String moduleId, boolean selectBest)
	{
		return DynamiteModule.as(context, moduleId, selectBest);
	}
}
