/*
 * Single callback that receives ad metadata as a Bundle.
 */
package com.solvivan.rocket.applock.free;

import android.os.Bundle;

public interface RewardedVideoMetadataListener {
    void onMetadata(Bundle bundle);
}
