/*
 * Shows a tip dialog with a custom layout whose two controls each dismiss it and log the same
 * click event. The back key dismisses it on release, while touches outside the dialog do not
 * cancel it.
 */
package com.solvivan.rocket.applock.free;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

public final class HideIconTipDialog extends AlertDialog {
    public HideIconTipDialog(Context context) {
        super(context);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ej);

        findViewById(R.id.n8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                AnalyticsTracker.logEvent("HideIcon_Alert_Clicked");
                AnalyticsTracker.logFirebaseEventWithParams("Advanced", "HideIcon_Alert_Clicked", "");
            }
        });

        findViewById(R.id.na).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                AnalyticsTracker.logEvent("HideIcon_Alert_Clicked");
                AnalyticsTracker.logFirebaseEventWithParams("Advanced", "HideIcon_Alert_Clicked", "");
            }
        });

        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Checking for ACTION_UP makes this dismiss once per press instead of on both the
                // down and up events.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dismiss();
                }
                // Returning false leaves the event unconsumed, so the dialog's default back
                // handling still runs as well.
                return false;
            }
        });
        setCanceledOnTouchOutside(false);

    }
}
