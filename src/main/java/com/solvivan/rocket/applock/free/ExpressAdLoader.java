/*
 * Loads ads for one slot and hands them out as ExpressAd objects. A load goes through the base
 * loader's load call, and wrapAds passes each returned AdBase to wrapAd. wrapAd keeps ads that are
 * already ExpressAd and wraps plain native ads with the controller's options. The controller comes
 * lazily from the shared pool manager and is then reused for every later wrap.
 */
package com.solvivan.rocket.applock.free;

import java.util.ArrayList;
import java.util.List;

public final class ExpressAdLoader extends AdLoaderBase {

    public interface LoadListener {
        void onError(AdError error);

        void onLoaded(List<ExpressAd> ads);
    }

    public ExpressAdLoader(String slotID) {
        super(slotID);
    }


    /**
     * Returns null for null input and for any type other than ExpressAd or AbstractNativeAd, so
     * wrapAds can add a null entry for an ad of another type.
     */
    static ExpressAd wrapAd(AdBase ad, AdOptions adOptions) {
        if (ad == null) {
            return null;
        }
        if (ad instanceof ExpressAd) {
            return (ExpressAd) ad;
        } else if (ad instanceof AbstractNativeAd) {
            return new ExpressAdWrapper((AbstractNativeAd) ad, adOptions);
        }
        return null;
    }

    // Wraps every non-null loaded ad with the options of the loader's controller.
    static List<ExpressAd> wrapAds(ExpressAdLoader loader, List<AdBase> ads) {
        List<ExpressAd> expressAds = new ArrayList<>();
        for (AdBase ad : ads) {
            if (ad != null) {
                expressAds.add(wrapAd(ad, loader.getController().options));
            }
        }
        return expressAds;
    }

    @Override
    protected final synchronized AdPool getController() {
        // Created on first use and then kept; synchronized so that two threads do not each ask the
        // manager for a controller.
        if (controller == null) {
            controller = ExpressAdPoolManager.getInstance().getController(context, slotId);
        }
        return controller;
    }

    @Override
    protected final AdBase createAdSource() {
        return new AdSource(AdSourceFactory.create(slotId));
    }

    /**
     * Loads exactly one ad; with a null listener the load still runs, but with no callback.
     */
    private static final class SingleAdLoadTask implements Runnable {
        final ExpressAdLoader loader;
        final ExpressAdLoader.LoadListener listener;
        final int count;

        SingleAdLoadTask(ExpressAdLoader loader, ExpressAdLoader.LoadListener listener) {
            this.loader = loader;
            this.listener = listener;
            this.count = 1;
        }

        @Override
        public final void run() {
            AdLoaderBase.Callback callback = listener != null ? new AdLoaderBase.Callback() {

                @Override
                public final void onError(AdLoaderBase ins, AdError error) {
                    listener.onError(error);
                }

                @Override
                public final void onLoaded(AdLoaderBase ins, List<AdBase> ads) {
                    listener.onLoaded(ExpressAdLoader.wrapAds(loader, ads));
                }
            } : null;
            loader.load(count, callback);
        }
    }
}
