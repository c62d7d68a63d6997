// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): safe browsing service, checking nothing.
package com.google.android.gms.internal.ads;

public final class zzaqg {
}
