/*
 * Holds two strings, set only in the constructor and compared by value with null-safe equality and
 * a lazily cached hash, so a pair works as a map key or set element.
 */
package com.solvivan.rocket.applock.free;

import android.text.TextUtils;

public final class ComponentPair {
    private volatile int hashCache;

    private String first;
    private String second;
    public ComponentPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        // A null field comes back as the string "null", never as null; getSecond behaves the same.
        return "" + first;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof ComponentPair) {
            ComponentPair that = (ComponentPair) o;
            return TextUtils.equals(first, that.first) && TextUtils.equals(second, that.second);
        } else {
            return false;
        }
    }

    public String getSecond() {
        return "" + second;
    }

    @Override
    public int hashCode() {
        int hash = hashCache;
        // Zero doubles as "not computed yet", so a pair whose hash really is 0 is recomputed on
        // every call, with the same result.
        if (hash == 0) {
            hash = 17;
            hash = hash * 31 + (first == null ? 0 : first.hashCode());
            hash = hash * 31 + (second == null ? 0 : second.hashCode());
            hashCache = hash;
        }
        return hash;
    }

    @Override
    public String toString() {
        // No separator is used: ("ab","c") and ("a","bc") both print "abc".
        return first + second;
    }
}
