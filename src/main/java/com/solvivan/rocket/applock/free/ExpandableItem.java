package com.solvivan.rocket.applock.free;

import java.util.List;

/**
 * A row of an ExpandableAdapter whose children are listed below it while it is expanded. The
 * expansion level is its depth: 0 for a top-level row, 1 for a row inside one.
 */
public interface ExpandableItem extends ItemOwner {
    List<? extends AbstractJunkItem> getChildren();

    boolean isExpanded();

    void setExpanded(boolean expanded);

    int getExpansionLevel();
}
