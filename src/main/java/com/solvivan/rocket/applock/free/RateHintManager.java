/*
 * Shows a store hint tip as a bottom overlay window for a few seconds, using one shared instance.
 * show replaces any attached tip, adds the new one 1500 ms later if visible is still set, and at
 * 6620 ms clears visible, drops every pending callback and dismisses the tip. The visible flag,
 * the handler and hintView are shared between these timed steps.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;

import com.bridazo.test.ratealert.dialog.RateInGooglePlayHintTip;
import com.bridazo.test.ratealert.dialog.DismissOnClickListener;

public class RateHintManager {
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    public volatile static RateHintManager instance;

    /**
     * Handler() binds to the looper of the thread that first calls getInstance.
     */
    Handler handler = new Handler();
    RateInGooglePlayHintTip hintView;
    /**
     * Set by show and cleared by the hide timer; the delayed add checks it first.
     */
    boolean visible = false;

    public static RateHintManager getInstance() {
        if (instance == null) {
            synchronized (RateHintManager.class) {
                if (instance == null) {
                    instance = new RateHintManager();
                }
            }
        }
        return instance;
    }

    private RateHintManager() {
    }

    public final void show(final Context context) {
        // A tip still attached from an earlier call is removed before the new one is built.
        if (hintView != null && hintView.getParent() != null) {
            hintView.dismiss();
        }
        visible = true;
        hintView = new RateInGooglePlayHintTip(context);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (visible) {
                    try {
                        final RateInGooglePlayHintTip view = hintView;
                        view.setOnClickListener(new DismissOnClickListener(view));
                        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        layoutParams.format = PixelFormat.TRANSLUCENT;
                        // On Android O and later the tip uses an application overlay window, and
                        // on older versions a toast window; FLAG_NOT_TOUCH_MODAL lets touches
                        // outside the tip reach the windows behind it.
                        layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_TOAST;
                        layoutParams.gravity = Gravity.BOTTOM;
                        layoutParams.flags = layoutParams.flags | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                        try {
                            // Failures are only printed, so the posted runnable never throws.
                            view.windowManager.addView(view, layoutParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 1500);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                visible = false;
                // Drops every pending post on this handler, including those queued by a later show
                // call, so an earlier call's timer also cancels a later call's steps.
                handler.removeCallbacksAndMessages(null);
                if (hintView != null) {
                    hintView.dismiss();
                    hintView = null;
                }
            }
        }, 6620);
    }

}
