/*
 * Shows a done-page ad screen: onCreate takes an express ad from the shared NativeAdCache when the
 * network is up and the head entry is not expired, otherwise polls a native ad, and finishes at
 * once when neither exists. The chosen presenter waits until the entrance view, laid over the
 * page, reports onEntranceShown; it then shows the ad and logs view events tagged with adType.
 * Clicking the entrance may show an interstitial from DonePageAdFactory through
 * InterstitialPlacement, and the entrance view is recycled when that attempt fails or the
 * interstitial closes. onDestroy releases the placement, the interstitial controller and the
 * presenter.
 */
package com.bridazo.test.module.donepage.donepageresult.donepagead;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.solvivan.rocket.applock.free.AdWrapper;
import com.solvivan.rocket.applock.free.NativeAdManager;
import com.solvivan.rocket.applock.free.AnalyticsEvents;
import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.AdPresenter;
import com.solvivan.rocket.applock.free.BottomPictureAdPresenter;
import com.solvivan.rocket.applock.free.ColorUtils;
import com.solvivan.rocket.applock.free.CommonUtils;
import com.solvivan.rocket.applock.free.ContentPlacementGate;
import com.solvivan.rocket.applock.free.CpuCoolerLoadingDialog;
import com.solvivan.rocket.applock.free.DonePageAdController;
import com.solvivan.rocket.applock.free.SingletonHolder;
import com.solvivan.rocket.applock.free.DonePageAdFactory;
import com.solvivan.rocket.applock.free.EntranceListener;
import com.solvivan.rocket.applock.free.EntranceView;
import com.solvivan.rocket.applock.free.ExpressAdManager;
import com.solvivan.rocket.applock.free.ExpressAdPresenter;
import com.solvivan.rocket.applock.free.ExpressAdWrapperView;
import com.solvivan.rocket.applock.free.InterstitialPlacement;
import com.solvivan.rocket.applock.free.NativeAdWrapper;
import com.solvivan.rocket.applock.free.NativeAdCache;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.StatusBarTinter;
import com.bridazo.test.module.donepage.donepageresult.donepageentrance.entranceview.EntranceDrawTickView;
import com.bridazo.test.module.donepage.donepageresult.donepageentrance.entranceview.EntranceStaticView;
import com.bridazo.test.module.donepage.recommendrule.donepage.DonePageContentBaseActivity;

public class PromoteAdActivity extends DonePageContentBaseActivity {

    /**
     * Built in onCreate as a static or a tick-drawing entrance, chosen by an intent extra; it
     * stays null when onCreate finishes early, which is why onResume and onDestroy check it.
     */
    private EntranceView entranceView;
    /**
     * Passed to adPresenter.show so the ad's presentation follows whether the entrance draws the
     * tick animation.
     */
    private boolean useTickAnimation;
    /**
     * Either an express or a bottom-picture presenter; it is null only when onCreate bailed out,
     * and onDestroy destroys and clears it.
     */
    private AdPresenter adPresenter;
    /**
     * May be null when the factory returns nothing; an entrance click then only recycles the
     * entrance view.
     */
    private DonePageAdController interstitialAd;
    /**
     * Main-thread handler for the delayed placement check after resume and for the two-second
     * loading dialog before a delayed interstitial.
     */
    private Handler handler2 = new Handler();
    /**
     * -1 until onCreate runs; set again to the current time when the entrance is actually shown.
     */
    private long openedAtMillis = -1L;

    @Override
    public final String getContent() {
        // Returns the current adType, which starts as "FullAds" and is replaced with "ExpressAd"
        // or "NativeAd" in onCreate before any analytics read it.
        return adType;
    }

    /**
     * Reported as the page content and passed to DonePageAdFactory.create, so it must hold its
     * final value before that call.
     */
    String adType = "FullAds";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c7);
        openedAtMillis = System.currentTimeMillis();

        // The close control starts invisible (alpha 0) and not clickable; this activity never
        // restores either, but both presenters receive adClose.
        View adClose = findViewById(R.id.aj);
        adClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                AnalyticsTracker.logEvent("Btn_DonePage_Close_Clicked");
                finish();
            }
        });
        adClose.setAlpha(0f);
        adClose.setVisibility(View.VISIBLE);
        adClose.setClickable(false);

        FrameLayout adContainer = (FrameLayout) findViewById(R.id.jq);

        // try to find an express ad
        ExpressAdManager.recordAdChance("DonePageExpress");
        NativeAdCache nativeAdCache = NativeAdCache.getInstance();
        ExpressAdWrapperView anExpressAd;
        // Only the head of the cache list is examined: with entries [expired, fresh], nothing is
        // removed and the fresh one is skipped, so control falls through to the native path.
        if (CommonUtils.isNetworkConnected() && !nativeAdCache.adList.isEmpty()) {
            AdWrapper firstExpressAd = nativeAdCache.adList.get(0);
            if (firstExpressAd.ad != null && !firstExpressAd.ad.isExpired()) {
                // Removing the entry consumes it from the shared cache, so the same list entry is
                // not handed out again.
                anExpressAd = nativeAdCache.adList.remove(0);
            } else {
                anExpressAd = null;
            }
        } else {
            anExpressAd = null;
        }
        if (anExpressAd != null) {
            adPresenter = new ExpressAdPresenter(this, anExpressAd, adContainer, adClose);
            adPresenter.setListener(new AdPresenter.AdPresenterListener() {
                @Override
                public final void onAdShown() {
                    AnalyticsTracker.logEvent("donefullads_viewed");
                    AnalyticsTracker.logEvent("Donepage_ad_Viewed");
                    AnalyticsTracker.logEvent("Donepage_Express_Ad_Viewed");
                }

                @Override
                public final void onAdClicked() {
                    reportFullPageClick();
                    AnalyticsTracker.logEvent("Donepage_Express_Ad_Clicked");
                }
            });

            adType = "ExpressAd";
        } else {
            // then generic ad
            final NativeAdWrapper adAdmobLogicLayer = NativeAdCache.getInstance().pollNativeAd();
            if (adAdmobLogicLayer != null) {
                adPresenter = new BottomPictureAdPresenter(this, adAdmobLogicLayer,
                        adContainer, adClose);
                adPresenter.setListener(new AdPresenter.AdPresenterListener() {
                    @Override
                    public final void onAdShown() {
                        AnalyticsTracker.logEvent("donefullads_viewed");
                        AnalyticsTracker.logEvent("Donepage_Native_Ad_Viewed");
                        if (TextUtils.equals(origin, "CardList")){
                            AnalyticsTracker.logEvent("donefullads_viewed_FromCardList");
                            AnalyticsTracker.logEvent("Donepage_Native_Ad_Viewed_FromCardList");
                        }
                        AnalyticsTracker.logEvent("DonePage_Ad_Viewed");
                        if("DownloadsClean".equals(entrance)){
                            AnalyticsTracker.logEvent("Download_Done_Ads_Viewed");
                        }
                    }

                    @Override
                    public final void onAdClicked() {
                        reportFullPageClick();
                        AnalyticsTracker.logEvent("Donepage_Native_Ad_Clicked");
                        if ("DownloadsClean".equals(entrance)){
                            AnalyticsTracker.logEvent("Download_Done_Ads_Clicked");
                        }
                    }
                });

                adType = "NativeAd";
            } else {
                // ads not available, bail out
                finish();
                return;
            }
        }

        // Created only after adType is final, so the factory receives the content kind actually
        // shown.
        interstitialAd = DonePageAdFactory.create(this, entrance, adType, origin);
        if(interstitialAd != null){
            // A non-null controller is unregistered right away; the same object is later handed to
            // InterstitialPlacement when the entrance is clicked.
            interstitialAd.unregister();
        }

        //补加toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        findViewById(R.id.ao8);
        toolbar.setTitleTextColor(ColorUtils.getColor(this, R.color.mf));
        // The toolbar must become the support action bar before getSupportActionBar can return it
        // for the up arrow and title.
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getDelegate().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationIcon(VectorDrawableCompat.create(getResources(), R.drawable.ej, null));

        FrameLayout labelContainer = (FrameLayout) findViewById(R.id.dy);
        // An absent extra means false, which selects the animated tick entrance.
        boolean isRemoveEntranceAnimator = getIntent().getBooleanExtra("EXTRA_IS_REMOVE_ENTRANCE_ANIMATOR", false);
        int labelBackgroundColor = ColorUtils.getColor(this, R.color.ie);
        labelContainer.setBackgroundColor(labelBackgroundColor);

        if (isRemoveEntranceAnimator) {
            entranceView = new EntranceStaticView(this);
            useTickAnimation = false;
        } else {
            entranceView = new EntranceDrawTickView(this);
            useTickAnimation = true;
        }

        // With no title, the subtitle is promoted and then cleared: title "" and subtitle
        // "Cleaned" become title "Cleaned" and subtitle "".
        if(TextUtils.isEmpty(labelTitle)){
            labelTitle = labelSubtitle;
            labelSubtitle = "";
        }

        actionBar.setTitle(toolbarTitle);
        entranceView.setLabelTitle(labelTitle);
        entranceView.setLabelSubtitle(labelSubtitle);
        entranceView.setEntranceListener(new EntranceListener() {
            @Override
            public final void onEntranceShown() {
                // Callbacks can arrive after finish(), so the guard keeps a closing page from
                // showing an ad or logging a view.
                if (!isFinishing()) {
                    openedAtMillis = System.currentTimeMillis();
                    // Without a presenter there is nothing to show, so the page closes instead of
                    // leaving an empty screen.
                    if (adPresenter == null) {
                        finish();
                        return;
                    }

                    NativeAdManager.recordPageShown("Done");
                    // The ad is shown only here, after the entrance animation has finished, not in
                    // onCreate.
                    adPresenter.show(useTickAnimation);
                    // Both analytics backends get the same four values; the network state is
                    // sampled separately for each call.
                    AnalyticsTracker.logEventWithPairs("DonePage_Viewed", new String[]{
                            "Entrance", entrance,
                            "Content", adType,
                            "origin", origin,
                            "IsNetworkConnected", String.valueOf(CommonUtils.isNetworkConnected())
                    });
                    AnalyticsTracker.logFirebaseEventWithParams(
                            "DonePage", "DonePage_Viewed", "",
                            "DonePage_Viewed_Entrance", entrance,
                            "DonePage_Viewed_Content", adType,
                            "DonePage_Viewed_Origin", origin,
                            "DonePage_Viewed_IsNetworkConnected", String.valueOf(CommonUtils.isNetworkConnected()));
                    // Card-list visits log an extra event on top of the general one, not in its
                    // place.
                    if (TextUtils.equals(origin, "CardList")) {
                        AnalyticsTracker.logEventWithPairs("DonePage_Viewed_FromCardList", new String[]{
                                "Entrance", entrance,
                                "Content", adType,
                                "origin", origin,
                                "IsNetworkConnected", String.valueOf(CommonUtils.isNetworkConnected())
                        });
                    }
                    AnalyticsEvents.logEvent("donepage_viewed");
                }
            }

            @Override
            public final void onEntranceClick() {
                if (!isFinishing()) {
                    // The hasRun flag means repeated run() calls recycle the entrance only once.
                    final Runnable recycleRunnable = new Runnable() {
                        private boolean hasRun = false;

                        @Override
                        public final void run() {
                            if (!hasRun) {
                                hasRun = true;
                                entranceView.recycle();
                            }
                        }
                    };

                    // With no interstitial controller there is nothing to wait for, so the
                    // entrance is recycled at once.
                    if(interstitialAd == null){
                        recycleRunnable.run();
                        return;
                    }

                    AnalyticsTracker.logEventWithPairs("DonePage_InterstitialAdPlacement_Viewed", new String[]{
                            "Entrance", entrance, "Origin", origin});
                    // The callback reports success and whether display was delayed; on failure the
                    // entrance is recycled at once, on success recycling waits for the placement's
                    // close listener.
                    InterstitialPlacement.InstanceHolder.getInstance().showInterstitial(interstitialAd, new InterstitialPlacement.ShowResultCallback() {
                        @Override
                        public void onResult(boolean success, boolean isDelayed) {
                            if (success) {
                                //只针对 facebook
                                if (isDelayed && (TextUtils.equals("rocketAppLocker", "oneAppMaxSecurity") || TextUtils.equals("rocketAppLocker", "solviVan"))
                                        && "FACEBOOKINTERSTITIAL".equalsIgnoreCase(interstitialAd.getAdType())) {
                                    showDialog(new CpuCoolerLoadingDialog(PromoteAdActivity.this));
                                    handler2.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!isFinishing()) {
                                                dismissDialog();
                                                InterstitialPlacement.InstanceHolder.getInstance().setListener(new InterstitialPlacement.CloseListener() {
                                                    @Override
                                                    public void onFinished() {
                                                        entranceView.recycle();
                                                    }
                                                });
                                            }
                                        }
                                    }, 2000);
                                } else {
                                    // The close listener recycles the entrance only after the
                                    // interstitial has been dismissed.
                                    InterstitialPlacement.InstanceHolder.getInstance().setListener(new InterstitialPlacement.CloseListener() {
                                        @Override
                                        public void onFinished() {
                                            entranceView.recycle();
                                        }
                                    });

                                }
                            } else {
                                entranceView.recycle();
                            }
                        }
                    });

                }
            }
        });

        (entranceView).getEntranceView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                // The listener removes itself on its first call, so show runs only once from here;
                // the pre-Jelly Bean branch uses the older method name.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    entranceView.getEntranceView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    entranceView.getEntranceView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                if (!isFinishing()) {
                    // Shows the entrance once it has been laid out, since onResume may run first.
                    entranceView.show();
                }
            }
        });

        // Adding the entrance view to the mask layer lays it out, which fires the global-layout
        // listener registered above.
        FrameLayout rootMaskLayer = (FrameLayout) findViewById(R.id.r5);
        rootMaskLayer.addView(entranceView.getEntranceView());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared placement is released on every destroy, even when onCreate returned early.
        InterstitialPlacement.InstanceHolder.getInstance().release();
        if (entranceView != null) {
            // Reset runs only when the entrance was built, i.e. when onCreate ran past the ad
            // lookup.
            entranceView.reset();
        }
        // Fields are nulled after release so the objects are not reached again through this
        // activity.
        if(interstitialAd != null){
            interstitialAd.release();
            interstitialAd = null;
        }

        if (adPresenter != null) {
            adPresenter.destroy();
            adPresenter = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow counts as a back press: it is logged and closes the page.
            case android.R.id.home:
                AnalyticsTracker.logEvent("DonePage_BackBtn_Clicked");
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Two seconds after every resume, unless the page is closing, the content placement gate
        // is asked to show; coming back to the page schedules it again each time.
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    ContentPlacementGate contentPlacementGate = ContentPlacementGate.InstanceHolder.getInstance();
                    SingletonHolder.InstanceHolder.getInstance();
                    contentPlacementGate.showIfAvailable();
                }
            }
        }, 2000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // show is also called on resume, so at startup it can run both here and from the layout
        // listener.
        if (entranceView != null)
            entranceView.show();
    }

    @Override
    protected final void applyToolbarColor() {
        // On KitKat and later the status bar is translucent, so the toolbar root gets extra top
        // padding equal to its height: 8px of padding plus a 24px bar gives 32px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarTinter.setTranslucentStatus(this);
            StatusBarTinter.setStatusBarColor(this);
            RelativeLayout toolbarRoot = (RelativeLayout) findViewById(R.id.a41);
            toolbarRoot.setPadding(
                    toolbarRoot.getPaddingLeft(),
                    toolbarRoot.getPaddingTop() + StatusBarTinter.getStatusBarHeight(this),
                    toolbarRoot.getPaddingRight(),
                    toolbarRoot.getPaddingBottom());
        }
    }
}
