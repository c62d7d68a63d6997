package com.bridazo.test.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * RecyclerView whose touches can be switched off, and whose flings are scaled.
 */
public class TouchableRecycleView extends RecyclerView {
    private boolean touchable = true;
    private float flingScale = 1f;

    public TouchableRecycleView(Context context) {
        super(context);
    }

    public TouchableRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchableRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * While untouchable, every touch is swallowed by the list itself and reaches no row.
     */
    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public void setFlingScale(float flingScale) {
        this.flingScale = flingScale;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return !touchable || super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling((int) (velocityX * flingScale), (int) (velocityY * flingScale));
    }
}
