/*
 * Holds a string with four integer positions, each starting at -1.
 */
package com.solvivan.rocket.applock.free;

public final class IndexedText {
    String text;
    int firstIndex = -1;
    int secondIndex = -1;
    int thirdIndex = -1;
    int fourthIndex = -1;
}
