/*
 * The row keeps its groups in children and derives its own check state and size from them. It
 * binds these to a CategoryViewHolder, which also rotates the arrow as the adapter expands or
 * collapses the row. A click on the box pushes the new state down to every group, recomputes this
 * row from them, and then redraws the list. The row keeps the expansion flag; setExpanded changes
 * only that flag, and bindViewHolder reads it.
 */
package com.solvivan.rocket.applock.free;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.test.view.ThreeStatesCheckBox;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level row of the junk detail list: one kind of junk with its total size and a check box for
 * all of its groups, which are listed below it while expanded. Its groups report their check
 * changes here so the box follows them.
 */
public final class CategoryListener extends AbstractJunkItem implements ExpandableItem {
    public final List<JunkDetailCategoryItem> children = new ArrayList<>();
    /**
     * Optional; while it is null the check box is never blocked.
     */
    public TouchGuard touchGuard;
    final String category;
    private boolean expanded;
    // 0 = unchecked, 1 = partly checked, 2 = checked
    int checkState = 2;

    public CategoryListener(String category) {
        this.category = category;
    }

    /**
     * Recomputed at once so the box matches the new set of groups; the child is not given any link
     * back to this row here.
     */
    public final void addChild(JunkDetailCategoryItem child) {
        children.add(child);
        refreshCheckState();
    }

    public final void removeChild(JunkDetailCategoryItem child) {
        children.remove(child);
        refreshCheckState();
    }

    /**
     * Checked when every group is checked, unchecked when none is checked at all, partly checked
     * otherwise.
     */
    public final void refreshCheckState() {
        boolean anyChecked = false;
        // Starts true only when there is at least one group, so an empty category ends as
        // unchecked (0) rather than checked.
        boolean allChecked = !children.isEmpty();
        for (JunkDetailCategoryItem child : children) {
            // Example: groups in states 2 and 1 leave anyChecked true and allChecked false, so the
            // row becomes partly checked (1).
            if (child.checkState != 0) {
                anyChecked = true;
            }
            if (child.checkState != 2) {
                allChecked = false;
            }
        }
        checkState = allChecked ? 2 : anyChecked ? 1 : 0;
    }

    /**
     * Summed again on every call, so it follows the groups' current sizes; 0 with no groups.
     */
    final long getSize() {
        long size = 0;
        for (JunkDetailCategoryItem child : children) {
            size += child.getSize();
        }
        return size;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.category_listener;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ExpandableAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new CategoryViewHolder(inflater.inflate(getLayoutId(), parent, false), adapter);
    }

    @Override
    public final void bindViewHolder(final ExpandableAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        viewHolder.titleView.setText(JunkCategory.getTitle(category));
        viewHolder.sizeView.setText(new FileSize(getSize()).formatted);
        // A recycled holder may still show another row's arrow, so it is reset from the stored
        // flag; onExpanded and onCollapsed turn it while the row toggles.
        viewHolder.arrowView.setRotation(expanded ? 180f : 0f);
        viewHolder.checkBox.setCheckedState(checkState);
        // Like a group's box, an unchecked category can be blocked by its guard; a checked one can
        // always be unchecked.
        viewHolder.checkBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the ACTION_UP, so the box gets no click while the guard
                // reports that touches are unavailable; every other event passes through.
                return event.getAction() == MotionEvent.ACTION_UP && touchGuard != null && checkState != 2
                        && touchGuard.touchUnavailable();
            }
        });
        viewHolder.checkBox.setOnCheckBoxClickListener(new ThreeStatesCheckBox.OnCheckBoxClickListener() {
            @Override
            public void onCheckBoxClick(ThreeStatesCheckBox checkBox, int state) {
                // Only state 2 checks the groups; any other state, including partly checked,
                // unchecks them all. The whole list is then redrawn because the groups' own rows
                // change too.
                for (JunkDetailCategoryItem child : children) {
                    child.setCheckedAll(state == 2);
                }
                refreshCheckState();
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public final List<JunkDetailCategoryItem> getChildren() {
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
        // 0 marks the top of the tree; its groups are listed below it.
        return 0;
    }

    final class CategoryViewHolder extends ExpandableViewHolder {
        final ImageView arrowView;
        final TextView titleView;
        final TextView sizeView;
        final ThreeStatesCheckBox checkBox;

        /**
         * The views are looked up once per holder and reused on every bind.
         */
        CategoryViewHolder(View itemView, ExpandableAdapter adapter) {
            super(itemView, adapter);
            arrowView = (ImageView) itemView.findViewById(R.id.category_listener_arrow);
            titleView = (TextView) itemView.findViewById(R.id.category_listener_title);
            sizeView = (TextView) itemView.findViewById(R.id.category_listener_size);
            checkBox = (ThreeStatesCheckBox) itemView.findViewById(R.id.category_listener_check);
        }

        @Override
        protected final void onCollapsed(int position) {
            super.onCollapsed(position);
            arrowView.setRotation(0f);
        }

        @Override
        protected final void onExpanded(int position) {
            super.onExpanded(position);
            arrowView.setRotation(180f);
        }
    }
}
