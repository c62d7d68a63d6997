/*
 * Shows an alert dialog with its own layout and two buttons. OK logs an analytics event, calls the
 * listener, then closes the dialog; cancel only closes it. Tapping outside does not close it.
 */
package com.solvivan.rocket.applock.free;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public final class QuestionnaireDialog extends AlertDialog {

    private TextView okButton;
    private TextView cancelButton;
    /**
     * Must be assigned before the user can tap OK, since the OK handler calls it without a null
     * check.
     */
    public OnConfirmListener listener;

    public interface OnConfirmListener {
        void onConfirm();
    }

    public QuestionnaireDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.li);

        // The lookups must follow setContentView so that the views exist.
        okButton = (TextView) findViewById(R.id.ve);
        cancelButton = (TextView) findViewById(R.id.a59);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.logEvent("QuestionnaireAlert_Clicked_OK");
                // The listener runs before dismiss, while the dialog is still showing.
                listener.onConfirm();
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        setCanceledOnTouchOutside(false);
    }
}
