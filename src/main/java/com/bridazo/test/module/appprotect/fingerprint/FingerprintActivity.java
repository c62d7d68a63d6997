/*
 * Shows a short-lived activity whose resume starts the fingerprint scan on the current lock view
 * and then closes it again. launch() clears the running flag and starts it in a fresh task. While
 * it is launched, the AppLockController is told to ignore foreground changes. onCreate marks it
 * running, and onStop lifts the ignore flag once the activity leaves the screen.
 */
package com.bridazo.test.module.appprotect.fingerprint;

import android.content.Intent;
import android.os.Bundle;

import com.solvivan.rocket.applock.free.AppLockController;
import com.solvivan.rocket.applock.free.LockProcessor;
import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.ExternalAppCompatActivity;
import com.bridazo.test.module.appprotect.lockscreen.LockAppView;

import java.util.concurrent.atomic.AtomicBoolean;

public class FingerprintActivity extends ExternalAppCompatActivity {

    /**
     * Set false by launch() and true by onCreate. Nothing here resets it afterwards, so isRunning
     * reports whether the latest launched instance has been created.
     */
    private static AtomicBoolean running = new AtomicBoolean(false);
    public static boolean isRunning() {
        return running.get();
    }
    public static void launch() {
        // Reset before starting, so a true value left by an earlier instance is not mistaken for
        // the new one.
        running.set(false);
        Intent intent = new Intent(HSApplication.xv(), FingerprintActivity.class);
        // CLEAR_TASK only takes effect together with NEW_TASK. It replaces any earlier instance's
        // task instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            HSApplication.xv().startActivity(intent);
            // Reached only if startActivity did not throw. onStop sets this back to false.
            AppLockController.getInstance().setIgnoreForegroundChanges(true);
        } catch (Exception e) {
            if (HSApplication.as) {
                throw e;
            } else {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the created instance so onResume can finish it. onDestroy clears it.
     */
    private static FingerprintActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        running.set(true);
        instance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppLockController.getInstance().setIgnoreForegroundChanges(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground always closes the activity, so it never stays behind the lock
        // view.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LockProcessor processor = LockProcessor.getInstance();
        if (processor.lockView != null) {
            LockAppView lockAppView = processor.lockView.lockView;
            FingerprintLockAppView fingerprintView = lockAppView.fingerprintView;
            if (fingerprintView != null) {
                fingerprintView.startScan();
            }
        }
        // Right after onCreate this is the activity itself, so each resume starts the scan and
        // then finishes immediately.
        if (instance != null) {
            instance.finish();
        }
    }
}
