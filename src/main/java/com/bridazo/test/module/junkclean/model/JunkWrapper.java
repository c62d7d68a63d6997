/*
 * Defines the common shape of every junk entry offered for cleaning: a selection flag that starts
 * true, five descriptive getters, and a hash taken from type plus package name.
 */
package com.bridazo.test.module.junkclean.model;

import android.os.Parcelable;

public abstract class JunkWrapper implements Parcelable {
    protected boolean selected = true;

    public final boolean isSelected() {
        return selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public abstract String getName();
    public abstract long getTotalSize();
    public abstract String getPackageName();
    public abstract String getPaths();
    public abstract String getType();

    @Override
    public int hashCode() {
        return (getType() + getPackageName()).hashCode();
    }

}
