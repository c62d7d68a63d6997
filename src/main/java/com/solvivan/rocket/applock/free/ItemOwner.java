package com.solvivan.rocket.applock.free;

/**
 * A row of an ExpandableAdapter that holds other rows; it is the owner of each of its children.
 */
public interface ItemOwner {
}
