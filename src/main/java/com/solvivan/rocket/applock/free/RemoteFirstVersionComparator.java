package com.solvivan.rocket.applock.free;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class RemoteFirstVersionComparator implements DynamiteModule.b
{
	@Override
	public final b_2 as(Context context, String moduleId, a versionSource)
	{
		b_2 result = new b_2();

		result.as = versionSource.as(context, moduleId);
		// When the two-argument lookup is nonzero, the second query passes false instead of true.
		if (result.as != 0)
		{
			result.er = versionSource.as(context, moduleId, false);
		}
		else
		{
			result.er = versionSource.as(context, moduleId, true);
		}

		if ((result.as == 0) && (result.er == 0))
		{
			result.xv = 0;
		}
		else if (result.er >= result.as)
		{
			result.xv = 1;
		}
		else
		{
			result.xv = -1;
		}

		return result;
	}
}
