/*
 * Presents one app's memory record as a junk entry. Name, size and package are taken from the
 * wrapped HSAppMemory on each call, and no paths are reported. It is built either directly from a
 * memory record or from a parcel holding the selection flag followed by the record.
 */
package com.bridazo.test.module.junkclean.model;

import android.os.Parcel;

import com.tormerio.device.clean.memory.HSAppMemory;

public class MemoryJunkWrapper extends JunkWrapper {

    public HSAppMemory memory;

    public MemoryJunkWrapper(HSAppMemory memory) {
        this.memory = memory;
    }

    public MemoryJunkWrapper(Parcel in) {
        selected = in.readByte() != 0;
        // The record is read after the selection byte, matching the write order in writeToParcel.
        memory = in.readParcelable(MemoryJunkWrapper.class.getClassLoader());
    }

    @Override
    public final String getName() {
        return memory.getAppName();
    }

    @Override
    public final long getTotalSize() {
        return memory.getSize();
    }

    @Override
    public final String getPackageName() {
        // This package feeds the base hashCode, so two wrappers for the same app hash alike.
        return memory.getPackageName();
    }

    @Override
    public final String getPaths() {
        return null;
    }

    @Override
    public final String getType() {
        return "MEMORY_JUNK";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeParcelable(memory, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MemoryJunkWrapper> CREATOR = new Creator<MemoryJunkWrapper>() {
        @Override
        public MemoryJunkWrapper createFromParcel(Parcel in) {
            return new MemoryJunkWrapper(in);
        }

        @Override
        public MemoryJunkWrapper[] newArray(int size) {
            return new MemoryJunkWrapper[size];
        }
    };
}
