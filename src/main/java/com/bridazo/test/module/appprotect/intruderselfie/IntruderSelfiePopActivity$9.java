package com.bridazo.test.module.appprotect.intruderselfie;

import com.solvivan.rocket.applock.free.ActionListener;

final class IntruderSelfiePopActivity$9 implements ActionListener {
    final IntruderSelfiePopActivity activity;

    IntruderSelfiePopActivity$9(IntruderSelfiePopActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEvent(String str) {
        // Every event refreshes the whole view, whatever its string argument.
        this.activity.refreshView();
    }
}
