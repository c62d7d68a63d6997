// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): one ads flag and its default value.
package com.google.android.gms.internal.ads;

public final class zzna<T> {
    final T defaultValue;

    zzna(T defaultValue) {
        this.defaultValue = defaultValue;
    }
}
