package com.solvivan.rocket.applock.free;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colouring. From API 21 the window draws the bar in the given colour; on API 19-20 a
 * translucent bar is used. A screen that lays out under the bar (translucent) pads its root view by
 * getStatusBarHeight.
 */
public final class StatusBarTinter {
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    public static void tint(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    public static void tintWithColor(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    public static void apply(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    /**
     * Status and navigation bar colours for dialog-like screens; 0 makes a bar transparent.
     */
    public static void setStatusBarColors(Activity activity, int statusBarColor, int navigationBarColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStatusBarColor(activity, statusBarColor);
            activity.getWindow().setNavigationBarColor(navigationBarColor);
        }
    }

    /**
     * Transparent status bar for screens that only show a dialog over the app below.
     */
    public static void tint(Activity activity) {
        setStatusBarColor(activity, Color.TRANSPARENT);
    }

    public static void apply(Activity activity) {
        tint(activity);
    }

    /**
     * Lets the content lay out under the status bar: translucent on API 19-20, and from API 21 a
     * full-screen layout whose bar colour is set by the tint call that follows.
     */
    public static void makeTranslucent(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void setTranslucentStatus(Activity activity) {
        makeTranslucent(activity);
    }

    public static void applyTranslucentStatusBar(Activity activity) {
        makeTranslucent(activity);
    }

    public static void makeStatusBarTranslucent(Activity activity) {
        makeTranslucent(activity);
    }

    public static void setTranslucent(Activity activity) {
        makeTranslucent(activity);
    }

    public static void applyTranslucentStatus(Activity activity) {
        makeTranslucent(activity);
    }

    /**
     * Second step after makeTranslucent: the bar itself becomes transparent, so the screen's own
     * background shows through it.
     */
    public static void applyTint(Activity activity) {
        setStatusBarColor(activity, Color.TRANSPARENT);
    }

    public static void applyStatusBarTint(Activity activity) {
        applyTint(activity);
    }

    public static void setupStatusBar(Activity activity) {
        applyTint(activity);
    }

    public static void setTint(Activity activity) {
        applyTint(activity);
    }

    public static void applyStatusBarFlags(Activity activity) {
        applyTint(activity);
    }

    public static void setStatusBarColor(Activity activity) {
        applyTint(activity);
    }

    /**
     * A view of status bar height in the given colour, placed under a translucent status bar.
     */
    public static View createStatusBarView(Activity activity, int color) {
        View view = new View(activity);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity)));
        view.setBackgroundColor(color);
        return view;
    }

    /**
     * Darkens the colour by laying black of the given alpha (0-255) over it; the result is opaque.
     */
    public static int adjustAlpha(int color, int alpha) {
        float keep = 1 - alpha / 255f;
        return Color.rgb((int) (Color.red(color) * keep + 0.5f), (int) (Color.green(color) * keep + 0.5f),
                (int) (Color.blue(color) * keep + 0.5f));
    }
}
