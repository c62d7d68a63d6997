/*
 * Final zzae subclass that adds no members and has only the implicit no-argument constructor.
 */
package com.solvivan.rocket.applock.free;

import com.google.android.gms.internal.ads.zzae;

public final class AdLoadException extends zzae {
}
