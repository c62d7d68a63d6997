// Stand-in helper of the maker's device library replacement (com.tormerio.device.clean.junk):
// sizes and deletes files on this device's storage.
package com.tormerio.device.clean.junk.cache;

import java.io.File;

public final class JunkFiles {

    private JunkFiles() {
    }

    /** The bytes of a file, or of all files under a folder. */
    public static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /** Deletes everything under a folder and keeps the folder; returns the bytes freed. */
    public static long deleteContents(File folder) {
        long freed = 0;
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                freed += delete(child);
            }
        }
        return freed;
    }

    /** Deletes a file, or a folder with everything under it; returns the bytes freed. */
    public static long delete(File file) {
        long freed = 0;
        if (file.isDirectory()) {
            freed = deleteContents(file);
        } else {
            long length = file.length();
            if (file.delete()) {
                return length;
            }
            return 0;
        }
        file.delete();
        return freed;
    }
}
