/*
 * Models one category row in an expandable junk-clean list, backed either by child detail rows or
 * by a single junk wrapper. The row computes its size per category, renders its label and icon,
 * and keeps a three-state check value in step with its children. bindViewHolder stores the item in
 * the checkbox tag and attaches a TouchListener and a CheckBoxClickListener. Those listeners read
 * the tag and call setCheckedAll, which pushes the selection down to the wrapper and the children
 * and then asks the callback to refresh. Tapping an ad or residual row opens a confirmation
 * dialog. That dialog either removes the single entry or, when the entry is the activity's last
 * wrapper, runs the full cleaning animation.
 */
package com.solvivan.rocket.applock.free;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.module.junkclean.JunkDetailActivity;
import com.bridazo.test.module.junkclean.JunkDetailIdleUpdateListener;
import com.bridazo.test.module.junkclean.JunkDetailSizeUpdateListener;
import com.bridazo.test.module.junkclean.JunkDetailPromoteListener;
import com.bridazo.test.module.junkclean.model.AppJunkWrapper;
import com.bridazo.test.module.junkclean.model.JunkWrapper;
import com.bridazo.test.view.ThreeStatesCheckBox;

import java.util.ArrayList;
import java.util.List;

public final class JunkDetailCategoryItem extends AbstractJunkItem implements ExpandableItem {

    /**
     * Child detail rows. Only the system, APK and cache categories add these up in getSize, but
     * addChild and setCheckedAll go through them for every category.
     */
    public List<JunkDetailItem> children = new ArrayList<>();
    /**
     * Parent listener. setCheckedAll asks it to refresh its check state, and the row dialog uses
     * it as the parent this row is removed from.
     */
    public CategoryListener callback;
    public TouchGuard touchGuard;
    public JunkItemDeleter deleter;
    /**
     * The single entry behind ad, residual, memory and cache rows. It supplies their name,
     * package, paths and size, and hashCode uses it when it is set.
     */
    public JunkWrapper junkWrapper;
    String category;
    /**
     * Holds the expansion state returned by isExpanded and set by setExpanded. bindViewHolder uses
     * it to show or hide expandArea.
     */
    private boolean checkVisible = false;
    // 0 = unchecked, 1 = partly checked, 2 = checked
    int checkState = 2;
    private boolean checkBoxVisible = true;
    HSAppCompatActivity activity;
    /**
     * Used only by the fake-system category. When it is zero, the row shows a blank subtitle.
     */
    private long fakeSystemSize;

    public JunkDetailCategoryItem(HSAppCompatActivity activity, String category) {
        this.activity = activity;
        this.category = category;
    }

    @Override
    public int getExpansionLevel() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.g0;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ExpandableAdapter hiAdapter, LayoutInflater inflater, ViewGroup parent) {
        return new JunkViewHolder(inflater.inflate(R.layout.g0, parent, false), hiAdapter);
    }

    /**
     * Recalculates the state over all children, not only the new one. It starts at 2, drops to 1
     * on any unselected child, and falls to 0 if no child is selected. For example, selections
     * [true, false] give 1, [false, false] give 0, and [true, true] give 2.
     */
    public void addChild(JunkDetailItem item) {
        children.add(item);
        checkState = 2;
        boolean hasChecked = false;
        for (JunkDetailItem child : children) {
            if (child.junkItem.isSelected()) {
                hasChecked = true;
            } else {
                checkState = 1;
            }
        }
        if (!hasChecked) {
            checkState = 0;
        }
    }

    @Override
    public boolean isExpanded() {
        return checkVisible;
    }

    @Override
    public void bindViewHolder(ExpandableAdapter hiAdapter, RecyclerView.ViewHolder viewHolder, int position) {
        JunkViewHolder holder = (JunkViewHolder) viewHolder;
        holder.expandArea.setVisibility(checkVisible ? View.VISIBLE : View.INVISIBLE);
        holder.checkBox.setVisibility(checkBoxVisible ? View.VISIBLE : View.INVISIBLE);
        // Holders are recycled, so the tag is how the listeners and onClick find the item that was
        // most recently bound to this view.
        holder.checkBox.setTag(this);
        holder.checkBox.setCheckedState(checkState);
        // New listener instances are created on each bind so that they hold the current item
        // rather than one left over from a recycled binding.
        holder.checkBox.setOnTouchListener(new TouchListener(this));
        holder.checkBox.setOnCheckBoxClickListener(new CheckBoxClickListener(this, holder, hiAdapter));
        // The subtitle shows the formatted size by default. Only the fake-system branch overrides
        // it.
        FileSize formattedSize = new FileSize(getSize());
        holder.subtitleView.setText(formattedSize.formatted);
        holder.iconView.setImageResource(R.drawable.ez);
        // Picks the label and icon for each category. A category not listed keeps the default icon
        // set above, and its sizeView is not set here.
        switch (category) {
            case "CATEGORY_SYSTEM_JUNK":
            case "CATEGORY_APK_JUNK":
                holder.sizeView.setText(activity.getString(R.string.ck));
                // The APK category first takes the shared system label, then replaces both the
                // text and the icon.
                if (category.equals("CATEGORY_APK_JUNK")) {
                    holder.sizeView.setText(activity.getString(R.string.b3));
                    holder.iconView.setImageResource(R.drawable.ex);
                }
                break;
            case "CATEGORY_AD_JUNK": {
                holder.sizeView.setText(junkWrapper.getName());
                break;
            }
            case "CATEGORY_FAKE_SYSTEM_JUNK": {
                if (fakeSystemSize == 0) {
                    holder.subtitleView.setText("");
                }
                holder.sizeView.setText(activity.getString(R.string.ck));
                break;
            }
            case "CATEGORY_MEMORY_JUNK":
            case "CATEGORY_CACHE_JUNK": {
                holder.sizeView.setText(junkWrapper.getName());
                ImageLoader.with(activity).load(junkWrapper.getPackageName()).into(holder.iconView);
                break;
            }
            case "CATEGORY_RESIDUAL_JUNK": {
                String junkName = junkWrapper.getName();
                // When JunkPrefs reports the name as a "none" value, the package name is shown
                // instead.
                if (JunkPrefs.isNoneValue(junkName)) {
                    junkName = junkWrapper.getPackageName();
                }
                holder.sizeView.setText(junkName);
                holder.iconView.setImageResource(R.drawable.ey);
                break;
            }
        }
    }

    @Override
    public List<JunkDetailItem> getChildren() {
        return children;
    }

    /**
     * Sets the state only to 2 or 0 from the wrapper's own selection and never to partial. A later
     * addChild would recalculate it from the children.
     */
    public void setJunkWrapper(JunkWrapper junkWrapper) {
        this.junkWrapper = junkWrapper;
        checkState = junkWrapper.isSelected() ? 2 : 0;
    }

    @Override
    public void setExpanded(boolean visible) {
        checkVisible = visible;
    }

    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    @Override
    public int hashCode() {
        return junkWrapper == null ? category.hashCode() : junkWrapper.hashCode();
    }

    /**
     * Each case gets the size a different way. System, APK and cache rows add up their children:
     * two children of 100 and 250 give 350. Ad, residual and memory rows use the wrapper's total,
     * or 0 if there is no wrapper. Any other category returns 0.
     */
    public long getSize() {
        long size = 0;
        switch (category) {
            case "CATEGORY_SYSTEM_JUNK":
            case "CATEGORY_APK_JUNK":
            case "CATEGORY_CACHE_JUNK":
                if (children != null) {
                    for (JunkDetailItem detailItem : children) {
                        size += detailItem.junkItem.getTotalSize();
                    }
                }
                break;
            case "CATEGORY_AD_JUNK":
            case "CATEGORY_RESIDUAL_JUNK":
            case "CATEGORY_MEMORY_JUNK":
                if (junkWrapper != null) {
                    size = junkWrapper.getTotalSize();
                }
                break;
            case "CATEGORY_FAKE_SYSTEM_JUNK":
                size = fakeSystemSize;
                break;
        }
        return size;
    }

    /**
     * The order matters. First the row's own state is set, then the wrapper for the single-entry
     * categories, then every child, and finally the callback. That order lets the parent
     * recalculate from values that are already updated.
     */
    public final void setCheckedAll(boolean checked) {
        checkState = checked ? 2 : 0;

        switch (category) {
            case "CATEGORY_RESIDUAL_JUNK":
                junkWrapper.setSelected(checked);
                break;
            case "CATEGORY_MEMORY_JUNK":
                junkWrapper.setSelected(checked);
                break;
            case "CATEGORY_AD_JUNK":
                junkWrapper.setSelected(checked);
                break;
        }
        for (JunkDetailItem child : children) {
            child.setAllChecked(checked);
        }
        if (callback != null) callback.refreshCheckState();
    }

    /**
     * Looks up each child view once per inflated row, so binding does not repeat the findViewById
     * calls.
     */
    final class JunkViewHolder extends ExpandableViewHolder {

        TextView titleView;
        AppCompatImageView iconView;
        TextView sizeView;
        TextView subtitleView;
        View expandArea;
        ThreeStatesCheckBox checkBox;
        ProgressBar progressBar;

        public JunkViewHolder(View itemView, ExpandableAdapter hiAdapter) {
            super(itemView, hiAdapter);
            titleView = (TextView) itemView.findViewById(R.id.a23);
            iconView = (AppCompatImageView) itemView.findViewById(R.id.a1v);
            sizeView = (TextView) itemView.findViewById(R.id.a1u);
            subtitleView = (TextView) itemView.findViewById(R.id.a20);
            expandArea = itemView.findViewById(R.id.aoq);
            checkBox = (ThreeStatesCheckBox) itemView.findViewById(R.id.a1r);
            progressBar = (ProgressBar) itemView.findViewById(R.id.a9f);
        }

        @Override
        protected void onCollapsed(int position) {
            super.onCollapsed(position);
            // Asks for a partial rebind (payload true) of this position only when the adapter
            // still reports it as expanded after the collapse.
            if (adapter.isExpanded(position)) adapter.notifyItemChanged(position, true);
        }

        @Override
        protected void onExpanded(int position) {
            super.onExpanded(position);
            // The mirror of onCollapsed: the row is rebound only when the adapter does not report
            // this position as expanded.
            if (!adapter.isExpanded(position)) adapter.notifyItemChanged(position, true);
        }

        @Override
        public float getSlideDistance() {
            // The slide distance is 4 dp converted to pixels, so it keeps the same physical size
            // on any screen density.
            return CommonUtils.dpToPx(4);
        }

        @Override
        public void addAnimations(List<Animator> animatorList) {
            RowEntryAnimations.addItemAnimators(animatorList, itemView, adapter.getRecyclerView());
        }

         @Override
          public void onClick (View v){
              super.onClick(v);

              // The item comes from the checkbox tag, which is the item bound most recently to
              // this holder and not necessarily the outer instance.
              JunkDetailCategoryItem item = (JunkDetailCategoryItem) checkBox.getTag();
              final JunkWrapper wrapper = item.junkWrapper;

              // Only ad and residual rows open the dialog. Rows of other categories get nothing
              // beyond the base click handling.
              switch (item.category) {
                  case "CATEGORY_AD_JUNK":
                  case "CATEGORY_RESIDUAL_JUNK": {
                      View view = LayoutInflater.from(activity).inflate(R.layout.ef, null);

                      // Retrive data
                      FileSize junkSize = new FileSize(item.getSize());

                      // Set data
                      ((TextView) view.findViewById(R.id.akg)).setText(junkSize.formatted);
                      ((TextView) view.findViewById(R.id.a85)).setMovementMethod(new ScrollingMovementMethod());
                      ((TextView) view.findViewById(R.id.a85)).setText(wrapper.getPaths());

                      // Add deleting action
                      final CheckBox confirmBox = (CheckBox) view.findViewById(R.id.z4);

                      // The dialog is titled with the entry's name and shows its formatted size,
                      // its scrollable paths and a confirm checkbox.
                      BaseDialog.DialogCompatBuilder builder = new BaseDialog.DialogCompatBuilder(activity);
                      builder.setTitle(wrapper.getName());
                      builder.setView(view);
                      // Confirming does nothing beyond closing the dialog unless the confirm
                      // checkbox is ticked.
                      builder.setPositiveButton(activity.getString(R.string.ji), new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                              dialog.dismiss();
                              if (confirmBox.isChecked()) {
                                  if (item.deleter != null) item.deleter.onRemove(wrapper);
                                  // The full clean runs only when the activity has exactly one
                                  // wrapper and it equals this entry. Both casts require the
                                  // hosting activity to be a JunkDetailActivity.
                                  if (((JunkDetailActivity) activity).junkWrappers.size() == 1
                                          && ((JunkDetailActivity) activity).junkWrappers.get(0).equals(wrapper)
                                          && adapter.getRecyclerView().getContext() != null
                                          && adapter.getRecyclerView().getContext() instanceof JunkDetailActivity) {

                                      final JunkDetailActivity context = (JunkDetailActivity) adapter.getRecyclerView().getContext();

                                      // Turning off list touches and clicks on the clean button
                                      // keeps the user from starting another action while the
                                      // clean animation runs.
                                      context.junkRecyclerView.setTouchable(false);
                                      context.cleanButton.setClickable(false);

                                      JunkPrefs.incrementCleanCount();

                                      // Text animation
                                      context.cleanButton.setText(context.getString(R.string.er));

                                      // The color animator runs the junk colors for the total size
                                      // in reverse order, and its listener updates the activity's
                                      // idle color as it goes.
                                      ValueAnimator colorDrawable = ValueAnimator.ofObject(new ArgbEvaluator(), (Object[]) JunkDetailActivity.reverseArray(JunkCleanUtils.getJunkColors(context.totalJunkSize)));
                                      colorDrawable.addUpdateListener(new JunkDetailIdleUpdateListener(context));

                                      ValueAnimator sectorAnimator = ValueAnimator.ofFloat(context.totalJunkSize, 0.0F);
                                      sectorAnimator.addUpdateListener(new JunkDetailSizeUpdateListener(context));

                                      // Cleaning is started before the animator set starts, so the
                                      // visual countdown runs while, or after, the wrappers are
                                      // cleaned.
                                      JunkCleanUtils.cleanJunk(context.junkWrappers);

                                      AnimatorSet set = new AnimatorSet();
                                      // The color and size animators run together over 1200 ms.
                                      // The promote listener is attached to the set.
                                      set.setDuration(1200L).addListener(new JunkDetailPromoteListener(context));
                                      set.playTogether(colorDrawable, sectorAnimator);
                                      set.start();

                                      // Item animation
                                      long dur = context.junkRecyclerView.getChildCount() == 0 ? 0 : 1000 / context.junkRecyclerView.getChildCount();
                                      for (int i = 0; i < context.junkRecyclerView.getChildCount(); i++) {
                                          final View view = context.junkRecyclerView.getChildAt(i);
                                          // Each row slides left by its own width and fades out,
                                          // both over 500 ms and with the same staggered delay.
                                          view.animate().translationX(-view.getWidth()).setDuration(500).setStartDelay(dur * i).start();
                                          view.animate().alpha(0).setDuration(500).setStartDelay(dur * i).start();
                                      }
                                      // The counter is read, increased, saved, and then logged
                                      // with the new value as "Times".
                                      int times = JunkCleanPrefs.getInt("PREF_CLEAN_BUTTON_CLICK") + 1;
                                      JunkCleanPrefs.putInt("PREF_CLEAN_BUTTON_CLICK", times);

                                      AnalyticsTracker.logEventWithPairs("Clean_DetailPage_BtnClean_Clicked",
                                              new String[]{"Times", String.valueOf(times)});
                                  } else {
                                      // Delete one single item.
                                      if (TextUtils.equals(wrapper.getType(), "APP_JUNK")
                                              && !((AppJunkWrapper) wrapper).systemApp) {
                                          // An entry is added to the ignore list only for
                                          // non-system app junk (by package and name) and for ad
                                          // junk (by name). Other types are removed without being
                                          // recorded.
                                          JunkPrefs.addResidualIgnore(new ComponentPair(wrapper.getPackageName(), wrapper.getName()));
                                      } else if (TextUtils.equals(wrapper.getType(), "AD_JUNK")) {
                                          JunkPrefs.addAdIgnore(wrapper.getName());
                                      }
                                      // After removing the row from its parent, the parent row is
                                      // dropped too if it now has no children. This row is removed
                                      // next, then the whole list is refreshed.
                                      item.callback.removeChild(item);

                                      if (item.callback.children.isEmpty()) adapter.removeItem(item.callback);
                                      adapter.removeItem(item);
                                      adapter.notifyDataSetChanged();
                                  }
                              }
                          }
                      });
                      builder.setNegativeButton(activity.getString(R.string.e5), new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                              dialog.dismiss();
                          }
                      });
                      Dialog dialog = builder.create();
                      // The button colors are set in the show listener because the buttons exist
                      // only once the dialog is shown. -2 is the negative button and -1 the
                      // positive.
                      dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                          @Override
                          public void onShow(DialogInterface dialog) {
                              ((BaseDialog) dialog).getButton(-2).setTextColor(ScreenUtils.getColor(R.color.cs));
                              ((BaseDialog) dialog).getButton(-1).setTextColor(ThemeAttributes.getThemeColor());
                          }
                      });
                      activity.showDialog(dialog);
                      break;
                  }
              }
        }
    }
}
