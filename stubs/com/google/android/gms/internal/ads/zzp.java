// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): a network response.
package com.google.android.gms.internal.ads;

public class zzp {
}
