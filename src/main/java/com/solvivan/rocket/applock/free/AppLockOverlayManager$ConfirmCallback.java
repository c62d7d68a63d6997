package com.solvivan.rocket.applock.free;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.appprotect.lockscreen.LockPageAboveDialogView;

/**
 * Handles the confirm dialog. Both buttons remove the dialog first, so it is not left under the
 * identify window.
 */
final class AppLockOverlayManager$ConfirmCallback implements LockPageAboveDialogView.LockPageActionListener {
    final AppLockOverlayManager manager;
    final String packageName;

    AppLockOverlayManager$ConfirmCallback(final AppLockOverlayManager manager, final String packageName) {
        this.manager = manager;
        this.packageName = packageName;
    }

    @Override
    public final void onPositiveClick() {
        this.manager.dismissConfirmDialog();
        this.manager.showIdentifyView(new Runnable() {
            @Override
            public final void run() {
                // Relock type 1 makes the next unlock show the prompt dialog when the relock hint
                // is pending. The change happens only after identity is confirmed.
                AppLockProvider.setRelockType(1);
                AppLockOverlayManager$ConfirmCallback.this.manager.listener.onPasswordReset(AppLockOverlayManager$ConfirmCallback.this.packageName);
                AppLockOverlayManager$ConfirmCallback.this.manager.dismissAll();
                ToastUtils.showToast(HSApplication.xv().getString(R.string.bv));
            }
        });
    }

    @Override
    public final void onNegativeClick() {
        this.manager.dismissConfirmDialog();
    }
}
