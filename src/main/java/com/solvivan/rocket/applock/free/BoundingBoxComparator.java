package com.solvivan.rocket.applock.free;

import com.google.android.gms.internal.ads.zzgp;

import java.util.Comparator;

public final class BoundingBoxComparator implements Comparator
{

    public BoundingBoxComparator()
    {
    }

    @Override
    public final int compare(Object obj, Object obj1)
    {
        zzgp first = (zzgp)obj;
        zzgp second = (zzgp)obj1;
        if (first.zzhc() < second.zzhc())
            return -1;
        if (first.zzhc() > second.zzhc())
            return 1;
        if (first.zzhb() < second.zzhb())
            return -1;
        if (first.zzhb() > second.zzhb())
        {
            return 1;
        } else
        {
            float f = (first.zzhe() - first.zzhc()) * (first.zzhd() - first.zzhb());
            float f1 = (second.zzhe() - second.zzhc()) * (second.zzhd() - second.zzhb());
            return !(f > f1) ? f < f1 ? 1 : 0 : -1;
        }
    }
}
