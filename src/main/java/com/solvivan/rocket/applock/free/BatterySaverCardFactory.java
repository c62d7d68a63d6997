/*
 * Produces a new BatterySaverCard on each createItem call, under the key BatterySaver.
 */
package com.solvivan.rocket.applock.free;

public final class BatterySaverCardFactory implements DoneListItemProducer {
    @Override
    public final String getKey() {
        return "BatterySaver";
    }

    @Override
    public final DoneListItem createItem() {
        return new BatterySaverCard();
    }
}
