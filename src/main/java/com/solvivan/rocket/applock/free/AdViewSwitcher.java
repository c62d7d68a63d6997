/*
 * A ViewSwitcher that hosts an ad: it creates a zzald set up with the ad unit id and content URL,
 * and a zzamt object given this view and the caller's layout and scroll listeners. Window attach
 * and detach are forwarded to the zzamt object. Touch events are copied to the inner zzald without
 * being consumed. Removing all children also destroys any AdWebView among them, after they have
 * been detached.
 */
package com.solvivan.rocket.applock.free;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ViewSwitcher;

import com.google.android.gms.internal.ads.zzald;
import com.google.android.gms.internal.ads.zzamt;

import java.util.ArrayList;
import java.util.List;

public final class AdViewSwitcher extends ViewSwitcher {
    final zzald innerAdView;
    final zzamt adViewManager;
    boolean interceptTouch;

    public AdViewSwitcher(Context context, String adUnitId, String contentUrl, ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener, ViewTreeObserver.OnScrollChangedListener scrollChangedListener) {
        super(context);
        this.innerAdView = new zzald(context);
        this.innerAdView.setAdUnitId(adUnitId);
        this.innerAdView.zzda(contentUrl);
        this.interceptTouch = true;
        // zzamt receives the Activity only when the context is one; any other context is passed as
        // null.
        if (context instanceof Activity) {
            this.adViewManager = new zzamt((Activity) context, this, globalLayoutListener,
                    scrollChangedListener);
        } else {
            this.adViewManager = new zzamt(null, this, globalLayoutListener, scrollChangedListener);
        }
        this.adViewManager.zzsc();
    }

    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.adViewManager != null) {
            this.adViewManager.onAttachedToWindow();
        }
    }

    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.adViewManager != null) {
            this.adViewManager.onDetachedFromWindow();
        }
    }

    /**
     * Always returns false so the children still receive every touch; interceptTouch only controls
     * whether innerAdView also sees the event.
     */
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (this.interceptTouch) {
            this.innerAdView.zze(motionEvent);
        }
        return false;
    }

    // Destroys the ad web views only after they have been detached.
    public final void removeAllViews() {
        int i = 0;
        // The web views must be collected first, because super.removeAllViews empties the child
        // list they are read from.
        List arrayList = new ArrayList();
        for (int i2 = 0; i2 < getChildCount(); i2++) {
            View childAt = getChildAt(i2);
            if (childAt != null && (childAt instanceof AdWebView)) {
                arrayList.add((AdWebView) childAt);
            }
        }
        super.removeAllViews();
        ArrayList views = (ArrayList) arrayList;
        int size = views.size();
        // Destroys the collected views in child order; with no AdWebView children the loop does
        // nothing.
        while (i < size) {
            Object webView = views.get(i);
            i++;
            ((AdWebView) webView).destroy();
        }
    }
}
