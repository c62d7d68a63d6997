package com.solvivan.rocket.applock.free;

public final class CarbStoreHolder {
    /**
     * Preference store named "carb_store", obtained when the holder is created.
     */
    PreferenceStore store = PreferenceStore.getInstance("carb_store");
}
