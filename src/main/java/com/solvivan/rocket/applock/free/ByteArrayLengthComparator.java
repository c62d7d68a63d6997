/*
 * Orders byte arrays by length, shortest first; subtracting two non-negative lengths can't
 * overflow.
 */
package com.solvivan.rocket.applock.free;

import java.util.Comparator;

public final class ByteArrayLengthComparator implements Comparator<byte[]> {
    @Override // java.util.Comparator
    public final int compare(byte[] first, byte[] second) {
        return first.length - second.length;
    }
}
