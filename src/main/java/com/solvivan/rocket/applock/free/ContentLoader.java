package com.solvivan.rocket.applock.free;

/**
 * Loads by the given string and reports a boolean result through the callback.
 */
public interface ContentLoader {

    public interface LoadCallback {
        void onResult(boolean z);
    }

    void load(String str, LoadCallback loadCallback);

    String getKey();
}
