/*
 * Adapts a MoPub native ad to the app's native ad container. The constructor keeps the static form
 * of the ad when the SDK supplied one, and routes impressions to reportImpression and clicks to
 * notifyAdClicked. The text and image getters read from that static ad and return null without it.
 * bindView prepares the static ad on the container's content view and fills the ad-choice slot
 * with a privacy icon; unbindView clears that binding, and destroy releases both SDK objects after
 * the base cleanup.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mopub.common.UrlAction;
import com.mopub.common.UrlHandler;
import com.mopub.common.util.Drawables;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeImageHelper;
import com.mopub.nativeads.StaticNativeAd;

import java.util.List;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

public final class MopubNativeAd extends AbstractNativeAd {
    private StaticNativeAd staticAd;

    private Context context;

    private NativeAd nativeAd;

    private View boundView;

    public MopubNativeAd(AdSourceConfig config, Context context, NativeAd nativeAd) {
        super(config);
        this.context = context;
        this.nativeAd = nativeAd;
        if (nativeAd != null) {
            BaseNativeAd baseNativeAd = nativeAd.getBaseNativeAd();
            // Any other BaseNativeAd subtype leaves staticAd null, so every content getter returns
            // null and bindView returns early.
            staticAd = baseNativeAd instanceof StaticNativeAd ? (StaticNativeAd) baseNativeAd : null;
        } else {
            staticAd = null;
        }
        this.nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
            @Override
            public final void onImpression(View view) {
                reportImpression();
            }

            @Override
            public final void onClick(View view) {
                AdLogger.log("AcbMopubNativeAd", "onAdClick");
                notifyAdClicked();
            }
        });
    }

    @Override
    protected final void destroy() {
        super.destroy();
        // The base cleanup runs first, then the wrapper and then the static ad are destroyed.
        nativeAd.destroy();
        if (staticAd != null) {
            staticAd.destroy();
        }
    }

    @Override
    public final boolean isMissingRequiredViews(NativeAdContainer container) {
        AcbNativeAdIconView iconView = container.getAdIconView();
        AcbNativeAdPrimaryView imageView = container.getAdPrimaryView();
        ViewGroup choice = container.getAdChoiceView();
        View cornerView = container.getAdCornerView();
        View titleView = container.getAdTitleView();

        // The ad-choice, corner and title views are all required, plus at least one of the icon
        // and primary image views. Example: with the icon present, the primary view null and the
        // other three present, the result is false.
        if (choice == null || cornerView == null || titleView == null) {
            return true;
        } else if (iconView == null && imageView == null) {
            return true;
        }
        return false;
    }

    /**
     * Left empty; the MoPub binding happens in bindView through staticAd.prepare.
     */
    @Override
    protected final void onBindViews(View view, List<View> clickableViews) {
    }

    @Override
    public final void unbindView() {
        // boundView is set only by bindView after staticAd was checked non-null, so staticAd can
        // be used here. Nulling boundView makes a second call a no-op.
        if (boundView != null) {
            staticAd.clear(boundView);
            staticAd.setNativeEventListener(null);
            boundView = null;
        }
    }

    @Override
    protected final void bindView(NativeAdContainer container) {
        super.bindView(container);

        // The base binding has already run by this point, so a released ad, or one without a
        // static form, skips only the MoPub-specific part.
        if (released || staticAd == null) {
            return;
        }

        staticAd.prepare(container.getContentView());
        // Kept so that unbindView clears the same view.
        boundView = container.getContentView();

        // 设置 PRIVACY_INFORMATION
        if (container.getAdChoiceView() != null) {
            ImageView privacyInformationIconImageView = new ImageView(container.getContext());

            String privacyInformationIconImageUrl = staticAd.getPrivacyInformationIconImageUrl();

            final String privacyInformationIconClickThroughUrl = staticAd.getPrivacyInformationIconClickThroughUrl();

            // An empty image URL falls back to the SDK's bundled privacy drawable; otherwise the
            // icon is loaded from the URL.
            if (TextUtils.isEmpty(privacyInformationIconImageUrl)) {
                privacyInformationIconImageView.setImageDrawable(Drawables.NATIVE_PRIVACY_INFORMATION_ICON
                        .createDrawable(container.getContext()));
            } else {
                NativeImageHelper.loadImageView(privacyInformationIconImageUrl, privacyInformationIconImageView);
            }

            // Without a click-through URL the icon is still shown but does nothing when tapped.
            if (privacyInformationIconClickThroughUrl != null) {
                privacyInformationIconImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        new UrlHandler.Builder()
                                .withSupportedUrlActions(
                                        UrlAction.IGNORE_ABOUT_SCHEME,
                                        UrlAction.OPEN_NATIVE_BROWSER,
                                        UrlAction.OPEN_IN_APP_BROWSER,
                                        UrlAction.HANDLE_SHARE_TWEET,
                                        UrlAction.FOLLOW_DEEP_LINK_WITH_FALLBACK,
                                        UrlAction.FOLLOW_DEEP_LINK)
                                .build().handleUrl(container.getContext(), privacyInformationIconClickThroughUrl);
                    }
                });
            }

            container.getAdChoiceView().setVisibility(View.VISIBLE);
            // 15 dp converted to pixels for the screen density, e.g. 30 px at density 2.0; the
            // icon is added as a square of that size.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, container.getContext().getResources()
                    .getDisplayMetrics());

            container.getAdChoiceView()
                    .addView(privacyInformationIconImageView, size, size);
        }
    }

    @Override
    public final String getCallToAction() {
        return staticAd == null ? null : staticAd.getCallToAction();
    }

    @Override
    public final String getBody() {
        return staticAd == null ? null : staticAd.getText();
    }

    @Override
    public final String getIconUrl() {
        return staticAd == null ? null : staticAd.getIconImageUrl();
    }

    @Override
    public final String getMainImageUrl() {
        return staticAd == null ? null : staticAd.getMainImageUrl();
    }

    @Override
    public final boolean isNativeAd() {
        return true;
    }

    @Override
    public final String getTitle() {
        return staticAd == null ? null : staticAd.getTitle();
    }

    @Override
    public final String getPrivacyUrl() {
        return null;
    }

    @Override
    public final String getAdTypeTag() {
        return "";
    }
}
