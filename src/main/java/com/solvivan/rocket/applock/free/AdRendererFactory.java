/*
 * Picks one renderer class from flags on the ad response's zzcos object, the type of the ad
 * context and the state of the web view. The first matching branch wins, so the order of the
 * checks decides the result. Whichever renderer is chosen then has zznt called on it, and that
 * same instance is returned.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;

import com.google.android.gms.internal.ads.zzabo;
import com.google.android.gms.internal.ads.zzabq;
import com.google.android.gms.internal.ads.zzabr;
import com.google.android.gms.internal.ads.zzabt;
import com.google.android.gms.internal.ads.zzaji;
import com.google.android.gms.internal.ads.zzci;
import com.google.android.gms.internal.ads.zzkb;
import com.google.android.gms.internal.ads.zznk;
import com.google.android.gms.internal.ads.zznx;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Chooses the {@link AdRenderer} that fits an ad response.
 */
@KeepAlive
@ParametersAreNonnullByDefault public final class AdRendererFactory {
    /**
     * Creates the {@link AdRenderer} for the ad response and starts it.
     */
    public static AdRenderer createRenderer(Context context, AdContext adContext, zzaji adConfig, zzci slotInfo,
            AdWebView webView, AdRequestInfo adRequestInfo, RendererListener listener, zznx adWebViewBridge) {
        final AdRenderer adRenderer;
        // The zzceq flag takes precedence: when it is set, zzabr is used no matter what the other
        // flags or the context type say.
        if (adConfig.zzcos.zzceq) {
            adRenderer = new zzabr(context, adConfig, adRequestInfo, listener, adWebViewBridge, webView);
        } else if (adConfig.zzcos.zzare || adContext instanceof RewardedAdContext) {
            // Reached when zzare is set or the context is rewarded; zzabt needs both, so zzare
            // with a non-rewarded context, or a rewarded context without zzare, both end up with
            // zzabo.
            if (!adConfig.zzcos.zzare || !(adContext instanceof RewardedAdContext)) {
                adRenderer = new zzabo(adConfig, listener);
            } else {
                adRenderer =
                        new zzabt(context, (RewardedAdContext) adContext, adConfig, slotInfo, listener, adWebViewBridge);
            }
        } else if (zzkb.zzik().zzd(zznk.zzaxd).booleanValue() && AdSdkUtils.isPlatformEligible()
                   && !AdSdkUtils.isPlatformExcluded() && webView != null && webView.zzud().zzvs()) {
            // Chosen only when the zznk.zzaxd setting is true, both platform checks pass and
            // webView is non-null with zzud().zzvs() true; the null check runs before zzud is
            // called.
            adRenderer = new zzabq(context, adConfig, webView, listener);
        } else {
            // Fallback for every remaining case, including a null webView.
            adRenderer = new DefaultAdRenderer(context, adConfig, webView, listener);
        }
        final String valueOf = String.valueOf(adRenderer.getClass().getName());
        if (valueOf.length() != 0) {
            "AdRenderer: ".concat(valueOf);
        } else {
            new String("AdRenderer: ");
        }
        // Every branch reaches this call, so each returned renderer has had zznt called exactly
        // once by this method.
        adRenderer.zznt();
        return adRenderer;
    }
}
