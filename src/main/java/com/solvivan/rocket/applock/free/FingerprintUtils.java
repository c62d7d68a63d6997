/*
 * Static checks on whether fingerprint unlock can be offered: API level 23 or higher, detected
 * hardware, enrolled fingerprints, and the user's consent flag in AppLockProvider.
 */
package com.solvivan.rocket.applock.free;

import android.annotation.SuppressLint;
import android.os.Build;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.module.appprotect.AppLockProvider;

public final class FingerprintUtils {
    /**
     * Enrolment is checked before hardware. An exception is rethrown when HSApplication.as is
     * true; otherwise it is printed and the result stays false.
     */
    @SuppressLint("NewApi")
    public static boolean isFingerprintUsable() {
        boolean isUseful = false;
        FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat
                .from(HSApplication.xv());
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && fingerprintManager.hasEnrolledFingerprints() && fingerprintManager
                    .isHardwareDetected()) {
                isUseful = true;
            }
        } catch (Exception e) {
            if (HSApplication.as) {
                throw e;
            }
            e.printStackTrace();
        }
        return isUseful;
    }

    public static boolean isHardwareSupported() {
        FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat
                .from(HSApplication
                        .xv());
        // Asks the compat manager directly, without the API-level check or the catch used by the
        // other methods.
        return fingerprintManager.isHardwareDetected();
    }

    public static boolean isFingerprintLockActive() {
        // Both the device checks and the stored consent must hold.
        return isFingerprintUsable() && AppLockProvider.getWhetherUserAgreeUseFingerprint();
    }

    public static boolean hasEnrolledFingerprints() {
        // Same rules as isFingerprintUsable, but hardware detection is not checked.
        boolean hasEnrolledFingerprint = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat
                        .from(HSApplication
                                .xv());
                if (fingerprintManager.hasEnrolledFingerprints()) {
                    hasEnrolledFingerprint = true;
                }
            }
        } catch (Exception e) {
            if (HSApplication.as) {
                throw e;
            }
            e.printStackTrace();
        }
        return hasEnrolledFingerprint;
    }
}
