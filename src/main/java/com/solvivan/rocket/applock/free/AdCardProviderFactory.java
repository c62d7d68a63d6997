package com.solvivan.rocket.applock.free;

public final class AdCardProviderFactory implements CardFactory {
    @Override
    public final Card createItem() {
        SingletonHolder.InstanceHolder.getInstance();
        return new AdCardProvider();
    }

    @Override
    public final String getKey() {
        return "Ad";
    }
}
