/*
 * A RecyclerView whose measured height can be capped by a maxHeight layout attribute. The
 * attribute is read once at construction; onMeasure replaces the parent's height spec with an
 * AT_MOST spec whenever the cap is positive.
 */
package com.bridazo.test.module.scenes;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.solvivan.rocket.applock.free.R;

public class MaxHeightRecyclerView extends RecyclerView {

    private int maxHeight;

    /**
     * No attributes are read here, so maxHeight stays 0 and no cap applies.
     */
    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // Index 0 is the first attribute in the styleable. If it is missing, the current value 0
        // is kept; match_parent and wrap_content come back as negative constants, so they also
        // leave the height uncapped.
        maxHeight = array.getLayoutDimension(0, maxHeight);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (maxHeight > 0) {
            // The parent's spec is discarded, not combined, so the list can grow up to maxHeight
            // even where the parent offered less space.
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
