// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): a text fingerprint: its hash, text and token count.
package com.google.android.gms.internal.ads;

public final class zzgy {
    public final long value;
    public final String text;
    public final int zzajg;

    public zzgy(long value, String text, int zzajg) {
        this.value = value;
        this.text = text;
        this.zzajg = zzajg;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof zzgy)) {
            return false;
        }
        zzgy entry = (zzgy) other;
        return entry.value == value && entry.zzajg == zzajg && entry.text.equals(text);
    }

    @Override
    public final int hashCode() {
        return (int) value;
    }
}
