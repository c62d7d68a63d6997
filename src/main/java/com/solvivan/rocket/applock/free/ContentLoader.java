package com.solvivan.rocket.applock.free;

/**
 * Loader that loads for a key and reports success through LoadCallback.
 */
public interface ContentLoader {

    public interface LoadCallback {
        void onResult(boolean success);
    }

    void load(String key, LoadCallback loadCallback);

    String getKey();
}
