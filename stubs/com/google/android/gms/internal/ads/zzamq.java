// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): video streamer service, streaming nothing.
package com.google.android.gms.internal.ads;

public final class zzamq {
}
