/*
 * Level 16 step: uses View.setBackground and removeOnGlobalLayoutListener in place of the older
 * calls in ApiLevelUtil, and adds file URL restrictions to the WebSettings prepared by the level
 * 11 step.
 */
package com.solvivan.rocket.applock.free;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;

@TargetApi(16)
public class ApiLevel16Util extends ApiLevel14Util {
    @Override
    public final void setViewBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    @Override
    public final void removeLayoutListener(ViewTreeObserver viewTreeObserver, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    @Override
    public boolean configureSettings(Context context, WebSettings webSettings) {
        // The level 11 setup runs first, then both kinds of access from file URLs are turned off.
        // The earlier result is dropped and true is returned.
        super.configureSettings(context, webSettings);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        return true;
    }
}
