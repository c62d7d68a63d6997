package com.bridazo.test.module.appprotect.intruderselfie;

import android.view.View;

import com.solvivan.rocket.applock.free.BaseDialog;
import com.bridazo.test.module.appprotect.AppLockProvider;

final class IntruderSelfiePopActivity$7 implements View.OnClickListener {
    final IntruderSelfiePopActivity activity;
    final BaseDialog dialog;

    IntruderSelfiePopActivity$7(IntruderSelfiePopActivity activity, BaseDialog baseDialog) {
        this.activity = activity;
        this.dialog = baseDialog;
    }

    @Override
    public final void onClick(View view) {
        // Only this button writes the pending choice to storage. Row taps before it change
        // selectedOption alone.
        AppLockProvider.setIntruderSelfieTriggerCount(this.activity.selectedOption);
        this.dialog.dismiss();
        // This runs after the write, so the activity sees the count that was just stored.
        this.activity.notifySettingChanged();
    }
}
