// Stand-in for the MoPub SDK (not served in a matching version): argument checks.
package com.mopub.common;

public final class Preconditions {
    private Preconditions() {
    }

    public static void checkNotNull(Object object) {
        if (object == null) {
            throw new NullPointerException();
        }
    }
}
