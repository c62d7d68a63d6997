// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): the options of a native ad request.
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvivan.rocket.applock.free.NativeAdOptions;

public final class zzpl implements Parcelable {
    public static final Parcelable.Creator<zzpl> CREATOR = new Parcelable.Creator<zzpl>() {
        @Override
        public zzpl createFromParcel(Parcel in) {
            return new zzpl(in.readInt() != 0, in.readInt(), in.readInt() != 0, in.readInt());
        }

        @Override
        public zzpl[] newArray(int size) {
            return new zzpl[size];
        }
    };

    public final boolean returnUrlsForImageAssets;
    public final int adChoicesPlacement;
    public final boolean requestMultipleImages;
    public final int mediaAspectRatio;

    public zzpl(boolean returnUrlsForImageAssets, int adChoicesPlacement, boolean requestMultipleImages, int mediaAspectRatio) {
        this.returnUrlsForImageAssets = returnUrlsForImageAssets;
        this.adChoicesPlacement = adChoicesPlacement;
        this.requestMultipleImages = requestMultipleImages;
        this.mediaAspectRatio = mediaAspectRatio;
    }

    public zzpl(NativeAdOptions options) {
        this(options.returnUrlsForImageAssets, options.adChoicesPlacement, options.requestMultipleImages,
                options.mediaAspectRatio);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(returnUrlsForImageAssets ? 1 : 0);
        out.writeInt(adChoicesPlacement);
        out.writeInt(requestMultipleImages ? 1 : 0);
        out.writeInt(mediaAspectRatio);
    }
}
