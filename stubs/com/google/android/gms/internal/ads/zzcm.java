// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): two values read from a signal string "first,second".
package com.google.android.gms.internal.ads;

public final class zzcm {
    public final String zzri;
    public final String zzrj;

    public zzcm(String values) {
        String[] parts = values == null ? new String[0] : values.split(",", 2);
        zzri = parts.length > 0 ? parts[0] : null;
        zzrj = parts.length > 1 ? parts[1] : null;
    }
}
