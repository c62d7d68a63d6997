/*
 * Holds the state of one banner ad load and listens to layout and scroll changes in the view tree.
 * The constructor registers signal values, creates an AdViewSwitcher unless the size flags zzarc
 * or zzare are set, and passes itself as both listeners. Layout and scroll callbacks call
 * updateVisibility, which reports the ad's screen position through adResponse.zzbyo and records
 * edge clipping. stopLoading, destroy and destroyWebView act on parts of the current adResponse,
 * while displayState 0 or 1 is read as collapsed or expanded.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.util.SimpleArrayMap;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.gms.internal.ads.zzajh;
import com.google.android.gms.internal.ads.zzaji;
import com.google.android.gms.internal.ads.zzajj;
import com.google.android.gms.internal.ads.zzaju;
import com.google.android.gms.internal.ads.zzajx;
import com.google.android.gms.internal.ads.zzamj;
import com.google.android.gms.internal.ads.zzamu;
import com.google.android.gms.internal.ads.zzang;
import com.google.android.gms.internal.ads.zzci;
import com.google.android.gms.internal.ads.zzjn;
import com.google.android.gms.internal.ads.zzkb;
import com.google.android.gms.internal.ads.zzlu;
import com.google.android.gms.internal.ads.zzmu;
import com.google.android.gms.internal.ads.zzna;
import com.google.android.gms.internal.ads.zznk;
import com.google.android.gms.internal.ads.zzpl;

import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import javax.annotation.ParametersAreNonnullByDefault;

@KeepAlive
@ParametersAreNonnullByDefault
public final class BannerAdController implements ViewTreeObserver.OnGlobalLayoutListener, ViewTreeObserver.OnScrollChangedListener {
    SimpleArrayMap<String, AdAsset> assetMap;
    InAppListener inAppListener;
    AdCookieJar cookieJar;
    InputHandler inputHandler;
    AdViewCache viewCache;
    public zzajj currentResponse;
    AdTracker tracker;
    zzmu displayHelper;
    EventBridge eventBridge;
    MediationManager mediationManager;
    public zzajh adResponse;
    NativeAdHandler nativeAdHandler;
    zzlu requestInfo;
    List<String> clickUrls;
    AdWebClient webClient;
    public String mediationId;
    ImpressionTracker impressionTracker;
    public zzajx renderTask;
    public int displayState = 0;
    List<Integer> excludedIds;
    public AdLoadTask pendingLoad;
    public String adUnitId;
    public zzaju mediationRule = null;
    View adContainer = null;
    zzpl videoOptions;
    RewardedVideoAdEventListener rewardedVideoListener;
    public zzjn adSize;
    HashSet<zzajj> seenResponses = null;
    private int lastX = -1;
    private int lastY = -1;
    AdGestureListener gestureListener;
    public zzaji adInfo;
    AdViewSwitcher adView;
    public final Context context;
    public final zzang versionInfo;
    final zzci responseWrapper;
    private zzamj throttle;
    final String uniqueId;
    boolean isLoading = false;
    boolean topVisible = true;
    boolean bottomVisible = true;
    boolean scrolled = false;
    SimpleArrayMap<String, AdEvent> eventMap;

    public BannerAdController(Context context, zzjn adSize, String adUnitId, zzang versionInfo) {
        // The byte argument only selects the private overload; its value is never read.
        this(context, adSize, adUnitId, versionInfo, (byte) 0);
    }

    private BannerAdController(Context context, zzjn adSize, String adUnitId, zzang versionInfo, byte unused) {
        zznk.initialize(context);
        if (AdsServiceLocator.getSignalGenerator().zzpy() != null) {
            List<String> list = zznk.zzjc();
            // A zero zzcve is left out of the list passed to zzg.
            if (versionInfo.zzcve != 0) {
                list.add(Integer.toString(versionInfo.zzcve));
            }
            AdsServiceLocator.getSignalGenerator().zzpy().zzg(list);
        }
        this.uniqueId = UUID.randomUUID().toString();
        // With either flag set, no view is created, and the adView null checks in updateVisibility
        // then skip all position and clipping work.
        if (adSize.zzarc || adSize.zzare) {
            this.adView = null;
        } else {
            // This controller is passed twice, serving as both the global-layout and the
            // scroll-changed listener.
            this.adView = new AdViewSwitcher(context, adUnitId, versionInfo.zzcw, this, this);
            this.adView.setMinimumWidth(adSize.widthPixels);
            this.adView.setMinimumHeight(adSize.heightPixels);
            // The view starts INVISIBLE, with minimum size taken from the ad size in pixels.
            this.adView.setVisibility(View.INVISIBLE);
        }
        this.adSize = adSize;
        this.adUnitId = adUnitId;
        this.context = context;
        this.versionInfo = versionInfo;
        this.responseWrapper = new zzci(new ControllerSignalProvider(this));
        // Scroll-driven updates must pass tryAcquire on this object before they run.
        this.throttle = new zzamj(200);
        this.eventMap = new SimpleArrayMap();
    }

    // Reports the ad's on-screen position in dp and notes whether its top and bottom edges are clipped.
    private final void updateVisibility(boolean fromScroll) {
        // Scroll calls (fromScroll true) must pass the throttle, while layout calls always proceed. Every
        // link from adResponse to its position reporter must be non-null.
        if (this.adView != null && this.adResponse != null && this.adResponse.zzbyo != null && this.adResponse.zzbyo.zzuf() != null && (!fromScroll || this.throttle.tryAcquire())) {
            // The position is reported only when zzfz() is true, but the clipping check below runs
            // either way.
            if (this.adResponse.zzbyo.zzuf().zzfz()) {
                int[] location = new int[2];
                this.adView.getLocationOnScreen(location);
                zzkb.zzif();
                int x = zzamu.zzb(this.context, location[0]);
                zzkb.zzif();
                int y = zzamu.zzb(this.context, location[1]);
                // Only a changed position is reported. lastX and lastY start at -1, so the first
                // reading is reported unless it is exactly (-1, -1).
                if (!(x == this.lastX && y == this.lastY)) {
                    this.lastX = x;
                    this.lastY = y;
                    // The last argument is true for layout-driven calls and false for
                    // scroll-driven ones.
                    this.adResponse.zzbyo.zzuf().zza(this.lastX, this.lastY, !fromScroll);
                }
            }
            if (this.adView != null) {
                // If the root has no view with this id, the clip flags stay as they are.
                View content = this.adView.getRootView().findViewById(16908290);
                if (content != null) {
                    Rect rect = new Rect();
                    Rect contentRect = new Rect();
                    this.adView.getGlobalVisibleRect(rect);
                    content.getGlobalVisibleRect(contentRect);
                    // Example: an ad rect with top 120 against content top 100 clears topVisible.
                    // These flags are only ever cleared here and never set back to true, so once
                    // cleared they stay false.
                    if (rect.top != contentRect.top) {
                        this.topVisible = false;
                    }
                    if (rect.bottom != contentRect.bottom) {
                        this.bottomVisible = false;
                    }
                }
            }
        }
    }

    public final void destroy() {
        // Only zzbyo is destroyed; adResponse itself is kept, so later calls still see it.
        if (this.adResponse != null && this.adResponse.zzbyo != null) {
            this.adResponse.zzbyo.destroy();
        }
    }

    final void recordView(View view) {
        zzna<Boolean> zzbat = zznk.zzbat;
        // The view is recorded only when the zzbat flag reads true and the wrapper yields a
        // non-null signal source.
        if (((Boolean) zzkb.zzik().zzd(zzbat)).booleanValue()) {
            SignalSource signals = this.responseWrapper.zzaa();
            if (signals != null) {
                signals.setView(view);
            }
        }
    }

    public final void stopLoading(boolean clearResponse) {
        // zzbyo is stopped only while displayState is 0, whereas the render task and pending load
        // below are cancelled in any state.
        if (this.displayState == 0 && this.adResponse != null && this.adResponse.zzbyo != null) {
            this.adResponse.zzbyo.stopLoading();
        }
        if (this.renderTask != null) {
            this.renderTask.cancel();
        }
        if (this.pendingLoad != null) {
            this.pendingLoad.cancel();
        }
        // Dropping adResponse makes the later null checks in destroy, destroyWebView and
        // updateVisibility skip their work.
        if (clearResponse) {
            this.adResponse = null;
        }
    }

    public final void destroyWebView() {
        if (this.adResponse != null && this.adResponse.zzbtx != null) {
            // A RemoteException from zzbtx.destroy is caught and dropped, so this method never
            // throws it.
            try {
                this.adResponse.zzbtx.destroy();
            } catch (RemoteException e) {
            }
        }
    }

    public final void onGlobalLayout() {
        updateVisibility(false);
    }

    public final void onScrollChanged() {
        // scrolled is set even when the throttle rejects the update.
        updateVisibility(true);
        this.scrolled = true;
    }

    /**
     * Any displayState other than 0 or 1 makes both this and isCollapsed return false.
     */
    public final boolean isExpanded() {
        return this.displayState == 1;
    }

    public final boolean isCollapsed() {
        return this.displayState == 0;
    }
}
