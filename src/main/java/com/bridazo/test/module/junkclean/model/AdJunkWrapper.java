/*
 * Groups one or more path-rule caches under a single display name for the junk list and carries
 * them across processes as a Parcelable. The first cache fixes the name. There is no add method,
 * so further caches go through the public caches list, and size and path text are recomputed from
 * that list on every call. The parcel holds the selection flag, the name and the list, in that
 * order.
 */
package com.bridazo.test.module.junkclean.model;

import android.os.Parcel;
import android.text.TextUtils;

import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;

import java.util.ArrayList;
import java.util.List;

public class AdJunkWrapper extends JunkWrapper {

    public String name;
    public List<HSPathFileCache> caches = new ArrayList<>();

    /**
     * With an empty xv, an er of "a/b/c" yields "c"; Java's split drops trailing empty strings, so
     * "a/b/" yields "b".
     */
    public AdJunkWrapper(HSPathFileCache cache) {
        // Fall back to the last path segment when the cache has no name
        name = TextUtils.isEmpty(cache.xv) ? cache.er.split("/")[cache.er.split("/").length - 1] :  cache.xv;
        caches.add(cache);
    }

    /**
     * Reads fields in the same order writeToParcel writes them; changing one side alone misreads
     * everything after it.
     */
    public AdJunkWrapper(Parcel in) {
        selected = in.readByte() != 0;
        name = in.readString();
        caches = in.readArrayList(HSPathFileCache.class.getClassLoader());
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final long getTotalSize() {
        long size = 0;
        for (HSPathFileCache cache : caches) {
            size += cache.as;
        }
        return size;
    }

    @Override
    public final String getPackageName() {
        // With no package, the base hashCode is computed from "AD_JUNKnull" for every instance.
        return null;
    }

    @Override
    public final String getPaths() {
        StringBuilder stringBuilder = new StringBuilder();
        for (HSPathFileCache cache : caches) {
            stringBuilder.append(cache.er + "\n");
        }
        return stringBuilder.toString();
    }

    @Override
    public final String getType() {
        return "AD_JUNK";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(name);
        dest.writeList(caches);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdJunkWrapper> CREATOR = new Creator<AdJunkWrapper>() {
        @Override
        public AdJunkWrapper createFromParcel(Parcel in) {
            return new AdJunkWrapper(in);
        }

        @Override
        public AdJunkWrapper[] newArray(int size) {
            return new AdJunkWrapper[size];
        }
    };
}
