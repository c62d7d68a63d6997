// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): a response of a web view bridge, fields named by their parcel ids.
package com.google.android.gms.internal.ads;

import java.util.List;

public final class zzaiq {
    public final String field2;
    public final String field3;
    public final boolean field4;
    public final boolean field5;
    public final List<String> field6;
    public final boolean field7;
    public final boolean field8;
    public final List<String> field9;

    public zzaiq(String field2, String field3, boolean field4, boolean field5, List<String> field6,
            boolean field7, boolean field8, List<String> field9) {
        this.field2 = field2;
        this.field3 = field3;
        this.field4 = field4;
        this.field5 = field5;
        this.field6 = field6;
        this.field7 = field7;
        this.field8 = field8;
        this.field9 = field9;
    }
}
