/*
 * Keeps one shared registry whose public holder collects content loaders; getInstance builds it on
 * first use.
 */
package com.solvivan.rocket.applock.free;

public class ItemRegistry {
    private static volatile ItemRegistry instance;
    public AsyncContentHolder<ContentLoader> items = new AsyncContentHolder<>();

    private ItemRegistry() {
    }

    public static ItemRegistry getInstance() {
        // Double-checked locking: the volatile field lets other threads see only a fully built
        // instance.
        if (instance == null) {
            synchronized (ItemRegistry.class) {
                if (instance == null) {
                    instance = new ItemRegistry();
                }
            }
        }
        return instance;
    }
}
