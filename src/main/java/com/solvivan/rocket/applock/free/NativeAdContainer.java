/*
 * Hosts one native ad inside a FrameLayout, built from slot views (image, icon, title, subtitle,
 * body, call-to-action) and a content view that callers set beforehand. fillNativeAd is submitted
 * to AppExecutors. It drops any previously registered ad and picks the clickable slots from the
 * vendor's clickableViews config or from the ad's own list. It then clears the container, may add
 * a top-left corner badge, registers the clickable views with the ad and adds the view the ad
 * builds. The content view and slots are read when the task runs, so they must be set before
 * fillNativeAd.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

public class NativeAdContainer extends FrameLayout {
    /**
     * The caller's layout; it is set only through setContentView, which refuses a view that
     * already has a parent.
     */
    protected View contentView;

    /**
     * The ad currently filled, kept so that the next fillNativeAd can unregister it before
     * registering the new one.
     */
    protected AbstractNativeAd adHolder;
    /**
     * Rebuilt on every fill from the chosen view types and the non-null slot views.
     */
    protected List<View> clickableViews;
    /**
     * When false, fillNativeAd adds no corner badge, whatever the vendor policy says.
     */
    public boolean cornerEnabled = true;

    protected AcbNativeAdPrimaryView primaryView;
    protected AcbNativeAdIconView iconView;
    protected View titleView;
    protected View subTitleView;
    protected View bodyView;
    protected View actionView;
    protected ViewGroup choiceView;
    protected ViewGroup arrowView;
    protected ImageView cornerView;

    /**
     * Checked only in debug builds: while true, filling with an ad already marked released throws.
     */
    boolean checkReleased = true;

    public NativeAdContainer(Context context) {
        super(context);
    }

    /**
     * A view that already has a parent is refused and the previous content view stays. Null is
     * accepted and clears the field, which makes the next fill report ad_show_failed.
     */
    public final void setContentView(View view) {
        if (view != null && view.getParent() != null) {
            AdLogger.log("one Container can just one content, and content view shouldn't with parent");
        } else {
            contentView = view;
        }
    }

    public void fillNativeAd(final AbstractNativeAd submittedHolder, final String strategyId) {
        // Constant false, so a missing content view is reported and registerViews receives false.
        final boolean shouldReport = false;
        AppExecutors.Holder.getInstance();
        // The work runs as a task given to AppExecutors.execute, so this method returns before the
        // ad is shown. A performance trace wraps the task and is ended in finally, even on early
        // return.
        AppExecutors.execute(new Runnable() {
            @Override
            public void run() {
                String traceId = PerformanceTraceManager.startTrace("fillNativeAd");
                try {
                    if (AdLogger.isDebug()) {
                        if (submittedHolder.released && checkReleased) {
                            // The release stack trace becomes the cause, which shows where the ad
                            // was released.
                            throw new RuntimeException(submittedHolder.getVendor().name + " has released", submittedHolder.releaseStackTrace);
                        }
                    }

                    // Without a content view nothing changes: the old ad stays registered, and
                    // ad_show_failed is logged with reason "appContentView is empty".
                    if (contentView == null) {
                        AdLogger.log("fill ad need content view");

                        if (!shouldReport) {
                            Map<String, String> params = AdEventReporter.buildParams(submittedHolder.getVendorConfig());
                            params.put("reason", "appContentView is empty");
                            AdEventReporter.logEvent("ad_show_failed", params, 1);
                        }
                        return;
                    }
                    // Detached from its current parent, so the content view is unattached again,
                    // the same state that setContentView requires.
                    if (contentView.getParent() != null && contentView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) contentView.getParent()).removeView(contentView);
                    }
                    // The previous ad is unregistered and every click listener under the content
                    // view is cleared, so old handlers do not fire for the new ad.
                    if (adHolder != null) {
                        adHolder.unregisterViews();
                        disableClickable(contentView);
                    }

                    adHolder = submittedHolder;
                    List<String> showViews = new ArrayList<>();
                    Map<String, Object> clickableViewsMap = adHolder.getVendorConfig().configMap.get("clickableViews") instanceof Map ? (Map<String, Object>) adHolder.getVendorConfig().configMap.get("clickableViews") : null;
                    // The clickableViews entry counts only when it is a non-empty Map; anything
                    // else falls back to the ad's own list.
                    if (clickableViewsMap == null || clickableViewsMap.size() <= 0) {
                        // no configuration: ask the ad for its clickable view types
                        showViews = adHolder.getClickableViewTypes();
                    } else {
                        // "all" defaults to false. When true, it adds every type including
                        // "content", the only way config can make the whole content view
                        // clickable.
                        if (ConfigReader.getBoolean(adHolder.getVendorConfig().configMap, false, "clickableViews", "all")) {
                            showViews.add("image");
                            showViews.add("icon");
                            showViews.add("title");
                            showViews.add("body");
                            showViews.add("subtitle");
                            showViews.add("callToAction");
                            showViews.add("content");
                        } else {
                            // Each remaining type defaults to true and is dropped only when set to
                            // false; for example, {"body": false} yields image, icon, title,
                            // subtitle and callToAction.
                            if (ConfigReader.getBoolean(adHolder.getVendorConfig().configMap, true, "clickableViews", "image")) {
                                showViews.add("image");
                            }
                            if (ConfigReader.getBoolean(adHolder.getVendorConfig().configMap, true, "clickableViews", "icon")) {
                                showViews.add("icon");
                            }
                            if (ConfigReader.getBoolean(adHolder.getVendorConfig().configMap, true, "clickableViews", "title")) {
                                showViews.add("title");
                            }
                            if (ConfigReader.getBoolean(adHolder.getVendorConfig().configMap, true, "clickableViews", "body")) {
                                showViews.add("body");
                            }
                            if (ConfigReader.getBoolean(adHolder.getVendorConfig().configMap, true, "clickableViews", "subtitle")) {
                                showViews.add("subtitle");
                            }
                            if (ConfigReader.getBoolean(adHolder.getVendorConfig().configMap, true, "clickableViews", "callToAction")) {
                                showViews.add("callToAction");
                            }
                        }
                    }
                    clickableViews = new ArrayList<>();
                    // Types are mapped onto slot views. Types whose slot is null and unknown type
                    // names are skipped, so the list can be shorter than showViews.
                    for (String viewType : showViews) {
                        if ("content".equals(viewType) && contentView != null) {
                            clickableViews.add(contentView);
                        } else if ("image".equals(viewType) && primaryView != null) {
                            clickableViews.add(primaryView);
                        } else if ("title".equals(viewType) && titleView != null) {
                            clickableViews.add(titleView);
                        } else if ("subtitle".equals(viewType) && subTitleView != null) {
                            clickableViews.add(subTitleView);
                        } else if ("body".equals(viewType) && bodyView != null) {
                            clickableViews.add(bodyView);
                        } else if ("icon".equals(viewType) && iconView != null) {
                            clickableViews.add(iconView);
                        } else if ("callToAction".equals(viewType) && actionView != null) {
                            clickableViews.add(actionView);
                        }
                    }
                    // Removes the old ad view and badge before rebuilding; the badge is added
                    // again below when allowed.
                    removeAllViews();
                    if (cornerEnabled) {
                        // A missing policy or type POLICY defers to shouldShowAdCorner, ALLSHOW
                        // always adds the badge, and any other type adds none.
                        if (adHolder.getVendorConfig().displayConfig.cornerPolicy == null || adHolder.getVendorConfig().displayConfig.cornerPolicy.type == ShowPolicy.Type.POLICY) {
                            if (adHolder.shouldShowAdCorner()) {
                                // The badge ImageView is created once and reused on later fills.
                                if (cornerView == null) {
                                    cornerView = new ImageView(getContext());
                                    cornerView.setImageResource(R.drawable.lib_adcorner_lefttop);
                                }
                                addView(cornerView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                LayoutParams layoutParams = (LayoutParams) cornerView.getLayoutParams();
                                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                                cornerView.setLayoutParams(layoutParams);
                            }
                        } else if (adHolder.getVendorConfig().displayConfig.cornerPolicy.type == ShowPolicy.Type.ALLSHOW) {
                            if (cornerView == null) {
                                cornerView = new ImageView(getContext());
                                cornerView.setImageResource(R.drawable.lib_adcorner_lefttop);
                            }
                            addView(cornerView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                            LayoutParams layoutParams = (LayoutParams) cornerView.getLayoutParams();
                            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                            cornerView.setLayoutParams(layoutParams);
                        }

                    }
                    // The clickable views are registered before the ad view is created and added.
                    adHolder.registerViews(NativeAdContainer.this, clickableViews, shouldReport, strategyId);
                    ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                    // The ad view takes its width and height from the content view's layout
                    // params, or WRAP_CONTENT for both when there are none.
                    addView(adHolder.createAdView(NativeAdContainer.this, getContext(), contentView), layoutParams == null ? LayoutParams.WRAP_CONTENT : layoutParams.width, layoutParams == null ? LayoutParams.WRAP_CONTENT : layoutParams.height);
                    if (cornerView != null) {
                        cornerView.bringToFront();
                    }
                } finally {
                    PerformanceTraceManager.endTrace(traceId);
                }
            }
        });
    }


    /**
     * Recursively clears the click listener and clickability of the view and every descendant;
     * null does nothing.
     */
    public final void disableClickable(View view) {
        if (view != null) {
            view.setOnClickListener(null);
            view.setClickable(false);
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    disableClickable(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }

    public AcbNativeAdPrimaryView getAdPrimaryView() {
        return primaryView;
    }

    public View getAdActionView() {
        return actionView;
    }

    public ViewGroup getAdArrowView() {
        return arrowView;
    }

    public View getAdBodyView() {
        return bodyView;
    }

    public ViewGroup getAdChoiceView() {
        return choiceView;
    }

    /**
     * Null until a fill first needs the badge; after that, the same instance is returned.
     */
    public View getAdCornerView() {
        return cornerView;
    }

    public AcbNativeAdIconView getAdIconView() {
        return iconView;
    }

    public View getAdSubTitleView() {
        return subTitleView;
    }

    public View getAdTitleView() {
        return titleView;
    }

    public View getContentView() {
        return contentView;
    }


    /**
     * Slot setters only store the reference; a change takes effect at the next fillNativeAd.
     */
    public void setAdActionView(View view) {
        actionView = view;
    }

    public void setAdArrowView(ViewGroup view) {
        arrowView = view;
    }

    public void setAdBodyView(TextView textView) {
        bodyView = textView;
    }

    public void setAdChoiceView(ViewGroup view) {
        choiceView = view;
    }

    public void setAdIconView(AcbNativeAdIconView view) {
        iconView = view;
    }

    public void setAdPrimaryView(AcbNativeAdPrimaryView view) {
        primaryView = view;
    }

    public void setAdSubTitleView(TextView textView) {
        subTitleView = textView;
    }

    public void setAdTitleView(TextView textView) {
        titleView = textView;
    }

}
