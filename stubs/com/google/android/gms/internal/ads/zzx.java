// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): a parsed response to a request.
package com.google.android.gms.internal.ads;

public class zzx<T> {
}
