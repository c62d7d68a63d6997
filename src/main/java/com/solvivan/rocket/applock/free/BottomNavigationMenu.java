/*
 * Menu builder for a bottom navigation view: it rejects submenus, caps the menu at five items and
 * makes each added item exclusively checkable.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuItemImpl;
import android.view.MenuItem;
import android.view.SubMenu;

/**
 * 重写Menu实现类，实现naviMenu的限制
 *
 */
public final class BottomNavigationMenu extends MenuBuilder
{
	public BottomNavigationMenu(Context context)
	{
		super(context);
	}

	@Override
	public final SubMenu addSubMenu(int group, int id, int categoryOrder, CharSequence title)
	{
		throw new UnsupportedOperationException("BottomNavigationView does not support submenus");
	}

	@Override
	protected final MenuItem addInternal(int group, int id, int categoryOrder, CharSequence title)
	{
		// With 4 items the add goes ahead (4 + 1 = 5); with 5 items already present the sixth add
		// throws instead.
		if (size() + 1 <= 5)
		{
			// Change notifications are held back so that listeners see the add and the checkable
			// flag as a single update.
			stopDispatchingItemsChanged();

			final MenuItem item = super.addInternal(group, id, categoryOrder, title);
			if (item instanceof MenuItemImpl)
			{
				((MenuItemImpl) item).setExclusiveCheckable(true);
			}

			startDispatchingItemsChanged();

			return item;
		}
		else
		{
			throw new IllegalArgumentException("Maximum number of items supported by BottomNavigationView is 5. " + "Limit can be checked with BottomNavigationView#getMaxItemCount()");
		}
	}
}
