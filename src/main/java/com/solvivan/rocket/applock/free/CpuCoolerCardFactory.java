package com.solvivan.rocket.applock.free;

/**
 * Factory for CPU Cooler cards.
 * Returns a new CpuCoolerCard instance each time createItem() is called.
 */
public final class CpuCoolerCardFactory implements DoneListItemProducer {

    @Override
    public DoneListItem createItem() {
        // Each call returns a fresh card, so its viewed flag starts unset.
        return new CpuCoolerCard();
    }

    @Override
    public String getKey() {
        return "CpuCooler";
    }
}
