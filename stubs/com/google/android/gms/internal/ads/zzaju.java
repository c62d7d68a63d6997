// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): a mediation rule.
package com.google.android.gms.internal.ads;

public class zzaju {
}
