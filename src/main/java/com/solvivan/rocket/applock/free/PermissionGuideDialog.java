/*
 * Two-button guide dialog built from layout f1; its buttons report to a ButtonListener. onCreate
 * formats the guide text with 2 when the overlay permission is already granted and with 3
 * otherwise, picks the positive label from a topic value, and stops an outside touch from closing
 * the dialog. The listener is read at click time, so it can be set any time before a click. A
 * click with no listener set does nothing.
 */
package com.solvivan.rocket.applock.free;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public final class PermissionGuideDialog extends AlertDialog {
    private Context        context;
    public  ButtonListener listener;

    public interface ButtonListener {
        void onNegativeClick();
        void onPositiveClick();
    }

    public PermissionGuideDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        TextView guideTV;
        TextView positiveButton;
        super.onCreate(bundle);
        setContentView(R.layout.f1);
        guideTV = (TextView) findViewById(R.id.o6);
        guideTV.setText(this.context.getString(R.string.ip,
                VendorPermissionHelper.isOverlayPermissionGranted(context) ? 2 : 3));
        positiveButton = (TextView) findViewById(R.id.j1);
        // The label is ti when which_button is "OK", which is also the fallback when the topic has
        // no value; any other value gives to.
        if (TextUtils.equals("OK", AutopilotTopicConfig.getString("topic-76svv9qbi", "which_button", "OK"))) {
            positiveButton.setText(this.context.getString(R.string.ti));
        } else {
            positiveButton.setText(this.context.getString(R.string.to));
        }
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    listener.onPositiveClick();
                }
            }
        });
        ((TextView) this.findViewById(R.id.gu)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    listener.onNegativeClick();
                }
            }
        });
        setCanceledOnTouchOutside(false);
    }
}
