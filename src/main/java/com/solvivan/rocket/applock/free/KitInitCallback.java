package com.solvivan.rocket.applock.free;

/**
 * Hears when every kit of a {@link KitManager} is set up, or when one failed.
 */
public interface KitInitCallback {

    KitInitCallback EMPTY = new KitInitCallback() {
        @Override
        public void onSuccess(KitManager manager) {
        }

        @Override
        public void onFailure(Exception exception) {
        }
    };

    void onSuccess(KitManager manager);

    void onFailure(Exception exception);
}
