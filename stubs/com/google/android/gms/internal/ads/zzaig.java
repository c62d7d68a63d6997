// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): a reward item (type and amount), written as a safe parcel that RewardItemParcelCreator reads.
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.solvivan.rocket.applock.free.RewardItemParcelCreator;

public final class zzaig implements Parcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<zzaig> CREATOR = new RewardItemParcelCreator();

    public final String type;
    public final int amount;

    public zzaig(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeString(out, 2, type, false);
        SafeParcelWriter.writeInt(out, 3, amount);
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}
