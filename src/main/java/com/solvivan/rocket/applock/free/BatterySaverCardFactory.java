package com.solvivan.rocket.applock.free;

public final class BatterySaverCardFactory implements CardFactory {
    @Override
    public final String getKey() {
        // Matches the card's item name "BatterySaver".
        return "BatterySaver";
    }

    @Override
    public final Card createItem() {
        return new BatterySaverCard();
    }
}
