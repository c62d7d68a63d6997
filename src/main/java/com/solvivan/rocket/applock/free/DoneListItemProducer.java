package com.solvivan.rocket.applock.free;

/**
 * Defines a producer that produces a DoneListItem
 */
public interface DoneListItemProducer {

    /**
     * Matched against names from the config list; the key "Ad" is handled separately by
     * DoneCardManager.
     */
    String getKey();

    DoneListItem createItem();
}
