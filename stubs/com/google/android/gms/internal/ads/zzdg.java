// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): checks an advertising id.
package com.google.android.gms.internal.ads;

import java.util.UUID;

public final class zzdg {
    private zzdg() {
    }

    /**
     * The id when it is a well-formed UUID, else null.
     */
    public static String zzn(String id) {
        if (id == null) {
            return null;
        }
        try {
            UUID.fromString(id);
            return id;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
