package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Non-cancelable loading dialog.
 * Shows an indeterminate progress bar with a tinted drawable.
 */
public final class CpuCoolerLoadingDialog extends BaseDialog {

    private Context context;

    /**
     * Constructs the dialog for the specified context.
     *
     * @param context the context (typically an activity) that hosts the dialog
     */
    public CpuCoolerLoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With setCancelable(false), neither outside touches nor Back close the dialog; the owner
        // must dismiss it.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.hh);
        setCancelable(false);

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.hb);
        Drawable d = progressBar.getIndeterminateDrawable();
        // Tint only if an indeterminate drawable exists; SRC_ATOP keeps its shape and applies the
        // color.
        if (d != null) {
            d.setColorFilter(context.getResources().getColor(R.color.fr),
                    PorterDuff.Mode.SRC_ATOP);
        }

        Window window = getWindow();
        if (window != null) {
            // Fixed 200 x 180 dp window.
            window.setLayout(ScreenUtils.dpToPx(200), ScreenUtils.dpToPx(180));
            window.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.k3));
        }
    }
}
