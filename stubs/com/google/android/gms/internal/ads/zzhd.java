// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): gesture detector service.
package com.google.android.gms.internal.ads;

public final class zzhd {
}
