/*
 * Represents one removable row in an expandable list whose entries are either system junk or app
 * junk. It inflates and binds its own row view, showing an icon and app name for system junk or
 * the stored label for app junk. Its remove button takes the entry out of the adapter, its
 * category and the matching stored ignore setting. For app junk, a category left empty is also
 * dropped from its parent. The nested holder caches the row's three views and supplies the row's
 * entry animators. The group field must be set before a click, since the handler reads
 * group.children.
 */
package com.solvivan.rocket.applock.free;

import android.animation.Animator;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public final class JunkItem extends AbstractJunkItem implements ItemModel {
    private String type;

    public String appName;
    public String path;
    public JunkCategoryItem group;
    private ItemOwner owner;

    public JunkItem(String type) {
        super();
        this.type = type;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.g4;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(final ExpandableAdapter adapter, final LayoutInflater inflater,
                                                 final ViewGroup parent) {
        return new JunkViewHolder(inflater.inflate(R.layout.g4, parent, false), adapter);
    }

    @Override
    public final void bindViewHolder(final ExpandableAdapter adapter, final RecyclerView.ViewHolder baseViewHolder,
                                     final int position) {
        final JunkViewHolder viewHolder = (JunkViewHolder) baseViewHolder;
        // The listener reads the item from the tag at click time, so a recycled holder acts on the
        // item it was most recently bound to.
        viewHolder.removeButton.setTag(this);
        // Removes the item from the list and from the stored ignore entries; an emptied category goes too
        viewHolder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                JunkItem item = (JunkItem) v.getTag();
                adapter.removeItem(item);
                item.group.children.remove(item);
                if (TextUtils.equals(item.getType(), "SYSTEM_JUNK")) {
                    JunkPrefs.removeSystemIgnore(item.getPath());
                } else if (TextUtils.equals(item.getType(), "APP_JUNK")) {
                    // The app entry is removed as a rule built from the item's path, with its
                    // label added through addPath; only app junk gets the empty-category cleanup
                    // below.
                    JunkRule group = new JunkRule(item.getPath(), null);
                    group.addPath(item.getLabel());
                    JunkPrefs.removeCacheIgnore(group);
                    if (item.group.children.isEmpty()) {
                        item.group.parentGroup.removeChild(item.group);
                        adapter.removeItem(item.group);
                        // Collapses the parent once its last category is removed.
                        if (item.group.parentGroup.children.isEmpty()) {
                            item.group.parentGroup.expanded = false;
                        }
                    }
                }
                // A full refresh covers every change made above: the removed item, possibly its
                // category, and the parent's expanded flag.
                adapter.notifyDataSetChanged();
            }
        });
        // There is no default branch, so any other type leaves the recycled row's previous icon
        // and text in place; a null app name for system junk likewise keeps the old label.
        switch (getType()) {
            case "SYSTEM_JUNK": {
                ImageLoader.with(adapter.getRecyclerView().getContext()).load(getPath()).into(viewHolder.icon);
                String appName = AppInfoProvider.Companion.getInstance().getAppName(getPath());
                if (appName != null) {
                    viewHolder.label.setText(appName);
                }
            }
            break;
            case "APP_JUNK": {
                String appName = getLabel();
                if (appName != null) viewHolder.label.setText(appName);
            }
            break;
        }
    }

    @Override
    public final void setOwner(ItemOwner itemOwner) {
        this.owner = itemOwner;
    }

    @Override
    public final boolean equals(Object obj) {
        // Identity equality keeps two items with the same type and path as separate rows, and the
        // type-based hashCode stays consistent with it.
        return this == obj;
    }

    public final String getType() {
        // Returning "" instead of null lets the switch above and TextUtils.equals run without a
        // null check; an unset type matches no case.
        return this.type != null ? this.type : "";
    }

    @Override
    public final int hashCode() {
        return this.type.hashCode();
    }

    @Override
    public final ItemOwner getOwner() {
        return this.owner;
    }

    public final String getLabel() {
        return this.appName != null ? this.appName : "";
    }

    public final String getPath() {
        return this.path != null ? this.path : "";
    }

    final class JunkViewHolder extends BaseViewHolder {
        TextView label;
        AppCompatImageView icon;
        AppCompatImageView removeButton;

        public JunkViewHolder(View itemView, ExpandableAdapter hostAdapter) {
            super(itemView, hostAdapter);
            label = (TextView) itemView.findViewById(R.id.a1u);
            icon = (AppCompatImageView) itemView.findViewById(R.id.a1v);
            removeButton = (AppCompatImageView) itemView.findViewById(R.id.a1s);
        }

        @Override
        public final void addAnimations(List<Animator> animators) {
            RowEntryAnimations.addItemAnimators(animators, itemView, adapter.getRecyclerView());
        }
    }
}
