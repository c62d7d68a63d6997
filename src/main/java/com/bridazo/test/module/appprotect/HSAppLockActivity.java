package com.bridazo.test.module.appprotect;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.module.appprotect.guide.GuidePasswordSetActivity;

/**
 * Base of the app-lock set-up and recovery screens: toolbar with an up button, and the hand-over
 * to setting a new password once the user has proved who they are.
 */
@SuppressLint("Registered")
public class HSAppLockActivity extends HSAppCompatActivity {
    /**
     * Runs once the new password from showResetPassword is stored; see
     * HSAppLockActivityWithLock.setLockScene.
     */
    static Runnable pendingPasswordResetCallback;

    public void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Opens the set-password page for a new pattern or PIN; onPasswordReset runs after it is
     * saved. fromForgetPassword tags the page's entrance for its view events.
     */
    public void showResetPassword(Runnable onPasswordReset, boolean fromForgetPassword) {
        pendingPasswordResetCallback = onPasswordReset;
        Intent intent = new Intent(this, GuidePasswordSetActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (fromForgetPassword) {
            intent.putExtra("INTENT_EXTRA_ENTRANCE", "ForgetPassword");
        }
        startActivity(intent);
    }
}
