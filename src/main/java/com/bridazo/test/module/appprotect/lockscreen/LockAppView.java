/*
 * Builds and drives the lock screen shown over a protected app. After XML inflation,
 * onFinishInflate binds the child views, the overflow menu popup and the presentation panel. Each
 * constructor registers a layout listener that rewrites the panels' percent sizes when the
 * orientation changes. refreshLockMode reads the lock type from LockProcessor, inflates either the
 * fingerprint view or the pattern/PIN views from view stubs on first use, and wires their
 * listeners to check input against the values AppLockProvider stores. Success reaches the host
 * through UnlockListener; failures shake the views, count toward an intruder photo and log
 * analytics events, and ad placement is decided after each pattern/PIN refresh.
 */
package com.bridazo.test.module.appprotect.lockscreen;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.AppIconUtils;
import com.solvivan.rocket.applock.free.AppLockPlacement;
import com.solvivan.rocket.applock.free.ColorUtils;
import com.solvivan.rocket.applock.free.DeviceUtils;
import com.solvivan.rocket.applock.free.LockProcessor;
import com.solvivan.rocket.applock.free.NativeAdWrapper;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.SceneManager;
import com.solvivan.rocket.applock.free.SecurityQuestionUtils;
import android.support.percent.PercentLayoutHelper;
import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.appprotect.fingerprint.FingerprintLockAppView;
import com.bridazo.test.module.appprotect.forgetpassword.FindBySecurityQuestionActivity;
import com.bridazo.test.module.appprotect.forgetpassword.FindBySecurityQuestionOrGoogleActivity;
import com.bridazo.test.module.appprotect.view.LockPatternView;
import com.bridazo.test.module.appprotect.view.PINIndicatorView;
import com.bridazo.test.module.appprotect.view.PINKeyboardView;

import java.util.concurrent.atomic.AtomicBoolean;

public class LockAppView extends RelativeLayout {
    /**
     * Set to true whenever the pattern/PIN branch of refreshLockMode shows a native ad or calls
     * refreshAdArea; nothing in this class sets it back to false.
     */
    public boolean adShown;
    /**
     * Anchor the menu popup drops down from, kept so recreateMenuPopup can rebuild the popup
     * against the same view.
     */
    private View menuAnchor;
    private View patternLayout;
    private View panelContainer;
    UnlockListener unlockListener;
    /**
     * Set when a type 1 placement ad arrives while in landscape; the orientation listener clears
     * it on the next switch to portrait and only then adds pendingAd's view to normalAdContainer.
     */
    private boolean pendingPanelShow;
    /**
     * Last placement view returned to refreshAdArea; reset to null when its type is neither 1 nor
     * 2, and read by the portrait branch of the orientation listener.
     */
    private AppLockPlacement.PlacementView pendingAd;
    /**
     * Stays at -1 until the first layout pass, which the layout listener uses to detect first
     * initialization; afterwards it holds the last applied Configuration orientation, so layout
     * params are only rewritten when the orientation really differs.
     */
    public int orientationCode = -1;
    /**
     * Orientation captured on the first layout pass only; later changes are tracked in
     * orientationCode alone.
     */
    private int rawOrientation;
    private PINKeyboardView pinKeyboard;
    /**
     * Guards the fingerprint stub, because a ViewStub can be inflated only once and is no longer
     * found by its id afterwards.
     */
    private boolean fingerprintInflated;
    private boolean patternInflated;
    /**
     * Loaded lazily on the first wrong pattern or PIN and then shared by both failure paths; its
     * end callback resets the PIN indicator whichever input failed.
     */
    Animation shakeAnimation;

    /**
     * Created on the thread that builds the view; used to post the 200 ms delayed unlock
     * notification.
     */
    Handler handler = new Handler();
    /**
     * Consecutive fingerprint failures: the first shows error text, the second marks LockProcessor
     * dismissed and shows a retry prompt, the third runs the retry path; refreshLockMode sets it
     * back to 2 while dismissed is set.
     */
    public int fingerprintFailCount;
    /**
     * Wrong pattern or PIN attempts, counted only while intruder selfie is enabled; this class
     * never resets it.
     */
    public int intruderCount;
    /**
     * Only read here, through isLockShown; it is written by code outside this class.
     */
    public AtomicBoolean shown = new AtomicBoolean(false);
    public String appName;
    /**
     * Assigned from outside this class and applied to backgroundView in both lock modes of
     * refreshLockMode.
     */
    public int backgroundColor;
    public View backgroundView;
    LockPatternView patternView;
    ViewGroup lockContainer;
    PINIndicatorView pinIndicator;
    ViewGroup adContainer;
    public TextView titleView;
    public AppCompatImageView appIconView;
    public SnapSurfaceView snapSurface;
    /**
     * Assigned from outside this class; it selects the icon and title, decides ad exclusion, is
     * passed to the unlock callbacks and is removed from the scene by the menu's do-not-lock item.
     */
    public String lockedPackageName;
    public LockMenuPopup menuPopup;
    /**
     * Within lock mode 803, 101 shows the pattern view and 102 the PIN keyboard and indicator; 101
     * also enables the path-hiding item in the menu.
     */
    public int lockType;
    public PresentationPanelArea presentationPanel;
    public AppCompatImageView lockIcon;
    public FingerprintLockAppView fingerprintView;
    /**
     * Null until refreshAdArea inflates its stub for a type 1 ad; every other user checks for null
     * before touching it.
     */
    public FrameLayout normalAdContainer;

    /**
     * Wraps the PopupWindow built from the kv layout; the lock icon's click handler rebinds the
     * items' listeners and visibility from current state each time before showing it.
     */
    public final class LockMenuPopup {
        View anchorView;
        public PopupWindow popupWindow;

        LockMenuPopup(Context context, View anchor) {
            this.anchorView = anchor;
            // -2 is WRAP_CONTENT for width and height; the final true makes the popup focusable so
            // it receives touches and key events while shown.
            this.popupWindow = new PopupWindow(inflate(context, R.layout.kv, null), -2, -2, true);
            this.popupWindow.setTouchable(true);
            // Together with focusability this lets a tap outside the popup dismiss it.
            this.popupWindow.setOutsideTouchable(true);
        }
    }

    /**
     * Every constructor registers the orientation listener, so the view reacts to rotation however
     * it was created.
     */
    public LockAppView(Context context) {
        super(context);
        setupOrientationListener();
    }

    public LockAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupOrientationListener();
    }

    public LockAppView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupOrientationListener();
    }

    /**
     * Same cleanup as resetVerification except that fingerprint ads are released with a delay;
     * used when the locked package is excluded from ads.
     */
    private void resetLockState() {
        if (presentationPanel != null) {
            presentationPanel.scheduleCleanup();  // 清空 PresentationPanel 里的 Ad.
        }

        if (fingerprintView != null) {
            fingerprintView.releaseAdsDelayed();
        }
    }

    /**
     * Binds every child view by id; refreshLockMode dereferences backgroundView, adContainer,
     * titleView and presentationPanel, so it must not run before this.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();

        backgroundView = findViewById(R.id.c5);

        snapSurface = (SnapSurfaceView) findViewById(R.id.gq);
        // The snap surface is made visible only for an intruder photo and is hidden again whether
        // saving succeeded or failed.
        snapSurface.setOnPhotoTakenListener(new SnapSurfaceView.PhotoTakenListener() {
            @Override
            public final void onPhotoSaved() {
                snapSurface.setVisibility(View.INVISIBLE);
            }

            @Override
            public final void onPhotoSaveFailed() {
                snapSurface.setVisibility(View.INVISIBLE);
            }
        });

        adContainer = (ViewGroup) findViewById(R.id.ane);
        titleView = (TextView) findViewById(R.id.anf);
        lockContainer = (ViewGroup) findViewById(R.id.anm);
        appIconView = (AppCompatImageView) findViewById(R.id.c2);
        patternLayout = findViewById(R.id.aoj);
        panelContainer = findViewById(R.id.apz);
        lockIcon = (AppCompatImageView) findViewById(R.id.ad8);

        menuAnchor = findViewById(R.id.ad7);
        // The popup is built with the application context rather than this view's context.
        menuPopup = new LockMenuPopup(HSApplication.xv(), this.menuAnchor);
        // Each tap on the lock icon re-evaluates lock type, scene and the hide-line setting,
        // rebinds the menu items accordingly and then shows the popup.
        lockIcon.setOnClickListener(new OnClickListener() {
            public final void onClick(View view) {
                final LockMenuPopup lockMenuPopup = menuPopup;
                lockMenuPopup.popupWindow.getContentView().findViewById(R.id.a91).setOnClickListener(new OnClickListener() {
                    public final void onClick(View view) {
                        Account account = DeviceUtils.getAccount();
                        new StringBuilder("LockAppView PopupMenu updateMenuList onClick() account = ").append(account);

                        // Verify types -1, 1 and 3 open FindBySecurityQuestionActivity, or
                        // FindBySecurityQuestionOrGoogleActivity when a device account exists, if
                        // security questions are enabled and configured; otherwise -1 and 1 open
                        // SelfLockActivity with the forget-password hint flag, while 3 opens
                        // nothing. Type 2 and any other value open nothing, so only the dismissal
                        // and logging below happen.
                        switch(AppLockProvider.getForgetPasswordVerifyType()) {
                            case -1:
                            case 1:
                                if (SecurityQuestionUtils.isSecurityQuestionEnabled() && AppLockProvider.isSecurityQuestionConfiged())
                                    if (account == null) {
                                        // NEW_TASK is needed because the activity is started from
                                        // the application context, not from an activity.
                                        HSApplication.xv().startActivity(new Intent(HSApplication.xv(), FindBySecurityQuestionActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                                    } else {
                                        HSApplication.xv().startActivity(new Intent(HSApplication.xv(), FindBySecurityQuestionOrGoogleActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                                    }
                                else
                                    HSApplication.xv().startActivity(new Intent(HSApplication.xv(), SelfLockActivity.class).putExtra("INTENT_EXTRA_POP_FORGET_PASSWORD_HINT_DIALOG", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                                break;

                            case 2:
                            default:
                                break;

                            case 3:
                                if (SecurityQuestionUtils.isSecurityQuestionEnabled() && AppLockProvider.isSecurityQuestionConfiged())
                                    if (account == null) {
                                        HSApplication.xv().startActivity((new Intent(HSApplication.xv(), FindBySecurityQuestionActivity.class)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                                    } else {
                                        HSApplication.xv().startActivity((new Intent(HSApplication.xv(), FindBySecurityQuestionOrGoogleActivity.class)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                                    }
                        }

                        // Runs after every branch, including those that start nothing.
                        lockMenuPopup.popupWindow.dismiss();
                        AnalyticsTracker.logEventWithPairs("AppLock_UnlockPage_ForgetPassword_Clicked", new String[]{"Entrance", "Out"});
                        AnalyticsTracker.logFirebaseEventWithParams("PageUnlock", "AppLock_OnOtherApps_ForgetPassword", "Out");
                    }
                });

                final View forgetPasswordView = lockMenuPopup.popupWindow.getContentView().findViewById(R.id.a92);
                // The item held in forgetPasswordView is shown only for a pattern lock (lockType
                // 101) in lock mode 803, where it toggles whether the drawn pattern path is
                // hidden.
                if (lockType == 101 && LockProcessor.getInstance().getLockType() == 803) {
                    final TextView toggleText = (TextView) lockMenuPopup.popupWindow.getContentView().findViewById(R.id.a93);
                    // Label reflects the current stored setting each time the menu opens.
                    if (AppLockProvider.isUnlockLineHide()) {
                        toggleText.setText(HSApplication.xv().getString(R.string.ch));
                    } else {
                        toggleText.setText(HSApplication.xv().getString(R.string.bp));
                    }

                    forgetPasswordView.setVisibility(VISIBLE);
                    forgetPasswordView.setOnClickListener(new OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            // Flips the persisted setting, the label and the live pattern view
                            // together, so all three agree after the tap.
                            if (AppLockProvider.isUnlockLineHide()) {
                                AppLockProvider.setUnlockLineHideValue(false);
                                toggleText.setText(HSApplication.xv().getString(R.string.bp));
                                if (patternView != null) {
                                    patternView.setPathHide(false);
                                }
                            } else {
                                AppLockProvider.setUnlockLineHideValue(true);
                                toggleText.setText(HSApplication.xv().getString(R.string.ch));
                                if (patternView != null) {
                                    patternView.setPathHide(true);
                                }
                            }

                            lockMenuPopup.popupWindow.dismiss();
                        }
                    });
                } else {
                    forgetPasswordView.setVisibility(GONE);
                }

                final RelativeLayout doNotlockBtn = (RelativeLayout) lockMenuPopup.popupWindow.getContentView().findViewById(R.id.a8z);
                // The do-not-lock item is hidden when the current scene equals "Lock all_-1"; in
                // every other scene it removes the locked package from that scene.
                if (TextUtils.equals(SceneManager.getInstance().getCurrentScene(), "Lock all_-1")) {
                    doNotlockBtn.setVisibility(GONE);
                } else {
                    doNotlockBtn.setVisibility(VISIBLE);
                    doNotlockBtn.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            if (LockAppView.this.unlockListener != null) {
                                // Removal is handed to the listener to run after unlock; with no
                                // listener nothing is removed, yet the popup still closes and the
                                // click is logged.
                                LockAppView.this.unlockListener.runAfterUnlock(new Runnable() {
                                    public void run() {
                                        SceneManager.getInstance().removePackageFromScene(SceneManager.getInstance().getCurrentScene(), lockedPackageName);
                                        // When the removal leaves the current scene with no
                                        // packages, the whole lock controller is destroyed.
                                        if (SceneManager.getInstance().getCurrentScenePackages().size() == 0) {
                                            AppLockProvider.destroyAppLockController();
                                        }
                                        if (unlockListener != null) {
                                            unlockListener.onUnlockSettingsChanged();
                                        }
                                        // 0 is Toast.LENGTH_SHORT.
                                        Toast.makeText(HSApplication.xv(), (int) R.string.bb, 0).show();
                                    }
                                });
                            }
                            lockMenuPopup.popupWindow.dismiss();
                            AnalyticsTracker.logEvent("AppLock_PageUnlock_OnOthers_Settings_BtnDoNotLock_Clicked");
                        }
                    });
                }

                final View fakeLockEnterBtn = lockMenuPopup.popupWindow.getContentView().findViewById(R.id.a8x);
                // Shown only in lock mode 802; the click clears overlayAllowed and re-runs
                // refreshLockMode so the mode is read again from LockProcessor after the flag
                // change.
                if (LockProcessor.getInstance().getLockType() == 802) {
                    fakeLockEnterBtn.setVisibility(VISIBLE);
                    fakeLockEnterBtn.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            LockProcessor.getInstance().overlayAllowed = false;
                            refreshLockMode();
                            lockMenuPopup.popupWindow.dismiss();
                        }
                    });
                } else {
                    fakeLockEnterBtn.setVisibility(GONE);
                }

                // Drops the popup below the anchor, shifted left by the iy dimension through the
                // negative x offset.
                lockMenuPopup.popupWindow.showAsDropDown(lockMenuPopup.anchorView, -getResources().getDimensionPixelSize(R.dimen.iy), 0);
            }
        });

        presentationPanel = (PresentationPanelArea) this.findViewById(R.id.a3o);
        presentationPanel.setFocusable(false);
        // The page listener fades adContainer so it is invisible on the first page and opaque on
        // the others.
        presentationPanel.init(HSApplication.xv(), new PresentationPanelArea.PageChangeListener() {
            // While dragging from page 0, alpha follows positionOffset: halfway to page 1 (offset
            // 0.5) gives alpha 0.5; any other page is fully opaque.
            public final void onPageScrolled(int position, float positionOffset) {
                if (position == 0) {
                    adContainer.setAlpha(positionOffset);
                } else {
                    adContainer.setAlpha(1.0f);
                }
            }

            public final void onPageSelected(int position) {
                if (position == 0) {
                    adContainer.setAlpha(0.0f);
                } else {
                    adContainer.setAlpha(1.0f);
                }
            }
        }, false);
    }

    /**
     * Adjusts the percent layout of the panels whenever the orientation changes.
     */
    private void setupOrientationListener() {
        // Runs on every layout pass but only rewrites layout params when the orientation differs
        // from orientationCode; the relayout those changes cause sees matching values, so it does
        // not loop.
        this.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // First pass: only landscape is adjusted here, portrait keeps the XML percentages;
                // these first-pass landscape values (panel width 0.5, container left margin 0.48,
                // no container top margin) differ from those applied on a later rotation.
                if (orientationCode < 0) {
                    rawOrientation = LockAppView.this.getResources().getConfiguration().orientation;
                    orientationCode = rawOrientation;
                    new StringBuilder("LockAppView() FirstInit initOrientationCode = ").append(rawOrientation);

                    if (rawOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        PercentRelativeLayout.LayoutParams presentationPanelLayoutParams = (PercentRelativeLayout.LayoutParams) presentationPanel.getLayoutParams();
                        PercentLayoutHelper.PercentLayoutInfo percentLayoutInfo = presentationPanelLayoutParams.getPercentLayoutInfo();
                        percentLayoutInfo.widthPercent = 0.5F;
                        percentLayoutInfo.heightPercent = 0.7774F;
                        percentLayoutInfo.topMarginPercent = 0.1113F;
                        // The percent info object is mutated in place; setLayoutParams is what
                        // requests a new layout with those values.
                        presentationPanel.setLayoutParams(presentationPanelLayoutParams);

                        PercentRelativeLayout.LayoutParams panelContainerLayoutParams = (PercentRelativeLayout.LayoutParams) panelContainer.getLayoutParams();
                        percentLayoutInfo = panelContainerLayoutParams.getPercentLayoutInfo();
                        percentLayoutInfo.widthPercent = 0.5F;
                        percentLayoutInfo.heightPercent = 1.0F;
                        percentLayoutInfo.leftMarginPercent = 0.48F;
                        panelContainer.setLayoutParams(panelContainerLayoutParams);
                    }
                } else {
                    int orientation = LockAppView.this.getResources().getConfiguration().orientation;
                    // A later pass that finds an unchanged orientation does nothing.
                    if (orientationCode != orientation) {
                        orientationCode = orientation;
                        new StringBuilder("handleOrientationChanged() orientationCode = ").append(orientationCode);

                        PercentRelativeLayout.LayoutParams presentationPanelLayoutParams;
                        PercentLayoutHelper.PercentLayoutInfo percentLayoutInfo;
                        PercentRelativeLayout.LayoutParams panelContainerLayoutParams;
                        switch (orientationCode) {
                            // Portrait restores full-width panels: the presentation panel takes
                            // the top 48.8% of the height and the panel container 56%.
                            case Configuration.ORIENTATION_PORTRAIT:
                                presentationPanelLayoutParams = (PercentRelativeLayout.LayoutParams) presentationPanel.getLayoutParams();
                                percentLayoutInfo = presentationPanelLayoutParams.getPercentLayoutInfo();
                                percentLayoutInfo.widthPercent = 1.0F;
                                percentLayoutInfo.heightPercent = 0.488F;
                                percentLayoutInfo.topMarginPercent = 0.0F;
                                presentationPanel.setLayoutParams(presentationPanelLayoutParams);

                                panelContainerLayoutParams = (PercentRelativeLayout.LayoutParams) panelContainer.getLayoutParams();
                                percentLayoutInfo = panelContainerLayoutParams.getPercentLayoutInfo();
                                percentLayoutInfo.widthPercent = 1.0F;
                                percentLayoutInfo.heightPercent = 0.56F;
                                percentLayoutInfo.leftMarginPercent = 0.0F;
                                panelContainer.setLayoutParams(panelContainerLayoutParams);

                                // if normal ad is pending show, then show ad
                                if (pendingPanelShow) {
                                    pendingPanelShow = false;
                                    // When the pending placement has no view, the flag is still
                                    // cleared and the container stays as it was.
                                    if (pendingAd.view != null) {
                                        normalAdContainer.setVisibility(VISIBLE);
                                        normalAdContainer.addView(pendingAd.view);
                                    }
                                }
                                break;

                            case Configuration.ORIENTATION_LANDSCAPE:
                                presentationPanelLayoutParams = (PercentRelativeLayout.LayoutParams) presentationPanel.getLayoutParams();
                                percentLayoutInfo = presentationPanelLayoutParams.getPercentLayoutInfo();
                                // Tablets give the presentation panel 57% of the width at full
                                // height; phones get 52% at 77.74% height with an 11.13% top
                                // margin.
                                if (DeviceUtils.isTablet()) {
                                    percentLayoutInfo.widthPercent = 0.57F;
                                    percentLayoutInfo.heightPercent = 1.0F;
                                    percentLayoutInfo.topMarginPercent = 0.0F;
                                } else {
                                    percentLayoutInfo.widthPercent = 0.52F;
                                    percentLayoutInfo.heightPercent = 0.7774F;
                                    percentLayoutInfo.topMarginPercent = 0.1113F;
                                }
                                presentationPanel.setLayoutParams(presentationPanelLayoutParams);

                                panelContainerLayoutParams = (PercentRelativeLayout.LayoutParams) panelContainer.getLayoutParams();
                                percentLayoutInfo = panelContainerLayoutParams.getPercentLayoutInfo();
                                percentLayoutInfo.widthPercent = 0.5F;
                                percentLayoutInfo.heightPercent = 1.0F;
                                // The panel container moves to the right half: left margin 0.5
                                // plus width 0.5 fills the row exactly.
                                percentLayoutInfo.leftMarginPercent = 0.5F;
                                percentLayoutInfo.topMarginPercent = 0.06F;
                                panelContainer.setLayoutParams(panelContainerLayoutParams);

                                // The normal ad is hidden in landscape; on return to portrait it
                                // is shown again only through the pending path above.
                                if (normalAdContainer != null)
                                    normalAdContainer.setVisibility(GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Asks AppLockPlacement for a placement view: type 1 goes into normalAdContainer, inflated
     * from its stub on first use; type 2 goes into the presentation panel; any other type clears
     * pendingAd. A null result changes nothing, pendingAd included.
     */
    private void refreshAdArea() {
        AppLockPlacement.PlacementView ad = AppLockPlacement.getInstance().createPlacementView();
        if (ad != null) {
            pendingAd = ad;
            switch(ad.type) {
                case 1:
                    if (normalAdContainer == null) {
                        final ViewStub adViewStub = (ViewStub) LockAppView.this.findViewById(R.id.aqm);
                        if (adViewStub != null) {
                            adViewStub.inflate();
                            normalAdContainer = (FrameLayout) LockAppView.this.findViewById(R.id.uw);
                        }
                    }

                    // Clears panel ads and releases fingerprint ads before the new normal ad is
                    // placed, then empties the container so only one ad view remains.
                    resetVerification();
                    normalAdContainer.removeAllViews();

                    // In landscape the ad is only remembered; the orientation listener adds it
                    // once the layout turns portrait.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        pendingPanelShow = true;
                    } else {
                        if (ad.view != null) {
                            normalAdContainer.setVisibility(VISIBLE);
                            normalAdContainer.addView(ad.view);
                        }
                    }
                    break;

                case 2:
                    if (presentationPanel != null) {
                        presentationPanel.showView(ad.view);
                    }
                    break;

                default:
                    pendingAd = null;
            }
        }
    }

    public void setOnUnlockSuccessListener(UnlockListener listener) {
        this.unlockListener = listener;
    }

    /**
     * Logs the result three times: with the orientation, without it, and as a page event; before
     * the first layout pass orientationCode is -1, which is reported as Portrait.
     */
    final void setUnlockFlurry(boolean success) {
        if (success) {
            AnalyticsTracker.logEventWithPairs("AppLock_PageUnlockOnOtherApp_InputPassword", new String[]{"InputResult", "Right", "Status", orientationCode == Configuration.ORIENTATION_LANDSCAPE ? "Landscape" : "Portrait"});
        } else {
            AnalyticsTracker.logEventWithPairs("AppLock_PageUnlockOnOtherApp_InputPassword", new String[]{"InputResult", "Wrong", "Status", orientationCode == Configuration.ORIENTATION_LANDSCAPE ? "Landscape" : "Portrait"});
        }

        AnalyticsTracker.logEventWithPairs("AppLock_PageUnlockOnOtherApp_InputPassword", new String[]{"InputResult", success ? "Right" : "Wrong"});
        AnalyticsTracker.logFirebaseEventWithParams("PageUnlock", "AppLock_OnOtherApps_PasswordResult", success ? "Right" : "Wrong");
    }

    /**
     * The lock icon's click handler reads menuPopup at click time, so later clicks use the new
     * popup.
     */
    public final void recreateMenuPopup() {
        menuPopup = new LockMenuPopup(HSApplication.xv(), menuAnchor);
    }

    /**
     * Does nothing when no listener is set.
     */
    public final void notifyUnlockSuccess() {
        if (this.unlockListener != null) {
            this.unlockListener.onAppUnlocked(this.lockedPackageName);
        }
    }

    /**
     * Without a presentation panel the ad is ignored.
     */
    public final void showAd(NativeAdWrapper nativeAd) {
        if (presentationPanel  != null) {
            presentationPanel.showNativeAd(nativeAd);
        }
    }

    /**
     * True only when the flag exists and is set.
     */
    public final boolean isLockShown() {
        return this.shown != null && this.shown.get();
    }

    /**
     * Clears panel ads and releases fingerprint ads at once; refreshAdArea calls this before
     * placing a normal ad.
     */
    public final void resetVerification() {
        if (presentationPanel != null) {
            presentationPanel.scheduleCleanup();
        }
        if (fingerprintView != null) {
            fingerprintView.releaseAds();
        }
    }

    /**
     * Reads the lock mode from LockProcessor each call. 802 shows the fingerprint view; 803 shows
     * the pattern or PIN input chosen by lockType and then places ads. Any other value changes
     * nothing. Callers must set lockedPackageName, appName, backgroundColor and lockType first.
     */
    public final void refreshLockMode() {
        final int lockType = LockProcessor.getInstance().getLockType();

        switch(lockType) {
            case 802:
                backgroundView.setBackgroundColor(backgroundColor);
                adContainer.setAlpha(1.0F);
                titleView.setTextColor(getResources().getColor(R.color.mf));
                // The stub is inflated and its listener attached only once; later calls reuse
                // fingerprintView.
                if (!fingerprintInflated) {
                    final ViewStub fingerprintViewStub = (ViewStub) LockAppView.this.findViewById(R.id.aql);
                    if (fingerprintViewStub != null) {
                        fingerprintViewStub.inflate();
                        fingerprintView = (FingerprintLockAppView) this.findViewById(R.id.sq);
                        fingerprintView.setFingerprintListener(new FingerprintLockAppView.FingerprintViewListener() {
                            @Override
                            public final void onAuthSuccess() {
                                notifyUnlockSuccess();
                                AnalyticsTracker.logEvent("UnLock_Successfully");
                            }

                            @Override
                            public final void onAuthFailed() {
                                // Example: with dismissed set, a later refresh in mode 802 resets
                                // the count to 2, so the next failure reaches 3 and goes straight
                                // to the retry path; a fourth or later failure only logs.
                                int failedCount = fingerprintFailCount + 1;
                                fingerprintFailCount = failedCount;
                                if (failedCount == 1) {
                                    fingerprintView.showErrorText();
                                } else if (fingerprintFailCount == 2) {
                                    LockProcessor.getInstance().dismissed = true;
                                    fingerprintView.showRetryPrompt();
                                } else if (fingerprintFailCount == 3) {
                                    onRetryClicked();
                                }

                                AnalyticsTracker.logEvent("UnLock_Failed");
                            }

                            @Override
                            public final void onRetryClicked() {
                                // Retry resets the scan, clears overlayAllowed and re-reads the
                                // mode, so the screen is rebuilt from LockProcessor's current lock
                                // type, then shows a short toast.
                                FingerprintLockAppView.resetScan();
                                LockProcessor.getInstance().overlayAllowed = false;
                                refreshLockMode();
                                Toast.makeText(HSApplication.xv(), R.string.l_, 0).show();
                            }
                        });
                    }
                    fingerprintInflated = true;
                }

                this.fingerprintView.setVisibility(VISIBLE);
                this.fingerprintView.updateState(false);

                // Keeps the failure ladder at its second step after LockProcessor has been marked
                // dismissed.
                if (LockProcessor.getInstance().dismissed) {
                    this.fingerprintFailCount = 2;
                }

                // Hides the pattern area and any normal ad so only the fingerprint view's content
                // remains.
                if (patternLayout != null) {
                    patternLayout.setVisibility(GONE);
                }

                if (normalAdContainer != null) {
                    normalAdContainer.setVisibility(GONE);
                }

                // Excluded packages get no ads; everything already loaded is released, with a
                // delay for the fingerprint view.
                if (AppLockPlacement.getInstance().isExcludedPackage(lockedPackageName)) {
                    resetLockState();
                    AnalyticsTracker.logEventWithPairs("AppLockViewDontDisplayAd", new String[]{"Reason", "SensitiveApp"});
                } else {
                    // updateShowAllowed decides canShowAd for this package before it is read.
                    AppLockPlacement.getInstance().updateShowAllowed(this.lockedPackageName);
                    if (AppLockPlacement.getInstance().canShowAd) {
                        fingerprintView.showAd();
                    }
                }
                break;

            case 803:
                // The pattern area is shown and any fingerprint view hidden before the stub check,
                // so switching modes never leaves both visible.
                this.patternLayout.setVisibility(VISIBLE);
                if (this.fingerprintView != null) {
                    this.fingerprintView.setVisibility(GONE);
                }

                if (!patternInflated) {
                    // Inflates the pattern, PIN indicator and PIN keyboard views once and wires
                    // their listeners; later calls only toggle visibility below.
                    final ViewStub vStub = (ViewStub) LockAppView.this.findViewById(R.id.aqj);
                    if (vStub != null) {
                        vStub.inflate();
                        patternView = (LockPatternView) this.findViewById(R.id.v6);
                        pinIndicator = (PINIndicatorView) this.findViewById(R.id.a8k);
                        pinKeyboard = (PINKeyboardView) this.findViewById(R.id.a8n);

                        // White line at alpha 179 of 255, about 70% opacity.
                        this.patternView.setLineColor(Color.argb(179, 255, 255, 255));
                        // pattern view listener
                        patternView.setGestureFinishListener(new LockPatternView.OnGestureFinishListener() {
                            @Override
                            public final void onGestureFinished(int key, String gesture) {
                                // A match sets pattern state 2 and notifies the listener 200 ms
                                // later; a mismatch sets state 3, shakes the views and counts
                                // toward the intruder photo.
                                if (gesture.equals(AppLockProvider.getUnlockGesture())) {
                                    patternView.setPatternState(2);
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public final void run() {
                                            notifyUnlockSuccess();
                                        }
                                    }, 200L);
                                    setUnlockFlurry(true);
                                    AnalyticsTracker.logEvent("UnLock_Successfully");
                                } else {
                                    patternView.setPatternState(3);
                                    // Created on first failure only; both the pattern and PIN
                                    // paths reuse this instance.
                                    if (shakeAnimation == null) {
                                        shakeAnimation = AnimationUtils.loadAnimation(HSApplication.xv(), R.anim.ac);
                                        shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
                                            public void onAnimationStart(Animation anim) {
                                            }

                                            public void onAnimationRepeat(Animation anim) {
                                            }

                                            public void onAnimationEnd(Animation anim) {
                                                if (pinIndicator != null) {
                                                    pinIndicator.reset();
                                                }
                                            }
                                        });
                                    }

                                    // On the first pager page the panel shakes its icon and name;
                                    // on any other page the ad and lock containers shake instead.
                                    if (presentationPanel.getAdsPagerCurrentItem() == 0) {
                                        presentationPanel.animateIconAndName(shakeAnimation);
                                    } else {
                                        adContainer.startAnimation(shakeAnimation);
                                        lockContainer.startAnimation(shakeAnimation);
                                    }

                                    if (AppLockProvider.isIntruderSelfieEnabled()) {
                                        intruderCount++;
                                        // Equality rather than at-least means the photo fires
                                        // once: with a trigger count of 3, the third wrong attempt
                                        // shows the surface and broadcasts, and the fourth does
                                        // not.
                                        if (intruderCount == AppLockProvider.getIntruderSelfieTriggerCount()) {
                                            snapSurface.setIntrudePackageName(lockedPackageName);
                                            snapSurface.setVisibility(VISIBLE);

                                            Intent intent = new Intent("notification_toggle.ACTION_INVASION_TRIGGERED");
                                            // setPackage limits delivery of the broadcast to this
                                            // app's own receivers.
                                            intent.setPackage(HSApplication.xv().getPackageName());
                                            intent.putExtra("INTENT_EXTRA_KEY_PACKAGE_NAME", lockedPackageName);
                                            HSApplication.xv().sendBroadcast(intent);
                                        }
                                    }
                                    setUnlockFlurry(false);
                                    AnalyticsTracker.logEvent("UnLock_Failed");
                                }
                            }
                        });
                        // pin keyboard listener
                        pinKeyboard.setOnKeyboardClickListener(new PINKeyboardView.OnKeyClickListener() {
                            @Override
                            public final void onKeyClick(int key) {
                                // Non-negative keys append that digit; negative keys remove the
                                // last digit.
                                if (key >= 0) {
                                    pinIndicator.addDigit(key);
                                } else {
                                    pinIndicator.removeLast();
                                }

                            }
                        });

                        // pin indicator listener
                        pinIndicator.setOnPINFinishedListener(new PINIndicatorView.OnPINFinishedListener() {
                            @Override
                            public final void onPINFinished(String pin) {
                                // Compared with the stored PIN once the indicator reports
                                // completion; on success the indicator is reset in the same
                                // delayed run that notifies the listener.
                                if (pin.equals(AppLockProvider.getUnlockPin())) {
                                    pinIndicator.applyState(2);
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public final void run() {
                                            notifyUnlockSuccess();
                                            pinIndicator.reset();
                                        }
                                    }, 200L);
                                    setUnlockFlurry(true);
                                    AnalyticsTracker.logEvent("UnLock_Successfully");
                                } else {
                                    pinIndicator.applyState(3);
                                    if (shakeAnimation == null) {
                                        shakeAnimation = AnimationUtils.loadAnimation(HSApplication.xv(), R.anim.ac);
                                        shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
                                            public void onAnimationStart(Animation anim) {
                                            }

                                            public void onAnimationRepeat(Animation anim) {
                                            }

                                            public void onAnimationEnd(Animation anim) {
                                                if (pinIndicator != null) {
                                                    pinIndicator.reset();
                                                }
                                            }
                                        });
                                    }

                                    // Same choice as for the pattern: icon and name shake on page
                                    // 0, containers shake otherwise.
                                    if (presentationPanel.getAdsPagerCurrentItem() == 0) {
                                        presentationPanel.animateIconAndName(shakeAnimation);
                                    } else {
                                        adContainer.startAnimation(shakeAnimation);
                                        lockContainer.startAnimation(shakeAnimation);
                                    }

                                    if (AppLockProvider.isIntruderSelfieEnabled()) {
                                        intruderCount++;
                                        if (intruderCount == AppLockProvider.getIntruderSelfieTriggerCount()) {
                                            snapSurface.setIntrudePackageName(lockedPackageName);
                                            snapSurface.setVisibility(VISIBLE);

                                            Intent intent = new Intent("notification_toggle.ACTION_INVASION_TRIGGERED");
                                            intent.setPackage(HSApplication.xv().getPackageName());
                                            intent.putExtra("INTENT_EXTRA_KEY_PACKAGE_NAME", lockedPackageName);
                                            HSApplication.xv().sendBroadcast(intent);
                                        }
                                    }
                                    setUnlockFlurry(false);
                                    AnalyticsTracker.logEvent("UnLock_Failed");
                                }
                            }
                        });
                    }
                    patternInflated = true;
                }

                // lockType values other than 101 and 102 leave the input views' visibility as it
                // was.
                switch (this.lockType) {
                    case 101:
                        patternView.setVisibility(VISIBLE);
                        patternView.setPathHide(AppLockProvider.isUnlockLineHide());
                        pinKeyboard.setVisibility(GONE);
                        pinIndicator.setVisibility(GONE);
                        break;
                    case 102:
                        patternView.setVisibility(GONE);
                        pinKeyboard.setVisibility(VISIBLE);
                        pinIndicator.setVisibility(VISIBLE);
                        pinIndicator.reset();
                        break;
                }

                backgroundView.setBackgroundColor(backgroundColor);
                // The app icon and lock icon are replaced with fixed vector drawables.
                this.appIconView.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.eg, null));
                this.lockIcon.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.wt, null));
                titleView.setTextColor(getResources().getColor(R.color.mf));
                presentationPanel.setAppNameColor(getResources().getColor(R.color.mf));
                // The system UI package gets a fixed icon with appName; the package installer gets
                // a fixed icon and a fixed title string; every other package uses its own icon.
                if (TextUtils.equals(lockedPackageName, "com.android.systemui")) {
                    presentationPanel.setIconAndTitle(ColorUtils.getDrawable(HSApplication.xv(), R.drawable.a2i), appName);
                } else if (TextUtils.equals(lockedPackageName, "com.android.packageinstaller")) {
                    presentationPanel.setIconAndTitle(ColorUtils.getDrawable(HSApplication.xv(), R.drawable.a12), HSApplication.xv().getString(R.string.cn));
                } else {
                    presentationPanel.setIconAndTitle(AppIconUtils.getAppIcon(lockedPackageName), appName);
                }
                // Sets the initial alpha to match the current page, as the page listener would.
                if (presentationPanel.getAdsPagerCurrentItem() == 0) {
                    adContainer.setAlpha(0.0F);
                } else {
                    adContainer.setAlpha(1.0F);
                }

                // consumeUnlockFlag decides whether the host is told the lock changed; the host
                // listener must be set by then.
                if (LockProcessor.getInstance().consumeUnlockFlag()) {
                    this.unlockListener.onAppLockChanged(this.lockedPackageName);
                }

                // Excluded packages skip ads. Otherwise onTradPageShow decides shouldShowAd:
                // tablet layouts let the panel load its own ad; phones show a polled native ad or,
                // when none is queued and the panel holds no ad, fall back to refreshAdArea. With
                // shouldShowAd false, refreshAdArea still runs and the reason is logged.
                if (AppLockPlacement.getInstance().isExcludedPackage(lockedPackageName)) {
                    resetLockState();
                    AnalyticsTracker.logEventWithPairs("AppLockViewDontDisplayAd", new String[]{"Reason", "SensitiveApp"});
                } else {
                    AppLockPlacement.getInstance().onTradPageShow(lockedPackageName);
                    if (AppLockPlacement.getInstance().shouldShowAd) {
                        AppLockPlacement.getInstance();
                        if (AppLockPlacement.isTabletLayout()) {
                            presentationPanel.showAd();
                        } else {
                            NativeAdWrapper ad = AppLockPlacement.getInstance().pollAd();
                            new StringBuilder("LockAppView handlePresentationAreaShow() normalAd = ").append(ad);

                            if (ad != null) {
                                showAd(ad);
                                adShown = true;
                            } else if (!presentationPanel.hasAd()) {
                                refreshAdArea();
                                adShown = true;
                            }
                        }
                    } else {
                        refreshAdArea();
                        adShown = true;
                        AnalyticsTracker.logEventWithPairs("AppLockViewDontDisplayAd", new String[]{"Reason", "IAPOrPromoteOrNoInternet"});
                    }
                }
            // Mode 803 falls into this empty default, so it ends the switch like a break.
            default:
                break;
        }
    }

    /**
     * Callbacks from the lock screen to its host: unlock success, deferred work after unlock, a
     * settings change from the menu, and a lock change reported by refreshLockMode.
     */
    public interface UnlockListener {
        void onAppUnlocked(String packageName);
        void runAfterUnlock(Runnable runnable);
        void onUnlockSettingsChanged();
        void onAppLockChanged(String packageName);
    }
}
