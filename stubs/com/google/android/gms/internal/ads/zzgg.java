// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): URL builder service.
package com.google.android.gms.internal.ads;

public final class zzgg {
}
