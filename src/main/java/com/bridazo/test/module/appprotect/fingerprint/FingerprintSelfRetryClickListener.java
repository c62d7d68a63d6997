/*
 * Forwards a click to the self view's listener as a retry request. It does nothing when no
 * listener is set.
 */
package com.bridazo.test.module.appprotect.fingerprint;

import android.view.View;

public final class FingerprintSelfRetryClickListener implements View.OnClickListener {
    final FingerprintLockSelfView selfView;

    public FingerprintSelfRetryClickListener(FingerprintLockSelfView selfView) {
        this.selfView = selfView;
    }

    @Override
    public void onClick(View v) {
        if (selfView.listener != null) {
            selfView.listener.onRetryClicked();
        }
    }
}
