/*
 * Adds no members to Content; it is the type ContentCreator.getCardProvider returns.
 */
package com.solvivan.rocket.applock.free;

public interface ContentProvider extends Content {
}
