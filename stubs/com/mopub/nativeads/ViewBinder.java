// Stand-in for the MoPub SDK (not served in a matching version): view ids of a native ad layout.
package com.mopub.nativeads;

public final class ViewBinder {
    public int er;
    public int xv;
    public int td;
    public int hv;
    public int jd;
    public int nf;
}
