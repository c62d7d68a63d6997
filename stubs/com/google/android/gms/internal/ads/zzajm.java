// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): the signal generator; keeps experiment ids locally.
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

public final class zzajm {
    private final ExperimentIds experimentIds = new ExperimentIds();

    public final ExperimentIds zzpy() {
        return experimentIds;
    }

    public static final class ExperimentIds {
        private final List<String> ids = new ArrayList<>();

        public final synchronized void zzg(List<String> experimentIds) {
            ids.addAll(experimentIds);
        }
    }
}
