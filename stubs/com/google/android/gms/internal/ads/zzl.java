// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): one HTTP header.
package com.google.android.gms.internal.ads;

public final class zzl {
    private final String name;
    private final String value;

    public zzl(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public final String getName() {
        return name;
    }

    public final String getValue() {
        return value;
    }
}
