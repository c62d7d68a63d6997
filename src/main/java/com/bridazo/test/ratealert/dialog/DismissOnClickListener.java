/*
 * Click listener that closes the hint tip it was built with on any tap, by calling that tip's
 * dismiss, which stops its slide animation and removes it from the window.
 */
package com.bridazo.test.ratealert.dialog;

import android.view.View;

public final class DismissOnClickListener implements View.OnClickListener {
    final RateInGooglePlayHintTip tip;

    public DismissOnClickListener(RateInGooglePlayHintTip rateInGooglePlayHintTip) {
        this.tip = rateInGooglePlayHintTip;
    }

    @Override
    public final void onClick(View v) {
        this.tip.dismiss();
    }
}
