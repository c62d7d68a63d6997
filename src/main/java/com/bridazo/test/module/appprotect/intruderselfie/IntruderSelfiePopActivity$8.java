package com.bridazo.test.module.appprotect.intruderselfie;

import android.view.View;

import com.solvivan.rocket.applock.free.BaseDialog;

final class IntruderSelfiePopActivity$8 implements View.OnClickListener {
    final IntruderSelfiePopActivity activity;
    final BaseDialog dialog;

    IntruderSelfiePopActivity$8(IntruderSelfiePopActivity activity, BaseDialog baseDialog) {
        this.activity = activity;
        this.dialog = baseDialog;
    }

    @Override
    public final void onClick(View view) {
        // Cancel only closes the dialog. The stored trigger count stays as it was.
        this.dialog.dismiss();
    }
}
