/*
 * Finds intruder photos under a fixed folder in the app's private files directory, walking
 * subfolders and returning every file newest first. IntruderPhoto holds a file's path, its parent
 * folder and its modification time. It can be written to a Parcel, sorts by time in descending
 * order and compares equal by path alone. The singleton holds no state; deletePhoto and hasPhotos
 * are static.
 */
package com.bridazo.test.module.appprotect.intruderselfie;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IntruderPhotoManager {
    /**
     * volatile lets other threads that read the field see a fully built instance under
     * double-checked locking.
     */
    private volatile static IntruderPhotoManager instance;

    private IntruderPhotoManager() {
    }

    public static IntruderPhotoManager getInstance() {
        // The outer check skips locking once the instance exists; the inner one stops two threads
        // that both passed it from creating two instances.
        if (instance == null) {
            synchronized (IntruderPhotoManager.class) {
                if (instance == null) {
                    instance = new IntruderPhotoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Depth-first walk that adds every non-directory entry, whatever its extension.
     */
    private void collectPhotos(File root, List<IntruderPhoto> list) {
        String[] listOfFile = root.list();
        // File.list returns null when the folder does not exist or cannot be read, which leaves
        // the list unchanged.
        if (listOfFile != null) {
            for (String fileName : listOfFile) {
                File file = new File(root, fileName);
                if (file.isDirectory()) {
                    collectPhotos(file, list);
                } else {
                    list.add(new IntruderPhoto(file.getAbsolutePath(), file.lastModified()));
                }
            }
        }
    }

    public static void deletePhoto(String filePath) {
        // A null or empty path, or a file that does not exist, is ignored.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public static boolean hasPhotos() {
        // Counts only top-level entries, folders included, unlike getPhotos, which recurses; a
        // folder holding one empty subfolder gives true here while getPhotos returns an empty
        // list.
        String[] list = getPhotoDirectory().list();
        return list != null && list.length > 0;
    }

    private static File getPhotoDirectory() {
        return new File(HSApplication.getContext().getFilesDir() + "/Intruder Selfies/");
    }

    public final List<IntruderPhoto> getPhotos() {
        List<IntruderPhoto> list = new ArrayList<>();
        collectPhotos(getPhotoDirectory(), list);
        // Uses compareTo below, so the newest file comes first.
        Collections.sort(list);
        return list;
    }

    public static class IntruderPhoto implements Parcelable, Comparable{
        public static final Creator<IntruderPhoto> CREATOR = new Creator() {
            @Override
            public final Object createFromParcel(Parcel source) {
                return new IntruderPhoto(source);
            }

            @Override
            public final Object[] newArray(int size) {
                return new IntruderPhoto[size];
            }
        };
        public final String path;
        final String parentPath;
        /**
         * Used for ordering and written to the parcel; equals and hashCode ignore it.
         */
        private long lastModified;

        IntruderPhoto(String path, long lastModified) {
            this.path = path;
            this.lastModified = lastModified;
            // The parent is derived from the path; a null path gives a null parent.
            this.parentPath = path == null ? null : new File(path).getParent();
        }

        /**
         * Reads in the same order writeToParcel writes: path, time, parent.
         */
        IntruderPhoto(Parcel input) {
            this.path = input.readString();
            this.lastModified = input.readLong();
            this.parentPath = input.readString();
        }

        @Override
        public int compareTo(Object o) {
            IntruderPhoto another = (IntruderPhoto) o;

            // Reversed order: comparing a time of 100 with 200 returns 1, so the 200 photo sorts
            // first. Ties return 0, and Collections.sort is stable, so tied files keep the
            // directory listing order.
            if (lastModified < another.lastModified) {
                return 1;
            } else if (lastModified > another.lastModified) {
                return -1;
            }
            return 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public boolean equals(Object obj) {
            // Equality uses only path; two null paths count as equal.
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof IntruderPhoto)) {
                return false;
            }
            if (this.path == null && ((IntruderPhoto) obj).path == null) {
                return true;
            }

            return this.path != null && this.path.equals(((IntruderPhoto) obj).path);
        }

        @Override
        public int hashCode() {
            // Hashes the path, matching equals for non-null paths.
            return path.hashCode();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order must match the Parcel constructor.
            dest.writeString(path);
            dest.writeLong(lastModified);
            dest.writeString(parentPath);
        }
    }
}
