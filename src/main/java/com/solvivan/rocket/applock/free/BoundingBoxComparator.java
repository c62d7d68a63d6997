/*
 * Orders zzgp objects by zzhc ascending, then by zzhb ascending, and on a tie puts the one with
 * the larger area first.
 */
package com.solvivan.rocket.applock.free;

import com.google.android.gms.internal.ads.zzgp;

import java.util.Comparator;

public final class BoundingBoxComparator implements Comparator
{

    public BoundingBoxComparator()
    {
    }

    @Override
    public final int compare(Object left, Object right)
    {
        zzgp first = (zzgp)left;
        zzgp second = (zzgp)right;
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
            // Area is (zzhe - zzhc) * (zzhd - zzhb); for example, a 10 by 5 box gives 50 and sorts
            // before one of area 20, because compare returns -1.
            float firstArea = (first.zzhe() - first.zzhc()) * (first.zzhd() - first.zzhb());
            float secondArea = (second.zzhe() - second.zzhc()) * (second.zzhd() - second.zzhb());
            // Equal areas give 0, and so does a NaN area, because both of the comparisons with it
            // are false.
            return !(firstArea > secondArea) ? firstArea < secondArea ? 1 : 0 : -1;
        }
    }
}
