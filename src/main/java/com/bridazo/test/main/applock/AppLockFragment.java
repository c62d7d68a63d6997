/*
 * Shows the main app-lock list: which installed apps are locked in the current scene, with a tap
 * on a row toggling that app's lock. On resume, the fragment first shows a quick list built from
 * the cached locked-app names. It then runs a LoadAppsTask on a pool thread. The task rebuilds the
 * full list, saves the name cache and hands the result back on the main thread, where it replaces
 * the adapter's data source. Tap handlers keep three things in step: the adapter's package map,
 * the SceneManager scene and the lock controller, which starts on the first lock and is destroyed
 * on the last unlock. Scene-guide helpers show a one-time bubble and animation, gated by a remote
 * flag and a preference, and clear them away on any scroll or tap.
 */
package com.bridazo.test.main.applock;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.AutopilotEventTracker;
import com.solvivan.rocket.applock.free.AppIconUtils;
import com.solvivan.rocket.applock.free.AppLockGuideDialogs;
import com.solvivan.rocket.applock.free.AppLockItem;
import com.solvivan.rocket.applock.free.AppLockListAdapter;
import com.solvivan.rocket.applock.free.AppLockStorage;
import com.solvivan.rocket.applock.free.AppNameProvider;
import com.solvivan.rocket.applock.free.AppSortGroup;
import com.solvivan.rocket.applock.free.ColorUtils;
import com.solvivan.rocket.applock.free.ConfigReader;
import com.solvivan.rocket.applock.free.DeviceUtils;
import com.solvivan.rocket.applock.free.DismissKeyListener;
import android.support.v4.graphics.drawable.DrawableCompat;
import com.solvivan.rocket.applock.free.FloatGrantClickListener;
import com.solvivan.rocket.applock.free.InstalledPackageTracker;
import com.solvivan.rocket.applock.free.KeepAliveSettings;
import com.solvivan.rocket.applock.free.LanguageUtils;
import android.support.v7.widget.SimpleItemAnimator;
import com.solvivan.rocket.applock.free.MiuiPermissionUtils;
import com.solvivan.rocket.applock.free.PermissionGuideDialog;
import com.solvivan.rocket.applock.free.VendorPermissionHelper;
import com.solvivan.rocket.applock.free.PrefsStore;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.RateAlertUtils;
import com.solvivan.rocket.applock.free.AutopilotTopicConfig;
import com.solvivan.rocket.applock.free.SceneManager;
import com.solvivan.rocket.applock.free.ScreenUtils;
import com.solvivan.rocket.applock.free.StatusBarTinter;
import com.solvivan.rocket.applock.free.ThreadPoolManager;
import com.solvivan.rocket.applock.free.XiaomiAlertListener;
import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.rate.FeedbackActivity;
import com.bridazo.test.module.scenes.SceneHomeActivity;
import com.bridazo.test.view.FlashButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The host must be a MainActivity, because onAttach casts the context to it and several callbacks
 * read its fields (permissionGuide, startedFromPermissionRequest). appAdapter is created once in
 * onCreateView; its dataSource is swapped on every load, and the same adapter instance is set on
 * the RecyclerView again.
 */
public class AppLockFragment extends Fragment{
    /**
     * Shared by the item decoration, the click listener, the guide-dialog listener and the load
     * callback; all of them read appAdapter.dataSource.packageTimes as the live set of locked
     * packages.
     */
    AppLockListAdapter appAdapter;
    private ProgressBar loadingBar;
    private RelativeLayout rootLayout;
    private RecyclerView recyclerView;
    private ImageView rateButton;
    private MainActivity activity;
    private AppLockGuideDialogs floatWindowHelper;
    /**
     * Every task started by onResume is appended here so that onDestroy can cancel the ones still
     * running; entries are never removed.
     */
    private List<LoadAppsTask> loadTasks = new ArrayList<>();
    private ImageView sceneIcon;
    private LottieAnimationView sceneGuideAnimation;
    /**
     * Created lazily on the first showSceneGuide call and reused afterwards; dismissSceneGuide and
     * onDestroy only dismiss it, they never null it.
     */
    private PopupWindow sceneGuidePopup;

    /**
     * Paints the page background and, only while the fragment is the visible page, the status bar
     * too, so a hidden page never recolors the bar of the page on screen.
     */
    private void updateRootBackground(int color) {
        rootLayout.setBackgroundColor(color);
        if (getUserVisibleHint()) {
            StatusBarTinter.setStatusBarColor(activity, color);
        }
    }

    /**
     * Runs only when the remote flag "if_scenes_exist" is on and the guide preference is still
     * false. Once the popup is shown, the preference is set to true, so the bubble appears at most
     * once per install. sceneGuideAnimation is bound in onCreateView only while the preference was
     * false, so after the first showing it stays null in later views and this method does nothing.
     * The isAnimating check stops a second call from restarting the animation or logging the
     * viewed event again.
     */
    public final void showSceneGuide() {
        if (AutopilotTopicConfig.getBoolean("topic-72jvhpiyp", "if_scenes_exist", false)) {
            PrefsStore prefs = PrefsStore.getPrefs(activity, "PREF_FILE_NAME_SCENE_UI");
            if (!prefs.getBoolean("PREF_KEY_HAVE_SHOWN_SCENE_GUIDE_ANIMATION", false)) {
                if (sceneGuideAnimation != null && !sceneGuideAnimation.isAnimating()) {
                    sceneIcon.setVisibility(View.VISIBLE);
                    sceneGuideAnimation.setVisibility(View.VISIBLE);
                    sceneGuideAnimation.playAnimation();
                    if (sceneGuidePopup == null) {
                        sceneGuidePopup = new PopupWindow(View.inflate(activity, R.layout.hd, null));
                        sceneGuidePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                        sceneGuidePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                        sceneGuidePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        sceneGuidePopup.setAnimationStyle(R.style.m0);
                    }

                    // The negative 10 dp y offset pulls the bubble up so that it overlaps the
                    // bottom of the scene icon rather than sitting below it.
                    if (!sceneGuidePopup.isShowing()) {
                        sceneGuidePopup.showAsDropDown(sceneIcon, 0, -ScreenUtils.dpToPx(10));
                        prefs.putBoolean("PREF_KEY_HAVE_SHOWN_SCENE_GUIDE_ANIMATION", true);
                    }
                    AnalyticsTracker.logEvent("Mainpage_ScenesBubble_Viewed");
                }
            }
        }
    }

    /**
     * This is the reverse of showSceneGuide and is gated on the preference being true, which is
     * the state showSceneGuide leaves behind, so it has no effect before the guide has been shown.
     * isForce is true only when the scene icon itself is tapped; in that case the bubble is closed
     * without logging a "Dismissed" event, because the tap is logged as a click instead.
     */
    public final void dismissSceneGuide(boolean isForce) {
        if (AutopilotTopicConfig.getBoolean("topic-72jvhpiyp", "if_scenes_exist", false)) {
            PrefsStore prefs = PrefsStore.getPrefs(activity, "PREF_FILE_NAME_SCENE_UI");
            if (prefs.getBoolean("PREF_KEY_HAVE_SHOWN_SCENE_GUIDE_ANIMATION", false)) {
                // After the animation stops, the static scene icon stays visible in the place the
                // animation occupied.
                if (sceneGuideAnimation != null && sceneGuideAnimation.isAnimating()) {
                    sceneGuideAnimation.cancelAnimation();
                    sceneGuideAnimation.setVisibility(View.GONE);
                    sceneIcon.setVisibility(View.VISIBLE);
                }
                if (sceneGuidePopup != null && sceneGuidePopup.isShowing()) {
                    sceneGuidePopup.dismiss();

                    if (!isForce) {
                        AnalyticsTracker.logEvent("Mainpage_ScenesBubble_Dismissed");
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This cast throws ClassCastException for any host that is not a MainActivity. Every later
        // use of activity depends on it.
        activity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only views are bound and listeners wired here; no list data is loaded until onResume
        // starts a LoadAppsTask.
        View rootView = inflater.inflate(R.layout.fb, container, false);

        loadingBar = (ProgressBar) rootView.findViewById(R.id.d0);
        Drawable indeterminateDrawable = loadingBar.getIndeterminateDrawable();
        if (indeterminateDrawable != null) {
            // Tint the loading spinner; pre-Lollipop needs a wrapped drawable
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Before Lollipop, a plain Drawable has no tint support, so the drawable is
                // wrapped, tinted and unwrapped again before being set back. From Lollipop on, a
                // SRC_IN colour filter gives the same single-colour spinner.
                Drawable wrapDrawable = DrawableCompat.wrap(indeterminateDrawable);
                DrawableCompat.setTint(wrapDrawable, ColorUtils.getColor(activity, R.color.fs));
                loadingBar.setIndeterminateDrawable(DrawableCompat.unwrap(wrapDrawable));
            } else {
                indeterminateDrawable.setColorFilter(ColorUtils.getColor(activity, R.color.fs), PorterDuff.Mode.SRC_IN);
            }
        }
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.dc);
        rateButton = (ImageView) rootView.findViewById(R.id.ao4);
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CLEAR_TOP together with SINGLE_TOP reuses an existing FeedbackActivity at the
                // top of the task instead of stacking a second copy on repeated taps.
                activity.startActivity(new Intent(activity, FeedbackActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                AnalyticsTracker.logEvent("Inter_Rate_Clicked");
            }
        });
        sceneIcon = (ImageView) rootView.findViewById(R.id.ao3);
        sceneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forced dismissal, so the bubble closes without a "Dismissed" event; the extra
                // tells SceneHomeActivity that it was opened from this page.
                dismissSceneGuide(true);
                activity.startActivity(new Intent(activity, SceneHomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("INTENT_EXTRA_KEY_IS_ENTER_SCENE_HOME_FROM_APP_LOCK", true));
                AnalyticsTracker.logEvent("Mainpage_ScenesIcon_Clicked");
                AutopilotEventTracker.logTopicEvent("topic-72jvhpiyp", "mainpage_scenesicon_clicked");
            }
        });
        // Both header buttons stay hidden until onDataLoaded decides which one to show, so neither
        // appears over a half-built list.
        sceneIcon.setVisibility(View.GONE);
        rateButton.setVisibility(View.GONE);
        PrefsStore prefs = PrefsStore.getPrefs(activity, "PREF_FILE_NAME_SCENE_UI");
        // The animation view is set up only while the guide has not been shown yet. Otherwise the
        // field stays null, and showSceneGuide, dismissSceneGuide and onDestroy all skip it
        // through their null checks.
        if (!prefs.getBoolean("PREF_KEY_HAVE_SHOWN_SCENE_GUIDE_ANIMATION", false)) {
            sceneGuideAnimation = (LottieAnimationView) rootView.findViewById(R.id.ao2);
            sceneGuideAnimation.setAnimation("lottie/scene_guide_animation.json");
            sceneGuideAnimation.loop(true);
            sceneGuideAnimation.setVisibility(View.GONE);
        }
        recyclerView = (RecyclerView) rootView.findViewById(R.id.ae0);
        // The custom layout manager catches index errors during layout; these can occur when the
        // adapter's data source is replaced while a layout pass is pending.
        recyclerView.setLayoutManager(new SafeLinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setItemViewCacheSize(-1);
        // Spacing is chosen by adapter view type. For example, a row of view type 2 gets 14 dp
        // above and 16 dp below, while view types 6 and 9 get 22 dp above and 11 dp below. Types
        // not listed keep the zero offsets set by super.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // appAdapter is assigned a few lines below this, but before any layout can run, so
                // it is non-null whenever offsets are requested.
                int type = appAdapter.getItemViewType(parent.getChildLayoutPosition(view));
                switch (type) {
                    case 3:
                    case 4:
                    case 5:
                    case 7:
                    case 8:
                        outRect.bottom = ScreenUtils.dpToPx(2);
                        break;
                    case 2:
                        outRect.top = ScreenUtils.dpToPx(14);
                        outRect.bottom = ScreenUtils.dpToPx(16);
                        break;
                    case 6:
                    case 9:
                        outRect.top = ScreenUtils.dpToPx(22);
                        outRect.bottom = ScreenUtils.dpToPx(11);
                        break;
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any vertical movement, in either direction, closes the bubble; horizontal-only
                // scrolls are ignored.
                if (Math.abs(dy) > 0) {
                    dismissSceneGuide(false);
                }
            }
        });
        appAdapter = new AppLockListAdapter(activity);
        // Three tap handlers toggle a package between locked and unlocked, and all three follow
        // one order. First they close the guide and refuse changes in the "Lock all_-1" scene.
        // Then they debounce, flip the row, update the scene, update the adapter map and start or
        // stop the controller. Last, they log the result. The state after the toggle decides the
        // logged Lock_State.
        appAdapter.listener = new AppLockListAdapter.EmptyActionListener() {

            @Override
            public void onUnlockAppClicked(AppLockListAdapter.LockViewHolder holder, String pkg, String appName) {
                dismissSceneGuide(false);
                // In the lock-all scene, every app is locked by definition, so single toggles are
                // refused with a toast.
                if (TextUtils.equals("Lock all_-1", SceneManager.getInstance().getCurrentScene())) {
                    showLockAllToast();
                } else {
                    long currentTime = System.currentTimeMillis();
                    // Per-row debounce: if lastClickTime is 1000 ms and the next tap comes at 1800
                    // ms, the 800 ms gap is under 900, so the tap is dropped. A tap at 1900 ms is
                    // accepted and becomes the new reference time.
                    if (currentTime - holder.lastClickTime < 900) return;
                    holder.lastClickTime = currentTime;

                    // The map entry decides the direction: if the package is present it is locked
                    // now, so this tap unlocks it.
                    if (appAdapter.dataSource.packageTimes.containsKey(pkg)) {
                        showLockToast(true, appName);
                        appAdapter.updateLockItem(holder, true);
                        SceneManager.getInstance().removePackageFromScene(SceneManager.getInstance().getCurrentScene(), pkg);
                        appAdapter.unlockPackage(pkg);
                        // The size is read after unlockPackage; a size of zero means the last
                        // locked package was just removed, so the lock controller is torn down.
                        if (appAdapter.dataSource.packageTimes.size() == 0) {
                            AppLockProvider.destroyAppLockController();
                        }
                        appAdapter.selectedCount--;
                        AnalyticsTracker.logEvent("Recent_Turnoff");
                        AnalyticsTracker.logFirebaseEventWithParams("Mainpage", "Recent_Turn", "Off");
                    } else {
                        // 判断锁定应用是否开启后台运行权限
                        if (!VendorPermissionHelper.isBackgroundRunAllowed(activity)) {
                            if (floatWindowHelper != null) {
                                // 弹出后台运行权限提示Dialog
                                AppLockGuideDialogs guideDialogs = floatWindowHelper;
                                View view = View.inflate(guideDialogs.activity, R.layout.e8, null);
                                Dialog dialog = new AlertDialog.Builder(guideDialogs.activity).setView(view).create();
                                FlashButton button = (FlashButton) view.findViewById(R.id.mi);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    button.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                                } else {
                                    button.setTypeface(Typeface.SANS_SERIF);
                                }
                                button.setText(guideDialogs.activity.getResources().getString(R.string.u5));
                                // The grant button's click handling is delegated to
                                // FloatGrantClickListener, which receives the guide helper.
                                // setRepeatCount(5) limits how many times the button flashes after
                                // startFlash.
                                button.setOnClickListener(new FloatGrantClickListener(guideDialogs));
                                button.setRepeatCount(5);
                                button.startFlash();
                                ((TextView) view.findViewById(R.id.mr))
                                        .setText(guideDialogs.activity.getResources().getString(R.string.i9));
                                ((TextView) view.findViewById(R.id.mh))
                                        .setText(guideDialogs.activity.getResources().getString(R.string.xj));
                                // A touch outside cannot cancel the dialog, so the user must act
                                // on the button or dismiss it another way.
                                dialog.setCanceledOnTouchOutside(false);
                                guideDialogs.activity.showDialog(dialog);
                                AnalyticsTracker.logEvent("Recent_Float_Alert_Viewed");
                                AnalyticsTracker.logFirebaseEventWithParams("Mainpage", "Recent_Float_Alert_Viewed", "");
                            }
                            return;
                        }
                        showLockToast(false, appName);
                        appAdapter.updateLockItem(holder, false);
                        SceneManager.getInstance().addPackageToScene(SceneManager.getInstance().getCurrentScene(), pkg);
                        appAdapter.lockPackage(pkg);
                        // The size is read after lockPackage; a size of exactly one marks the
                        // first locked package. That first lock either starts the controller or,
                        // while usage-stats access is missing, starts watching for that permission
                        // and shows the usage-access dialog instead.
                        if (appAdapter.dataSource.packageTimes.size() == 1) {
                            if (VendorPermissionHelper.lacksUsageStatsAccess()) {
                                AppLockProvider.monitorUsageAccessPermission();
                                if (floatWindowHelper != null) {
                                    floatWindowHelper.showUsageAccessDialog();
                                }
                            } else {
                                AppLockProvider.initAppLockController();
                            }
                        }
                        // selectedCount follows the toggles in this handler so that the ratio
                        // logged in onDestroy matches what the user left locked.
                        appAdapter.selectedCount++;
                        AnalyticsTracker.logEvent("Recent_Turnon");
                        AnalyticsTracker.logFirebaseEventWithParams("Mainpage", "Recent_Turn", "On");
                    }
                    // The header and, under the default filter, the page colour are refreshed
                    // after every toggle, because getHeaderColor depends on the new lock state.
                    appAdapter.updateHeader();
                    if (AppLockListAdapter.isDefaultFilter()) {
                        updateRootBackground(appAdapter.getHeaderColor());
                    }

                    AnalyticsTracker.logEventWithPairs("MainPage_LockBtn_Clicked",
                            new String[]{"Lock_State", appAdapter.dataSource.packageTimes.containsKey(pkg) ? "Locked" : "Unlocked",
                                    "Which_List", "Suggest"});
                }
            }

            @Override
            public void onLockAppClicked(AppLockListAdapter.LockViewHolder holder, String pkg, String appName) {
                // The logged state is the opposite of the current one, "off" when already locked,
                // because it names the action the tap will perform. Handling then falls through to
                // onLockedAppClicked.
                if (appAdapter.dataSource.packageTimes.containsKey(pkg)) {
                    AnalyticsTracker.logEventWithPairs("AppUninstallation_Clicked", new String[]{"which state", "off"});
                } else {
                    AnalyticsTracker.logEventWithPairs("AppUninstallation_Clicked", new String[]{"which state", "on"});
                }
                onLockedAppClicked(holder, pkg, appName);
            }

            @Override
            public void onLockedAppClicked(AppLockListAdapter.LockViewHolder holder, String pkg, String appName) {
                dismissSceneGuide(false);
                if (TextUtils.equals("Lock all_-1", SceneManager.getInstance().getCurrentScene())) {
                    showLockAllToast();
                } else {
                    long currentTime = System.currentTimeMillis();
                    //一次点击直接定义900ms
                    if (currentTime - holder.lastClickTime < 900) {
                        return;
                    }
                    holder.lastClickTime = currentTime;
                    // 计算当前点击操作：解锁还是锁定
                    if (appAdapter.dataSource.packageTimes.containsKey(pkg)) {
                        showLockToast(true, appName);
                        appAdapter.updateLockItem(holder, true);
                        SceneManager.getInstance().removePackageFromScene(SceneManager.getInstance().getCurrentScene(), pkg);

                        appAdapter.unlockPackage(pkg);
                        if (appAdapter.dataSource.packageTimes.size() == 0) {
                            AppLockProvider.destroyAppLockController();
                        }
                        // Kept in step with the map so that the onDestroy ratio stays consistent.
                        appAdapter.selectedCount--;
                    } else {
                        showLockToast(false, appName);
                        appAdapter.updateLockItem(holder, false);
                        SceneManager.getInstance().addPackageToScene(SceneManager.getInstance().getCurrentScene(), pkg);

                        appAdapter.lockPackage(pkg);
                        if (appAdapter.dataSource.packageTimes.size() == 1) {
                            if (VendorPermissionHelper.lacksUsageStatsAccess()) {
                                AppLockProvider.monitorUsageAccessPermission();
                                if (floatWindowHelper != null) {
                                    floatWindowHelper.showUsageAccessDialog();
                                }
                            } else {
                                AppLockProvider.initAppLockController();
                            }
                        }
                        appAdapter.selectedCount++;
                    }
                    appAdapter.updateHeader();
                    if (AppLockListAdapter.isDefaultFilter()) {
                        updateRootBackground(appAdapter.getHeaderColor());
                    }
                    AnalyticsTracker.logEventWithPairs("MainPage_LockBtn_Clicked",
                            new String[]{"Lock_State", appAdapter.dataSource.packageTimes.containsKey(pkg) ? "Locked" : "Unlocked",
                                    "Which_List", "Suggest"});
                }
            }


            @Override
            public void onAboutClicked() {
                dismissSceneGuide(false);
            }

            @Override
            public void onAppClicked(AppLockListAdapter.AppViewHolder holder, String pkg, String appName) {
                dismissSceneGuide(false);
                if (TextUtils.equals("Lock all_-1", SceneManager.getInstance().getCurrentScene())) {
                    showLockAllToast();
                } else {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - holder.lastClickTime < 900) return;
                    holder.lastClickTime = currentTime;

                    // 计算当前点击操作：解锁还是锁定
                    if (appAdapter.dataSource.packageTimes.containsKey(pkg)) {
                        showLockToast(true, appName);
                        appAdapter.updateAppItem(holder, true);
                        SceneManager.getInstance().removePackageFromScene(SceneManager.getInstance().getCurrentScene(), pkg);
                        appAdapter.unlockPackage(pkg);
                        // As in the other handlers, emptying the map stops the controller, and a
                        // size of one after locking starts it.
                        if (appAdapter.dataSource.packageTimes.size() == 0) {
                            AppLockProvider.destroyAppLockController();
                        }
                    } else {
                        showLockToast(false, appName);
                        appAdapter.updateAppItem(holder, false);
                        SceneManager.getInstance().addPackageToScene(SceneManager.getInstance().getCurrentScene(), pkg);
                        appAdapter.lockPackage(pkg);
                        if (appAdapter.dataSource.packageTimes.size() == 1) {
                            if (VendorPermissionHelper.lacksUsageStatsAccess()) {
                                AppLockProvider.monitorUsageAccessPermission();
                                if (floatWindowHelper != null) {
                                    floatWindowHelper.showUsageAccessDialog();
                                }
                            } else {
                                AppLockProvider.initAppLockController();
                            }
                        }
                    }
                    AnalyticsTracker.logEventWithPairs("MainPage_LockBtn_Clicked",
                            new String[]{"Lock_State",
                                    appAdapter.dataSource.packageTimes.containsKey(pkg) ? "Locked" : "Unlocked",
                                    "Which_List",
                                    "General"});
                }
            }

            // In the "Default_-1" scene, the toast is a single line naming the app. In any other
            // scene, a second line names the scene. "At Home_-1" uses a localized string; any
            // other scene id uses the text before its first underscore, so an id "Office_3" would
            // show "Office".
            private void showLockToast(boolean lock, String appName) {
                if (TextUtils.equals(SceneManager.getInstance().getCurrentScene(), "Default_-1")) {
                    if (lock) {
                        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.a4r, appName), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.a4p, appName), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    String currentScene = SceneManager.getInstance().getCurrentScene();
                    String sceneName;
                    if (TextUtils.equals(currentScene, "At Home_-1")) {
                        sceneName = activity.getString(R.string.ct);
                    } else {
                        sceneName = currentScene.split("_")[0];
                    }

                    StringBuilder contentBuilder = new StringBuilder();
                    if (lock) {
                        // The alternate wording (y2, and ak below) is used only when the remote
                        // flag "if_name_scenes" is false and the saved language is "en"; every
                        // other combination gets y3 or al.
                        if (!AutopilotTopicConfig.getBoolean("topic-72jvhpiyp", "if_name_scenes", true)
                                && TextUtils.equals("en", LanguageUtils.getSavedLanguage())
                                ) {
                            contentBuilder.append(activity.getString(R.string.a4r, appName)).append("\n").append(activity.getString(R.string.y2, sceneName));
                        } else {
                            contentBuilder.append(activity.getString(R.string.a4r, appName)).append("\n").append(activity.getString(R.string.y3, sceneName));
                        }
                    } else {
                        if (!AutopilotTopicConfig.getBoolean("topic-72jvhpiyp", "if_name_scenes", true)
                                && TextUtils.equals("en", LanguageUtils.getSavedLanguage())) {
                            contentBuilder.append(activity.getString(R.string.a4p, appName)).append("\n").append(activity.getString(R.string.ak, sceneName));
                        } else {
                            contentBuilder.append(activity.getString(R.string.a4p, appName)).append("\n").append(activity.getString(R.string.al, sceneName));
                        }
                    }


                    Toast toast = Toast.makeText(activity.getApplicationContext(), contentBuilder.toString(), Toast.LENGTH_SHORT);
                    // The platform toast's text view is looked up by the framework id "message"
                    // and centred so that both lines are balanced. If that view is not found, the
                    // toast shows with the default gravity.
                    int messageId = Resources.getSystem().getIdentifier("message", "id", "android");
                    TextView errorMessageView = (TextView) toast.getView().findViewById(messageId);
                    if (errorMessageView != null) {
                        errorMessageView.setGravity(Gravity.CENTER);
                    }
                    toast.show();
                }
            }

            private void showLockAllToast() {
                // The double negation means the one-line text (ir) is used unless the flag is
                // false and the language is "en"; only that combination gets iq.
                boolean isToastOneLine = !(!AutopilotTopicConfig.getBoolean("topic-72jvhpiyp", "if_name_scenes", true)
                        && TextUtils.equals("en", LanguageUtils.getSavedLanguage()));
                String toastString = isToastOneLine ? activity.getString(R.string.ir) : activity.getString(R.string.iq);
                Toast.makeText(activity, toastString, Toast.LENGTH_SHORT).show();
            }
        };


        // Under the default filter, a fixed colour is painted until data arrives and the header
        // colour takes over.
        if (AppLockListAdapter.isDefaultFilter()) {
            updateRootBackground(ColorUtils.getColor(activity, R.color.g9));
        }
        // The guide helper belongs to the activity and may be null; every later use checks for
        // null first.
        floatWindowHelper = activity.permissionGuide;
        if (floatWindowHelper != null) {
            floatWindowHelper.listener = new AppLockGuideDialogs.ResultListener() {
                @Override
                public void onConfirm() {
                    // On MIUI devices that need the keep-alive guide, and only if it has not been
                    // shown yet, confirming shows it as a bottom sheet. Otherwise the scene guide
                    // is offered.
                    if (MiuiPermissionUtils.shouldShowKeepAliveGuide() && !KeepAliveSettings.hasShownGuideDialog()) {
                        AppLockGuideDialogs guideDialogs = floatWindowHelper;
                        PermissionGuideDialog guideDialog = new PermissionGuideDialog(guideDialogs.activity);
                        guideDialog.setOnKeyListener(new DismissKeyListener(guideDialogs));
                        guideDialog.listener = new XiaomiAlertListener(guideDialogs);
                        guideDialogs.activity.showDialog(guideDialog);
                        // The window exists only after the dialog is shown, so its size, gravity
                        // and transparent background are set after showDialog.
                        Window window = guideDialog.getWindow();
                        if (window != null) {
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            WindowManager.LayoutParams attributes = window.getAttributes();
                            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(attributes);
                            window.setGravity(Gravity.BOTTOM);
                        }
                        // Two flags are written, one in the helper's preferences and one in the
                        // MMKV store read by KeepAliveSettings. The second is what stops this
                        // dialog from appearing again.
                        guideDialogs.prefs.putBoolean("PREF_KEY_HAVE_ALREADY_ENABLE_APP_LOCK", true);
                        PrefsStore.getMmkvPrefs(HSApplication.xv(), "optimizer_miui_permission")
                                .putBoolean("MMKV_KEY_HAVE_SHOWN_GUIDE_KEEP_ALIVE_DIALOG", true);
                        AnalyticsTracker.logEvent("xiaomi_firstalert_viewed");
                        AutopilotEventTracker.logTopicEvent("topic-76svv9qbi", "xiaomi_firstalert_viewed");
                    } else {
                        showSceneGuide();
                    }
                }

                @Override
                public void onDismiss() {
                    // dataSource is null until the first load, so the banner is added only when a
                    // list exists; the scene guide is offered either way.
                    if (appAdapter.dataSource != null) {
                        // Index 1 places the banner right after the first item, which both list
                        // builders create as AppLockItem(11). The range change after the insert
                        // rebinds the rows whose positions moved down by one.
                        appAdapter.dataSource.allItems.add(1, new AppLockItem(10));
                        appAdapter.notifyItemInserted(1);
                        appAdapter.notifyItemRangeChanged(1, appAdapter.dataSource.allItems.size());
                        AnalyticsTracker.logEvent("xiaomi_banner_viewed");
                        AutopilotEventTracker.logTopicEvent("topic-76svv9qbi", "xiaomi_banner_viewed");
                    }
                    showSceneGuide();
                }
            };
        }

        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (floatWindowHelper != null) {
            // Pending messages on the helper's handler are dropped so that none run against this
            // fragment after it is destroyed.
            floatWindowHelper.handler.removeCallbacksAndMessages(null);
        }
        if (sceneGuideAnimation != null && sceneGuideAnimation.isAnimating()) {
            sceneGuideAnimation.cancelAnimation();
        }
        if (sceneGuidePopup != null && sceneGuidePopup.isShowing()) {
            sceneGuidePopup.dismiss();
        }

        // The lock ratio is logged rounded to two decimals. For example, 3 selected out of 8 items
        // gives 0.375; Math.round(37.5) is 38, which prints as 0.38. The size check avoids
        // dividing by zero.
        if (appAdapter.getItems().size() > 0) {
            float rate = appAdapter.selectedCount / (appAdapter.getItems().size() * 1.0f);
            AnalyticsTracker.logEventWithPairs("MainPage_Disappeared",
                    new String[]{"SuggestList_AppAmount", String.valueOf(appAdapter.getItems().size()),
                            "SuggestList_LockAppAmount", String.valueOf(appAdapter.selectedCount),
                            "MainPage_SpecialRatio", String.valueOf((float) (Math.round(rate * 100)) / 100)});
            AnalyticsTracker.logFirebaseEventWithParams("Mainpage", "MainPage_Disappeared", "",
                    "MainPage_Dismissed_SuggestAmount", String.valueOf(appAdapter.getItems().size()),
                    "MainPage_Dismissed_SuggestLockAmount", String.valueOf(appAdapter.selectedCount),
                    "MainPage_Dismissed_SuggestRatio", String.valueOf((float) (Math.round(rate * 100)) / 100)
            );
        }

        // cancel(false) does not interrupt a running doInBackground; it only marks the task, so
        // onPostExecute ignores the result and the callback never touches a destroyed view.
        for (LoadAppsTask loadTask : loadTasks) {
            if (loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                loadTask.cancel(false);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // When activity.isUnlocked() is true, the whole refresh is skipped, including the reload
        // and the view events.
        if (activity.isUnlocked()) {
            return;
        }

        // In the lock-all scene, there is no cached list to show; the spinner stays up until the
        // task delivers.
        if (TextUtils.equals(SceneManager.getInstance().getCurrentScene(), "Lock all_-1")) {
            loadingBar.setVisibility(View.VISIBLE);
        } else {
            // The scene map is copied, so removing systemui below changes only this local view;
            // the scene itself is updated through removePackageFromScene.
            Map<String, Long> packageTimes = new HashMap<>(SceneManager.getInstance().getCurrentScenePackages());
            LinkedHashMap<String, String> lockedAppList = AppLockStorage.loadLockedApps();
            // The cache is written by a previous LoadAppsTask run. An empty cache, as on first
            // launch, means nothing quick can be shown, so the user sees the spinner until the
            // task returns.
            if (lockedAppList.isEmpty()) {
                loadingBar.setVisibility(View.VISIBLE);
            } else {
                List<AppLockItem> dataList = new ArrayList<>();
                dataList.add(new AppLockItem(11));
                if (MiuiPermissionUtils.isKeepAliveGuideNeeded()) {
                    dataList.add(new AppLockItem(10));
                }
                // The system rows match what doInBackground builds. When both systemui and the
                // package installer can be locked, they get a section header and their own row
                // variants; when only one can, it gets a single variant.
                if (DeviceUtils.isSystemUiLockable() && DeviceUtils.isPackageInstallerLockable()) {
                    dataList.add(new AppLockItem(9));
                    dataList.add(new AppLockItem("com.android.packageinstaller", activity.getString(R.string.cl), 25, 8));
                    dataList.add(new AppLockItem("com.android.systemui", activity.getString(R.string.a3y), 24, 7));
                } else if (DeviceUtils.isSystemUiLockable()) {
                    dataList.add(new AppLockItem("com.android.systemui", activity.getString(R.string.a3y), 24, 4));
                } else if (DeviceUtils.isPackageInstallerLockable()) {
                    dataList.add(new AppLockItem("com.android.packageinstaller", activity.getString(R.string.cl), 25, 5));
                }
                dataList.add(new AppLockItem(6));
                           /* 当前场景中是systemui, 并且权限未开启,要移除 */
                if (packageTimes.containsKey("com.android.systemui") && !VendorPermissionHelper.isBackgroundRunAllowed(activity)) {
                    packageTimes.remove("com.android.systemui");
                    SceneManager.getInstance().removePackageFromScene(SceneManager.getInstance().getCurrentScene(), "com.android.systemui");
                }

                // Cached names are kept only for packages that still have package info, so apps
                // uninstalled since the last load drop out of the quick list.
                for (Map.Entry<String, String> app : lockedAppList.entrySet()) {
                    if (AppIconUtils.hasPackageInfo(activity, app.getKey())) {
                        dataList.add(new AppLockItem(app.getKey(), app.getValue(), 3));
                    }
                }
                // The count covers cached apps locked in the scene plus the two system packages.
                // For example, cache {a, b, c} and scene {a, com.android.systemui} give 2.
                int selected = 0;
                for (String pkg : lockedAppList.keySet()) {
                    if (packageTimes.containsKey(pkg)) {
                        selected++;
                    }
                }
                if (packageTimes.containsKey("com.android.systemui")) {
                    selected++;
                }
                if (packageTimes.containsKey("com.android.packageinstaller")) {
                    selected++;
                }
                appAdapter.selectedCount = selected;
                AppSortGroup sortedDataSet = new AppSortGroup(packageTimes, dataList, false);
                appAdapter.dataSource = sortedDataSet;
                recyclerView.setAdapter(appAdapter);
                if (AppLockListAdapter.isDefaultFilter()) {
                    updateRootBackground(appAdapter.getHeaderColor());
                }
            }
        }

        // A fresh task runs on every resume even when the cached list was shown, and its result
        // replaces whatever the cache produced.
        final LoadAppsTask loadAppsTask = new LoadAppsTask(this);
        LoadAppsTask.Callback loadAppListener = new LoadAppsTask.Callback() {
            @Override
            public void onDataLoaded(LoadResult result) {
                // Replaces the quick cached list with the full one, including newly detected
                // packages and the selection count computed off the main thread.
                AppSortGroup sortedDataSet = new AppSortGroup(result.lockedPackages, result.items, false);
                appAdapter.dataSource = sortedDataSet;
                appAdapter.selectedCount = result.selectedCount;

                recyclerView.setAdapter(appAdapter);
                if (AppLockListAdapter.isDefaultFilter()) {
                    updateRootBackground(appAdapter.getHeaderColor());
                }
                loadingBar.setVisibility(View.GONE);

                // Only one header button appears: the scene icon when scenes exist, otherwise the
                // rate button when new emoji rating is enabled, or neither.
                if (AutopilotTopicConfig.getBoolean("topic-72jvhpiyp", "if_scenes_exist", false)) {
                    sceneIcon.setVisibility(View.VISIBLE);
                } else if (RateAlertUtils.isNewEmojiEnabled()) {
                    rateButton.setVisibility(View.VISIBLE);
                }
            }
        };
        // The task was created from this fragment just above, so the reference is always set at
        // this point and the callback is always attached.
        if (loadAppsTask.fragmentRef.get() != null) {
            loadAppsTask.listener = loadAppListener;
        }
        loadTasks.add(loadAppsTask);
        // Runs on the shared pool executor rather than the AsyncTask default, so loads do not
        // queue behind other AsyncTasks.
        loadAppsTask.executeOnExecutor(ThreadPoolManager.getInstance().executor);
        // View events are logged only when the page is both the pager's current page and actually
        // shown; setUserVisibleHint covers the case where the page becomes current later.
        if (getUserVisibleHint() && isVisible()) {
            AnalyticsTracker.logEventWithFlag("MainPage_Viewed",true);
            AnalyticsTracker.logEvent("Mainpage_ScenesIcon_Viewed");
            AnalyticsTracker.logFirebaseEventWithParams("Mainpage", "MainPage_Viewed", "");
            AutopilotEventTracker.logTopicEvent("topic-72jvhpiyp", "mainpage_scenesicon_viewed");
            AutopilotEventTracker.logTopicEvent("topic-76svv9qbi", "mainpage_viewed");
            if (DeviceUtils.isPackageInstallerLockable()) {
                AnalyticsTracker.logEvent("AppUninstallation_Viewed");
            }
        }
        // Under a non-default filter, the page always uses the fs colour; under the default
        // filter, the colour was set from the header above or will be set in onDataLoaded.
        if (!AppLockListAdapter.isDefaultFilter()) {
            updateRootBackground(ColorUtils.getColor(activity, R.color.fs));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && isVisible()) {
            AnalyticsTracker.logEventWithFlag("MainPage_Viewed",true);
            AnalyticsTracker.logEvent("Mainpage_ScenesIcon_Viewed");
            AnalyticsTracker.logFirebaseEventWithParams("Mainpage", "MainPage_Viewed", "");
            AutopilotEventTracker.logTopicEvent("topic-72jvhpiyp", "mainpage_scenesicon_viewed");
            AutopilotEventTracker.logTopicEvent("topic-76svv9qbi", "mainpage_viewed");
            // update status bar color
            if (null == appAdapter) {
                return;
            }
            if (AppLockListAdapter.isDefaultFilter()) {
                updateRootBackground(appAdapter.getHeaderColor());
            } else {
                updateRootBackground(ColorUtils.getColor(activity, R.color.fs));
            }
        }
    }

    /**
     * Static, and holding the fragment only weakly, so a pending task does not keep a destroyed
     * fragment alive. Its result goes back through a callback that is attached before execute.
     */
    static final class LoadAppsTask extends AsyncTask<Void, Void, LoadResult> {
        WeakReference<AppLockFragment> fragmentRef;
        Callback listener;

        interface Callback {
            void onDataLoaded(LoadResult result);
        }

        /**
         * The parameter is the fragment itself, despite its name; only a weak reference is kept.
         */
        LoadAppsTask(AppLockFragment activity) {
            this.fragmentRef = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            AppLockFragment activity = fragmentRef.get();
            if (null == activity) {
                return;
            }
        }

        @Override
        protected LoadResult doInBackground(Void... voids) {
            // If the fragment is already gone, an empty result is returned; onPostExecute then
            // drops it because the same reference is null.
            AppLockFragment activity = fragmentRef.get();
            if (null == activity) {
                return new LoadResult();
            }
            int selectedCount = 0;

            // get the scene's packages, and drop systemui when the permission is missing
            Map<String, Long> packageTimes = new HashMap<>();
            // In the lock-all scene, the locked set is every lockable installed package rather
            // than the scene's own list.
            if (TextUtils.equals(SceneManager.getInstance().getCurrentScene(), "Lock all_-1")) {
                InstalledPackageTracker.getInstance();
                packageTimes.putAll(InstalledPackageTracker.getLockablePackages());
            } else {
                packageTimes.putAll(SceneManager.getInstance().getCurrentScenePackages());
            }
            // This runs on the worker thread. systemui is dropped both from the local map and from
            // the scene when background-run permission is missing, matching what onResume does.
            if (packageTimes.containsKey("com.android.systemui") && !VendorPermissionHelper.isBackgroundRunAllowed(activity.activity)) {
                packageTimes.remove("com.android.systemui");
               SceneManager.getInstance().removePackageFromScene(SceneManager.getInstance().getCurrentScene(), "com.android.systemui");
            }
            List<String> knownInstalledPackages = InstalledPackageTracker.getInstance().getKnownInstalledPackages();
            List<String> newPackages = InstalledPackageTracker.getInstance().getNewPackages();

                            /* 先添加 banner, 锁定列表，然后是提醒列表 */
            List<AppLockItem> dataList = new ArrayList<>();
            dataList.add(new AppLockItem(11));
            // The banner event is skipped when the activity was opened from a permission request,
            // so the banner is not counted as viewed in that flow.
            if (MiuiPermissionUtils.isKeepAliveGuideNeeded()) {
                dataList.add(new AppLockItem(10));
                if (!activity.activity.startedFromPermissionRequest) {
                    AnalyticsTracker.logEvent("xiaomi_banner_viewed");
                    AutopilotEventTracker.logTopicEvent("topic-76svv9qbi", "xiaomi_banner_viewed");
                }
            }
            // Row order is: top item, optional banner, system rows, section item 6, known apps,
            // then, only when there are new packages, item 2 followed by those packages. The known
            // and new app rows follow the order returned by InstalledPackageTracker.
            if (DeviceUtils.isSystemUiLockable() && DeviceUtils.isPackageInstallerLockable()) {
                dataList.add(new AppLockItem(9));
                dataList.add(new AppLockItem("com.android.packageinstaller", activity.activity.getString(R.string.cl), 25, 8));
                dataList.add(new AppLockItem("com.android.systemui", activity.activity.getString(R.string.a3y), 24, 7));
            } else if (DeviceUtils.isSystemUiLockable()) {
                dataList.add(new AppLockItem("com.android.systemui", activity.activity.getString(R.string.a3y), 24, 4));
            } else if (DeviceUtils.isPackageInstallerLockable()) {
                dataList.add(new AppLockItem("com.android.packageinstaller", activity.activity.getString(R.string.cl), 25, 5));
            }
            dataList.add(new AppLockItem(6));

            // selectedCount counts known apps present in the locked map plus each system package
            // in it; new packages are not counted.
            for (String pkg : knownInstalledPackages) {
                if (packageTimes.containsKey(pkg)) {
                    selectedCount++;
                }
            }

            if (packageTimes.containsKey("com.android.systemui")) {
                selectedCount++;
            }

            if (packageTimes.containsKey("com.android.packageinstaller")) {
                selectedCount++;
            }
            // The count travels with the result and is set in onDataLoaded on the main thread.

            if (knownInstalledPackages.size() > 0) {
                // The names written here become the cache that the next onResume reads for its
                // quick list. The cache is rewritten only when at least one known package exists.
                LinkedHashMap<String, String> lockedAppList = new LinkedHashMap<>();
                Map<String, Map<String, String>> pkgInfos = InstalledPackageTracker.getInstance().getPackageInfos();
                for (String pkg : knownInstalledPackages) {
                    String lockedAppName = AppNameProvider.AppInfoProvider.getInstance().getAppName(pkg);
                    // The third argument is read from the package's info map under
                    // "DescriptionType", with 0 as the fallback.
                    dataList.add(new AppLockItem(pkg, lockedAppName, ConfigReader.getInt(pkgInfos.get(pkg), 0, new String[]{"DescriptionType"}), 3));
                    lockedAppList.put(pkg, lockedAppName);
                }
                AppLockStorage.saveLockedApps(lockedAppList);
            }
            if (newPackages.size() > 0) {
                dataList.add(new AppLockItem(2));

                for (String pkg : newPackages) {
                    String newAppName = AppNameProvider.AppInfoProvider.getInstance().getAppName(pkg);
                    dataList.add(new AppLockItem(pkg, newAppName, 1));
                }
            }
            LoadResult result = new LoadResult(dataList, packageTimes);
            result.selectedCount = selectedCount;
            return result;
        }

        /**
         * Delivers the result only if the task was not cancelled and the fragment still exists;
         * otherwise it is dropped silently.
         */
        @Override
        protected void onPostExecute(LoadResult r) {
            if (isCancelled()) {
                return;
            }
            AppLockFragment activity = fragmentRef.get();
            if (null == activity) {
                return;
            }
            if (listener != null) {
                listener.onDataLoaded(r);
            }
        }
    }

    // Swallows index errors thrown by RecyclerView during layout
    final class SafeLinearLayoutManager extends LinearLayoutManager {
        SafeLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException ignored) {
                ignored.printStackTrace();
            }
        }
    }

    /**
     * Both constructors build their own containers. The two-argument one copies the list and map
     * it receives, so later edits to the worker's dataList or packageTimes do not change the
     * result.
     */
    static final class LoadResult {
        List<AppLockItem> items;
        Map<String, Long> lockedPackages;
        int selectedCount;
        /**
         * An empty result of this kind yields an empty AppSortGroup when delivered.
         */
        LoadResult() {
            items = new ArrayList<>();
            lockedPackages = new HashMap<>();
        }
        LoadResult(List<AppLockItem> list, Map<String, Long> packages) {
            this.items = new ArrayList<>();
            this.lockedPackages = new HashMap<>();
            this.items.addAll(list);
            this.lockedPackages.putAll(packages);
        }
    }
}
