/*
 * Shows a rate dialog on a transparent window, choosing its text and a source tag from the
 * EXTRA_START_FROM extra, and finishes once the dialog is dismissed. Each run of onCreate also
 * raises the stored show count by one and records the showing.
 */
package com.bridazo.test.module.appprotect.recommendrule.external;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.solvivan.rocket.applock.free.BaseDialog;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.RateAlertDialog;
import com.solvivan.rocket.applock.free.RateAlertPrefs;
import com.bridazo.test.ExternalAppCompatActivity;

public class ExternalAppLockRateAlertActivity extends ExternalAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        BaseDialog rateAlertDialog;
        // TextUtils.equals accepts null, so a missing extra takes the else branch with the
        // "AppLock" tag.
        if (TextUtils.equals(getIntent().getStringExtra("EXTRA_START_FROM"), "EXTRA_VALUE_START_FROM_INTRUDER")) {
            String infoStr = getString(R.string.wy);
            rateAlertDialog = new RateAlertDialog(this, infoStr, "Intruder");
        } else {
            String infoStr = getString(R.string.ww);
            rateAlertDialog = new RateAlertDialog(this, infoStr, "AppLock");
        }


        rateAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        showDialog(rateAlertDialog);


        // Read-then-write of the stored count: a stored 2 becomes 3.
        RateAlertPrefs.setShowTimes(RateAlertPrefs.getShowTimes() + 1);
        RateAlertPrefs.recordShown();
    }
}
