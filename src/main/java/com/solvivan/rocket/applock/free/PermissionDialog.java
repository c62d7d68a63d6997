/*
 * Shows a full-width dialog at the bottom of the screen with a message and confirm and cancel
 * buttons, which report to a PermissionDialogListener. Its window uses the app-overlay type
 * (system-alert before O), which needs the draw-over-apps permission, so it can appear above other
 * apps. While attached to a window, it listens for ACTION_CLOSE_SYSTEM_DIALOGS and dismisses
 * itself when the reason extra is "homekey". Neither button dismisses the dialog itself, and the
 * receiver registered in onAttachedToWindow is released in onDetachedFromWindow.
 */
package com.solvivan.rocket.applock.free;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public final class PermissionDialog extends AlertDialog {

    /**
     * May stay null; button clicks are then ignored and the dialog stays open.
     */
    PermissionDialogListener listener;
    private CharSequence message;
    /**
     * Kept so the receiver is registered and unregistered on the same context.
     */
    private Context context;
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, intent.getAction())) {
                String reason = intent.getStringExtra("reason");
                // Checking for null first prevents a NullPointerException on broadcasts without a
                // reason extra.
                if (reason != null && reason.equals("homekey")) {
                    PermissionDialog.this.dismiss();
                }
            }
        }
    };

    protected PermissionDialog(Context context, CharSequence message) {
        super(context);
        this.context = context;
        this.message = message;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Registered on each attach; this must be paired with the unregister on detach, or the
        // context will hold the receiver.
        context.registerReceiver(homeKeyReceiver, intentFilter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e2);

        TextView tv = (TextView) findViewById(R.id.ni);
        // The message given to the constructor is shown as-is; a null message leaves the text view
        // empty.
        tv.setText(message);

        findViewById(R.id.gu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        findViewById(R.id.j1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        Window window = getWindow();
        if (window != null) {
            // The transparent background lets the layout's own shape show, and MATCH_PARENT width
            // with bottom gravity anchors the dialog to the bottom edge.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);
            window.setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering without a prior attach would throw IllegalArgumentException, so this
        // relies on the attach and detach callbacks coming in pairs.
        context.unregisterReceiver(homeKeyReceiver);
    }

    public interface PermissionDialogListener {
        void onConfirm();
        void onCancel();
    }
}
