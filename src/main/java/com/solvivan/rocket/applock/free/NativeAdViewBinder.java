/*
 * Binds a native ad to a weakly held view and records, in a shared static WeakHashMap, which
 * binder owns each view; entries disappear once a view is garbage collected.
 */
package com.solvivan.rocket.applock.free;

import android.os.RemoteException;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class NativeAdViewBinder {
    public static WeakHashMap<View, NativeAdViewBinder> binderMap = new WeakHashMap<>();
    private WeakReference<View> viewRef;
    private NativeAdViewDelegate delegate;

    public final void setNativeAd(BindableNativeAd nativeAd) {
        setNativeAdInternal((IObjectWrapper) nativeAd.zzbe());
    }

    /**
     * Nothing happens when no view is referenced or it was collected; the first binder seen for a
     * view stays registered, and with no delegate the ad is not forwarded.
     */
    public final void setNativeAdInternal(IObjectWrapper iObjectWrapper) {
        View view = null;
        if (this.viewRef != null) {
            view = this.viewRef.get();
        }
        if (view != null) {
            if (!binderMap.containsKey(view)) {
                binderMap.put(view, this);
            }
            if (this.delegate != null) {
                try {
                    this.delegate.zza(iObjectWrapper);
                } catch (RemoteException e) {
                }
            }
        }
    }
}
