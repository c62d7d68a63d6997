/*
 * A lazily created singleton, built with double-checked locking on a volatile field, that holds a
 * public, mutable list of objects which flush iterates.
 */
package com.solvivan.rocket.applock.free;

import java.util.ArrayList;
import java.util.List;

public class ItemObserverHub {
    private volatile static ItemObserverHub instance;
    private ItemObserverHub() {

    }

    public static ItemObserverHub getInstance() {
        if(instance == null) {
            synchronized(ItemObserverHub.class) {
                if(instance == null) {
                    instance = new ItemObserverHub();
                }
            }
        }
        return instance;
    }

    public List<Object> items = new ArrayList<>();

    public final void flush() {
        for(Object observer : items) {
        }
    }
}
