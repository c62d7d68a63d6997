package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.view.SubMenu;

/**
 * Menu that creates its sub-menus bound to their parent menu and item.
 */
public final class SubMenuAwareMenu extends MediatorRewardedAdView {
    public SubMenuAwareMenu(Context context) {
        super(context);
    }

    @Override public final SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        MenuItemImpl menuItemImpl = (MenuItemImpl) addItem(groupId, itemId, order, title);
        MutableRewardedAdView nativeSubMenu = new MutableRewardedAdView(context, this, menuItemImpl);
        menuItemImpl.setSubMenu(nativeSubMenu);
        return nativeSubMenu;
    }
}
