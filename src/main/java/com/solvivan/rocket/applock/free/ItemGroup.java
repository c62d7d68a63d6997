/*
 * Stores a title string resource and the cards added in order. CardData later keeps only the
 * visible cards and adds a header only when showTitle is true or the title matches its config
 * text.
 */
package com.solvivan.rocket.applock.free;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled group of cards shown together in a {@link CardData} list.
 */
public final class ItemGroup {
    List<CardItem<? extends RecyclerView.ViewHolder>> viewItems = new ArrayList<CardItem<? extends RecyclerView.ViewHolder>>();
    int titleRes;
    boolean showTitle;

    public ItemGroup(int titleRes) {
        this(titleRes, true);
    }

    public ItemGroup(int titleRes, boolean showTitle) {
        this.titleRes = titleRes;
        this.showTitle = showTitle;
    }

    public final void addItem(CardItem item) {
        viewItems.add(item);
    }
}
