package com.bridazo.test.module.appprotect.lockscreen;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.appprotect.HSAppLockActivityWithLock;
import com.bridazo.test.module.appprotect.fingerprint.FingerprintLockSelfView;
import com.bridazo.test.module.appprotect.fingerprint.FingerprintSelfAuthListener;
import com.bridazo.test.module.appprotect.fingerprint.FingerprintSelfRetryClickListener;
import com.bridazo.test.module.appprotect.settings.IdentifyView;
import com.solvivan.rocket.applock.free.AppLockScene;
import com.solvivan.rocket.applock.free.FingerprintLockManager;
import com.solvivan.rocket.applock.free.FingerprintUtils;
import com.solvivan.rocket.applock.free.R;

/**
 * The app's own password screen. Entering the saved password, or the fingerprint when the user
 * agreed to it, unlocks the app's screens for the current scene; backing out sends the app to the
 * background. With INTENT_EXTRA_POP_FORGET_PASSWORD_HINT_DIALOG it first explains, in a dialog,
 * that the password cannot be recovered here.
 */
public class SelfLockActivity extends HSAppCompatActivity {
    private IdentifyView identifyView;
    /**
     * Shown over the password input while a fingerprint scan runs; null when fingerprints are not
     * used.
     */
    private FingerprintLockSelfView fingerprintView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        identifyView = (IdentifyView) View.inflate(this, R.layout.hf, null);
        root.addView(identifyView);
        identifyView.setOnIdentitySuccessListener(new IdentifyView.IdentifyListener() {
            @Override
            public void onIdentifySuccess() {
                unlock();
            }

            @Override
            public void onIdentifyCancelled() {
                moveTaskToBack(true);
            }
        });
        if (FingerprintUtils.isFingerprintLockActive()) {
            fingerprintView = (FingerprintLockSelfView) View.inflate(this, R.layout.activity_self_lock_fingerprint, null);
            fingerprintView.footerView.setOnClickListener(new FingerprintSelfRetryClickListener(fingerprintView));
            fingerprintView.setFingerprintListener(new FingerprintLockSelfView.FingerprintSelfViewListener() {
                @Override
                public void onAuthSuccess() {
                    unlock();
                }

                @Override
                public void onAuthFailed() {
                }

                @Override
                public void onRetryClicked() {
                    // The password input takes over from the fingerprint.
                    FingerprintLockSelfView.cancelScan();
                    fingerprintView.setVisibility(View.GONE);
                    identifyView.start();
                }
            });
            root.addView(fingerprintView);
        }
        setContentView(root);
        identifyView.start();
        showForgetPasswordHint(getIntent());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (fingerprintView != null && fingerprintView.getVisibility() == View.VISIBLE) {
            FingerprintLockManager.getInstance().startAuthenticate(new FingerprintSelfAuthListener(fingerprintView));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (fingerprintView != null) {
            FingerprintLockSelfView.cancelScan();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        identifyView.start();
        showForgetPasswordHint(intent);
    }

    private void unlock() {
        HSAppLockActivityWithLock.setLockScene(AppLockScene.getInstance());
        setResult(RESULT_OK);
        // Started on its own, as from the forgot-password menu, the app opens behind it.
        if (isTaskRoot()) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    private void showForgetPasswordHint(Intent intent) {
        if (intent != null && intent.getBooleanExtra("INTENT_EXTRA_POP_FORGET_PASSWORD_HINT_DIALOG", false)) {
            showDialog(new AlertDialog.Builder(this)
                    .setTitle(R.string.m4)
                    .setMessage(R.string.m3)
                    .setPositiveButton(R.string.ti, null)
                    .create());
        }
    }
}
