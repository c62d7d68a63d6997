/*
 * Holds what the lock setup flow chooses in one lazily created shared session: a set of package
 * names to lock, a target string and a lock mode. At the end of the flow, finishAndOpenMain
 * applies the mode and stores the packages through AppLockProvider. It then starts MainActivity,
 * finishes the calling activity and drops the singleton, so the next getInstance begins an empty
 * session.
 */
package com.solvivan.rocket.applock.free;

import android.content.Intent;
import android.text.TextUtils;

import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.appprotect.HSAppLockActivityWithLock;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class AppLockSession {
    public static volatile AppLockSession instance;
    public Set<String> selectedPackages = new HashSet();
    public String targetPackage = "";
    /**
     * Starts at 101, so if setTarget is never called, applyLockMode takes the gesture branch with
     * an empty target string.
     */
    private int lockMode = 101;

    private AppLockSession() {

    }

    /**
     * Double-checked locking: the volatile field publishes the finished session, and the second
     * null check inside the lock stops two threads from each creating one.
     */
    public static AppLockSession getInstance() {
        if (instance == null) {
            synchronized (AppLockSession.class) {
                if (instance == null) {
                    instance = new AppLockSession();
                }
            }
        }
        return instance;
    }

    public final void finishAndOpenMain(HSAppCompatActivity activity) {
        applyLockMode();
        saveSelectedPackages();
        Intent intent = new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("INTENT_EXTRA_IS_FIRST_LAUNCH_AFTER_GUIDE", true);
        String entrance = activity.getIntent().getStringExtra("INTENT_EXTRA_ENTRANCE");
        if (!TextUtils.isEmpty(entrance)) {
            intent.putExtra("INTENT_EXTRA_ENTRANCE", entrance);
        }
        activity.startActivity(intent);
        activity.finish();
        // Clearing the shared reference ends the session, while this object stays usable by anyone
        // who still holds it.
        instance = null;
    }

    public final void setTarget(String pkg, int mode) {
        this.targetPackage = pkg;
        this.lockMode = mode;
    }

    public final Set<String> getSelectedPackages() {
        // Returns a copy, so changes the caller makes do not reach the session's own set.
        return new HashSet(this.selectedPackages);
    }

    public final void saveSelectedPackages() {
        AppLockProvider.addLockedAppList(new ArrayList(this.selectedPackages));
        this.selectedPackages.clear();
    }

    public final void applyLockMode() {
        // Mode 101 sets style 101 and passes the target string to setUnlockGesture, and mode 102
        // sets style 102 and passes it to setUnlockPin. Any other mode changes neither, but the
        // lock scene is still set.
        switch (this.lockMode) {
            case 101:
                AppLockProvider.setLockStyle(101);
                AppLockProvider.setUnlockGesture(this.targetPackage);
                break;
            case 102:
                AppLockProvider.setLockStyle(102);
                AppLockProvider.setUnlockPin(this.targetPackage);
                break;
        }
        HSAppLockActivityWithLock.setLockScene(AppLockScene.getInstance());
    }
}
