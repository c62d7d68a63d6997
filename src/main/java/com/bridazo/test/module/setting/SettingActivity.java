/*
 * Shows settings cards in a RecyclerView backed by CardData. onCreate builds the groups: first a
 * group titled by a string resource holding a language dialog item and a language screen item,
 * then any groups supplied by the shared SettingsItemProvider's source. onResume rebinds all rows,
 * onDestroy releases each item the adapter holds, and the toolbar's up button closes the screen.
 */
package com.bridazo.test.module.setting;

import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.solvivan.rocket.applock.free.ColorUtils;
import com.solvivan.rocket.applock.free.ItemGroup;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.CardData;
import com.solvivan.rocket.applock.free.SettingsItemProvider;
import com.solvivan.rocket.applock.free.StatusBarTinter;
import com.solvivan.rocket.applock.free.CardItem;
import com.bridazo.test.HSAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends HSAppCompatActivity {
    /**
     * Kept as a field so onResume and onDestroy act on the same adapter created in onCreate.
     */
    private CardData adapter;
    private RecyclerView recyclerView;

    /**
     * Overrides the base hook so that, instead of toolbar colouring, only the status bar is
     * tinted.
     */
    @Override
    protected final void applyToolbarColor() {
        StatusBarTinter.setStatusBarColor(this, ColorUtils.getColor(this, R.color.l1));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ch);

        Toolbar toolbar = (Toolbar) findViewById(com.facebook.ads.R.id.toolbar);
        toolbar.setTitleTextColor(ColorUtils.getColor(this, R.color.mf));
        toolbar.setTitle(getString(R.string.a2t));
        toolbar.setNavigationIcon(VectorDrawableCompat.create(getResources(), R.drawable.ej, null));
        setSupportActionBar(toolbar);
        // Enables the up arrow, whose clicks arrive in onOptionsItemSelected as android.R.id.home.
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        List<ItemGroup> items = null;
        SettingsItemProvider provider = SettingsItemProvider.getInstance();
        List<ItemGroup> baseItems = new ArrayList<>();
        ItemGroup itemGroup = new ItemGroup(R.string.a0l);
        // These items are inner-class instances created through the provider with provider.new, so
        // each one is bound to that provider instance.
        CardItem item = provider.new LanguageDialogItem((byte) 0);
        itemGroup.addItem(item);
        item = provider.new LanguageActivityItem((byte) 0);
        itemGroup.addItem(item);
        baseItems.add(itemGroup);
        // When the provider has no source, only the language group is shown.
        if (null != provider.source) {
            baseItems.addAll(provider.source.getItems());
        }
        if (baseItems.size() > 0) {
            items = baseItems;
        }
        adapter = new CardData(this, items);

        recyclerView = (RecyclerView) findViewById(R.id.ak7);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every item the adapter holds is released when the screen is destroyed.
        if (adapter.items.size() > 0) {
            for (CardItem viewItem : adapter.items) {
                viewItem.release();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds every row each time the screen returns to the foreground.
        adapter.notifyDataSetChanged();
    }
}
