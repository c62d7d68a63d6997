/*
 * Lets the user choose which launcher icon the app shows: its own icon, or a calculator, clock or
 * weather disguise, in a four-column grid. Tapping a tile does four things. It switches the
 * launcher entry through HideIconController and saves the type under PREF_KEY_HIDE_ICON_TYPE. It
 * refreshes the old and new tiles with a payload. It restarts the guide view's magic-stick
 * animation from the old icon toward the new one. The type numbers 0 to 3 are also list positions
 * and keys for getIconForType, so the list order and every switch must stay in step.
 */
package com.bridazo.test.module.hideicon;

import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.PrefsStore;
import com.solvivan.rocket.applock.free.HideIconController;
import com.solvivan.rocket.applock.free.HideIconUtils;
import com.solvivan.rocket.applock.free.HideIconTipDialog;
import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.ScreenUtils;
import com.solvivan.rocket.applock.free.StatusBarTinter;
import com.bridazo.test.main.EnterAppActivity;
import com.bridazo.test.module.appprotect.HSAppLockActivityWithLock;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity with a checkbox list of fake icons for hide icon feature.
 */
public class NewFakeIconActivity extends HSAppLockActivityWithLock {

    /**
     * One grid tile: type is the fake-icon code from 0 to 3, also used as its view type, along
     * with the tile's icon and label.
     */
    static final class IconItem {

        int type;
        @DrawableRes
        int iconResId;
        String label;

        IconItem(int type, int iconResId, String label) {
            this.type = type;
            this.iconResId = iconResId;
            this.label = label;
        }
    }

    /**
     * Caches the icon, check mark, highlight and title views of one tile so binding does not
     * search the layout again.
     */
    static final class IconViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private ImageView checkView;
        private ImageView highlightView;
        private TextView titleView;

        IconViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.rn);
            checkView = (ImageView) itemView.findViewById(R.id.rg);
            highlightView = (ImageView) itemView.findViewById(R.id.rk);
            titleView = (TextView) itemView.findViewById(R.id.rm);
        }
    }

    /**
     * Keeps the current choice in selectedType; previousType is only set during a tap, to refresh
     * the tile that loses the selection.
     */
    final class IconAdapter extends RecyclerView.Adapter {

        /**
         * Copied into its own list, so adding to or removing from the caller's list later does not
         * change the adapter.
         */
        List<IconItem> items = new ArrayList<>();
        int selectedType;
        int previousType;

        IconAdapter(List<IconItem> items, int defaultType) {
            this.items.addAll(items);
            this.selectedType = defaultType;
        }

        /**
         * Does a full bind: sets the visuals from the selection and attaches a new click listener,
         * which a recycled holder needs.
         */
        private void bindItem(final IconViewHolder holder, final int position) {
            // set icon & label
            final IconItem item = items.get(position);
            holder.iconView.setImageResource(item.iconResId);
            holder.titleView.setText(item.label);
            if (selectedType == item.type) {
                holder.checkView.setVisibility(View.VISIBLE);
                holder.highlightView.setVisibility(View.VISIBLE);
                holder.titleView.setTextColor(getResources().getColor(R.color.g6));

                selectedType = item.type;

            } else {
                holder.checkView.setVisibility(View.GONE);
                holder.highlightView.setVisibility(View.GONE);
                holder.titleView.setTextColor(getResources().getColor(R.color.g2));
            }

            // The listener reads getAdapterPosition at tap time rather than the position it was
            // bound with. A negative value means the holder is no longer in the adapter, and the
            // tap is ignored.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (holder.getAdapterPosition() >= 0) {
                        int selectedType = items.get(holder.getAdapterPosition()).type;

                        // Tapping the tile that is already selected changes nothing, so no
                        // component switch, save or animation happens.
                        if (IconAdapter.this.selectedType == selectedType) {
                            // do nothing
                            return;
                        }

                        // change launch icon first
                        switch (selectedType) {
                            case 0:
                                // Type 0 restores the normal entry. Types 1 to 3 switch to a
                                // disguise entry and also log FakeIcon_Clicked. An unknown type
                                // switches nothing but is still saved below.
                                HideIconController.getInstance().changeLaunchIcon(EnterAppActivity.class.getName());
                                break;
                            case 1:
                                HideIconController.getInstance().changeLaunchIcon(LeadNewCalculatorActivity.class.getName());
                                AnalyticsTracker.logEvent("FakeIcon_Clicked");
                                break;
                            case 2:
                                HideIconController.getInstance().changeLaunchIcon(LeadClockActivity.class.getName());
                                AnalyticsTracker.logEvent("FakeIcon_Clicked");
                                break;
                            case 3:
                                HideIconController.getInstance().changeLaunchIcon(LeadWeatherActivity.class.getName());
                                AnalyticsTracker.logEvent("FakeIcon_Clicked");
                                break;
                            default:
                                break;
                        }

                        // Uses the same store and key that onCreate reads, so the choice is kept
                        // when the screen is opened again.
                        PrefsStore.getPrefsFor(NewFakeIconActivity.this, "optimizer_hide_icon")
                                .putInt("PREF_KEY_HIDE_ICON_TYPE", selectedType);

                        // partially refresh the RecyclerView to show a nice magic-stick animation.
                        previousType = IconAdapter.this.selectedType;
                        IconAdapter.this.selectedType = selectedType;
                        // Types are passed as positions, which works only because list index
                        // equals type. Moving from 1 to 3, for example, refreshes positions 1 and
                        // 3. The payload sends both tiles through the partial bind path, which
                        // leaves their click listeners in place.
                        notifyItemChanged(previousType, "PARTIAL_REFRESH");
                        notifyItemChanged(selectedType, "PARTIAL_REFRESH");
                        // The guide animates from the icon that was selected before to the one
                        // just chosen.
                        guideView.setSourceResId(getIconForType(previousType));
                        guideView.setTargetResId(getIconForType(IconAdapter.this.selectedType));

                        // stop running animations of the guide view
                        GuideFakeIconView fakeIconView = guideView;
                        // Each guide animator is only stopped if it exists and is running.
                        // Listeners are removed first so that cancelling does not fire end
                        // callbacks that would start later stages.
                        if (fakeIconView.magicStick != null) {
                            fakeIconView.magicStick.cancelAnimations();
                        }
                        if (fakeIconView.iconFadeAnimator != null && fakeIconView.iconFadeAnimator.isRunning()) {
                            fakeIconView.iconFadeAnimator.removeAllUpdateListeners();
                            fakeIconView.iconFadeAnimator.removeAllListeners();
                            fakeIconView.iconFadeAnimator.cancel();
                        }
                        // Only update listeners are removed from the two hint fades, so any other
                        // listeners on them stay attached through the cancel.
                        if (fakeIconView.hintFadeOutAnimator != null && fakeIconView.hintFadeOutAnimator.isRunning()) {
                            fakeIconView.hintFadeOutAnimator.removeAllUpdateListeners();
                            fakeIconView.hintFadeOutAnimator.cancel();
                        }
                        if (fakeIconView.cloudAnimation != null && fakeIconView.cloudAnimation.isAnimating()) {
                            fakeIconView.cloudAnimation.cancelAnimation();
                        }
                        if (fakeIconView.iconScaleAnimator != null && fakeIconView.iconScaleAnimator.isRunning()) {
                            fakeIconView.iconScaleAnimator.removeAllUpdateListeners();
                            fakeIconView.iconScaleAnimator.removeAllListeners();
                            fakeIconView.iconScaleAnimator.cancel();
                        }
                        if (fakeIconView.iconSettleAnimator != null && fakeIconView.iconSettleAnimator.isRunning()) {
                            fakeIconView.iconSettleAnimator.removeAllUpdateListeners();
                            fakeIconView.iconSettleAnimator.removeAllListeners();
                            fakeIconView.iconSettleAnimator.cancel();
                        }
                        if (fakeIconView.hintFadeInAnimator != null && fakeIconView.hintFadeInAnimator.isRunning()) {
                            fakeIconView.hintFadeInAnimator.removeAllUpdateListeners();
                            fakeIconView.hintFadeInAnimator.cancel();
                        }
                        // Clears the delayed steps the guide view has queued on its handler, so
                        // none of them fire into the new run.
                        fakeIconView.handler.removeCallbacksAndMessages(null);

                        // reset the views to the source icon
                        fakeIconView.fakeIconView.setImageResource(fakeIconView.sourceResId);
                        fakeIconView.fakeIconView.setVisibility(View.VISIBLE);
                        fakeIconView.fakeIconView.setAlpha(1.0f);
                        fakeIconView.fakeIconView.setScaleX(1.0f);
                        fakeIconView.fakeIconView.setScaleY(1.0f);
                        // Puts the stick in its starting pose: pivot at the left edge 45 dp down,
                        // tilted -3 degrees and fully transparent. This matches fraction 0 of the
                        // enter update listener.
                        fakeIconView.magicStick.setVisibility(View.GONE);
                        MagicStickView stickView = fakeIconView.magicStick;
                        stickView.setPivotX(0.0f);
                        stickView.setPivotY(ScreenUtils.dp(45));
                        stickView.setRotation(-3.0f);
                        stickView.setAlpha(0.0f);
                        fakeIconView.leftHintImage.setAlpha(0.0f);
                        fakeIconView.rightHintImage.setAlpha(0.0f);
                        // The cloud effect is hidden so that only the stick and the source icon
                        // show when the new run starts.
                        fakeIconView.cloudAnimation.setVisibility(View.GONE);

                        // start the magic-stick enter animation
                        fakeIconView.magicStick.setVisibility(View.VISIBLE);
                        // The first enter frame sets alpha to the animated fraction, so the stick
                        // starts out transparent anyway.
                        fakeIconView.magicStick.setAlpha(1.0f);
                        // A new listener bound to this guide view is set on each tap; it receives
                        // the stick's onEnterEnd and onFadeEnd.
                        fakeIconView.magicStick.setOnAnimationListener(new MagicStickAnimationListener(fakeIconView));
                        MagicStickView enterStickView = fakeIconView.magicStick;
                        // A fresh animator from 0 to 1 over 240 ms is stored on the view, so the
                        // next tap or a detach can cancel it through cancelAnimations.
                        enterStickView.enterAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                        enterStickView.enterAnimator.setDuration(240);
                        // The end listener passes onEnterEnd to the listener set above; the update
                        // listener draws the tilt, slide and fade of each frame.
                        enterStickView.enterAnimator.addListener(new MagicStickEnterEndListener(enterStickView));
                        enterStickView.enterAnimator.addUpdateListener(new MagicStickEnterUpdateListener(enterStickView));
                        enterStickView.enterAnimator.start();
                    }
                }
            });
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the row does not take layout params from the
            // RecyclerView.
            View view = View.inflate(NewFakeIconActivity.this, R.layout.hu, null);
            return new IconViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((IconViewHolder) holder, position);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            IconViewHolder viewHolder = (IconViewHolder) holder;
            if (payloads.isEmpty()) {
                bindItem(viewHolder, position);

            } else {
                // do partial refresh
                final IconItem item = items.get(position);
                viewHolder.iconView.setImageResource(item.iconResId);
                viewHolder.titleView.setText(item.label);
                // The same selection styling as bindItem: check mark and highlight visible with
                // the selected text color, or both gone with the normal color.
                if (selectedType == item.type) {
                    viewHolder.checkView.setVisibility(View.VISIBLE);
                    viewHolder.highlightView.setVisibility(View.VISIBLE);
                    viewHolder.titleView.setTextColor(getResources().getColor(R.color.g6));

                } else {
                    viewHolder.checkView.setVisibility(View.GONE);
                    viewHolder.highlightView.setVisibility(View.GONE);
                    viewHolder.titleView.setTextColor(getResources().getColor(R.color.g2));
                }
            }
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        /**
         * The type is also the view type, giving each tile its own holder pool even though all
         * four use one layout.
         */
        @Override
        public final int getItemViewType(int position) {
            return items.get(position).type;
        }
    }

    private IconAdapter adapter;
    private GuideFakeIconView guideView;

    /**
     * Maps a type to its launcher icon. default shares the case 0 branch, so any unknown type
     * falls back to the app's own icon.
     */
    @DrawableRes
    private static int getIconForType(int type) {
        int iconResId;
        switch (type) {
            default:
            case 0:
                iconResId = R.mipmap.ic_launcher;
                break;
            case 1:
                iconResId = R.mipmap.ic_launcher_for_new_calculator;
                break;
            case 2:
                iconResId = R.mipmap.ic_launcher_for_clock;
                break;
            case 3:
                iconResId = R.mipmap.ic_launcher_for_weather;
                break;
        }
        return iconResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bw);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.q5);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getDelegate().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // A null title leaves only the up arrow in the toolbar.
            actionBar.setTitle((CharSequence) null);
        }

        // On the first visit, the selection comes from whichever fake entry component is enabled,
        // checked in the order calculator, clock, weather. It is 0 if none is enabled. This path
        // also saves the type it finds.
        int defTypeForNew = 0;
        PrefsStore newPrefs = PrefsStore.getPrefs(this, "optimizer_new_fake_icon");
        boolean isFirstEnter = newPrefs.getBoolean("PREF_KEY_IS_FIRST_ENTER", true);
        if (isFirstEnter) {
            PackageManager pm = getPackageManager();
            if (pm.getComponentEnabledSetting(new ComponentName(this, LeadNewCalculatorActivity.class)) ==
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                defTypeForNew = 1;
            } else if (pm.getComponentEnabledSetting(new ComponentName(this, LeadClockActivity.class)) ==
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                defTypeForNew = 2;
            } else if (pm.getComponentEnabledSetting(new ComponentName(this, LeadWeatherActivity.class)) ==
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                defTypeForNew = 3;
            }

            // The flag is cleared so that later visits read the saved type instead of checking the
            // components again.
            newPrefs.putBoolean("PREF_KEY_IS_FIRST_ENTER", false);
            PrefsStore.getPrefsFor(this, "optimizer_hide_icon").putInt("PREF_KEY_HIDE_ICON_TYPE", defTypeForNew);
        } else {
            // Defaults to 0, the app's own icon, if no type has been saved.
            defTypeForNew = PrefsStore.getPrefsFor(this, "optimizer_hide_icon").getInt("PREF_KEY_HIDE_ICON_TYPE", 0);
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.a53);
        // Four vertical columns, so the four tiles fill one row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4, 
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // make icon list
        List<IconItem> iconItems = new ArrayList<>();
        // Adding the items in type order keeps list index equal to type, which the
        // notifyItemChanged calls in the tap handler depend on.
        iconItems.add(new IconItem(0, R.mipmap.ic_launcher, getString(R.string.cc)));
        iconItems.add(new IconItem(1, R.mipmap.ic_launcher_for_new_calculator, getString(R.string.e4)));
        iconItems.add(new IconItem(2, R.mipmap.ic_launcher_for_clock, getString(R.string.ew)));
        iconItems.add(new IconItem(3, R.mipmap.ic_launcher_for_weather, getString(R.string.a5p)));
        // The adapter starts with the saved or detected type selected, so that tile is checked on
        // first bind.
        adapter = new IconAdapter(iconItems, defTypeForNew);
        recyclerView.setAdapter(adapter);

        guideView = (GuideFakeIconView) findViewById(R.id.wf);
        // The guide first shows the icon of the selected type; it changes only when a tap sets a
        // new source and target.
        guideView.fakeIconView.setImageResource(getIconForType(defTypeForNew));
        StatusBarTinter.setStatusBarColor(this, getResources().getColor(R.color.mf));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.m, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs which icon is selected when the screen closes; a type outside 0 to 3 logs nothing.
        switch (adapter.selectedType) {
            case 0:
                AnalyticsTracker.logEventWithPairs("FakeIcon_Mainpage_Disappeared","which icon","applock");
                break;
            case 1:
                AnalyticsTracker.logEventWithPairs("FakeIcon_Mainpage_Disappeared","which icon","calculator");
                break;
            case 2:
                AnalyticsTracker.logEventWithPairs("FakeIcon_Mainpage_Disappeared","which icon","clock");
                break;
            case 3:
                AnalyticsTracker.logEventWithPairs("FakeIcon_Mainpage_Disappeared","which icon","weather");
                break;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // default is written first, but the specific cases still match first; any other item
            // goes to the superclass.
            default:
                return super.onOptionsItemSelected(item);
            case android.R.id.home:
                finish();
                return true;
            case R.id.xy:
                // The shortcut made depends on whether hide icon is on: a calculator shortcut if
                // so, the normal app shortcut if not.
                if (HideIconUtils.isHideIconOpened(this)) {
                    HideIconUtils.createCalculatorShortcut();
                } else {
                    HideIconUtils.createAppShortcut();
                }
                AnalyticsTracker.logEvent("HideIcon_Page_Recreate_Shortcut");
                AnalyticsTracker.logFirebaseEventWithParams("Advanced",
                        "HideIcon_Page_Recreate_Shortcut", "");
                return true;
            case R.id.y0:
                HideIconTipDialog dialog;
                // The window is read only after the dialog has been handed to showDialog.
                showDialog(dialog = new HideIconTipDialog(this));

                Window window = dialog.getWindow();
                if (window != null) {
                    // ColorDrawable(0) is fully transparent. Setting it inset 14 dp on the left
                    // and right as the window background leaves a clear margin on both sides of
                    // the dialog.
                    int hInset = ScreenUtils.dp(14);
                    ColorDrawable colorDrawable = new ColorDrawable(0);
                    InsetDrawable inset = new InsetDrawable(colorDrawable, hInset, 0, hInset, 0);
                    window.setBackgroundDrawable(inset);
                }

                AnalyticsTracker.logEvent("HideIcon_Alert_Viewed");
                AnalyticsTracker.logFirebaseEventWithParams("Advanced",
                        "HideIcon_Alert_Viewed", "");
                return true;
        }
    }
}
