/*
 * Fills this RelativeLayout with either a native ad for the "ResidualJunk" placement or, when ad
 * loading fails, a fallback placement content view. loadAd creates at most one loader per view,
 * keeps the first loaded ad, and displays it right away only if shouldShowAd is set. showAd and
 * showPlacementContent both clear the existing children before adding their own, and both do
 * nothing once disabled is true. A registered ActionListener receives "Ad" when the shown ad is
 * clicked.
 */
package com.bridazo.test.module.junkclean.residualjunk;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvivan.rocket.applock.free.AdErrorReason;
import com.solvivan.rocket.applock.free.NativeAdLoader;
import com.solvivan.rocket.applock.free.NativeAdManager;
import com.solvivan.rocket.applock.free.ActionListener;
import com.solvivan.rocket.applock.free.SingletonHolder;
import com.solvivan.rocket.applock.free.AdSwitch;
import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.ViewContentProvider;
import com.solvivan.rocket.applock.free.ViewContent;
import com.solvivan.rocket.applock.free.NativeAdWrapper;
import com.solvivan.rocket.applock.free.NativeAdContainerView;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.UninstallAlertPlacement;
import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.view.FlashButton;

import java.util.List;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

public class ResidualJunkPlaceHandleView extends RelativeLayout {

    ViewContent placementContent;
    /**
     * Holds the first ad of a successful load, stored whether or not it was displayed.
     */
    NativeAdWrapper nativeAd;

    /**
     * Becomes non-null once a load starts, which stops later loadAd calls from starting a second
     * load.
     */
    NativeAdLoader adLoader;

    private ActionListener callback;

    /**
     * Read once at construction, so later changes to UninstallAlertPlacement's setting are not
     * seen by this view.
     */
    boolean adEnabled;
    /**
     * Decides whether a loaded ad is shown as soon as it arrives; disabled turns both show methods
     * into no-ops.
     */
    boolean shouldShowAd;
    boolean disabled;

    FlashButton actionButton;

    public ResidualJunkPlaceHandleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.adEnabled = UninstallAlertPlacement.getInstance().isAdEnabled();
    }

    public ResidualJunkPlaceHandleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.adEnabled = UninstallAlertPlacement.getInstance().isAdEnabled();
    }

    /**
     * The placement is tracked on every call, even when ads are off or a loader already exists.
     */
    public final void loadAd() {
        NativeAdManager.trackPlacement("ResidualJunk");
        if (adEnabled && adLoader == null) {
            SingletonHolder.InstanceHolder.getInstance();
            // When the switch disables the placement, adLoader stays null, so a later call checks
            // the switch again.
            if (!AdSwitch.isDisabled("ResidualJunk")) {
                NativeAdManager.activatePlacement("ResidualJunk");
                adLoader = NativeAdManager.createLoader("ResidualJunk");
                adLoader.loadAds(new NativeAdLoader.AdLoaderListener() {
                    @Override
                    public final void onAdLoadFailed(AdErrorReason errorReason) {
                        // Fall back to the placement content when loading failed
                        if (errorReason != null) {
                            // The fallback only runs for a non-null reason; a null reason leaves
                            // the view unchanged.
                            showPlacementContent();
                        }
                    }

                    @Override
                    public final void onAdLoaded(List<NativeAdWrapper> ads) {
                        // Success callback

                        new StringBuilder("checkToLoadAd(), onAdReceived(), ad list = ").append(ads);
                        // A null or empty list leaves both nativeAd and the displayed children
                        // unchanged.
                        if (ads != null && !ads.isEmpty()) {
                            nativeAd = ads.get(0);
                            nativeAd.setNativeAdListener(new NativeAdWrapper.NativeAdWrapperListener() {
                                @Override
                                public final void onAdClicked() {
                                    // The callback is optional; the click is logged whether or not
                                    // one is set.
                                    if (callback != null) {
                                        callback.onEvent("Ad");
                                    }
                                    AnalyticsTracker.logEventWithPairs("Ad_Clicked", new String[]{"From", "UninstallAlert"});

                                }
                            });

                            if (shouldShowAd) {
                                showAd(nativeAd);
                            }
                        }
                    }
                });
            }
        }
    }

    final void showAd(NativeAdWrapper ad) {
        if (disabled) {
            return;
        }
        // Ads that are invalid or expired are dropped silently, and no fallback content is shown
        // in their place.
        if (ad == null || ad.ad.invalid || ad.ad.isExpired()) {
            return;
        }


        // Both the container and the inflated layout use the context from HSApplication.xv()
        // rather than this view's own context.
        NativeAdContainerView adView = new NativeAdContainerView(HSApplication.xv());
        View content = LayoutInflater.from(HSApplication.xv()).inflate(R.layout.ip, null);
        adView.addContentView(content);

        AcbNativeAdIconView adIconView = content.findViewById(R.id.a9v);
        // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, with no alpha channel, so the
        // icon and primary images take half the memory.
        adIconView.setBitmapConfig(Bitmap.Config.RGB_565);
        adView.setAdIconView(adIconView);

        AcbNativeAdPrimaryView adPrimaryView = content.findViewById(R.id.a_5);
        adPrimaryView.setBitmapConfig(Bitmap.Config.RGB_565);
        adPrimaryView.setImageViewScaleType(ImageView.ScaleType.FIT_XY);
        adView.setAdPrimaryView(adPrimaryView);

        ViewGroup privacyIcon = content.findViewById(R.id.ai);
        adView.setAdChoiceView(privacyIcon);

        TextView adTitleView = content.findViewById(R.id.a_7);
        adView.setAdTitleView(adTitleView);

        TextView adSummaryView = content.findViewById(R.id.a9p);
        adView.setAdBodyView(adSummaryView);

        actionButton = content.findViewById(R.id.a9q);
        actionButton.setRepeatCount(10);
        adView.setAdActionView(actionButton);

        // Clearing first means the ad replaces any fallback content or earlier ad, instead of
        // stacking under it.
        removeAllViews();
        addView(adView);

        adView.fillNativeAd(ad);
        AnalyticsTracker.logEventWithPairs("Ad_Viewed", new String[]{"From", "UninstallAlert"});
    }

    final void showPlacementContent() {
        if (disabled) {
            return;
        }

        // There may be no valid creator, and then content stays null.
        ViewContentProvider provider = UninstallAlertPlacement.getInstance().placement.getValidCreator(null);
        ViewContent content;
        if (provider == null) {
            content = null;
        } else {
            new StringBuilder("ResidualJunkPlacement createValidContent() moduleName = ").append(provider.getPlacement());
            content = provider.getContentView();
        }
        // The field is overwritten even with null, but in that case the current children are kept.
        placementContent = content;
        if (placementContent != null) {


            removeAllViews();

            View contentView = placementContent.getView();
            // If the content has no view, the container ends up empty, because its children were
            // already removed.
            if (contentView != null) {
                addView(contentView);
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null stops click notifications.
     */
    public void setCallBack(ActionListener callback) {
        this.callback = callback;
    }
}
