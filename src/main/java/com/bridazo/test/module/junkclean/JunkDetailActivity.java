/*
 * Builds the junk-detail screen from the latest scan result. onCreate wraps each system cache,
 * memory entry, path-file cache and app junk cache in a JunkWrapper, merges duplicates, sorts each
 * kind largest first and sums everything into totalJunkSize. buildCategories turns junkWrappers
 * into a tree of category, group and item rows for an ExpandableAdapter, and a data observer keeps
 * the clean button's label and clickability in step with the selected size. Item deleters remove
 * their wrapper from junkWrappers, so a later rebuildAdapter drops it. The clean button either
 * opens a full-screen overlay or fades out and hands junkWrappers to JunkCleanActivity.
 */
package com.bridazo.test.module.junkclean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.solvivan.rocket.applock.free.AccessibilityPermissionGuide;
import com.solvivan.rocket.applock.free.AbstractJunkItem;
import com.solvivan.rocket.applock.free.AdapterAnimationConfig;
import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.AppInfo;
import com.solvivan.rocket.applock.free.CategoryListener;
import com.solvivan.rocket.applock.free.CleanAnimationOverlay;
import com.solvivan.rocket.applock.free.CleanAnimationOverlayAnimatorListener;
import com.solvivan.rocket.applock.free.CleanAnimationOverlayUpdateListener;
import com.solvivan.rocket.applock.free.DonePageLauncher;
import com.solvivan.rocket.applock.free.ExpandableAdapter;
import com.solvivan.rocket.applock.free.FadeInItemAnimator;
import com.solvivan.rocket.applock.free.FileSize;
import com.solvivan.rocket.applock.free.JunkDetailCategoryItem;
import com.solvivan.rocket.applock.free.JunkCleanPrefs;
import com.solvivan.rocket.applock.free.JunkCleanUtils;
import com.solvivan.rocket.applock.free.JunkDetailDialog;
import com.solvivan.rocket.applock.free.JunkDetailItem;
import com.solvivan.rocket.applock.free.JunkItemDeleter;
import com.solvivan.rocket.applock.free.JunkPrefs;
import com.solvivan.rocket.applock.free.JunkScanCache;
import com.solvivan.rocket.applock.free.JunkScanManager;
import com.solvivan.rocket.applock.free.PrefsStore;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.ScreenUtils;
import com.solvivan.rocket.applock.free.StatusBarTinter;
import com.solvivan.rocket.applock.free.ThemeAttributes;
import com.solvivan.rocket.applock.free.TouchGuard;
import com.tormerio.app.framework.HSApplication;
import com.tormerio.device.clean.junk.cache.app.nonsys.junk.HSAppJunkCache;
import com.tormerio.device.clean.junk.cache.app.sys.HSAppSysCache;
import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;
import com.tormerio.device.clean.memory.HSAppMemory;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.module.junkclean.model.AdJunkWrapper;
import com.bridazo.test.module.junkclean.model.AppJunkWrapper;
import com.bridazo.test.module.junkclean.model.JunkWrapper;
import com.bridazo.test.module.junkclean.model.MemoryJunkWrapper;
import com.bridazo.test.module.junkclean.model.SystemJunkWrapper;
import com.bridazo.test.view.FlashButton;
import com.bridazo.test.view.TouchableRecycleView;

import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class JunkDetailActivity extends HSAppCompatActivity {
    public AppBarLayout appBarLayout;
    public TouchableRecycleView junkRecyclerView;
    public TextView toolbarTitleView;
    TextView sizeNumberView;
    TextView sizeUnitView;
    TextView headerSizeNumber;
    private TextView headerSizeUnit;
    public FlashButton cleanButton;
    View bottomBar;

    /**
     * Sum over every wrapper, selected or not, taken once in onCreate; the clean button instead
     * shows JunkCleanUtils.selectedSize.
     */
    public long totalJunkSize;
    /**
     * Flat model behind the whole screen, filled in onCreate in this order: system caches, memory,
     * ad junk, flagged app junk, other app junk. Deleters remove from it and the tree is rebuilt
     * from it, so it is the single source for both the list and the clean request.
     */
    public ArrayList<JunkWrapper> junkWrappers = new ArrayList<>();

    private ExpandableAdapter<AbstractJunkItem> adapter;
    private RecyclerView.AdapterDataObserver adapterDataObserver;
    /**
     * Set on the first touch of the list and never cleared; it makes sure adapter animations are
     * switched off only once.
     */
    private boolean touched;
    private Toolbar mToolbar;

    /**
     * Returns a new array whose slot i holds arr[length - 1 - i], e.g. {1, 2, 3} gives {3, 2, 1};
     * an empty array gives an empty array and null throws NullPointerException.
     */
    public static Integer[] reverseArray(Integer[] arr) {
        Integer[] reversed = new Integer[arr.length];
        for (int i = 0; i < arr.length; ++i) {
            reversed[i] = arr[arr.length - i - 1];
        }
        return reversed;
    }

    /**
     * Static, so it lives for the whole process: it starts true and only clearFirstVisit changes
     * it, with no way back to true.
     */
    private static boolean sFirstVisit = true;

    public static boolean isFirstVisit() {
        return sFirstVisit;
    }

    public static void clearFirstVisit() {
        sFirstVisit = false;
    }

    /**
     * Rebuilds the tree from junkWrappers, then shows totalJunkSize as it stands; the field is not
     * recomputed here, so callers must update it first.
     */
    public final void updateSummary() {
        rebuildAdapter();

        FileSize finalSize = new FileSize(totalJunkSize);
        sizeNumberView.setText(finalSize.number);
        sizeUnitView.setText(finalSize.unit);

    }

    /**
     * Formats the size stored by the last clean, not this screen's total, into the done message,
     * opens the done page and closes this screen.
     */
    public final void showCompleteNotification() {
        long lastCleanJunkSize = JunkPrefs.getLastCleanJunkSize();
        FileSize finalSize = new FileSize(lastCleanJunkSize);
        String cleanDoneMsg = getString(R.string.qg, finalSize.formatted);

        DonePageLauncher.startDonePage(this, "JunkClean", getString(R.string.ee), getString(R.string.tp), cleanDoneMsg);
        finish();
    }

    /**
     * Builds top-level rows in a fixed order: system, residual, app cache, ad and memory, each
     * added only when it has children. The system category nests one group for system caches and
     * one for APK files; the other categories hold one group per wrapper or package. Fresh items
     * are created on every call.
     */
    private List<AbstractJunkItem> buildCategories() {
        List<AbstractJunkItem> result = new ArrayList<>();

        CategoryListener systemRoot = new CategoryListener("CATEGORY_SYSTEM_JUNK");
        JunkDetailCategoryItem systemGroup = new JunkDetailCategoryItem(this, "CATEGORY_SYSTEM_JUNK");
        JunkDetailCategoryItem apkGroup = new JunkDetailCategoryItem(this, "CATEGORY_APK_JUNK");

        // Without accessibility permission the system rows get touch guards that show
        // JunkDetailDialog and return true to swallow the touch. The permission is checked again
        // inside each guard, so once it is granted the guard lets touches through even before a
        // rebuild.
        if (JunkCleanUtils.isAboveMarshmallow()) {
            if (!AccessibilityPermissionGuide.getInstance().isPermissionGranted()) {
                systemRoot.touchGuard = new TouchGuard() {
                    @Override
                    public boolean touchUnavailable() {
                        if (!AccessibilityPermissionGuide.getInstance().isPermissionGranted()) {
                            showDialog(new JunkDetailDialog(JunkDetailActivity.this));
                            return true;
                        }
                        return false;
                    }
                };
                systemGroup.touchGuard = new TouchGuard() {
                    @Override
                    public boolean touchUnavailable() {
                        if (!AccessibilityPermissionGuide.getInstance().isPermissionGranted()) {
                            showDialog(new JunkDetailDialog(JunkDetailActivity.this));
                            return true;
                        }
                        return false;
                    }
                };
            }
        }

        CategoryListener appRoot = new CategoryListener("CATEGORY_APP_JUNK");
        CategoryListener ad = new CategoryListener("CATEGORY_AD_JUNK");
        CategoryListener memory = new CategoryListener("CATEGORY_MEMORY_JUNK");
        CategoryListener backup = new CategoryListener("CATEGORY_RESIDUAL_JUNK");

        // Dispatches on the wrapper's type string; a type not listed here matches no case and gets
        // no row.
        for (JunkWrapper wrapper : junkWrappers) {
            switch (wrapper.getType()) {
                case "SYSTEM_JUNK": {
                    // System junk is deselected while the permission is missing, so it also drops
                    // out of the selected size shown on the clean button.
                    if (JunkCleanUtils.isAboveMarshmallow()) {
                        if (!AccessibilityPermissionGuide.getInstance().isPermissionGranted()) {
                            wrapper.setSelected(false);
                        }
                    }

                    JunkDetailItem item = new JunkDetailItem(this, wrapper);
                    // The deleter only removes the wrapper from junkWrappers; the tree keeps its
                    // current rows until rebuildAdapter runs.
                    item.deleter = new JunkItemDeleter() {
                        @Override
                        public void onRemove(JunkWrapper wrapper) {
                            junkWrappers.remove(wrapper);
                        }
                    };

                    if (JunkCleanUtils.isAboveMarshmallow()) {
                        if (!AccessibilityPermissionGuide.getInstance().isPermissionGranted()) {
                            item.clickHandler = new TouchGuard() {
                                @Override
                                public boolean touchUnavailable() {
                                    if (!AccessibilityPermissionGuide.getInstance().isPermissionGranted()) {
                                        showDialog(new JunkDetailDialog(JunkDetailActivity.this));
                                        return true;
                                    }
                                    return false;
                                }
                            };
                        }
                    }

                    systemGroup.addChild(item);
                    item.group = systemGroup;
                    break;
                }
                case "APP_JUNK": {
                    AppJunkWrapper appJunkWrapper = (AppJunkWrapper) wrapper;
                    // App junk with systemApp set is grouped by package under the app category;
                    // the rest becomes one residual group per wrapper.
                    if (appJunkWrapper.systemApp) {
                        boolean hitAppGroup = false;

                        // A group is created only when this loop finds no match, so each package
                        // has at most one group and at most one match here.
                        for (JunkDetailCategoryItem groupItem : appRoot.children) {
                            if (TextUtils.equals(groupItem.junkWrapper.getPackageName(), wrapper.getPackageName())) {
                                JunkDetailItem item = new JunkDetailItem(this, wrapper);
                                groupItem.addChild(item);
                                item.group = groupItem;
                                item.deleter = new JunkItemDeleter() {
                                    @Override
                                    public void onRemove(JunkWrapper wrapper) {
                                        junkWrappers.remove(wrapper);
                                    }
                                };
                                hitAppGroup = true;
                            }
                        }

                        // The first wrapper of a package becomes both the group's header wrapper
                        // and its first child row.
                        if (!hitAppGroup) {
                            JunkDetailCategoryItem groupItem = new JunkDetailCategoryItem(this, "CATEGORY_CACHE_JUNK");
                            groupItem.setJunkWrapper(wrapper);
                            appRoot.addChild(groupItem);
                            groupItem.callback = appRoot;

                            JunkDetailItem item = new JunkDetailItem(this, wrapper);
                            groupItem.addChild(item);
                            item.group = groupItem;
                            item.deleter = new JunkItemDeleter() {
                                @Override
                                public void onRemove(JunkWrapper wrapper) {
                                    junkWrappers.remove(wrapper);
                                }
                            };
                        }
                    } else {
                        // Residual groups show the wrapper itself and carry the deleter, not a
                        // child item.
                        JunkDetailCategoryItem group = new JunkDetailCategoryItem(this, "CATEGORY_RESIDUAL_JUNK");
                        group.setJunkWrapper(wrapper);
                        backup.addChild(group);
                        group.callback = backup;
                        group.deleter = new JunkItemDeleter() {
                            @Override
                            public void onRemove(JunkWrapper wrapper) {
                                junkWrappers.remove(wrapper);
                            }
                        };
                    }
                    break;
                }
                case "APK_JUNK": {
                    JunkDetailItem item = new JunkDetailItem(this, wrapper);
                    apkGroup.addChild(item);
                    item.group = apkGroup;
                    break;
                }
                case "AD_JUNK": {
                    JunkDetailCategoryItem group = new JunkDetailCategoryItem(this, "CATEGORY_AD_JUNK");
                    group.setJunkWrapper(wrapper);
                    ad.addChild(group);
                    group.callback = ad;
                    group.deleter = new JunkItemDeleter() {
                        @Override
                        public void onRemove(JunkWrapper wrapper) {
                            junkWrappers.remove(wrapper);
                        }
                    };
                    break;
                }
                // Memory groups hang directly under the memory category and get no deleter.
                case "MEMORY_JUNK": {
                    JunkDetailCategoryItem group = new JunkDetailCategoryItem(this, "CATEGORY_MEMORY_JUNK");
                    group.setJunkWrapper(wrapper);
                    memory.addChild(group);
                    group.callback = memory;
                    break;
                }
            }
        }

        // Only non-empty groups and categories are shown
        if (systemGroup.children.size() > 0) {
            systemRoot.addChild(systemGroup);
            systemGroup.callback = systemRoot;
        }
        if (apkGroup.children.size() > 0) {
            systemRoot.addChild(apkGroup);
            apkGroup.callback = systemRoot;
        }

        // systemRoot is tested after the two groups above, so it appears only if system caches or
        // APK files exist.
        if (systemRoot.children.size() > 0) {
            result.add(systemRoot);
        }

        if (backup.children.size() > 0) {
            result.add(backup);
        }

        if (appRoot.children.size() > 0) {
            result.add(appRoot);
        }

        if (ad.children.size() > 0) {
            result.add(ad);
        }

        if (memory.children.size() > 0) {
            result.add(memory);
        }

        return result;
    }

    /**
     * Replaces every row with a fresh tree, so expansion state and touch guards are rebuilt from
     * junkWrappers and the current permission state.
     */
    public final void rebuildAdapter() {
        adapter.updateItems(buildCategories());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bo);

        // Shared singleton result; onStart closes this screen if it has become invalid.
        JunkScanCache result = JunkScanManager.getInstance().scanResult;

        // Sorts the scan result's own list in place; passing (o2, o1) reverses AppInfo.compare so
        // the largest size comes first.
        Collections.sort(result.appSysCaches, new Comparator<HSAppSysCache>() {
            @Override
            public int compare(HSAppSysCache o1, HSAppSysCache o2) {
                return AppInfo.compare(o2.getSize(), o1.getSize());
            }
        });
        for (HSAppSysCache cache : result.appSysCaches) {
            junkWrappers.add(new SystemJunkWrapper(cache));
        }

        Collections.sort(result.appMemories, new Comparator<HSAppMemory>() {
            @Override
            public int compare(HSAppMemory o1, HSAppMemory o2) {
                return AppInfo.compare(o2.getSize(), o1.getSize());
            }
        });
        for (HSAppMemory memory : result.appMemories) {
            junkWrappers.add(new MemoryJunkWrapper(memory));
        }

        // Path-file caches are merged by wrapper name. On a name match the cache joins the
        // existing wrapper only if cache.xv equals that wrapper's name field; otherwise it is
        // neither merged nor added, because hit is still set.
        List<AdJunkWrapper> adJunkWrappers = new ArrayList<>();
        for (HSPathFileCache cache : result.pathFileCaches) {
            AdJunkWrapper wrapper = new AdJunkWrapper(cache);

            boolean hit = false;

            Iterator<AdJunkWrapper> aIterator = adJunkWrappers.iterator();

            while (aIterator.hasNext()) {
                AdJunkWrapper wr = aIterator.next();
                if (wr.getName().equals(wrapper.getName())) {
                    if (cache.xv.equals(wr.name)) {
                        wr.caches.add(cache);
                    }
                    hit = true;
                    break;
                }
            }

            if (!hit) {
                adJunkWrappers.add(wrapper);
            }
        }

        // Ad wrappers are ordered by their merged total size, largest first.
        Collections.sort(adJunkWrappers, new Comparator<AdJunkWrapper>() {
            @Override
            public int compare(AdJunkWrapper o1, AdJunkWrapper o2) {
                return AppInfo.compare(o2.getTotalSize(), o1.getTotalSize());
            }
        });

        junkWrappers.addAll(adJunkWrappers);

        List<AppJunkWrapper> systemAdJunkWrappers = new ArrayList<>();
        List<AppJunkWrapper> nonsystemAdJunkWrappers = new ArrayList<>();
        // Caches are split by their xv flag. Flagged caches merge when both package name and label
        // (er) match; the others merge on label alone, so two packages with the same label share
        // one wrapper.
        for (HSAppJunkCache cache: result.appJunkCaches) {
            if (cache.xv) {
                boolean hit = false;
                Iterator<AppJunkWrapper> iterator = systemAdJunkWrappers.iterator();

                while (iterator.hasNext()) {
                    AppJunkWrapper wrapper = iterator.next();
                    if (TextUtils.equals(wrapper.getPackageName(), cache.getPackageName())
                            && TextUtils.equals(wrapper.getLabel(), cache.er)) {
                        wrapper.addCache(cache);
                        hit = true;
                        break;
                    }
                }

                if (!hit) {
                    systemAdJunkWrappers.add(new AppJunkWrapper(cache));
                }
            } else {

                boolean hit = false;
                Iterator<AppJunkWrapper> iterator = nonsystemAdJunkWrappers.iterator();

                while (iterator.hasNext()) {
                    AppJunkWrapper wrapper = iterator.next();
                    if (wrapper.getLabel().equals(cache.er)) {
                        wrapper.addCache(cache);
                        hit = true;
                        break;
                    }
                }

                if (!hit) {
                    nonsystemAdJunkWrappers.add(new AppJunkWrapper(cache));
                }
            }
        }

        Collections.sort(systemAdJunkWrappers, new Comparator<AppJunkWrapper>() {
            @Override
            public int compare(AppJunkWrapper o1, AppJunkWrapper o2) {
                return AppInfo.compare(o2.getTotalSize(), o1.getTotalSize());
            }
        });

        junkWrappers.addAll(systemAdJunkWrappers);

        Collections.sort(nonsystemAdJunkWrappers, new Comparator<AppJunkWrapper>() {
            @Override
            public int compare(AppJunkWrapper o1, AppJunkWrapper o2) {
                return AppInfo.compare(o2.getTotalSize(), o1.getTotalSize());
            }
        });

        junkWrappers.addAll(nonsystemAdJunkWrappers);

        // Computed once from every wrapper; later removals do not change it unless it is
        // reassigned.
        totalJunkSize = JunkCleanUtils.totalSize(junkWrappers);

        DonePageLauncher.initDonePage();

        // Toolbar title and back icon share the cr color; the icon is tinted with SRC_ATOP so its
        // shape keeps only that color.
        mToolbar = (Toolbar) findViewById(com.facebook.ads.R.id.toolbar);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.cr));
        mToolbar.setTitle(getString(R.string.qe));

        VectorDrawableCompat navigationIcon = VectorDrawableCompat
                .create(getResources(), R.drawable.eh, null);
        navigationIcon.setColorFilter(getResources().getColor(R.color.cr), PorterDuff.Mode.SRC_ATOP);
        mToolbar.setNavigationIcon(navigationIcon);

        setSupportActionBar(mToolbar);
        // Enables the up arrow, which onOptionsItemSelected handles as finish.
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        junkRecyclerView = (TouchableRecycleView) findViewById(R.id.acq);
        toolbarTitleView = (TextView) findViewById(R.id.a8s);
        sizeNumberView = (TextView) findViewById(R.id.a8t);
        sizeUnitView = (TextView) findViewById(R.id.a8v);
        headerSizeNumber = (TextView) findViewById(R.id.a20);
        headerSizeUnit = (TextView) findViewById(R.id.a22);

        FileSize totalSizeFormatted = new FileSize(totalJunkSize);

        headerSizeNumber.setText(totalSizeFormatted.number);
        headerSizeUnit.setText(totalSizeFormatted.unit);
        sizeNumberView.setText(totalSizeFormatted.number);
        sizeUnitView.setText(totalSizeFormatted.unit);

        cleanButton = (FlashButton) findViewById(R.id.i6);

        appBarLayout = (AppBarLayout) findViewById(R.id.bs);
        bottomBar = findViewById(R.id.gj);

        // The list, app bar and bottom bar stay hidden until the posted runnable below brings them
        // in.
        bottomBar.setVisibility(View.INVISIBLE);
        appBarLayout.setVisibility(View.INVISIBLE);
        junkRecyclerView.setVisibility(View.INVISIBLE);

        // Posted so that layout has run and getLocationOnScreen returns real positions rather than
        // zeros.
        headerSizeNumber.post(new Runnable() {
            @Override
            public void run() {
                final int[] start = new int[2];
                headerSizeNumber.getLocationOnScreen(start);
                final int[] end = new int[2];
                sizeNumberView.getLocationOnScreen(end);

                View junkMsg = findViewById(R.id.a2n);
                // Slides the header message up by the vertical gap between the large header size
                // and the toolbar size. For example, header y 600 and toolbar y 100 move it from 0
                // to -500 over 375 ms; then it is removed and the app bar shown.
                ValueAnimator slideUp = ValueAnimator.ofFloat(0, start[1] - end[1]);
                slideUp.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        junkMsg.setTranslationY(-value);
                    }
                });
                slideUp.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        junkMsg.setVisibility(View.GONE);
                        appBarLayout.setVisibility(View.VISIBLE);
                    }
                });
                slideUp.setInterpolator(new FadeInItemAnimator());
                slideUp.setDuration(375);
                slideUp.start();

                // The list starts 100 dp lower than that gap and settles at 0, because each frame
                // sets translation minus the animated value. With a 500 px gap and 100 dp as 300
                // px it moves from 800 to 0 over 600 ms.
                final int translation = start[1] - end[1] + ScreenUtils.dpToPx(100);
                ValueAnimator moveUp = ValueAnimator.ofFloat(0, translation);
                moveUp.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = translation - (float) animation.getAnimatedValue();
                        junkRecyclerView.setTranslationY(value);
                    }
                });
                moveUp.setInterpolator(new FadeInItemAnimator());
                moveUp.setDuration(600);
                moveUp.start();

                junkRecyclerView.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
                // Fades the list and bottom bar in together over the same 375 ms as the slide.
                ValueAnimator fade = ValueAnimator.ofFloat(0f, 1f);
                fade.setDuration(375);
                fade.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        junkRecyclerView.setAlpha(value);
                        bottomBar.setAlpha(value);
                    }
                });
                fade.start();
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // Fraction is 1 when fully expanded and reaches 0 once 1.8 times the offset covers
                // the scroll range minus dimen g6. For example, range 500 and g6 50 give 450;
                // offset -125 gives 1 - 225/450 = 0.5, so translation 30 and scale 0.625. Only the
                // lower end is clamped, and offset 0 gives exactly 1.
                float offsetAsFraction = 1 - Math.abs(verticalOffset) * 1.8f /
                        (appBarLayout.getTotalScrollRange() - ScreenUtils.getDimension(R.dimen.g6));

                if (offsetAsFraction < 0) {
                    offsetAsFraction = 0.0f;
                }
                float translation = 60 * (1 - offsetAsFraction);
                sizeNumberView.setTranslationY(translation);
                sizeUnitView.setTranslationX(translation);

                float scale = 0.25f + 0.75f * offsetAsFraction;

                sizeNumberView.setScaleX(scale);
                sizeNumberView.setScaleY(scale);
                sizeUnitView.setScaleX(scale);
                sizeUnitView.setScaleY(scale);

                toolbarTitleView.setAlpha(offsetAsFraction);
                sizeNumberView.setAlpha(offsetAsFraction);
                sizeUnitView.setAlpha(offsetAsFraction);

                // The toolbar gets a 4 dp shadow only when the bar is fully collapsed, and none
                // otherwise.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                        mToolbar.setElevation(ScreenUtils.dpToPx(4));
                    } else {
                        mToolbar.setElevation(0);
                    }
                }
            }
        });

        // Built only after junkWrappers is complete, since buildCategories reads it.
        adapter = new ExpandableAdapter<>(buildCategories());
        adapter.getAnimationConfig().setInterpolator(new FadeInItemAnimator());
        // Only onChanged is overridden, so the button is refreshed on full data-change notices and
        // not on ranged item notices.
        adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                long size = JunkCleanUtils.selectedSize(junkWrappers);
                FileSize formatted = new FileSize(size);
                cleanButton.setText(getString(R.string.en) + " " + formatted.formatted);

                // A size of zero or less greys the button and makes it unclickable.
                if (size <= 0) {
                    cleanButton.setBackgroundColor(ScreenUtils.getColor(R.color.cq));
                    cleanButton.setClickable(false);
                } else {
                    cleanButton.setBackgroundColor(ThemeAttributes.getThemeColor());
                    cleanButton.setClickable(true);
                }
            }
        };
        adapter.registerAdapterDataObserver(adapterDataObserver);
        SmoothScrollLinearLayoutManager mgr = new SmoothScrollLinearLayoutManager(JunkDetailActivity.this);
        junkRecyclerView.setLayoutManager(mgr);
        junkRecyclerView.setItemAnimator(new DefaultItemAnimator());
        junkRecyclerView.setAdapter(adapter);
        junkRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The first touch switches off adapter animations for the rest of this screen;
                // returning false lets the list still handle the touch.
                if (!touched) {
                    touched = true;
                    adapter.setAnimationsEnabled(false);
                }
                return false;
            }
        });

        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Looks for at least one selected system-junk wrapper; the loop stops at the first
                // one.
                boolean hasSystem = false;
                for (JunkWrapper wrapper : junkWrappers) {
                    if (wrapper.getType().equals("SYSTEM_JUNK")
                            && wrapper.isSelected()) {
                        hasSystem = true;
                        break;
                    }
                }

                // The overlay path runs only with selected system junk,
                // JunkCleanUtils.isAboveMarshmallow true and accessibility granted; every other
                // case takes the fade-and-launch path.
                if (hasSystem & JunkCleanUtils.isAboveMarshmallow()
                        && AccessibilityPermissionGuide.getInstance().isPermissionGranted()) {
                    // Builds the overlay's own list from its buildItems with enabled 175 ms item
                    // animations, then fades that list in over 375 ms.
                    CleanAnimationOverlay overlay = new CleanAnimationOverlay(JunkDetailActivity.this);
                    overlay.cancelled = false;
                    overlay.adapter = new ExpandableAdapter<>(overlay.buildItems());
                    AdapterAnimationConfig animationConfig = overlay.adapter.getAnimationConfig().setEnabled(true);
                    animationConfig.duration = 175L;
                    animationConfig.setInterpolator(new FadeInItemAnimator());
                    overlay.recyclerView.setLayoutManager(new SmoothScrollLinearLayoutManager(overlay.activity));
                    RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
                    itemAnimator.setChangeDuration(90L);
                    itemAnimator.setMoveDuration(180L);
                    overlay.recyclerView.setItemAnimator(itemAnimator);
                    overlay.recyclerView.setAdapter(overlay.adapter);
                    overlay.recyclerView.setAlpha(0.0F);
                    overlay.recyclerView.animate().alpha(1.0F).setDuration(375L).start();

                    // Full-screen window shown above other apps while cleaning
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? 2038 : 2002;
                    params.format = 1;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        params.flags |= 0x1000000;
                    }
                    params.flags |= 0x80;
                    params.flags |= 0x28;
                    params.screenOrientation = 1;
                    // On KitKat and later a tinted status bar view colored by the total junk level
                    // is added, and the content is pushed down by the status bar height.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        params.flags |= 0x4000000;
                        ViewGroup statusBarContainer = (ViewGroup) overlay.rootView.findViewById(R.id.af6);
                        overlay.statusBarView = StatusBarTinter.createStatusBarView(overlay.activity,
                                StatusBarTinter.adjustAlpha(JunkCleanUtils.getColorLevel(
                                        JunkCleanUtils.totalSize(overlay.activity.junkWrappers)), 44));
                        statusBarContainer.addView(overlay.statusBarView);
                        ((ViewGroup.MarginLayoutParams) overlay.contentView.getLayoutParams())
                                .setMargins(0, StatusBarTinter.getStatusBarHeight(overlay.activity), 0, 0);
                    }
                    // If addView throws, the exception is caught and state is left unchanged; the
                    // show animator below still starts.
                    try {
                        overlay.windowManager.addView(overlay.rootView, params);
                        overlay.state = 1;
                    } catch (Exception e) {
                        e.toString();
                    }
                    ValueAnimator showAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                    showAnimator.setDuration(375L);
                    showAnimator.addUpdateListener(new CleanAnimationOverlayUpdateListener(overlay));
                    showAnimator.addListener(new CleanAnimationOverlayAnimatorListener(overlay));
                    showAnimator.start();
                } else {
                    // Fades out the af6 view over 200 ms, then starts JunkCleanActivity with the
                    // whole junkWrappers list and closes this screen.
                    View overlay = findViewById(R.id.af6);
                    ObjectAnimator fade = ObjectAnimator.ofFloat(overlay, "alpha", 1, 0);
                    fade.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            overlay.setAlpha(value);
                        }
                    });
                    fade.setDuration(200).addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            Intent intent = new Intent(JunkDetailActivity.this, JunkCleanActivity.class);
                            intent.putParcelableArrayListExtra("EXTRA_JUNK_WRAPPERS", junkWrappers);
                            startActivity(intent);
                            finish();
                        }
                    });
                    fade.start();
                }

                // Counts every click on either path, stores the count and logs it with the event.
                int clickTimes = JunkCleanPrefs.getInt("PREF_CLEAN_BUTTON_CLICK");
                JunkCleanPrefs.putInt("PREF_CLEAN_BUTTON_CLICK", clickTimes + 1);
                AnalyticsTracker.logEventWithPairs("Clean_DetailPage_BtnClean_Clicked",
                        new String[]{"Times", String.valueOf(clickTimes + 1)});
            }
        });

        // Sets the first button state here because the observer only reacts to later change
        // notices.
        long clean = JunkCleanUtils.selectedSize(junkWrappers);
        FileSize cleanFormatted = new FileSize(clean);

        cleanButton.setText(getString(R.string.en) + " "+ cleanFormatted.formatted);

        if (clean <= 0) {
            cleanButton.setBackgroundColor(ScreenUtils.getColor(R.color.cq));
            cleanButton.setClickable(false);
        } else {

            cleanButton.setBackgroundColor(ThemeAttributes.getThemeColor());
            cleanButton.setClickable(true);
            // The flag is written as soon as the flash starts, not on click, so the five-repeat
            // flash plays on the first visit with junk only.
            boolean clickJunkClean = PrefsStore.getInstance(HSApplication.xv(), "optimizer_junk_clean")
                    .getBoolean("PREF_FIRST_CLICK_JUNK_CLEAN", false);
            if (!clickJunkClean) {
                cleanButton.setRepeatCount(5);
                cleanButton.startFlash();
                PrefsStore.getInstance(HSApplication.xv(), "optimizer_junk_clean")
                        .putBoolean("PREF_FIRST_CLICK_JUNK_CLEAN", true);
            }
        }

        cleanButton.setAlpha(0);
        cleanButton.animate().alpha(1).setDuration(375).start();

        junkRecyclerView.setAlpha(0f);
        junkRecyclerView.animate().alpha(1).setDuration(375).start();
        junkRecyclerView.setFlingScale(10f);
    }

    /**
     * Unregisters the observer added in onCreate so the adapter stops updating this screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.unregisterAdapterDataObserver(adapterDataObserver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home (the up arrow) closes the screen; the item is still passed to super.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!JunkScanManager.getInstance().scanResult.isValid()) {
            finish();
        }
    }


    @Override
    protected final void applyToolbarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarTinter.setTranslucentStatus(this);
            StatusBarTinter.setupStatusBar(this);
            View v = findViewById(R.id.af6);
            v.setPadding(0, StatusBarTinter.getStatusBarHeight(this), 0, 0);
        }
    }
}
