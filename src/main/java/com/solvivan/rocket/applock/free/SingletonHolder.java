/*
 * Creates one shared instance the first time InstanceHolder is initialised; class initialisation
 * runs once, so every getInstance call returns that same object without locking.
 */
package com.solvivan.rocket.applock.free;

public final class SingletonHolder {
    private SingletonHolder() {

    }

    public static final class InstanceHolder {
        private static final SingletonHolder instance = new SingletonHolder();

        public static SingletonHolder getInstance() {
            return instance;
        }
    }
}
