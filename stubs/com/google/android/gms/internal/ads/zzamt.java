// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): keeps an ad view's layout and scroll listeners registered while it is attached.
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

public final class zzamt {
    private final View view;
    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    private final ViewTreeObserver.OnScrollChangedListener scrollChangedListener;
    private boolean started;
    private boolean attached;
    private ViewTreeObserver registeredObserver;

    public zzamt(Activity activity, View view, ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener,
            ViewTreeObserver.OnScrollChangedListener scrollChangedListener) {
        this.view = view;
        this.globalLayoutListener = globalLayoutListener;
        this.scrollChangedListener = scrollChangedListener;
    }

    public final void zzsc() {
        started = true;
        update();
    }

    public final void onAttachedToWindow() {
        attached = true;
        update();
    }

    public final void onDetachedFromWindow() {
        attached = false;
        update();
    }

    private void update() {
        if (started && attached && registeredObserver == null) {
            registeredObserver = view.getViewTreeObserver();
            registeredObserver.addOnGlobalLayoutListener(globalLayoutListener);
            registeredObserver.addOnScrollChangedListener(scrollChangedListener);
        } else if (!attached && registeredObserver != null) {
            if (registeredObserver.isAlive()) {
                registeredObserver.removeOnGlobalLayoutListener(globalLayoutListener);
                registeredObserver.removeOnScrollChangedListener(scrollChangedListener);
            }
            registeredObserver = null;
        }
    }
}
