/*
 * Each bind formats the entry's size, sets its name, icon and detail text by its type string, and
 * wires the checkbox. A checkbox change records the selection on the JunkWrapper, recomputes the
 * group's three-state value and asks the group's callback to refresh. Both the checkbox callback
 * and the holder's click recover the bound item from the checkbox tag. Confirming the dialog with
 * its checkbox ticked calls the optional deleter, writes an ignore rule to JunkPrefs and removes
 * the row. It then also removes the group and the group's owner as each becomes empty.
 */
package com.solvivan.rocket.applock.free;

import android.animation.Animator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.module.junkclean.JunkDetailActivity;
import com.bridazo.test.module.junkclean.model.ApkJunkWrapper;
import com.bridazo.test.module.junkclean.model.AppJunkWrapper;
import com.bridazo.test.module.junkclean.model.JunkWrapper;
import com.bridazo.test.view.ThreeStatesCheckBox;

import java.util.List;

/**
 * Row for one junk entry inside a JunkDetailCategoryItem group. The checkbox selects the entry and
 * updates the group's state. Tapping the row opens a details dialog for system and app junk, from
 * which the entry can be ignored.
 */
public final class JunkDetailItem extends AbstractJunkItem implements ItemModel {
    /**
     * The type string must match the wrapper's class, because binding casts APK_JUNK to
     * ApkJunkWrapper and APP_JUNK to AppJunkWrapper.
     */
    JunkWrapper junkItem;
    private ItemOwner listener;
    HSAppCompatActivity activity;
    /**
     * Must be set before a checkbox click, since the analytics switch reads group.category, and
     * before the dialog removal path. setAllChecked itself tolerates null.
     */
    public JunkDetailCategoryItem group;
    /**
     * Optional. When null, touches on the checkbox are never intercepted.
     */
    public TouchGuard clickHandler;
    /**
     * Optional. It is called from the dialog only when it is non-null.
     */
    public JunkItemDeleter deleter;

    public JunkDetailItem(HSAppCompatActivity activity, JunkWrapper junkItem) {
        this.activity = activity;
        this.junkItem = junkItem;
    }


    @Override
    public final int getLayoutId() {
        return R.layout.fw;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ExpandableAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new JunkItemViewHolder(inflater.inflate(this.getLayoutId(), parent, false), adapter);
    }

    @Override
    public final void bindViewHolder(final ExpandableAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        // The type string is mapped to 0, 1 or 2. Unknown types get -1, which leaves only the
        // default icon and no detail text.
        int typeIndex = 0;
        JunkItemViewHolder itemViewHolder = (JunkItemViewHolder) holder;
        FileSize size = new FileSize(junkItem.getTotalSize());
        itemViewHolder.sizeText.setText(size.formatted);
        itemViewHolder.detailText.setVisibility(View.GONE);
        // The checkbox gets 2 when the entry is selected and 0 otherwise, so a single entry never
        // shows the middle state 1.
        itemViewHolder.checkBox.setCheckedState(junkItem.isSelected() ? 2 : 0);
        // The tag carries this item, so the click callback and the holder's onClick act on the
        // item bound now, not the one present when the holder was created.
        itemViewHolder.checkBox.setTag(this);
        itemViewHolder.checkBox.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // On finger lift over an unselected entry with a clickHandler present, the handler
                // decides the outcome. Returning true consumes the event so the box is not
                // checked, and false lets the touch through. This listener never blocks unchecking
                // a selected entry.
                if (event.getAction() == MotionEvent.ACTION_UP && clickHandler != null && !junkItem.isSelected()) {
                    return clickHandler.touchUnavailable();
                }

                return false;
            }
        });
        itemViewHolder.checkBox.setOnCheckBoxClickListener(new ThreeStatesCheckBox.OnCheckBoxClickListener() {
            public void onCheckBoxClick(ThreeStatesCheckBox box, int state) {
                // The hint toast appears only on an uncheck while isFirstVisit holds. The flag is
                // then cleared, so the hint shows once.
                if (JunkDetailActivity.isFirstVisit() && state == 0) {
                    Toast.makeText(HSApplication.getContext(), BitmapUtils.getString(R.string.ec), 0).show();
                    JunkDetailActivity.clearFirstVisit();
                }
                ((JunkDetailItem) box.getTag()).setAllChecked(state == 2);
                adapter.notifyDataSetChanged();

                // The analytics label is SystemCache for system and APK categories and AppJunk for
                // the cache category. Every other category logs an empty string.
                String how = "";

                switch (group.category) {
                    case "CATEGORY_SYSTEM_JUNK":
                    case "CATEGORY_APK_JUNK":
                        how = "SystemCache";
                        break;
                    case "CATEGORY_CACHE_JUNK":
                        how = "AppJunk";
                        break;
                }

                AnalyticsTracker.logEventWithPairs("Clean_DetailPage_Checkbox_Clicked", new String[]{"Which", how});

            }
        });
        itemViewHolder.nameText.setText(junkItem.getName());
        itemViewHolder.iconView.setImageResource(R.drawable.ey);
        itemViewHolder.detailText.setVisibility(View.GONE);

        // A null type throws NullPointerException in this string switch.
        switch (junkItem.getType()) {
            case "SYSTEM_JUNK":
                typeIndex = 0;
                break;
            case "APK_JUNK":
                typeIndex = 1;
                break;
            case "APP_JUNK":
                typeIndex = 2;
                break;
            default:
                typeIndex = -1;
                break;
        }


        switch (typeIndex) {
            case 0:
                // System junk icons are loaded by package name, while APK icons are loaded from
                // the entry's paths.
                ImageLoader.with(this.activity).load(junkItem.getPackageName()).into(itemViewHolder.iconView);
                break;
            case 1:
                // APK rows show a version line, with an empty version when apkInfo is null.
                itemViewHolder.detailText.setVisibility(View.VISIBLE);
                ApkJunkWrapper apkWrapper = (ApkJunkWrapper) junkItem;
                itemViewHolder.detailText.setText(HSApplication.getContext().getString(R.string.a5n) + " "
                        + (apkWrapper.apkInfo != null ? apkWrapper.apkInfo.versionName : ""));
                ImageLoader.with(adapter.getRecyclerView().getContext()).load(junkItem.getPaths()).into(itemViewHolder.iconView);
                break;
            case 2:
                AppJunkWrapper wrapper = (AppJunkWrapper) junkItem;
                // App junk replaces the name set above with the wrapper's label.
                itemViewHolder.nameText.setText(wrapper.getLabel());
                break;
        }

    }

    @Override
    public final void setOwner(ItemOwner listener) {
        this.listener = listener;
    }

    @Override
    public final ItemOwner getOwner() {
        return this.listener;
    }

    public final void setAllChecked(boolean checked) {
        // The entry is updated first so the loop below counts its new state.
        junkItem.setSelected(checked);
        if (group != null) {
            JunkDetailCategoryItem categoryItem = group;
            // 2: all children selected, 1: some unselected, 0: none selected
            categoryItem.checkState = 2;
            boolean anySelected = false;
            // checkState starts at 2, drops to 1 on the first unselected child, and becomes 0
            // after the loop if no child was selected. For example, three children with two
            // selected gives 1, and none selected gives 0. An empty children list also gives 0,
            // because anySelected stays false.
            for (JunkDetailItem child : categoryItem.children) {
                if (child.junkItem.isSelected()) {
                    anySelected = true;
                    continue;
                }
                categoryItem.checkState = 1;
            }
            if (!anySelected) {
                categoryItem.checkState = 0;
            }
            // Only these categories mirror the group into the group's own wrapper, which is
            // selected only when every child is selected.
            switch (categoryItem.category) {
                case "CATEGORY_AD_JUNK":
                case "CATEGORY_MEMORY_JUNK":
                case "CATEGORY_RESIDUAL_JUNK":
                    categoryItem.junkWrapper.setSelected(categoryItem.checkState == 2);
                    break;
            }
            // The callback may be null. When it is set, the owning row refreshes its own check
            // state from this group.
            if (categoryItem.callback != null) {
                categoryItem.callback.refreshCheckState();
            }
        }
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality is by identity, while the hash comes from the wrapped entry.
        return this == obj;
    }

    @Override
    public final int hashCode() {
        return junkItem.hashCode();
    }

    final class JunkItemViewHolder extends BaseViewHolder {
        TextView detailText;
        TextView nameText;
        ThreeStatesCheckBox checkBox;
        AppCompatImageView iconView;
        TextView sizeText;

        public JunkItemViewHolder(View itemView, ExpandableAdapter adapter) {
            super(itemView, adapter);
            detailText = (TextView) itemView.findViewById(R.id.a23);
            nameText = (TextView) itemView.findViewById(R.id.a1u);
            iconView = (AppCompatImageView) itemView.findViewById(R.id.a1v);
            sizeText = (TextView) itemView.findViewById(R.id.a20);
            checkBox = (ThreeStatesCheckBox) itemView.findViewById(R.id.a1r);
        }

        @Override
        public final void addAnimations(List<Animator> animatorList) {
            RowEntryAnimations.addItemAnimators(animatorList, this.itemView, adapter.getRecyclerView());
        }

        @Override
        public final void onClick(View clickedView) {
            super.onClick(clickedView);

            // The item is taken from the checkbox tag, which every bind updates to the current
            // item.
            final JunkDetailItem detailItem = (JunkDetailItem) checkBox.getTag();

            final JunkWrapper junkItem = detailItem.junkItem;
            LayoutInflater inflater = LayoutInflater.from(activity);
            View view = inflater.inflate(R.layout.ef, null);

            FileSize size = new FileSize(junkItem.getTotalSize());
            ((TextView) view.findViewById(R.id.akg)).setText(size.formatted);
            ((TextView) view.findViewById(R.id.a85)).setMovementMethod(new ScrollingMovementMethod());
            ((TextView) view.findViewById(R.id.a85)).setText(junkItem.getPaths());
            final CheckBox dialogCheck = (CheckBox) view.findViewById(R.id.z4);


            // Only system and app junk open a dialog. Taps on other types do nothing beyond
            // super.onClick.
            if (TextUtils.equals(junkItem.getType(), "SYSTEM_JUNK") || TextUtils.equals(junkItem.getType(), "APP_JUNK")) {
                BaseDialog.DialogCompatBuilder builder = new BaseDialog.DialogCompatBuilder(adapter.getRecyclerView().getContext());
                builder.setTitle(junkItem.getName());
                builder.setView(view);
                builder.setPositiveButton(HSApplication.getContext().getString(R.string.ji), new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        // Nothing changes unless the dialog's checkbox is ticked; otherwise the
                        // positive button only closes the dialog.
                        if (dialogCheck.isChecked()) {
                            if (detailItem.deleter != null) {
                                detailItem.deleter.onRemove(junkItem);
                            }

                            // System junk is ignored by package name. App junk is ignored through
                            // a JunkRule of package and name, with the app's label added as a
                            // path.
                            if (TextUtils.equals(junkItem.getType(), "SYSTEM_JUNK")) {
                                JunkPrefs.addSystemIgnore(junkItem.getPackageName());
                            } else if (TextUtils.equals(junkItem.getType(), "APP_JUNK")) {
                                JunkRule ignoredApp = new JunkRule(junkItem.getPackageName(), junkItem.getName());
                                ignoredApp.addPath(((AppJunkWrapper) junkItem).getLabel());
                                JunkPrefs.addCacheIgnore(ignoredApp);
                            }

                            JunkDetailCategoryItem categoryItem = detailItem.group;
                            categoryItem.children.remove(detailItem);
                            // Removal cascades upward: an emptied group is detached from its
                            // callback, and that callback is removed from the adapter once it has
                            // no children. The callback must be non-null here.
                            if (categoryItem.children.isEmpty()) {
                                categoryItem.callback.removeChild(categoryItem);

                                if (categoryItem.callback.children.isEmpty()) {
                                    adapter.removeItem(categoryItem.callback);
                                }
                                adapter.removeItem(categoryItem);
                            }
                            // The detail row is removed after its containers, and one
                            // notifyDataSetChanged then redraws the whole list.
                            adapter.removeItem(detailItem);

                            adapter.notifyDataSetChanged();
                        }
                    }
                });

                builder.setNegativeButton(HSApplication.getContext().getString(R.string.e5), new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                });

                Dialog dialog = builder.create();
                // Button colors are set when the dialog shows: the negative button gets a fixed
                // color resource and the positive button the theme color.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    public void onShow(DialogInterface dialog) {
                        ((BaseDialog) dialog).getButton(BaseDialog.BUTTON_NEGATIVE).setTextColor(BitmapUtils.getColor(R.color.cs));
                        ((BaseDialog) dialog).getButton(BaseDialog.BUTTON_POSITIVE).setTextColor(ThemeAttributes.getThemeColor());
                    }
                });

                activity.showDialog(dialog);
            }
        }
    }

}
