/*
 * Top-level row of the junk ignore list that owns a list of JunkCategoryItem children and an
 * expanded flag. Binding shows the category's title, the current number of children, and an arrow
 * turned 180 degrees while expanded. The holder turns the arrow itself on expand or collapse, so
 * it changes without a rebind. getTitle maps the known category names to strings, and any other
 * name gets the system title.
 */
package com.solvivan.rocket.applock.free;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level row of the junk ignore list: one kind of ignored junk, with its entries below it while
 * expanded.
 */
public final class JunkCategory extends AbstractJunkItem implements ExpandableItem {
    /**
     * getChildren returns this same list, so children added or removed here are what the adapter
     * sees.
     */
    final List<JunkCategoryItem> children = new ArrayList<>();
    /**
     * Written by setExpanded and read on each bind to choose the arrow angle.
     */
    public boolean expanded;
    final String category;

    public JunkCategory(String category) {
        this.category = category;
    }

    public final void addChild(JunkCategoryItem child) {
        children.add(child);
    }

    public final void removeChild(JunkCategoryItem child) {
        // Removes the first equal entry; a child that is not present leaves the list unchanged.
        children.remove(child);
    }

    public final int getChildCount() {
        return children.size();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.junk_category;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ExpandableAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        return new CategoryViewHolder(inflater.inflate(getLayoutId(), parent, false), adapter);
    }

    @Override
    public final void bindViewHolder(ExpandableAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        // This cast relies on the adapter passing back a holder built by this item's
        // createViewHolder.
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        viewHolder.titleView.setText(JunkCategory.getTitle(category));
        // Shows the live child count, for example 3 after three addChild calls and 2 after one
        // removeChild.
        viewHolder.countView.setText(String.valueOf(getChildCount()));
        // Set on every bind because holders are recycled and may still carry the previous row's
        // angle.
        viewHolder.arrowView.setRotation(expanded ? 180f : 0f);
    }

    /**
     * The title of a top-level junk category; the category names are those of CategoryListener too.
     */
    static int getTitle(String category) {
        // category must not be null, because a switch on a null String throws
        // NullPointerException.
        switch (category) {
            case "CATEGORY_APP_JUNK":
                return R.string.junk_category_app;
            case "CATEGORY_AD_JUNK":
                return R.string.junk_category_ad;
            case "CATEGORY_RESIDUAL_JUNK":
                return R.string.junk_category_residual;
            case "CATEGORY_MEMORY_JUNK":
                return R.string.junk_category_memory;
            // Every unlisted name, such as CATEGORY_SYSTEM_JUNK, falls back to the system title.
            default:
                return R.string.junk_category_system;
        }
    }

    @Override
    public final List<JunkCategoryItem> getChildren() {
        return children;
    }

    @Override
    public final boolean isExpanded() {
        return expanded;
    }

    @Override
    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public final int getExpansionLevel() {
        // Level 0 marks a row that sits at the top of the list.
        return 0;
    }

    final class CategoryViewHolder extends ExpandableViewHolder {
        final ImageView arrowView;
        final TextView titleView;
        final TextView countView;

        CategoryViewHolder(View itemView, ExpandableAdapter adapter) {
            super(itemView, adapter);
            arrowView = (ImageView) itemView.findViewById(R.id.junk_category_arrow);
            titleView = (TextView) itemView.findViewById(R.id.junk_category_title);
            countView = (TextView) itemView.findViewById(R.id.junk_category_count);
        }

        @Override
        protected final void onCollapsed(int position) {
            super.onCollapsed(position);
            // Turns the arrow at once to match the new state, without waiting for bindViewHolder.
            arrowView.setRotation(0f);
        }

        @Override
        protected final void onExpanded(int position) {
            super.onExpanded(position);
            // 180 degrees is the same expanded angle that bindViewHolder uses.
            arrowView.setRotation(180f);
        }
    }
}
