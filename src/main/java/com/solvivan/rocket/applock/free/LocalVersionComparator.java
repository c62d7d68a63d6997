package com.solvivan.rocket.applock.free;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class LocalVersionComparator implements DynamiteModule.b
{
	@Override
	public final b_2 as(Context context, String moduleId, a versionSource)
	{
		b_2 result = new b_2();
		result.as = versionSource.as(context, moduleId);
		result.er = versionSource.as(context, moduleId, true);
		// Both lookups always run. A 0 from both gives 0.
		if ((result.as == 0) && (result.er == 0))
		{
			result.xv = 0;
		}
		else if (result.as >= result.er)
		{
			result.xv = -1;
		}
		else
		{
			result.xv = 1;
		}

		return result;
	}
}
