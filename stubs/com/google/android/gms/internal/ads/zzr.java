// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): a request sent through an HTTP stack.
package com.google.android.gms.internal.ads;

public abstract class zzr<T> {
}
