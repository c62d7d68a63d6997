/*
 * Runs fingerprint authentication through FingerprintManagerCompat and maps its callbacks onto the
 * three FingerprintListener outcomes. startAuthenticate stores the listener, creates a CancelState
 * when none exists, and authenticates with a cipher from FingerprintCipherFactory. If that throws,
 * it retries without a crypto object. stopAuthenticate first clears the listener, so callbacks
 * that arrive late are dropped, then cancels the state's CancellationSignal and discards the
 * state.
 */
package com.solvivan.rocket.applock.free;

import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.module.appprotect.fingerprint.FingerprintActivity;

/**
 * Singleton that forwards fingerprint results to a single listener. The listener is replaced by
 * each startAuthenticate call and cleared by stopAuthenticate.
 */
public class FingerprintLockManager {
    private volatile static FingerprintLockManager instance;
    private FingerprintListener listener;
    /**
     * A Handler created without a Looper argument binds to the thread that first calls
     * getInstance, and the delayed check in checkFingerprintActivity runs on that thread.
     */
    private Handler handler = new Handler();
    private FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat
            .from(HSApplication.xv());
    private CancelState cancelState;
    private FingerprintManagerCompat.AuthCallback authCallback = new FingerprintManagerCompat.AuthCallback() {
        @Override
        public final void onAuthenticationFailed() {
            // Every callback checks for a null listener, because stopAuthenticate may already have
            // cleared it.
            if (FingerprintLockManager.this.listener != null) {
                FingerprintLockManager.this.listener.onFailed();
            }
        }

        @Override
        public final void onAuthenticationHelp(final int helpMsgId, CharSequence helpString) {
            new StringBuilder("FingerprintLockMgr onAuthenticationHelp() helpMsgId = ").append(helpMsgId).append(" helpString = ").append(helpString);
            // On Xiaomi devices help ids 1021 to 1023 are ignored, and on Meizu devices ids 1001
            // to 1003. Every other help message is reported as a failure.
            if ("Xiaomi".equalsIgnoreCase(Build.BRAND)
                    && (helpMsgId == 1021 || helpMsgId == 1022
                    || helpMsgId == 1023)) {
                return;
            }
            if ("Meizu".equalsIgnoreCase(Build.BRAND)
                    && (helpMsgId == 1001 || helpMsgId == 1002
                    || helpMsgId == 1003)) {
                return;
            }
            if (FingerprintLockManager.this.listener != null) {
                FingerprintLockManager.this.listener.onFailed();
            }
        }

        @Override
        public final void onAuthenticationSucceeded(FingerprintManagerCompat.AuthResult result) {
            new StringBuilder("FingerprintLockMgr onAuthenticationSucceeded() result.toString() = ").append(result.toString());
            if (FingerprintLockManager.this.listener != null) {
                FingerprintLockManager.this.listener.onSucceeded();
            }
        }

        @Override
        public final void onAuthenticationError(CharSequence errString) {
            new StringBuilder("FingerprintLockMgr onAuthenticationError() errString = ").append(errString);
            // Only an error whose text equals this sentence, ignoring case, becomes onLockout.
            // Every other error, or different wording, reaches no listener method.
            if ("Too many attempts. Try again later"
                    .equalsIgnoreCase(String.valueOf(errString)) && FingerprintLockManager.this.listener != null) {
                FingerprintLockManager.this.listener.onLockout();
            }
        }
    };

    private FingerprintLockManager() {

    }

    public static FingerprintLockManager getInstance() {
        if (instance == null) {
            synchronized (FingerprintLockManager.class) {
                if (instance == null) {
                    instance = new FingerprintLockManager();
                }
            }
        }
        return instance;
    }

    /**
     * Drops the singleton without calling stopAuthenticate, so the next getInstance builds a new
     * handler, manager and callback.
     */
    public static void resetInstance() {
        instance = null;
    }

    public final void startAuthenticate(FingerprintListener listener) {
        this.listener = listener;
        try {
            // The same CancelState is reused across start calls until stopAuthenticate discards
            // it.
            if (this.cancelState == null) {
                this.cancelState = new CancelState();
            }
            this.fingerprintManager.authenticate(new FingerprintManagerCompat.CryptoWrapper(new FingerprintCipherFactory()
                    .createCipher(true)), this.cancelState, this.authCallback);
        } catch (Exception e) {
            new StringBuilder("FingerprintLockMgr startAuthenticate() exception = ").append(e);
            try {
                // Fallback without crypto, sharing the same cancel state and callback; a failure
                // here is swallowed, and no listener method is called.
                this.fingerprintManager.authenticate(null, this.cancelState, this.authCallback);
            } catch (Throwable th) {
                new StringBuilder("FingerprintLockMgr startAuthenticate() throwable = ").append(th);
            }
        }
    }

    public final void checkFingerprintActivity() {
        // After 600 ms, FingerprintActivity is launched only if it is not already running.
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (!FingerprintActivity.isRunning()) {
                    FingerprintActivity.launch();
                }
            }
        }, 600);
    }

    public final void stopAuthenticate() {
        this.listener = null;
        if (this.cancelState != null) {
            try {
                // The labelled block lets the already-canceled case jump past the cancel step
                // while still reaching the line that drops cancelState.
                cancel:
                {
                    CancelState cancelState = this.cancelState;
                    Object signal;
                    // Flags are changed under the CancelState monitor, but the signal is only
                    // captured there and canceled after the lock is released, so cancel() never
                    // runs while the monitor is held.
                    synchronized (cancelState) {
                        // Already canceled: nothing left to cancel
                        if (cancelState.canceled) {
                            break cancel;
                        }
                        cancelState.canceled = true;
                        cancelState.cancelInProgress = true;
                        signal = cancelState.cancellationSignal;
                    }
                    try {
                        if (signal != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            ((CancellationSignal) signal).cancel();
                        }
                    } finally {
                        synchronized (cancelState) {
                            cancelState.cancelInProgress = false;
                            // Wakes any thread waiting on this CancelState for the cancel to
                            // finish.
                            cancelState.notifyAll();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Dropped so that the next startAuthenticate creates a fresh, uncanceled state.
            this.cancelState = null;
        }
    }

    public interface FingerprintListener {
        void onSucceeded();

        void onFailed();

        void onLockout();
    }
}
