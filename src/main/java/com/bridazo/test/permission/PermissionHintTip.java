/*
 * Builds a horizontal strip with a description and a moving view from a layout, and fades it in
 * when attached. A receiver, registered on the application context as soon as the view is built,
 * listens for system dialogs closing. When that broadcast's reason is "homekey", the strip fades
 * out from its current alpha, and the overlay's dismissHint runs once the fade ends.
 */
package com.bridazo.test.permission;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvivan.rocket.applock.free.PermissionHintOverlay;
import com.solvivan.rocket.applock.free.R;
import com.tormerio.app.framework.HSApplication;

/**
 * Hint shown over a settings screen: a line of text and a bouncing arrow. It fades in, and on the
 * home key it fades out and asks the overlay to remove it.
 */
public class PermissionHintTip extends LinearLayout {
    public ObjectAnimator enterAnimator;
    public ObjectAnimator guideAnimator;
    public ObjectAnimator exitAnimator;
    /**
     * Public so that code outside the view can reach the registered receiver.
     */
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_CLOSE_SYSTEM_DIALOGS has other reasons too; only the home key starts the
            // exit.
            if (TextUtils.equals(intent.getStringExtra("reason"), "homekey")) {
                // Starts from the current alpha rather than 1, so a press during the 300 ms
                // fade-in fades out from wherever the fade-in had reached.
                exitAnimator = ObjectAnimator.ofFloat(PermissionHintTip.this, View.ALPHA, getAlpha(), 0f);
                exitAnimator.setDuration(200);
                exitAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        PermissionHintOverlay.getInstance().dismissHint();
                    }
                });
                exitAnimator.start();
            }
        }
    };
    private final TextView descriptionView;

    public PermissionHintTip(Context context, int type) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundColor(0xE6212121);
        LayoutInflater.from(context).inflate(R.layout.permission_hint_tip, this);
        descriptionView = (TextView) findViewById(R.id.permission_hint_tip_description);
        // Registered at construction, not at attach, so home-key presses are heard even before the
        // view is shown.
        HSApplication.getContext().registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void setDescription(CharSequence description) {
        descriptionView.setText(description);
    }

    public void setDescriptionTextColor(int color) {
        descriptionView.setTextColor(color);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        enterAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f);
        enterAnimator.setDuration(300);
        enterAnimator.start();
        // Moves the view with id ij from 0 to -12 px over 500 ms, then back in reverse, repeating
        // without end: a full up-and-down cycle takes 1 s.
        guideAnimator = ObjectAnimator.ofFloat(findViewById(R.id.ij), View.TRANSLATION_Y, 0f, -12f);
        guideAnimator.setDuration(500);
        guideAnimator.setRepeatMode(ValueAnimator.REVERSE);
        guideAnimator.setRepeatCount(ValueAnimator.INFINITE);
        guideAnimator.start();
    }
}
