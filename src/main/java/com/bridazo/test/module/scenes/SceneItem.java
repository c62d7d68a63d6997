/*
 * Holds one scene: a name, a numeric id and a map from app package names to Long values,
 * identified by key = name + "_" + id. Equality and hashing use only that key. The parcel carries
 * name, id, key and apps in that order, and the private Parcel constructor must read them back in
 * the same order.
 */
package com.bridazo.test.module.scenes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class SceneItem implements Parcelable {
    public static final Creator<SceneItem> CREATOR = new Creator<SceneItem>() {
        @Override
        public SceneItem createFromParcel(Parcel source) {
            return new SceneItem(source);
        }

        @Override
        public SceneItem[] newArray(int size) {
            return new SceneItem[size];
        }
    };

    String name;
    long sceneId;
    public String key;
    /**
     * Declared as HashMap but backed by a LinkedHashMap, so package insertion order survives
     * copies and unparceling.
     */
    public HashMap<String, Long> apps = new LinkedHashMap<>();

    public SceneItem(String name) {
        this.name = name;
        this.sceneId = -1;
        // The key is computed once here, so assigning name later leaves it unchanged; new
        // SceneItem("At Home") yields "At Home_-1".
        key = name + "_" + sceneId;
    }

    public SceneItem(String name, long sceneId, Map<String, Long> packageNames) {
        this.name = name;
        this.sceneId = sceneId;
        key = name + "_" + sceneId;
        apps.putAll(packageNames);
    }

    @Override
    public boolean equals(Object obj) {
        boolean result;
        if (obj == null) {
            result = false;
        } else if (this == obj) {
            result = true;
        } else if (obj instanceof SceneItem) {
            // Items with a null or empty key equal only themselves.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(((SceneItem) obj).key)) {
                result = false;
            } else {
                result = TextUtils.equals(key, ((SceneItem) obj).key);
            }
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public int hashCode() {
        if (key == null) {
            return super.hashCode();
        }
        return key.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeLong(sceneId);
        dest.writeString(key);
        dest.writeMap(apps);
    }

    private SceneItem(Parcel in) {
        this.name = in.readString();
        this.sceneId = in.readLong();
        // The key is read from the parcel rather than rebuilt, so it stays whatever the sender
        // held.
        this.key = in.readString();
        in.readMap(apps, LinkedHashMap.class.getClassLoader());
    }
}
