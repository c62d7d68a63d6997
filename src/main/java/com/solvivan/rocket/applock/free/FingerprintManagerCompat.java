/*
 * Wraps the support library's fingerprint manager so the lock's code works with its own callback,
 * result and crypto types. from builds a wrapper around the manager for a context. authenticate
 * turns each support callback into an AuthCallback call, wrapping the cipher in CryptoWrapper on
 * the way in and AuthResult on the way out. A CancelState passed to authenticate is shared with
 * whichever code cancels the scan.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.support.v4.os.CancellationSignal;

import javax.crypto.Cipher;

/**
 * The fingerprint calls the lock uses, handed on to the support library's FingerprintManagerCompat.
 */
public final class FingerprintManagerCompat {
    private final android.support.v4.hardware.fingerprint.FingerprintManagerCompat manager;

    private FingerprintManagerCompat(Context context) {
        manager = android.support.v4.hardware.fingerprint.FingerprintManagerCompat.from(context);
    }

    /**
     * Each call builds a new wrapper; none is cached.
     */
    public static FingerprintManagerCompat from(Context context) {
        return new FingerprintManagerCompat(context);
    }

    public boolean hasEnrolledFingerprints() {
        return manager.hasEnrolledFingerprints();
    }

    public boolean isHardwareDetected() {
        return manager.isHardwareDetected();
    }

    /**
     * Starts a scan unless cancelState is already canceled. The platform signal is stored in
     * cancelState, so cancelling it stops the scan. crypto may be null.
     */
    public void authenticate(CryptoWrapper crypto, CancelState cancelState, final AuthCallback callback) {
        // A new signal is made for every scan, so a signal cancelled for an earlier scan never
        // stops this one.
        CancellationSignal signal = new CancellationSignal();
        if (cancelState != null) {
            // The canceled check and the storing of the signal happen under one lock on
            // cancelState. Other code holding that lock sees either a canceled state with no scan
            // started or the stored signal.
            synchronized (cancelState) {
                if (cancelState.canceled) {
                    return;
                }
                cancelState.cancellationSignal = signal.getCancellationSignalObject();
            }
        }
        // Flags 0 and a null handler are passed on as given, and a null crypto reaches the manager
        // as a null crypto object.
        manager.authenticate(crypto == null ? null : crypto.cryptoObject, 0, signal,
                new android.support.v4.hardware.fingerprint.FingerprintManagerCompat.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errMsgId, CharSequence errString) {
                        // The error id is dropped; only the message reaches the callback.
                        callback.onAuthenticationError(errString);
                    }

                    @Override
                    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                        callback.onAuthenticationHelp(helpMsgId, helpString);
                    }

                    @Override
                    public void onAuthenticationSucceeded(android.support.v4.hardware.fingerprint.FingerprintManagerCompat.AuthenticationResult result) {
                        callback.onAuthenticationSucceeded(new AuthResult(result.getCryptoObject()));
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        callback.onAuthenticationFailed();
                    }
                }, null);
    }

    /**
     * Every method has an empty body, so a subclass overrides only the events it handles.
     */
    public abstract static class AuthCallback {
        public void onAuthenticationError(CharSequence errString) {
        }

        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        }

        public void onAuthenticationSucceeded(AuthResult result) {
        }

        public void onAuthenticationFailed() {
        }
    }

    public static final class AuthResult {
        public final android.support.v4.hardware.fingerprint.FingerprintManagerCompat.CryptoObject cryptoObject;

        AuthResult(android.support.v4.hardware.fingerprint.FingerprintManagerCompat.CryptoObject cryptoObject) {
            this.cryptoObject = cryptoObject;
        }
    }

    public static final class CryptoWrapper {
        final android.support.v4.hardware.fingerprint.FingerprintManagerCompat.CryptoObject cryptoObject;

        public CryptoWrapper(Cipher cipher) {
            this.cryptoObject = new android.support.v4.hardware.fingerprint.FingerprintManagerCompat.CryptoObject(cipher);
        }
    }
}
