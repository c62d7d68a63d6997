/*
 * A relative layout for one scan entry: an icon, a title, a package name and a
 * CommonScanProgressBar. Setters fade these views and set the package text, and the view also
 * stores a listener.
 */
package com.bridazo.test.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CustomScanItemView extends RelativeLayout {

    private ImageView iconView;
    private TextView titleView;
    private TextView packageNameView;
    private CommonScanProgressBar progressView;

    private TipViewAnimationListener tipViewAnimationListener;

    public CustomScanItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScanItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Applies one alpha to all four views so they fade together. setProgressViewAlpha can then set
     * the bar apart from the rest.
     */
    public void setContentViewAlpha(float alpha) {
        iconView.setAlpha(alpha);
        titleView.setAlpha(alpha);
        packageNameView.setAlpha(alpha);
        progressView.setAlpha(alpha);
    }

    public void setPackageTextView(String packageName) {
        packageNameView.setText(packageName);
    }

    public void setProgressViewAlpha(float alpha) {
        progressView.setAlpha(alpha);
    }

    public void setTipViewAnimationListener(TipViewAnimationListener tipViewAnimationListener) {
        this.tipViewAnimationListener = tipViewAnimationListener;
    }

    /**
     * The interface declares no methods.
     */
    public interface TipViewAnimationListener {
    }
}
