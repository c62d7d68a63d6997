/*
 * Full-screen translucent view with a centred indeterminate spinner. The constructor builds it
 * hidden, attachTo makes it visible and adds it on top of another view's root, and onLayout
 * centres the spinner whenever the overlay's bounds change.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.mopub.common.Preconditions;
import com.mopub.common.util.Dips;

public final class LoadingOverlay extends ViewGroup {
    private final ProgressBar progressBar;
    private int indicatorSize;

    public LoadingOverlay(Context context) {
        super(context);
        // Both -1 values are MATCH_PARENT, so the overlay asks to fill its parent in each
        // direction.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        layoutParams.gravity = Gravity.CENTER;
        this.setLayoutParams(layoutParams);
        this.setVisibility(View.GONE);
        this.setBackgroundColor(-16777216);
        // An alpha of 180 out of 255 leaves the background partly see-through.
        this.getBackground().setAlpha(180);
        progressBar = new ProgressBar(context);
        // This is half the spinner's side, because onLayout extends it both ways from the centre;
        // the result is a 50 dp square.
        int indicatorDefaultSize = Dips.asIntPixels(25f, this.getContext());
        indicatorSize = indicatorDefaultSize;
        progressBar.setIndeterminate(true);
        addView(progressBar);
    }

    /**
     * Attach to the {@link ViewGroup} that is the root view of the passed-in {@link View}.
     * Returns whether the overlay was attached.
     */
    public final boolean attachTo(View webView) {
        Preconditions.checkNotNull(webView);
        boolean attached = false;
        // Make sure that the top-most view is ViewGroup onto which we can mount the progress
        // bar and anchor to.
        View rootView = webView.getRootView();
        if (rootView != null && rootView instanceof ViewGroup) {
            final ViewGroup parent = (ViewGroup) rootView;
            setVisibility(View.VISIBLE);
            setMeasuredDimension(rootView.getWidth(), rootView.getHeight());
            // Added as the last child, so it draws above the root's existing children.
            parent.addView(this);
            forceLayout();
            attached = true;
        }
        return attached;
    }

    @Override
    protected final void onLayout(final boolean changed, final int l, final int t, final int r,
                                  final int b) {
        if (changed) {
            // For bounds 0 to 1080 the centre is 540, and with an indicatorSize of 50 px the
            // spinner spans 490 to 590.
            final int cx = (l + r) / 2;
            final int cy = (t + b) / 2;
            progressBar.layout(cx - indicatorSize, cy - indicatorSize, cx + indicatorSize,
                    cy + indicatorSize);
        }
    }

}
