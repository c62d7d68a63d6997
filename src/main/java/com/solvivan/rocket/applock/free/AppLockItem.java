/*
 * Holds one row of the app lock list: the package and its label, the type the adapter uses as the
 * row's view type, and the sortOrder code that picks the row's subtitle.
 */
package com.solvivan.rocket.applock.free;

public final class AppLockItem {
    public String label;
    public String packageName;
    int sortOrder;
    public int type;

    public AppLockItem(int type) {
        this.type = type;
    }

    public AppLockItem(String packageName, String label, int type) {
        this.packageName = packageName;
        this.label = label;
        this.type = type;
    }

    public AppLockItem(String packageName, String label, int sortOrder, int type) {
        this.packageName = packageName;
        this.label = label;
        this.sortOrder = sortOrder;
        this.type = type;
    }
}
