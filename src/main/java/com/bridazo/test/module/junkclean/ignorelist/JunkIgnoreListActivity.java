/*
 * Shows, in an expandable RecyclerView, the junk entries the user has chosen to keep out of
 * cleaning, read from the ignore lists in JunkPrefs. buildJunkList turns those lists into a two-
 * or three-level tree under four top-level categories. onCreate hands the tree to an
 * ExpandableAdapter that has item animation enabled. Every child added to a parent is also given a
 * back-reference to that parent, so the tree can be walked in both directions.
 */
package com.bridazo.test.module.junkclean.ignorelist;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.solvivan.rocket.applock.free.AbstractJunkItem;
import com.solvivan.rocket.applock.free.AdapterAnimationConfig;
import com.solvivan.rocket.applock.free.JunkRule;
import com.solvivan.rocket.applock.free.ComponentPair;
import com.solvivan.rocket.applock.free.ExpandableAdapter;
import com.solvivan.rocket.applock.free.FadeInItemAnimator;
import com.solvivan.rocket.applock.free.JunkCategory;
import com.solvivan.rocket.applock.free.JunkCategoryItem;
import com.solvivan.rocket.applock.free.JunkItem;
import com.solvivan.rocket.applock.free.JunkPrefs;
import com.solvivan.rocket.applock.free.R;
import com.bridazo.test.HSAppCompatActivity;

import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class JunkIgnoreListActivity extends HSAppCompatActivity {

    /**
     * Builds the category tree from the stored ignore lists. All four categories are always
     * returned, even when a list is empty, in which case that category simply has no entries.
     */
    private static List<AbstractJunkItem> buildJunkList() {
        List<AbstractJunkItem> junkList = new ArrayList<>();

        JunkCategory systemCategory = new JunkCategory("CATEGORY_SYSTEM_JUNK");
        JunkCategoryItem SystemCategoryItem = new JunkCategoryItem("CATEGORY_SYSTEM_JUNK");

        JunkCategory cacheCategory = new JunkCategory("CATEGORY_APP_JUNK");
        JunkCategory adCategory = new JunkCategory("CATEGORY_AD_JUNK");
        JunkCategory residualCategory = new JunkCategory("CATEGORY_RESIDUAL_JUNK");

        // System junk has an extra level: every ignored path becomes a leaf under the single
        // SystemCategoryItem, which is attached to the system category afterwards.
        for (String path : JunkPrefs.getSystemIgnoreList()) {
            JunkItem junkItem = new JunkItem("SYSTEM_JUNK");
            junkItem.path = path;
            SystemCategoryItem.addChild(junkItem);
            junkItem.group = SystemCategoryItem;
        }

        // Each ignored residual pair gives one entry directly under the residual category: the
        // first value becomes cachePath and the second becomes the display name.
        for (ComponentPair pair : JunkPrefs.getResidualIgnoreSet()) {
            JunkCategoryItem junkCategoryItem = new JunkCategoryItem("CATEGORY_RESIDUAL_JUNK");
            junkCategoryItem.cachePath = pair.getFirst();
            junkCategoryItem.displayName = pair.getSecond();
            residualCategory.addChild(junkCategoryItem);
            junkCategoryItem.parentGroup = residualCategory;
        }

        for (JunkRule r : JunkPrefs.getCacheIgnoreList()) {
            // Items use type CATEGORY_CACHE_JUNK while their parent category is CATEGORY_APP_JUNK.
            // Each stored path becomes a child JunkItem keyed by the same package.
            JunkCategoryItem junkCategoryItem = new JunkCategoryItem("CATEGORY_CACHE_JUNK");
            junkCategoryItem.cachePath = r.getPackageName();
            junkCategoryItem.displayName = r.getTag();
            cacheCategory.addChild(junkCategoryItem);
            junkCategoryItem.parentGroup = cacheCategory;

            // Creates one leaf per stored path of the rule. The leaf's path field holds the rule's
            // package name and its appName holds the stored path string.
            for (String s : r.getPaths()) {
                JunkItem junkItem = new JunkItem("APP_JUNK");
                junkItem.path = r.getPackageName();
                junkItem.appName = s;
                junkCategoryItem.addChild(junkItem);
                junkItem.group = junkCategoryItem;
            }
        }

        // Ad entries carry only a display name, set to the stored package name; cachePath is never
        // set for them.
        for (String packageName : JunkPrefs.getAdIgnoreList()) {
            JunkCategoryItem junkCategoryItem = new JunkCategoryItem("CATEGORY_AD_JUNK");
            junkCategoryItem.displayName = packageName;
            adCategory.addChild(junkCategoryItem);
            junkCategoryItem.parentGroup = adCategory;
        }

        // Attached after the loop, so the system category always has exactly one child, even when
        // no system paths are stored.
        systemCategory.addChild(SystemCategoryItem);

        int sdkInt = Build.VERSION.SDK_INT;
        // The order of these adds is the order in which the categories are displayed: system,
        // residual, cache, ad.
        junkList.add(systemCategory);
        junkList.add(residualCategory);
        junkList.add(cacheCategory);
        junkList.add(adCategory);
        return junkList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.g2);

        Toolbar toolbar = (Toolbar) findViewById(com.facebook.ads.R.id.toolbar);
        toolbar.setTitle(getString(R.string.p9));
        setSupportActionBar(toolbar);
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The animation settings are applied to the adapter before it is attached to the
        // RecyclerView; each animated item change lasts 375 ms.
        ExpandableAdapter expandableAdapter = new ExpandableAdapter<>(buildJunkList());
        AdapterAnimationConfig animationConfig = expandableAdapter.getAnimationConfig().setEnabled(true);
        animationConfig.duration = 375L;
        animationConfig.setInterpolator(new FadeInItemAnimator());

        SmoothScrollLinearLayoutManager layoutManager = new SmoothScrollLinearLayoutManager(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.acq);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(expandableAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen and returns true to consume the event. Any
        // other item goes to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
