/*
 * Adds a banner view to the window manager as a top-gravity, full-width overlay and keeps a
 * reference to it, so that the next show or a dismiss can remove it.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.tormerio.app.framework.HSApplication;

/**
 * Shows one banner at the top of the screen, over other apps; a new banner replaces the one shown.
 */
final class BannerManager {
    private static final BannerManager INSTANCE = new BannerManager();
    private View bannerView;

    static BannerManager getInstance() {
        return INSTANCE;
    }

    final void show(View view) {
        // Removes any banner already shown, so at most one banner is on screen.
        dismiss();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.TOP;
        // NOT_FOCUSABLE leaves key input with the window below. NOT_TOUCH_MODAL lets touches
        // outside the banner reach other windows.
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // From Android O, apps must use TYPE_APPLICATION_OVERLAY for windows over other apps.
        // Older releases use TYPE_PHONE.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        try {
            windowManager().addView(view, params);
            // Stored only after addView succeeds, so dismiss never tries to remove a view that was
            // never added.
            bannerView = view;
        } catch (Exception e) {
            // Without the overlay permission the banner is not shown.
            e.printStackTrace();
        }
    }

    final void dismiss() {
        if (bannerView != null) {
            try {
                windowManager().removeView(bannerView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even when removal throws, so a later show or dismiss does not retry the same
            // view.
            bannerView = null;
        }
    }

    private static WindowManager windowManager() {
        return (WindowManager) HSApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
    }
}
