package com.solvivan.rocket.applock.free;

/**
 * A leaf row of an ExpandableAdapter, which knows the row that holds it.
 */
public interface ItemModel {
    void setOwner(ItemOwner owner);

    ItemOwner getOwner();
}
