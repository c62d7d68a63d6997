/*
 * Wraps an AcbInterstitialAdLoader with a cancelled flag and a main-looper handler.
 * MainThreadLoadListener is the Binder stub that receives load results from the remote side and
 * replays them on the main thread. Once cancelled is set, a later successful load destroys the
 * remote ad instead of passing it to the callback, and a failure is dropped.
 */
package com.solvivan.rocket.applock.free;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.bridazo.test.interstitialproxy.ParcelableAcbError;

public final class ProxyInterstitialAdLoader {
    final Handler mainHandler;
    public final AcbInterstitialAdLoader loader;
    /**
     * Read only when a load result is processed on the main thread, so setting it later than that
     * has no effect on results already delivered.
     */
    public boolean cancelled;

    public ProxyInterstitialAdLoader(AcbInterstitialAdLoader loader) {
        this.loader = loader;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public interface AdLoadCallback {
        void onAdLoaded(ProxyInterstitialAd interstitialAd);

        void onAdLoadFailed(ParcelableAcbError acbError);
    }

    static final class MainThreadLoadListener extends AdLoadListener.AdLoadListenerStub {
        final ProxyInterstitialAdLoader wrapper;
        final ProxyInterstitialAdLoader.AdLoadCallback callback;

        public MainThreadLoadListener(ProxyInterstitialAdLoader wrapper, ProxyInterstitialAdLoader.AdLoadCallback callback) {
            super();
            this.wrapper = wrapper;
            this.callback = callback;
        }

        @Override
        public final void onAdLoaded(final RemoteInterstitialAd ad) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    // A cancelled load still yields a remote ad, so destroy is called to release
                    // it on the remote side; a RemoteException from that call is only printed.
                    if (wrapper.cancelled) {
                        try {
                            ad.destroy();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Each successful load is wrapped in a new ProxyInterstitialAd before it
                        // reaches the callback.
                        callback.onAdLoaded(new ProxyInterstitialAd(ad));
                    }
                }
            };
            // Binder calls usually arrive on a binder thread; the result is posted to the main
            // thread unless it is already running there.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task.run();
            } else {
                wrapper.mainHandler.post(task);
            }
        }

        @Override
        public final void onAdLoadFailed(final ParcelableAcbError error) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    // When cancelled, the failure is dropped without any callback.
                    if (!wrapper.cancelled) {
                        callback.onAdLoadFailed(error);
                    }
                }
            };
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task.run();
            } else {
                wrapper.mainHandler.post(task);
            }
        }
    }
}
