// Stand-in for the MoPub SDK (not served in a matching version): dp to pixel conversion.
package com.mopub.common.util;

import android.content.Context;
import android.util.TypedValue;

public final class Dips {
    private Dips() {
    }

    public static int asIntPixels(float dips, Context context) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
