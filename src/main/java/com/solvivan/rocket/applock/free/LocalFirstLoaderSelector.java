package com.solvivan.rocket.applock.free;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class LocalFirstLoaderSelector implements DynamiteModule.b
{
	@Override
	public final b_2 as(Context context, String moduleId, a versionSource)
	{
		b_2 result = new b_2();
		// The two-argument lookup wins when nonzero. The three-argument lookup runs only when it
		// yields 0.
		result.as = versionSource.as(context, moduleId);
		if (result.as != 0)
		{
			result.xv = -1;
		}
		else
		{
			result.er = versionSource.as(context, moduleId, true);
			if (result.er != 0) result.xv = 1;
		}

		return result;
	}
}
