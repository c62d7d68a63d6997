package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.view.menu.SubMenuBuilder;

public final class MutableRewardedAdView extends SubMenuBuilder {
    public MutableRewardedAdView(Context context, SubMenuAwareMenu subMenuAwareMenu, MenuItemImpl adOptions) {
        super(context, subMenuAwareMenu, adOptions);
    }

    /**
     * Notifies this menu first and then its parent menu. The cast throws unless the parent is a
     * MenuBuilder.
     */
    @Override
    public final void onItemsChanged(boolean structureChanged) {
        super.onItemsChanged(structureChanged);
        ((MenuBuilder) getParentMenu()).onItemsChanged(structureChanged);
    }
}
