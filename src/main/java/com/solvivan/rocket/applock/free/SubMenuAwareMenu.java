/*
 * MenuBuilder whose addSubMenu creates an item through addInternal, builds a SubMenuBuilder over
 * this menu and that item, and attaches it to the item before returning it.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.view.menu.SubMenuBuilder;
import android.view.SubMenu;

/**
 * Menu that creates its sub-menus bound to their parent menu and item.
 */
public final class SubMenuAwareMenu extends MenuBuilder {
    public SubMenuAwareMenu(Context context) {
        super(context);
    }

    @Override public final SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        // The cast needs addInternal to return a MenuItemImpl, since only that type offers
        // setSubMenu.
        MenuItemImpl menuItemImpl = (MenuItemImpl) addInternal(groupId, itemId, order, title);
        SubMenuBuilder nativeSubMenu = new SubMenuBuilder(getContext(), this, menuItemImpl);
        // Attaching the sub-menu to the item before returning lets the item reach it through
        // getSubMenu.
        menuItemImpl.setSubMenu(nativeSubMenu);
        return nativeSubMenu;
    }
}
