/*
 * Named source of a card provider; ContentCreatorHolder only picks creators whose isValid is true.
 */
package com.solvivan.rocket.applock.free;

public interface ContentCreator {
    ContentProvider getCardProvider();
    boolean isValid();
    String getName();
}
