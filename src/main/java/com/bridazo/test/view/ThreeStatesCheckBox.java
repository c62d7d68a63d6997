/*
 * Draws a square check box from a single state value: a gray outline for 0, and a box filled with
 * the theme color for any other value, with a white dash for 1 or a white tick otherwise. A click
 * moves the state to 2, or to 0 from 2, and then reports the new state to the listener.
 * setCheckedState only stores the value and redraws; it does not notify the listener.
 */
package com.bridazo.test.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.solvivan.rocket.applock.free.ThemeAttributes;

/**
 * Check box with three states: 0 unchecked, 1 partly checked (a dash) and 2 checked (a tick). A
 * click checks it, or unchecks it when it was fully checked, and reports the new state.
 */
public class ThreeStatesCheckBox extends View {

    public interface OnCheckBoxClickListener {
        void onCheckBoxClick(ThreeStatesCheckBox checkBox, int checkState);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    /**
     * Values other than 0 and 1 draw as the tick.
     */
    private int checkedState;
    private OnCheckBoxClickListener onCheckBoxClickListener;

    public ThreeStatesCheckBox(Context context) {
        super(context);
        init();
    }

    public ThreeStatesCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ThreeStatesCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A partly checked box becomes fully checked. The state is set before the listener
                // runs, so the listener receives the new value.
                setCheckedState(checkedState == 2 ? 0 : 2);
                if (onCheckBoxClickListener != null) {
                    onCheckBoxClickListener.onCheckBoxClick(ThreeStatesCheckBox.this, checkedState);
                }
            }
        });
    }

    public void setCheckedState(int checkedState) {
        this.checkedState = checkedState;
        invalidate();
    }

    public void setOnCheckBoxClickListener(OnCheckBoxClickListener listener) {
        this.onCheckBoxClickListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The box is the largest square that fits in the padded content area, centered in it.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        // For a 40 px square: stroke 4, box inset to 4..36, and corner radius 4.
        float stroke = size / 10;
        box.set(left + stroke, top + stroke, left + size - stroke, top + size - stroke);
        paint.setStrokeWidth(stroke);
        if (checkedState == 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xFF9E9E9E);
            canvas.drawRoundRect(box, stroke, stroke, paint);
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ThemeAttributes.getThemeColor());
        canvas.drawRoundRect(box, stroke, stroke, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFFFFFFF);
        if (checkedState == 1) {
            // Dash across the middle: for a 40 px square it runs from x 12 to x 28 at y 20.
            canvas.drawLine(left + size * 0.3f, top + size / 2, left + size * 0.7f, top + size / 2, paint);
        } else {
            // Tick drawn as two strokes meeting at (0.44, 0.68) of the square: a short one down to
            // the right, then a long one up to the right.
            canvas.drawLine(left + size * 0.28f, top + size * 0.52f, left + size * 0.44f, top + size * 0.68f, paint);
            canvas.drawLine(left + size * 0.44f, top + size * 0.68f, left + size * 0.74f, top + size * 0.36f, paint);
        }
    }
}
