package com.solvivan.rocket.applock.free;

import java.util.List;

/**
 * Loads exactly one ad and forwards the error or the wrapped ads to the listener. With a null
 * listener the load still runs, just without a callback.
 */
final class ExpressAdLoader$1 implements Runnable {
    final ExpressAdLoader loader;
    final ExpressAdLoader.LoadListener listener;
    final int count;

    ExpressAdLoader$1(ExpressAdLoader loader, ExpressAdLoader.LoadListener listener) {
        this.loader = loader;
        this.listener = listener;
        this.count = 1;
    }

    @Override
    public final void run() {
        AdLoaderBase.Callback l = listener != null ? new AdLoaderBase.Callback() {

            @Override
            public final void onError(AdLoaderBase ins, AdError error) {
                listener.onError(error);
            }

            @Override
            public final void onLoaded(AdLoaderBase ins, List<AdBase> ads) {
                listener.onLoaded(ExpressAdLoader.wrapAds(loader, ads));
            }
        } : null;
        loader.load(count, l);
    }
}
