/*
 * Turns FingerprintLockManager callbacks into feedback on a FingerprintLockSelfView. On success it
 * tints the icon and reports at once, with no color animation, unlike FingerprintLockAppView. On
 * failure it tints, shakes and reports; a lockout is reported as a retry click.
 */
package com.bridazo.test.module.appprotect.fingerprint;

import android.graphics.PorterDuff;
import android.view.animation.AnimationUtils;

import com.solvivan.rocket.applock.free.FingerprintLockManager;
import com.solvivan.rocket.applock.free.R;
import com.tormerio.app.framework.HSApplication;

public final class FingerprintSelfAuthListener implements FingerprintLockManager.FingerprintListener {
    final FingerprintLockSelfView selfView;

    public FingerprintSelfAuthListener(FingerprintLockSelfView selfView) {
        this.selfView = selfView;
    }

    @Override
    public void onSucceeded() {
        // Sets the final tint directly and notifies the listener immediately.
        selfView.iconView.setColorFilter(selfView.getResources().getColor(R.color.fo),
                PorterDuff.Mode.SRC_ATOP);
        if (selfView.listener != null) {
            selfView.listener.onAuthSuccess();
        }
    }

    @Override
    public void onFailed() {
        // Failure tint goes on both the status text and the icon before the shake.
        selfView.statusView.setTextColor(selfView.getResources().getColor(R.color.fn));
                selfView.iconView.setColorFilter(selfView.getResources().getColor(R.color.fn),
                        PorterDuff.Mode.SRC_ATOP);
        // Loaded on the first failure and cached on the view, so later failures reuse it.
        if (selfView.shakeAnimation == null) {
                    selfView.shakeAnimation = AnimationUtils.loadAnimation(HSApplication.xv(), R.anim.ac);
                }
                selfView.statusView.startAnimation(selfView.shakeAnimation);
                selfView.iconView.startAnimation(selfView.shakeAnimation);
                if (selfView.listener != null) {
                    selfView.listener.onAuthFailed();
                }
    }

    @Override
    public void onLockout() {
        // A lockout is routed to the same callback as the retry click.
        if (selfView.listener != null) {
            selfView.listener.onRetryClicked();
        }
    }
}
