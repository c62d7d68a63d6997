// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): the mediation adapter creator.
package com.google.android.gms.internal.ads;

public class zzxm {
}
