package com.bridazo.test.module.appprotect;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.solvivan.rocket.applock.free.AppLockScene;
import com.bridazo.test.module.appprotect.lockscreen.SelfLockActivity;

/**
 * Base of the screens that the app's own password protects. The app counts as unlocked while the
 * scene it was unlocked in (lastScene) is still the current AppLockScene; leaving the app starts a
 * new scene. When such a screen starts while the app is locked, the password screen
 * (SelfLockActivity) is shown over it, and the screen stays only if that answers RESULT_OK.
 */
@SuppressLint("Registered")
public class HSAppLockActivityWithLock extends HSAppLockActivity {
    private static final int REQUEST_CODE_SELF_LOCK = 3001;

    /**
     * The scene in which the user last proved who they are (password set or entered).
     */
    public static AppLockScene lastScene;

    /**
     * True from the moment the password screen is requested until it answers; subclasses skip
     * their start-up work meanwhile.
     */
    protected boolean isLockScreenShowing;

    private boolean skipLockOnce;

    /**
     * Records the scene the app was unlocked in; a password reset started by showResetPassword is
     * completed here.
     */
    public static void setLockScene(AppLockScene scene) {
        lastScene = scene;
        Runnable callback = pendingPasswordResetCallback;
        pendingPasswordResetCallback = null;
        if (callback != null) {
            callback.run();
        }
    }

    private static boolean isAppUnlocked() {
        return lastScene != null && lastScene == AppLockScene.getInstance();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Back from a password screen that was passed: its result arrives only after this start,
        // but the subclasses' start-up work must run now.
        if (isLockScreenShowing && isAppUnlocked()) {
            isLockScreenShowing = false;
        }
        if (skipLockOnce) {
            skipLockOnce = false;
        } else if (!isLockScreenShowing && !isAppUnlocked() && AppLockProvider.isPasswordAlreadySet()) {
            isLockScreenShowing = true;
            startActivityForResult(new Intent(this, SelfLockActivity.class), REQUEST_CODE_SELF_LOCK);
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_SELF_LOCK) {
            return;
        }
        isLockScreenShowing = false;
        if (resultCode == RESULT_OK) {
            lastScene = AppLockScene.getInstance();
        } else if (!isAppUnlocked()) {
            // Leaving the password screen without the password leaves the protected page too.
            finish();
        }
    }

    /**
     * Called before this page hands straight over to a feature that needs no password: the next
     * start shows no password screen over this page.
     */
    protected final void prepareFeatureJump() {
        skipLockOnce = true;
    }

    /**
     * Used when the user comes back from a settings page opened by this app: the app counts as
     * unlocked, and a password screen already shown for this page is closed.
     */
    public final void finishLockScreen() {
        lastScene = AppLockScene.getInstance();
        if (isLockScreenShowing) {
            finishActivity(REQUEST_CODE_SELF_LOCK);
        }
    }
}
