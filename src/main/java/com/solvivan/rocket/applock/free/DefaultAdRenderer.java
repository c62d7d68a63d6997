/*
 * zzabf subclass whose zzns step does something only when zzbzf.errorCode is -2. In that case it
 * passes itself to zzbnd.zzuf().zza, calls notifyRendered, and then calls zzbnd.zzc with
 * zzbzf.zzbyq, zzbzf.zzceo and null.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;

import com.google.android.gms.internal.ads.zzabf;
import com.google.android.gms.internal.ads.zzaji;

@KeepAlive
public class DefaultAdRenderer extends zzabf {
    protected DefaultAdRenderer(Context context, zzaji adConfig, AdWebView webView, RendererListener listener) {
        super(context, adConfig, webView, listener);
    }

    @Override protected final void zzns() {
        if (zzbzf.errorCode == -2) {
            zzbnd.zzuf().zza(this);
            notifyRendered();
            zzbnd.zzc(zzbzf.zzbyq, zzbzf.zzceo, null);
        }
    }

    /**
     * Empty hook called from zzns between the two zzbnd calls; subclasses can override it to act
     * at that point.
     */
    public void notifyRendered() {
    }
}
