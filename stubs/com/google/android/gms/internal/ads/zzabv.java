// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): the context of an ad loader.
package com.google.android.gms.internal.ads;

public class zzabv {
}
