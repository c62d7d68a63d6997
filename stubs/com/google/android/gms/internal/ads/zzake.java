// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): the token that builds a task.
package com.google.android.gms.internal.ads;

public class zzake {
}
