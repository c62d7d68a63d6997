/*
 * When the upgrade dialog appears, recolors its negative button and hides it for forced upgrades.
 * It then clears the dialog's show listener through DialogUtils and logs UpdateAlert_viewed.
 */
package com.solvivan.rocket.applock.free;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.tormerio.app.framework.HSApplication;

public final class UpdateAlertShowListener implements DialogInterface.OnShowListener {
    public final void onShow(DialogInterface dialog) {
        // -2 is DialogInterface.BUTTON_NEGATIVE.
        Button negativeBtn = ((BaseDialog) dialog).getButton(-2);
        negativeBtn.setTextColor(HSApplication.xv().getResources().getColor(R.color.cs));
        if (UpgradeAlertHelper.isForceUpgrade()) {
            // INVISIBLE hides the button but keeps its layout space.
            negativeBtn.setVisibility(View.INVISIBLE);
        }
        DialogUtils.removeShowListener((Dialog) dialog);
        AnalyticsTracker.logEvent("UpdateAlert_viewed");
    }
}
