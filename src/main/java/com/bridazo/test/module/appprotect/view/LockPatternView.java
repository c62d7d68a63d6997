/*
 * Draws the nine dots and the path between picked cells, builds the gesture from touch events and
 * hands it to the listener when the finger lifts. A touch down clears any earlier pattern, moves
 * pick each newly hit cell once, and the lift reports the cells; the caller then judges the
 * gesture and sets a display state with setPatternState. The state decides the color of the path
 * and picked dots, and a delayed runnable clears wrong or too-short patterns. The selected array
 * and the selectedCells list always hold the same cells.
 */
package com.bridazo.test.module.appprotect.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 unlock pattern. The cells are numbered 0 to 8 row by row, and a finished gesture is reported
 * as the string of its cell numbers in drawing order, for example "0125".
 */
public class LockPatternView extends View {
    /**
     * Display states set by the callers: 2 success, 3 wrong, 4 normal, 6 too short. Wrong and too
     * short clear the pattern after a second.
     */
    private static final int STATE_SUCCESS = 2;
    private static final int STATE_WRONG = 3;
    private static final int STATE_NORMAL = 4;
    private static final int STATE_TOO_SHORT = 6;

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * selectedCells keeps the order reported to the listener, while selected answers at once
     * whether a cell is already picked, so no cell is picked twice.
     */
    private final List<Integer> selectedCells = new ArrayList<>();
    private final boolean[] selected = new boolean[9];
    private OnGestureFinishListener listener;
    private int lineColor = Color.WHITE;
    private int state = STATE_NORMAL;
    private boolean pathHide;
    private boolean inputEnabled = true;
    /**
     * True from ACTION_DOWN until the lift or a clear; only then do moves pick cells and does the
     * path follow the finger.
     */
    private boolean drawing;
    private float touchX;
    private float touchY;
    /**
     * Posted by setPatternState for the wrong and too-short states and removed by each clear,
     * state change and detach, so a pending clear does not fire over a gesture started after it.
     */
    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            clearPattern();
        }
    };

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockPatternView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The stroke width is 4 dp in pixels, for example 12 px at density 3.
        float density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4 * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        dotPaint.setStyle(Paint.Style.FILL);
    }

    public interface OnGestureFinishListener {
        void onGestureFinished(int cellCount, String gesture);
    }

    public void setGestureFinishListener(OnGestureFinishListener listener) {
        this.listener = listener;
    }

    public void setLineColor(int color) {
        this.lineColor = color;
        invalidate();
    }

    public void setPathHide(boolean hide) {
        this.pathHide = hide;
        invalidate();
    }

    public void setInputEnabled(boolean enabled) {
        this.inputEnabled = enabled;
    }

    public void setPatternState(int state) {
        this.state = state;
        // Any pending clear is dropped first, so only the newest state's one-second timer can
        // clear the pattern.
        removeCallbacks(clearRunnable);
        if (state == STATE_WRONG || state == STATE_TOO_SHORT) {
            postDelayed(clearRunnable, 1000L);
        }
        invalidate();
    }

    public void clearPattern() {
        removeCallbacks(clearRunnable);
        selectedCells.clear();
        for (int i = 0; i < selected.length; i++) {
            selected[i] = false;
        }
        drawing = false;
        state = STATE_NORMAL;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending clear so it does not run once the view has left the window.
        removeCallbacks(clearRunnable);
    }

    private float cellSize() {
        // The grid is a square whose side is the smaller of the padded width and height; for
        // example 900 by 1200 inner pixels gives 300 px cells.
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int cell) {
        float size = cellSize();
        // Spare width beyond the square is split evenly on both sides; with 300 px cells on a 900
        // px wide view without padding, cell 5 (column 2) is centered at 0 + 600 + 150 = 750.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size * 3) / 2;
        return left + size * (cell % 3) + size / 2;
    }

    private float centerY(int cell) {
        float size = cellSize();
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size * 3) / 2;
        // cell / 3 is the row, so cell 5 is in row 1 and, with top 0 and 300 px cells, is centered
        // at 300 + 150 = 450.
        return top + size * (cell / 3) + size / 2;
    }

    /**
     * A touch hits a cell within a third of the cell size from its center; -1 when none is hit.
     */
    private int hitCell(float x, float y) {
        // The radius is 100 px for 300 px cells, so touches in the gaps between dots pick nothing,
        // and since two radii are less than the spacing of the centers, no touch can hit two
        // cells.
        float radius = cellSize() / 3;
        for (int cell = 0; cell < 9; cell++) {
            float dx = x - centerX(cell);
            float dy = y - centerY(cell);
            if (dx * dx + dy * dy <= radius * radius) {
                return cell;
            }
        }
        return -1;
    }

    /**
     * Adds the cell, and first a skipped cell that lies exactly between it and the last one, so
     * 0 then 2 also selects 1.
     */
    private void addCell(int cell) {
        if (!selectedCells.isEmpty()) {
            int last = selectedCells.get(selectedCells.size() - 1);
            // A cell lies midway only when both sums are even; last 0 and cell 8 give rowSum 2 and
            // colSum 2, so the middle is 1 * 3 + 1 = 4, while 0 then 1 gives colSum 1 and inserts
            // nothing.
            int rowSum = cell / 3 + last / 3;
            int colSum = cell % 3 + last % 3;
            if (rowSum % 2 == 0 && colSum % 2 == 0) {
                int middle = (rowSum / 2) * 3 + colSum / 2;
                // A middle cell that is already picked is not added again, so the gesture string
                // never repeats a cell.
                if (!selected[middle]) {
                    selected[middle] = true;
                    selectedCells.add(middle);
                }
            }
        }
        selected[cell] = true;
        selectedCells.add(cell);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while input is off leaves the touch unconsumed, so the view picks no
        // cells.
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch starts a fresh pattern, which also cancels any pending delayed
                // clear.
                clearPattern();
                drawing = true;
                if (getParent() != null) {
                    // Stops parents such as a scrolling container from taking over the drag while
                    // the finger crosses the cells.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Falls through so a touch that starts on a cell selects it.
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    int cell = hitCell(touchX, touchY);
                    // A point on no cell or on an already-picked cell adds nothing, but the view
                    // still redraws so the last segment follows the finger.
                    if (cell >= 0 && !selected[cell]) {
                        addCell(cell);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    drawing = false;
                    invalidate();
                    // A tap that picked no cell is not reported; otherwise the cells stay selected
                    // and drawn after the lift until the caller's state or the next touch clears
                    // them.
                    if (!selectedCells.isEmpty() && listener != null) {
                        StringBuilder gesture = new StringBuilder();
                        for (int cell : selectedCells) {
                            gesture.append(cell);
                        }
                        // The count equals the string length because each cell number is a single
                        // digit; cells 0, 1, 2, 5 give 4 and "0125".
                        listener.onGestureFinished(selectedCells.size(), gesture.toString());
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled touch drops the pattern without reporting it.
                clearPattern();
                return true;
            default:
                return false;
        }
    }

    private int stateColor() {
        switch (state) {
            case STATE_SUCCESS:
                return Color.rgb(76, 175, 80);
            case STATE_WRONG:
            case STATE_TOO_SHORT:
                return Color.rgb(244, 67, 54);
            default:
                return lineColor;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = cellSize();
        // Before the first layout, or when the padding fills the view, the size is not positive
        // and nothing is drawn.
        if (size <= 0) {
            return;
        }
        // With the path hidden, nothing shows which cells were picked.
        boolean showPath = !pathHide;
        int color = stateColor();
        if (showPath && !selectedCells.isEmpty()) {
            path.reset();
            for (int i = 0; i < selectedCells.size(); i++) {
                int cell = selectedCells.get(i);
                if (i == 0) {
                    path.moveTo(centerX(cell), centerY(cell));
                } else {
                    path.lineTo(centerX(cell), centerY(cell));
                }
            }
            if (drawing) {
                // While the finger is down, the path ends at the finger; after the lift it ends at
                // the last cell.
                path.lineTo(touchX, touchY);
            }
            linePaint.setColor(color);
            canvas.drawPath(path, linePaint);
        }
        for (int cell = 0; cell < 9; cell++) {
            boolean picked = showPath && selected[cell];
            // Picked dots are drawn larger and in the state color, 0.12 against 0.07 of the cell
            // size, for example a 36 px against a 21 px radius for 300 px cells.
            dotPaint.setColor(picked ? color : lineColor);
            canvas.drawCircle(centerX(cell), centerY(cell), size * (picked ? 0.12f : 0.07f), dotPaint);
        }
    }
}
