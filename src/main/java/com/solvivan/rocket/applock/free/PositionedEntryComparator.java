/*
 * Orders zzgy entries by zzajg ascending, then by value ascending.
 */
package com.solvivan.rocket.applock.free;

import com.google.android.gms.internal.ads.zzgy;

import java.util.Comparator;

public final class PositionedEntryComparator implements Comparator
{

    public PositionedEntryComparator()
    {
    }

    @Override
    public final int compare(Object firstEntry, Object secondEntry)
    {
        zzgy first = (zzgy)firstEntry;
        zzgy second = (zzgy)secondEntry;
        // The sign of the difference decides the order; for example, zzajg values 3 and 5 give -2,
        // so first sorts before second.
        int ret = first.zzajg - second.zzajg;
        
        return ret != 0 ? ret : (int)(first.value - second.value);
    }
}
