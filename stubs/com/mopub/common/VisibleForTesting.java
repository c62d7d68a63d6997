// Stand-in for the MoPub SDK (not served in a matching version): marker annotation.
package com.mopub.common;

public @interface VisibleForTesting {
}
