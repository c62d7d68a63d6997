package com.solvivan.rocket.applock.free;

import com.google.android.gms.internal.ads.zzgy;

import java.util.Comparator;

public final class PositionedEntryComparator implements Comparator
{

    public PositionedEntryComparator()
    {
    }

    @Override
    public final int compare(Object obj, Object obj1)
    {
        zzgy first = (zzgy)obj;
        zzgy second = (zzgy)obj1;
        int ret = first.zzajg - second.zzajg;
        
        return ret != 0 ? ret : (int)(first.value - second.value);
    }
}
