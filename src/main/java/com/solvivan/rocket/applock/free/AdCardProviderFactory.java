/*
 * Makes a new AdCardProvider on every request, registered under the key "Ad".
 */
package com.solvivan.rocket.applock.free;

public final class AdCardProviderFactory implements DoneListItemProducer {
    @Override
    public final DoneListItem createItem() {
        SingletonHolder.InstanceHolder.getInstance();
        return new AdCardProvider();
    }

    @Override
    public final String getKey() {
        return "Ad";
    }
}
