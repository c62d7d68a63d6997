/*
 * Callback that receives a zzfs value through onFeedback.
 */
package com.solvivan.rocket.applock.free;

import com.google.android.gms.internal.ads.zzfs;

public abstract interface FeedbackListener
{

    public abstract void onFeedback(zzfs feedback);
}
