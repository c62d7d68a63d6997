/*
 * Guide dialog with a custom layout whose two buttons pass taps to a DialogActionListener and
 * whose text line shows the capitalized device brand. The dialog never dismisses itself.
 * Dismissing is left to the listener, as WatchdogGuideListener does through the activity.
 */
package com.solvivan.rocket.applock.free;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public final class AppLockGuideDialog extends AlertDialog {

    /**
     * Set this before the user taps. While it is null, both buttons do nothing.
     */
    public DialogActionListener listener;

    private Context context;

    public AppLockGuideDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f6);
        findViewById(R.id.a25).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        findViewById(R.id.a26).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    listener.onGoClick();
                }
            }
        });

        ((TextView) findViewById(R.id.a28)).setText(context.getString(R.string.qp, SystemPropertyUtils.capitalize(Build.BRAND)));
    }

    public interface DialogActionListener {
        void onCancel();
        void onGoClick();
    }
}
