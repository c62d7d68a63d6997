// Stand-in for FlexibleAdapter's layout manager (only AndroidX builds are served): a vertical LinearLayoutManager.
package eu.davidea.flexibleadapter.common;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class SmoothScrollLinearLayoutManager extends LinearLayoutManager {
    public SmoothScrollLinearLayoutManager(Context context) {
        super(context);
    }
}
