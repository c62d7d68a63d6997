// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): an ad load response.
package com.google.android.gms.internal.ads;

public class zzkc {
}
