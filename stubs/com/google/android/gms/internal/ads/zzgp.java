// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): the bounding box of a text block.
package com.google.android.gms.internal.ads;

public final class zzgp {
    private final float left;
    private final float top;
    private final float right;
    private final float bottom;

    public zzgp(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public final float zzhb() {
        return left;
    }

    public final float zzhc() {
        return top;
    }

    public final float zzhd() {
        return right;
    }

    public final float zzhe() {
        return bottom;
    }
}
