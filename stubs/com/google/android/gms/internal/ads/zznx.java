// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): the web view bridge of a rewarded ad.
package com.google.android.gms.internal.ads;

public class zznx {
}
