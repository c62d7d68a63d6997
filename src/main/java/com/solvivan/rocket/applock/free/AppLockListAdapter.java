/*
 * Feeds a RecyclerView that mixes app rows, locked-app rows, toggle rows, a footer and a summary
 * banner, picking each row's layout and binding from the type of the AppLockItem at that position
 * in dataSource.allItems. Lock state is read from dataSource.packageTimes: a package with an entry
 * there is drawn with the uv icon and ft ripple color, and lockPackage and unlockPackage add and
 * remove entries. A row click goes to the ActionListener first, and then the matching toggle row's
 * icon is recomputed from dataSource, which is why the adapter keeps the toggle and banner holders
 * it creates. updateLockItem and updateAppItem play the Lottie lock or unlock animation on a row,
 * and updateHeader and getHeaderColor restyle the banner from selectedCount and the current scene.
 */
package com.solvivan.rocket.applock.free;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bridazo.test.main.applock.WaterRippleRelativeLayout;
import com.bridazo.test.module.appprotect.HSAppLockActivityWithLock;

import java.util.ArrayList;
import java.util.List;

public final class AppLockListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Host activity, used for strings, drawables, colors, image loading and the guide popup; the
     * guide timer also checks whether it is finishing.
     */
    HSAppLockActivityWithLock activity;
    /**
     * May be null; every place that fires a callback checks it first.
     */
    public ActionListener listener;
    /**
     * Set when onCreateViewHolder builds the type 11 row; updateHeader does nothing while it is
     * still null.
     */
    private SummaryViewHolder bannerHolder;
    /**
     * Last holder created for type 2; clicks on app rows repaint its icon from hasAllPrimaryTimes.
     */
    ToggleViewHolder headerHolder;
    /**
     * Last holder created for type 6; clicks on rows of types 3, 4 and 5 repaint it from
     * hasAllLockedTimes.
     */
    private ToggleViewHolder lockToggleHolder;
    /**
     * Last holder created for type 9; clicks on rows of types 7 and 8 repaint it from
     * hasAllExtraTimes.
     */
    private ToggleViewHolder sceneToggleHolder;
    /**
     * Bound to the Looper of the thread that builds the adapter, so the adapter must be built on
     * the main thread; in this class it only carries the guide's timed dismiss.
     */
    private Handler handler;
    /**
     * Must be set before the list is shown, because getItemCount, getItemViewType and
     * onBindViewHolder read it without a null check.
     */
    public AppSortGroup dataSource;
    /**
     * Count of chosen apps that drives the banner title, count text and color; the adapter itself
     * never changes it.
     */
    public int selectedCount;
    /**
     * Must be true for the scene guide popup to appear.
     */
    public boolean lockEnabled;

    /**
     * Leaves dataSource null, so it has to be assigned before the adapter is attached.
     */
    public AppLockListAdapter(HSAppLockActivityWithLock app) {
        handler = new Handler();
        activity = app;
    }

    /**
     * Same as the one-argument constructor, but also sets the data source.
     */
    public AppLockListAdapter(HSAppLockActivityWithLock app, AppSortGroup appSortGroup) {
        this(app);
        dataSource = appSortGroup;
    }

    /**
     * Maps an item's sortOrder to its subtitle text. -1 gives an empty string, 0 and 10 share a3h
     * with the default, and each other listed code has its own string. For example, 12 returns yp,
     * while 7, which has no case, falls to the default a3h.
     */
    private String getTypeTitle(int sortOrder) {
        String string = "";
        switch (sortOrder) {
            case -1:
                return string;
            case 0:
                return activity.getString(R.string.a3h);
            case 1:
                return activity.getString(R.string.a3q);
            case 2:
                return activity.getString(R.string.a3m);
            case 3:
                return activity.getString(R.string.a3u);
            case 4:
                return activity.getString(R.string.a3r);
            case 10:
                return activity.getString(R.string.a3h);
            case 11:
                return activity.getString(R.string.ym);
            case 12:
                return activity.getString(R.string.yp);
            case 13:
                return activity.getString(R.string.yh);
            case 14:
                return activity.getString(R.string.ys);
            case 15:
                return activity.getString(R.string.yi);
            case 16:
                return activity.getString(R.string.yl);
            case 17:
                return activity.getString(R.string.yq);
            case 18:
                return activity.getString(R.string.yo);
            case 19:
                return activity.getString(R.string.yr);
            case 20:
                return activity.getString(R.string.yk);
            case 21:
                return activity.getString(R.string.yt);
            case 22:
                return activity.getString(R.string.yj);
            case 23:
                return activity.getString(R.string.yn);
            case 24:
                return activity.getString(R.string.a3v);
            case 25:
                return activity.getString(R.string.cm);
            default:
                return activity.getString(R.string.a3h);
        }
    }

    /**
     * Shows a one-time drop-down popup under the toggle image, but only while lockEnabled is true
     * and the preference flag is still false. The flag is written right after the popup is shown,
     * so the guide does not come back even if it is dismissed early.
     */
    private void showSceneGuide(ToggleViewHolder toggleViewHolder) {
        PrefsStore prefs = PrefsStore.getInstance(this.activity, "PREF_FILE_NAME_SCENE_UI");
        if (!prefs.getBoolean("PREF_KEY_HAVE_SHOWN_SCENE_SELECT_ALL_APPS_GUIDE", false) && this.lockEnabled) {
            final View contentView = View.inflate(this.activity, R.layout.he, null);
            final PopupWindow popupWindow = new PopupWindow(contentView);
            popupWindow.setOutsideTouchable(true);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, and height of the inflated
            // content.
            popupWindow.setWidth(-1);
            popupWindow.setHeight(-2);
            // Transparent background, so only the inflated layout is visible.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setAnimationStyle(R.style.m1);
            popupWindow.showAsDropDown(toggleViewHolder.toggleView);
            // Dismisses the popup when its anchor leaves the window, for example when the row
            // scrolls off. The listener removes itself first, so it acts only once.
            toggleViewHolder.toggleView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    popupWindow.dismiss();
                }
            });
            // Closes the popup after 3000 ms unless the activity is already finishing;
            // onViewDetachedFromWindow can cancel this timer before it runs.
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if (!AppLockListAdapter.this.activity.isFinishing()) {
                        popupWindow.dismiss();
                    }
                }
            }, 3000L);
            prefs.putBoolean("PREF_KEY_HAVE_SHOWN_SCENE_SELECT_ALL_APPS_GUIDE", true);
        }
    }

    /**
     * True only when the current scene key equals "Default_-1"; the banner row switches between
     * its two layouts on this.
     */
    public static boolean isDefaultFilter() {
        return TextUtils.equals(SceneManager.getInstance().getCurrentScene(), "Default_-1");
    }

    /**
     * Returns the data source's locked items, or a fresh empty list when no data source is set, so
     * callers get a list even before setup.
     */
    public final List<AppLockItem> getItems() {
        List<AppLockItem> arrayList;
        if (this.dataSource != null) {
            arrayList = this.dataSource.getLockedItems();
        } else {
            arrayList = new ArrayList<>();
        }
        return arrayList;
    }

    /**
     * Counts every row in allItems, including toggle, footer and banner rows, not only apps.
     */
    @Override
    public final int getItemCount() {
        return this.dataSource.allItems.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final String packageName = this.dataSource.allItems.get(position).packageName;
        final String label = this.dataSource.allItems.get(position).label;
        final int sortOrder = this.dataSource.allItems.get(position).sortOrder;
        final int itemViewType = getItemViewType(position);
        final LockViewHolder lockViewHolder;
        // Types 3, 4, 5, 7 and 8 share LockViewHolder and differ only in where the icon comes from
        // and which callback a click fires.
        switch (itemViewType) {
            // Plain app row: flat ripple style, no subtitle or fading container, and a click
            // refreshes the header toggle.
            case 1:
                final AppViewHolder appViewHolder = (AppViewHolder) holder;
                appViewHolder.titleView.setText(label);
                ImageLoader.with(this.activity).load(packageName).into(appViewHolder.iconView);
                // A package with an entry in packageTimes gets the uv icon and ft ripple color;
                // any other package gets xr and mf.
                if (this.dataSource.packageTimes.containsKey(packageName)) {
                    appViewHolder.lockIcon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.uv));
                    appViewHolder.rippleLayout.setStyle(false, ColorUtils.getColor(this.activity, R.color.ft));
                } else {
                    appViewHolder.lockIcon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.xr));
                    appViewHolder.rippleLayout.setStyle(false, ColorUtils.getColor(this.activity, R.color.mf));
                }
                appViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        if (listener != null) {
                            listener.onAppClicked(appViewHolder, packageName, label);
                        }
                        // Runs only when toggles are shown and a header holder exists: uw when
                        // hasAllPrimaryTimes holds, ux otherwise.
                        if (dataSource.enabled && headerHolder != null) {
                            if (dataSource == null || !dataSource.hasAllPrimaryTimes()) {
                                headerHolder.toggleView.setImageResource(R.drawable.ux);
                            } else {
                                headerHolder.toggleView.setImageResource(R.drawable.uw);
                            }
                        }
                    }
                });
                return;
            // Header toggle row. It is hidden when dataSource.enabled is false; otherwise its icon
            // reflects hasAllPrimaryTimes and a click reports onHeaderToggled.
            case 2:
                ToggleViewHolder headerToggle = (ToggleViewHolder) holder;
                headerToggle.textView.setText(this.activity.getString(R.string.bc));
                if (this.dataSource.enabled) {
                    headerToggle.toggleView.setVisibility(View.VISIBLE);
                    if (this.dataSource.hasAllPrimaryTimes()) {
                        headerToggle.toggleView.setImageResource(R.drawable.uw);
                    } else {
                        headerToggle.toggleView.setImageResource(R.drawable.ux);
                    }
                    headerToggle.toggleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            if (AppLockListAdapter.this.listener != null) {
                                AppLockListAdapter.this.listener.onHeaderToggled();
                            }
                        }
                    });
                    return;
                }
                headerToggle.toggleView.setVisibility(View.GONE);
                return;
            // Locked-app row with the real app icon; its subtitle comes from
            // getTypeTitle(sortOrder).
            case 3:
                lockViewHolder = (LockViewHolder) holder;
                ImageLoader.with(this.activity).load(packageName).into(lockViewHolder.iconView);
                lockViewHolder.titleView.setText(label);
                lockViewHolder.subtitleView.setText(getTypeTitle(sortOrder));
                // An entry in packageTimes means the container is fully transparent (alpha 0) with
                // the uv icon; no entry means alpha 1 with xr. updateLockItem animates between
                // these two states.
                if (this.dataSource.packageTimes.containsKey(packageName)) {
                    lockViewHolder.lockIcon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.uv));
                    lockViewHolder.container.setAlpha(0.0f);
                    lockViewHolder.rippleLayout.setStyle(true, ColorUtils.getColor(this.activity, R.color.ft));
                } else {
                    lockViewHolder.lockIcon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.xr));
                    lockViewHolder.container.setAlpha(1.0f);
                    lockViewHolder.rippleLayout.setStyle(true, ColorUtils.getColor(this.activity, R.color.mf));
                }
                lockViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        if (listener != null) {
                            listener.onLockedAppClicked(lockViewHolder, packageName, label);
                        }
                        // After the listener has run, repaints the lock toggle from
                        // hasAllLockedTimes.
                        if (dataSource.enabled && lockToggleHolder != null) {
                            if (dataSource == null || !dataSource.hasAllLockedTimes()) {
                                lockToggleHolder.toggleView.setImageResource(R.drawable.ux);
                            } else {
                                lockToggleHolder.toggleView.setImageResource(R.drawable.uw);
                            }
                        }
                    }
                });
                return;
            // Types 4 and 7 use the fixed a2i icon and report onUnlockAppClicked; a type 7 click
            // repaints the scene toggle, a type 4 click the lock toggle.
            case 4:
            case 7:
                lockViewHolder = (LockViewHolder) holder;
                lockViewHolder.iconView.setImageResource(R.drawable.a2i);
                lockViewHolder.titleView.setText(label);
                lockViewHolder.subtitleView.setText(getTypeTitle(sortOrder));
                if (this.dataSource.packageTimes.containsKey(packageName)) {
                    lockViewHolder.lockIcon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.uv));
                    lockViewHolder.container.setAlpha(0.0f);
                    lockViewHolder.rippleLayout.setStyle(true, ColorUtils.getColor(this.activity, R.color.ft));
                } else {
                    lockViewHolder.lockIcon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.xr));
                    lockViewHolder.container.setAlpha(1.0f);
                    lockViewHolder.rippleLayout.setStyle(true, ColorUtils.getColor(this.activity, R.color.mf));
                }
                lockViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        if (listener != null) {
                            listener.onUnlockAppClicked(lockViewHolder, packageName, label);
                        }
                        if (dataSource.enabled) {
                            // itemViewType is captured at bind time. A recycled holder gets a new
                            // click listener on its next bind, so it never keeps a stale type.
                            if (itemViewType == 7) {
                                if (sceneToggleHolder == null) {
                                    return;
                                }
                                if (dataSource == null || !dataSource.hasAllExtraTimes()) {
                                    sceneToggleHolder.toggleView.setImageResource(R.drawable.ux);
                                } else {
                                    sceneToggleHolder.toggleView.setImageResource(R.drawable.uw);
                                }
                            } else if (lockToggleHolder != null) {
                                if (dataSource == null || !dataSource.hasAllLockedTimes()) {
                                    lockToggleHolder.toggleView.setImageResource(R.drawable.ux);
                                } else {
                                    lockToggleHolder.toggleView.setImageResource(R.drawable.uw);
                                }
                            }
                        }
                    }
                });
                return;
            // Types 5 and 8 mirror 4 and 7, but with the a12 icon and the onLockAppClicked
            // callback.
            case 5:
            case 8:
                lockViewHolder = (LockViewHolder) holder;
                lockViewHolder.iconView.setImageResource(R.drawable.a12);
                lockViewHolder.titleView.setText(label);
                lockViewHolder.subtitleView.setText(getTypeTitle(sortOrder));
                if (this.dataSource.packageTimes.containsKey(packageName)) {
                    lockViewHolder.lockIcon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.uv));
                    lockViewHolder.container.setAlpha(0.0f);
                    lockViewHolder.rippleLayout.setStyle(true, ColorUtils.getColor(this.activity, R.color.ft));
                } else {
                    lockViewHolder.lockIcon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.xr));
                    lockViewHolder.container.setAlpha(1.0f);
                    lockViewHolder.rippleLayout.setStyle(true, ColorUtils.getColor(this.activity, R.color.mf));
                }
                lockViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        if (listener != null) {
                            listener.onLockAppClicked(lockViewHolder, packageName, label);
                        }
                        if (dataSource.enabled) {
                            if (itemViewType == 8) {
                                if (sceneToggleHolder == null) {
                                    return;
                                }
                                if (dataSource == null || !dataSource.hasAllExtraTimes()) {
                                    sceneToggleHolder.toggleView.setImageResource(R.drawable.ux);
                                } else {
                                    sceneToggleHolder.toggleView.setImageResource(R.drawable.uw);
                                }
                            } else if (lockToggleHolder != null) {
                                if (dataSource == null || !dataSource.hasAllLockedTimes()) {
                                    lockToggleHolder.toggleView.setImageResource(R.drawable.ux);
                                } else {
                                    lockToggleHolder.toggleView.setImageResource(R.drawable.uw);
                                }
                            }
                        }
                    }
                });
                return;
            // Lock toggle row. The guide is tried here only when scenes are unsupported or
            // disabled, the exact opposite of the test in case 9, so in any device state just one
            // of the two toggle rows offers it.
            case 6:
                ToggleViewHolder lockToggle = (ToggleViewHolder) holder;
                lockToggle.textView.setText(this.activity.getString(R.string.bd));
                if (this.dataSource.enabled) {
                    if (!DeviceUtils.isSceneSupported() || !DeviceUtils.isSceneEnabled()) {
                        showSceneGuide(lockToggle);
                    }
                    if (this.dataSource.hasAllLockedTimes()) {
                        lockToggle.toggleView.setImageResource(R.drawable.uw);
                    } else {
                        lockToggle.toggleView.setImageResource(R.drawable.ux);
                    }
                    lockToggle.toggleView.setVisibility(View.VISIBLE);
                    lockToggle.toggleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            if (AppLockListAdapter.this.listener != null) {
                                AppLockListAdapter.this.listener.onLockToggled();
                            }
                        }
                    });
                    return;
                }
                lockToggle.toggleView.setVisibility(View.GONE);
                return;
            // Scene toggle row: it offers the guide only when scenes are both supported and
            // enabled, its icon reflects hasAllExtraTimes, and a click reports onSceneClicked.
            case 9:
                ToggleViewHolder sceneToggle = (ToggleViewHolder) holder;
                sceneToggle.textView.setText(this.activity.getString(R.string.a0b));
                if (this.dataSource.enabled) {
                    if (DeviceUtils.isSceneSupported() && DeviceUtils.isSceneEnabled()) {
                        showSceneGuide(sceneToggle);
                    }
                    if (this.dataSource.hasAllExtraTimes()) {
                        sceneToggle.toggleView.setImageResource(R.drawable.uw);
                    } else {
                        sceneToggle.toggleView.setImageResource(R.drawable.ux);
                    }
                    sceneToggle.toggleView.setVisibility(View.VISIBLE);
                    sceneToggle.toggleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            if (AppLockListAdapter.this.listener != null) {
                                AppLockListAdapter.this.listener.onSceneClicked();
                            }
                        }
                    });
                    return;
                }
                sceneToggle.toggleView.setVisibility(View.GONE);
                return;
            // Footer row: the title is formatted with Build.BRAND passed through
            // SystemPropertyUtils.capitalize. Both the whole row and actionView notify
            // onAboutClicked and then show PermissionGuideOverlay.
            case 10:
                final FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                footerViewHolder.titleView.setText(this.activity.getString(R.string.e7, new Object[]{SystemPropertyUtils.capitalize(Build.BRAND)}));
                footerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        if (listener != null) {
                            listener.onAboutClicked();
                        }
                        // The overlay is shown whether or not a listener is set.
                        PermissionGuideOverlay.getInstance().show(AppLockListAdapter.this.activity, false);
                    }
                });
                footerViewHolder.actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        if (listener != null) {
                            listener.onAboutClicked();
                        }
                        PermissionGuideOverlay.getInstance().show(AppLockListAdapter.this.activity, false);
                    }
                });
                return;
            // Summary banner. It binds through the stored bannerHolder, the same field that
            // updateHeader writes to.
            case 11:
                // The default scene shows the count banner and fills it through updateHeader; any
                // other scene shows the scene name, icon and app count instead.
                if (isDefaultFilter()) {
                    this.bannerHolder.listLayout.setVisibility(View.GONE);
                    this.bannerHolder.bannerLayout.setVisibility(View.VISIBLE);
                    updateHeader();
                    return;
                }
                this.bannerHolder.bannerLayout.setVisibility(View.GONE);
                this.bannerHolder.listLayout.setVisibility(View.VISIBLE);
                String currentScene = SceneManager.getInstance().getCurrentScene();
                // Scene keys look like "<name>_<id>"; an id of -1 marks a built-in scene
                String[] split = currentScene.split("_");
                String sceneName = split[0];
                // Of the -1 keys, only "Lock all_-1" and "At Home_-1" set a name and icon; any
                // other such key leaves those views as they were. Other keys show the text before
                // the first underscore with the rd icon.
                if (Long.parseLong(split[1]) == -1) {
                    String builtInScene = "Lock all_-1";
                    if (TextUtils.equals(builtInScene, currentScene)) {
                        this.bannerHolder.appNameView.setText(this.activity.getString(R.string.qz));
                        this.bannerHolder.appIconView.setImageResource(R.drawable.v2);
                    } else {
                        builtInScene = "At Home_-1";
                        if (TextUtils.equals(builtInScene, currentScene)) {
                            this.bannerHolder.appNameView.setText(this.activity.getString(R.string.ct));
                            this.bannerHolder.appIconView.setImageResource(R.drawable.q0);
                        }
                    }
                } else {
                    this.bannerHolder.appNameView.setText(sceneName);
                    this.bannerHolder.appIconView.setImageResource(R.drawable.rd);
                }
                // Exactly one entry picks the singular tr string. Any other size, including 0,
                // formats tq with the count, so 3 entries give tq with 3.
                if (this.dataSource.packageTimes.size() == 1) {
                    currentScene = this.activity.getString(R.string.tr);
                } else {
                    currentScene = this.activity.getString(R.string.tq, new Object[]{Integer.valueOf(this.dataSource.packageTimes.size())});
                }
                this.bannerHolder.appCountView.setText(currentScene);
                this.bannerHolder.topLayout.setBackgroundColor(ColorUtils.getColor(this.activity, R.color.fs));
                // A click here only logs analytics events; it does not navigate.
                this.bannerHolder.topLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        AnalyticsTracker.logEvent("Mainpage_banner_clicked");
                        AnalyticsEvents.logTopicEvent("topic-72jvhpiyp", "mainpage_banner_clicked");
                    }
                });
                return;
            default:
        }
    }

    /**
     * The row type is the item's type field, so every item must carry a type that
     * onCreateViewHolder handles.
     */
    @Override
    public final int getItemViewType(int position) {
        return this.dataSource.allItems.get(position).type;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Types 2, 6, 9 and 11 store the holder they create in a field so that click handlers and
        // updateHeader can reach it later; creating another holder of the same type replaces the
        // stored one.
        switch (viewType) {
            case 1:
                return new AppViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.hl, viewGroup, false));
            case 2:
                this.headerHolder = new ToggleViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.hk, viewGroup, false));
                return this.headerHolder;
            // Types 3, 4, 5, 7 and 8 all inflate the same ho layout into a LockViewHolder.
            case 3:
                return new LockViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.ho, viewGroup, false));
            case 4:
            case 7:
            case 8:
                return new LockViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.ho, viewGroup, false));
            case 5:
                return new LockViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.ho, viewGroup, false));
            case 6:
                this.lockToggleHolder = new ToggleViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.hk, viewGroup, false));
                return this.lockToggleHolder;
            case 9:
                this.sceneToggleHolder = new ToggleViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.hk, viewGroup, false));
                return this.sceneToggleHolder;
            case 10:
                return new FooterViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.i6, viewGroup, false));
            case 11:
                this.bannerHolder = new SummaryViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.hn, viewGroup, false));
                return this.bannerHolder;
            default:
                return null;
        }
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof ToggleViewHolder) {
            // This clears every pending callback on this handler, which in this class is only the
            // guide's timed dismiss. Any toggle row detaching cancels it, even one the guide is
            // not anchored to. The popup then stays up until an outside touch or until its anchor
            // leaves the window.
            this.handler.removeCallbacksAndMessages(null);
        }
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Records the current time for the package, replacing any earlier entry. Neither this method
     * nor unlockPackage notifies the adapter, so callers must refresh the affected rows.
     */
    public final void lockPackage(String packageName) {
        this.dataSource.packageTimes.put(packageName, System.currentTimeMillis());
    }

    /**
     * Plays the Lottie lock or unlock animation on a locked-list row. The static lock icon is
     * hidden while it runs and comes back with the new state's drawable at the end. The listener
     * added here removes itself in onAnimationEnd, so repeated calls on a reused row do not stack
     * listeners.
     */
    public final void updateLockItem(final LockViewHolder lockViewHolder, final boolean unlock) {
        if (unlock) {
            lockViewHolder.rippleLayout.setStyle(true, ColorUtils.getColor(this.activity, R.color.ft));
        } else {
            lockViewHolder.rippleLayout.setStyle(true, ColorUtils.getColor(this.activity, R.color.mf));
        }
        lockViewHolder.animationView.setVisibility(View.VISIBLE);
        if (unlock) {
            lockViewHolder.animationView.setAnimation("lottie/app_unlock.json");
        } else {
            lockViewHolder.animationView.setAnimation("lottie/app_lock.json");
        }
        // Hidden so the animation takes its place until onAnimationEnd restores it.
        lockViewHolder.lockIcon.setVisibility(View.GONE);
        lockViewHolder.animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                ObjectAnimator animator1;
                // The container fades in over 420 ms when unlocking and out when locking, ending
                // at the alpha 1 or alpha 0 that binding gives rows without or with a packageTimes
                // entry.
                if (unlock) {
                    animator1 = ObjectAnimator.ofFloat(lockViewHolder.container, "alpha", new float[]{0.0f, 1.0f});
                    animator1.setInterpolator(InterpolatorFactory.create(0.61f, 0.0f, 1.0f, 1.0f));
                } else {
                    animator1 = ObjectAnimator.ofFloat(lockViewHolder.container, "alpha", new float[]{1.0f, 0.0f});
                    animator1.setInterpolator(InterpolatorFactory.create(0.4f, 0.0f, 0.2f, 1.0f));
                }
                animator1.setDuration(420);
                animator1.start();
                // Unlocking starts the ripple together with the animation, while locking starts it
                // only in onAnimationEnd.
                if (unlock) {
                    lockViewHolder.rippleLayout.startRipple(true, true);
                }
            }

            @Override
            public final void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                lockViewHolder.lockIcon.setVisibility(View.VISIBLE);
                if (unlock) {
                    lockViewHolder.lockIcon.setImageDrawable(AppLockListAdapter.this.activity.getResources().getDrawable(R.drawable.xr));
                } else {
                    lockViewHolder.lockIcon.setImageDrawable(AppLockListAdapter.this.activity.getResources().getDrawable(R.drawable.uv));
                }
                lockViewHolder.animationView.setVisibility(View.GONE);
                if (!unlock) {
                    lockViewHolder.rippleLayout.startRipple(false, true);
                }
                lockViewHolder.animationView.removeAnimatorListener(this);
            }
        });
        // Playback starts last, so the listener above is already registered when onAnimationStart
        // fires.
        lockViewHolder.animationView.playAnimation();
    }

    /**
     * Same sequence as updateLockItem, but for a plain app row: there is no container fade, and
     * false is passed as the second startRipple argument, matching the false style given to
     * setStyle for these rows.
     */
    public final void updateAppItem(final AppViewHolder appViewHolder, final boolean unlock) {
        if (unlock) {
            appViewHolder.rippleLayout.setStyle(false, ColorUtils.getColor(this.activity, R.color.ft));
        } else {
            appViewHolder.rippleLayout.setStyle(false, ColorUtils.getColor(this.activity, R.color.mf));
        }
        appViewHolder.animationView.setVisibility(View.VISIBLE);
        if (unlock) {
            appViewHolder.animationView.setAnimation("lottie/app_unlock.json");
        } else {
            appViewHolder.animationView.setAnimation("lottie/app_lock.json");
        }
        appViewHolder.lockIcon.setVisibility(View.GONE);
        appViewHolder.animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                if (unlock) {
                    appViewHolder.rippleLayout.startRipple(true, false);
                }
            }

            @Override
            public final void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                appViewHolder.lockIcon.setVisibility(View.VISIBLE);
                if (unlock) {
                    appViewHolder.lockIcon.setImageDrawable(AppLockListAdapter.this.activity.getResources().getDrawable(R.drawable.xr));
                } else {
                    appViewHolder.lockIcon.setImageDrawable(AppLockListAdapter.this.activity.getResources().getDrawable(R.drawable.uv));
                }
                appViewHolder.animationView.setVisibility(View.GONE);
                if (!unlock) {
                    appViewHolder.rippleLayout.startRipple(false, false);
                }
                appViewHolder.animationView.removeAnimatorListener(this);
            }
        });
        // As in updateLockItem, playback starts only after the listener is in place.
        appViewHolder.animationView.playAnimation();
    }

    /**
     * Refreshes the banner text after selectedCount or packageTimes change; it does nothing until
     * the banner holder has been created.
     */
    public final void updateHeader() {
        if (this.bannerHolder != null) {
            String currentScene = SceneManager.getInstance().getCurrentScene();
            if (TextUtils.equals("Default_-1", currentScene)) {
                // Title choice: 0 gives rb; a count equal to the locked item total, or above 5,
                // gives rc; anything else gives ra. With 10 locked items, 3 gives ra and 6 gives
                // rc; with 2 locked items, 2 gives rc.
                if (this.selectedCount == 0) {
                    this.bannerHolder.countTitleView.setText(this.activity.getString(R.string.rb));
                } else if (this.selectedCount == this.dataSource.getLockedItems().size() || this.selectedCount > 5) {
                    this.bannerHolder.countTitleView.setText(this.activity.getString(R.string.rc));
                } else {
                    this.bannerHolder.countTitleView.setText(this.activity.getString(R.string.ra));
                }
                // selectedCount is both the plural quantity and the format argument, so the count
                // picks the right plural form and also appears in the text.
                this.bannerHolder.countView.setText(this.activity.getResources().getQuantityString(R.plurals.h, this.selectedCount, new Object[]{Integer.valueOf(this.selectedCount)}));
                this.bannerHolder.topLayout.setBackgroundColor(getHeaderColor());
            } else {
                // Outside the default scene, only the app count line is refreshed, using the same
                // tr or tq rule as the banner binding.
                if (this.dataSource.packageTimes.size() == 1) {
                    currentScene = this.activity.getString(R.string.tr);
                } else {
                    currentScene = this.activity.getString(R.string.tq, new Object[]{Integer.valueOf(this.dataSource.packageTimes.size())});
                }
                this.bannerHolder.appCountView.setText(currentScene);
            }
        }
    }

    /**
     * Removes the package's entry; a package with no entry is left as it is.
     */
    public final void unlockPackage(String packageName) {
        this.dataSource.packageTimes.remove(packageName);
    }

    /**
     * Uses the same thresholds as the title in updateHeader: 0 gives jz, a count of at most 5 that
     * differs from the locked total gives hr, and anything else gives fs. A null dataSource only
     * skips the equality test, so 3 gives hr and 7 gives fs.
     */
    public final int getHeaderColor() {
        if (this.selectedCount == 0) {
            return ColorUtils.getColor(this.activity, R.color.jz);
        }
        if ((this.dataSource == null || this.selectedCount != this.dataSource.getLockedItems().size()) && this.selectedCount <= 5) {
            return ColorUtils.getColor(this.activity, R.color.hr);
        }
        return ColorUtils.getColor(this.activity, R.color.fs);
    }

    /**
     * Abstract no-op base: six callbacks are empty here, leaving onAppClicked and
     * onLockedAppClicked for subclasses to implement.
     */
    public static abstract class EmptyActionListener implements ActionListener {

        @Override
        public void onAboutClicked() {
        }

        @Override
        public void onHeaderToggled() {
        }

        @Override
        public void onLockAppClicked(LockViewHolder lockViewHolder, String packageName, String label) {
        }

        @Override
        public void onLockToggled() {
        }

        @Override
        public void onSceneClicked() {
        }

        @Override
        public void onUnlockAppClicked(LockViewHolder lockViewHolder, String packageName, String label) {
        }
    }

    /**
     * Callbacks fired from the click handlers set in onBindViewHolder; for row clicks they run
     * before the adapter repaints the related toggle icon.
     */
    public interface ActionListener {
        /**
         * Fired by both the footer row and its action text, before PermissionGuideOverlay is
         * shown.
         */
        void onAboutClicked();

        /**
         * Fired by type 1 rows.
         */
        void onAppClicked(AppViewHolder appViewHolder, String packageName, String label);

        /**
         * Fired by the type 2 toggle image.
         */
        void onHeaderToggled();

        /**
         * Fired by rows of types 5 and 8.
         */
        void onLockAppClicked(LockViewHolder lockViewHolder, String packageName, String label);

        /**
         * Fired by the type 6 toggle image.
         */
        void onLockToggled();

        /**
         * Fired by type 3 rows.
         */
        void onLockedAppClicked(LockViewHolder lockViewHolder, String packageName, String label);

        /**
         * Fired by the type 9 toggle image.
         */
        void onSceneClicked();

        /**
         * Fired by rows of types 4 and 7.
         */
        void onUnlockAppClicked(LockViewHolder lockViewHolder, String packageName, String label);
    }

    /**
     * Holder for type 1 rows; its views are looked up once here and reused on every bind.
     */
    public final class AppViewHolder extends RecyclerView.ViewHolder {
        public long lastClickTime;
        private LottieAnimationView animationView;
        private AppCompatImageView iconView;
        private AppCompatImageView lockIcon;
        private WaterRippleRelativeLayout rippleLayout;
        private TextView titleView;

        AppViewHolder(View view) {
            super(view);
            this.rippleLayout = (WaterRippleRelativeLayout) view.findViewById(R.id.c9);
            this.iconView = (AppCompatImageView) view.findViewById(R.id.c8);
            this.lockIcon = (AppCompatImageView) view.findViewById(R.id.cd);
            this.titleView = (TextView) view.findViewById(R.id.cc);
            this.animationView = (LottieAnimationView) view.findViewById(R.id.cb);
            this.lastClickTime = 0;
        }
    }

    /**
     * Holder shared by types 3, 4, 5, 7 and 8; unlike AppViewHolder, it has a subtitle and a
     * container whose alpha shows lock state.
     */
    public final class LockViewHolder extends RecyclerView.ViewHolder {
        public long lastClickTime;
        private LottieAnimationView animationView;
        private RelativeLayout container;
        private AppCompatImageView iconView;
        private AppCompatImageView lockIcon;
        private WaterRippleRelativeLayout rippleLayout;
        private TextView subtitleView;
        private TextView titleView;

        LockViewHolder(View view) {
            super(view);
            this.container = (RelativeLayout) view.findViewById(R.id.ca);
            this.rippleLayout = (WaterRippleRelativeLayout) view.findViewById(R.id.c_);
            this.iconView = (AppCompatImageView) view.findViewById(R.id.c8);
            this.lockIcon = (AppCompatImageView) view.findViewById(R.id.cd);
            this.titleView = (TextView) view.findViewById(R.id.cc);
            this.subtitleView = (TextView) view.findViewById(R.id.c7);
            this.animationView = (LottieAnimationView) view.findViewById(R.id.cb);
            this.lastClickTime = 0;
        }
    }

    /**
     * Holder for the type 11 banner; bannerLayout and listLayout are switched so that only one of
     * them is visible for each scene mode.
     */
    final class SummaryViewHolder extends RecyclerView.ViewHolder {
        private TextView appCountView;
        private ImageView appIconView;
        private TextView appNameView;
        private RelativeLayout bannerLayout;
        private TextView countTitleView;
        private TextView countView;
        private RelativeLayout listLayout;
        private RelativeLayout topLayout;

        SummaryViewHolder(View view) {
            super(view);
            this.topLayout = (RelativeLayout) view.findViewById(R.id.ce);
            this.bannerLayout = (RelativeLayout) view.findViewById(R.id.kd);
            this.countTitleView = (TextView) view.findViewById(R.id.cz);
            this.countView = (TextView) view.findViewById(R.id.da);
            this.listLayout = (RelativeLayout) view.findViewById(R.id.a7o);
            this.appNameView = (TextView) view.findViewById(R.id.ago);
            this.appIconView = (ImageView) view.findViewById(R.id.agn);
            this.appCountView = (TextView) view.findViewById(R.id.afv);
        }
    }

    /**
     * Holder for the three toggle rows, types 2, 6 and 9; toggleView is also the anchor for the
     * guide popup.
     */
    public final class ToggleViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private ImageView toggleView;

        ToggleViewHolder(View view) {
            super(view);
            this.textView = (TextView) view.findViewById(R.id.c6);
            this.toggleView = (ImageView) view.findViewById(R.id.cw);
        }
    }

    /**
     * Holder for the type 10 footer; both its root view and actionView open
     * PermissionGuideOverlay.
     */
    final class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView actionView;
        private TextView titleView;

        FooterViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.a2k);
            this.actionView = (TextView) view.findViewById(R.id.a2l);
        }
    }
}
