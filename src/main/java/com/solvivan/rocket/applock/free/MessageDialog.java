/*
 * Shows a simple dialog whose text view displays the message given to the constructor. A close
 * view and the back key both dismiss it, and touches outside the dialog do not.
 */
package com.solvivan.rocket.applock.free;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

public final class MessageDialog extends AlertDialog {
    private Context context;
    private String message;

    MessageDialog(Context context, String message) {
        super(context);
        this.context = context;
        this.message = message;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = View.inflate(this.context, R.layout.eu, null);
        setContentView(root);
        setCanceledOnTouchOutside(false);
        root.findViewById(R.id.l4).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                MessageDialog.this.dismiss();
            }
        });
        ((TextView) root.findViewById(R.id.lb)).setText(this.message);
        // RateAlertUtils applies the same styling as the other dialogs, after the content view is
        // set.
        RateAlertUtils.applyDialogStyle(this);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Key code 4 with action 1 is the back key's release (KEYCODE_BACK, ACTION_UP), so
                // dismissal waits for key up.
                if (keyCode == 4 && event.getAction() == 1) {
                    dialog.dismiss();
                }
                // Returning false leaves the event unconsumed, so default key handling still runs.
                return false;
            }
        });
    }
}
