package com.solvivan.rocket.applock.free;

/**
 * Creates a fresh MemoryBoosterCard for every request, registered under the same "MemoryBooster"
 * key that the card reports as its item name.
 */
public final class MemoryBoosterCardFactory implements DoneListItemProducer {
    @Override
    public final DoneListItem createItem() {
        return new MemoryBoosterCard();
    }

    @Override
    public final String getKey() {
        return "MemoryBooster";
    }
}
