/*
 * Builds and binds one group row in an expandable junk list, where a category string decides the
 * row's title, its icon and whether its clickable view is visible. JunkItem children are collected
 * through addChild, and the expansion flag is kept in the field named checked. Clicking a residual
 * or ad row removes it from the adapter and from its parent JunkCategory, drops the matching
 * ignore entry from JunkPrefs, and collapses the parent once it has no children left. The nested
 * view holder refreshes a row after it expands or collapses and supplies its entry animations.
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

import com.tormerio.app.framework.HSApplication;

import java.util.ArrayList;
import java.util.List;

public final class JunkCategoryItem extends AbstractJunkItem implements ExpandableItem {
    /**
     * getChildren returns this list itself, so callers share it and any change they make shows
     * here.
     */
    List<JunkItem> children = new ArrayList<>();
    /**
     * Must be set before the row is clicked, because the click handler dereferences it without a
     * check.
     */
    public JunkCategory parentGroup;
    private boolean checked = false;
    String category;
    /**
     * For residual rows this is the key removed from the ignore list and the fallback title. For
     * cache rows it is the source loaded into the icon.
     */
    public String cachePath;
    /**
     * Used as the title for residual, ad and cache rows, and as the key removed from the ad ignore
     * list.
     */
    public String displayName;

    public JunkCategoryItem(String category) {
        this.category = category;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fz;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(final ExpandableAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(getLayoutId(), parent, false);
        return new CategoryViewHolder(view, adapter);
    }

    public final void addChild(JunkItem child) {
        children.add(child);
    }

    @Override
    public final void bindViewHolder(final ExpandableAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;

        // The row is tagged with this item so the listener acts on whatever item is bound when the
        // click happens, since holders are recycled between items.
        viewHolder.itemRoot.setTag(this);
        viewHolder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                JunkCategoryItem junkCategoryItem = (JunkCategoryItem) v.getTag();
                adapter.removeItem(junkCategoryItem);
                JunkCategory parent = junkCategoryItem.parentGroup;
                parent.removeChild(junkCategoryItem);

                // category, cachePath and displayName here are read from the enclosing item, which
                // is the same object as the tagged one because the tag is this.
                if (TextUtils.equals("CATEGORY_RESIDUAL_JUNK", category)) {
                    JunkPrefs.removeResidualIgnore(cachePath);
                    // When the removed row was the last child, the parent's expanded flag is
                    // cleared so the group is not left open with no children.
                    if (parent.getChildCount() == 0) {
                        parentGroup.expanded = false;
                    }
                } else if (TextUtils.equals("CATEGORY_AD_JUNK", category)) {
                    JunkPrefs.removeAdIgnore(displayName);
                    if (parent.getChildCount() == 0) {
                        parentGroup.expanded = false;
                    }
                }
                // A full refresh is used because the removal and the collapse can change several
                // rows at once.
                adapter.notifyDataSetChanged();
            }
        });
        // This is the default icon. Residual and APK rows replace it, cache rows load an image
        // over it, and system and ad rows keep it.
        viewHolder.iconView.setImageResource(R.drawable.ez);
        // A null category throws NullPointerException in this switch. A category not listed here
        // leaves the title and visibility from whatever item the recycled holder showed before.
        switch (category) {
            case "CATEGORY_SYSTEM_JUNK":
                // Only residual and ad rows make itemRoot visible, so only those two can receive
                // the removal click; a GONE view takes no clicks.
                viewHolder.itemRoot.setVisibility(View.GONE);
                viewHolder.titleText.setText(HSApplication.getContext().getString(R.string.ck));
                break;
            case "CATEGORY_RESIDUAL_JUNK":
                viewHolder.itemRoot.setVisibility(View.VISIBLE);
                String text = displayName;
                // Falls back to cachePath as the title when JunkPrefs.isNoneValue accepts
                // displayName.
                if (JunkPrefs.isNoneValue(text)) {
                    text = cachePath;
                }
                viewHolder.titleText.setText(text);
                viewHolder.iconView.setImageResource(R.drawable.f4);
                break;
            case "CATEGORY_AD_JUNK":
                viewHolder.itemRoot.setVisibility(View.VISIBLE);
                viewHolder.titleText.setText(displayName);
                break;
            case "CATEGORY_CACHE_JUNK":
                viewHolder.itemRoot.setVisibility(View.GONE);
                viewHolder.titleText.setText(displayName);
                ImageLoader.with(adapter.getRecyclerView().getContext()).load(cachePath).into(viewHolder.iconView);
                break;
            case "CATEGORY_APK_JUNK":
                viewHolder.itemRoot.setVisibility(View.GONE);
                viewHolder.titleText.setText(HSApplication.getContext().getString(R.string.b3));
                viewHolder.iconView.setImageResource(R.drawable.ex);
                break;
        }
    }

    @Override
    public final List<JunkItem> getChildren() {
        return children;
    }

    @Override
    public final int getExpansionLevel() {
        // Every category row reports the same fixed expansion level of 1.
        return 1;
    }

    @Override
    public final void setExpanded(boolean checked) {
        // The expanded state is stored in the field named checked, and isExpanded reads that same
        // field.
        this.checked = checked;
    }

    @Override
    public final boolean isExpanded() {
        return checked;
    }

    @Override
    public final boolean equals(Object o) {
        // Equality is by identity. The category hash keeps equal objects hashing alike, while two
        // separate items of one category still compare unequal.
        return this == o;
    }

    @Override
    public final int hashCode() {
        return category.hashCode();
    }


    final class CategoryViewHolder extends ExpandableViewHolder {
        AppCompatImageView iconView;
        TextView titleText;
        AppCompatImageView itemRoot;

        public CategoryViewHolder(View itemView, ExpandableAdapter adapter) {
            super(itemView, adapter);
            titleText = (TextView) itemView.findViewById(R.id.a1x);
            iconView = (AppCompatImageView) itemView.findViewById(R.id.a1y);
            itemRoot = (AppCompatImageView) itemView.findViewById(R.id.a1w);
        }

        @Override
        public final float getSlideDistance() {
            // The slide distance is 4 dp converted to pixels for the current display.
            return CommonUtils.dpToPx(4);
        }

        @Override
        protected final void onCollapsed(int relativePosition) {
            super.onCollapsed(relativePosition);
            // The payload true asks the adapter for a partial rebind. After a collapse, only an
            // expanded item is refreshed.
            if (adapter.isExpanded(relativePosition)) {
                adapter.notifyItemChanged(relativePosition, true);
            }
        }

        @Override
        public final void addAnimations(List<Animator> animatorList) {
            RowEntryAnimations.addItemAnimators(animatorList, itemView, adapter.getRecyclerView());
        }

        @Override
        protected final void onExpanded(int relativePosition) {
            super.onExpanded(relativePosition);
            // The opposite of onCollapsed: on expanding, only a collapsed item is refreshed.
            if (!adapter.isExpanded(relativePosition)) {
                adapter.notifyItemChanged(relativePosition, true);
            }
        }
    }
}
