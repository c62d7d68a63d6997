/*
 * Mutable holder for one zzkc response, which stays null until some code assigns it.
 */
package com.solvivan.rocket.applock.free;

import com.google.android.gms.internal.ads.zzkc;

@AdsInternal
public final class AdResponseHolder {
    public zzkc response;
}
