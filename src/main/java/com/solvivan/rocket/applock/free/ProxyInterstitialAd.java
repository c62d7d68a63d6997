/*
 * Wraps a RemoteInterstitialAd with plain state flags and a handler bound to the main looper.
 * MainThreadEventForwarder is the Binder stub that receives display, failure, click and close
 * events from the remote side. It passes each event to the listener on the main thread, and only
 * if a listener is set and dismissed is false at the moment the forwarded call runs. The flags are
 * plain fields with no locking, so they are read on whichever thread runs the forwarded task.
 */
package com.solvivan.rocket.applock.free;

import android.os.Handler;
import android.os.Looper;

import com.bridazo.test.interstitialproxy.ParcelableAcbError;

public final class ProxyInterstitialAd {
    public final RemoteInterstitialAd ad;
    public AbstractAd.InterstitialAdEventListener listener;
    /**
     * Once true, MainThreadEventForwarder forwards no further events to the listener.
     */
    public boolean dismissed;
    public boolean shown;
    /**
     * Set once the remote listener is registered; it is registered at most once.
     */
    public boolean listenerRegistered;
    final Handler mainHandler;

    public ProxyInterstitialAd(RemoteInterstitialAd ad) {
        this.ad = ad;
        // The handler uses the main looper whichever thread builds the wrapper, so posted tasks
        // always run on the main thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    static final class MainThreadEventForwarder extends InterstitialAdListener.InterstitialAdListenerStub {
        final ProxyInterstitialAd wrapper;

        public MainThreadEventForwarder(ProxyInterstitialAd wrapper) {
            super();
            this.wrapper = wrapper;
        }

        @Override
        public final void onAdDisplayed() {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    if (wrapper.listener != null && !wrapper.dismissed) {
                        wrapper.listener.onAdDisplayed();
                    }
                }
            };
            // An event that already arrives on the main thread runs inline; otherwise it is
            // posted. When posted, the listener and dismissed checks happen when the task runs,
            // not when the event arrived.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task.run();
            } else {
                wrapper.mainHandler.post(task);
            }
        }

        @Override
        public final void onAdDisplayFailed(ParcelableAcbError e) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    if (wrapper.listener != null && !wrapper.dismissed) {
                        // The remote error is not passed on; the listener always gets an AdError
                        // with code 0 and a fixed message.
                        wrapper.listener.onAdDisplayFailed(new AdError(0, "AcbInterstitialAdProxy onAdDisplayFailed because of libAcbAds"));
                    }
                }
            };
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task.run();
            } else {
                wrapper.mainHandler.post(task);
            }
        }

        @Override
        public final void onAdClicked() {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    if (wrapper.listener != null && !wrapper.dismissed) {
                        wrapper.listener.onAdClicked();
                    }
                }
            };
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task.run();
            } else {
                wrapper.mainHandler.post(task);
            }
        }

        @Override
        public final void onAdClosed() {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    // Setting dismissed before a close event is processed suppresses that close
                    // callback too.
                    if (wrapper.listener != null && !wrapper.dismissed) {
                        wrapper.listener.onAdClosed();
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
