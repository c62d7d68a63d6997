// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): network monitor service.
package com.google.android.gms.internal.ads;

public final class zzamg {
}
