/*
 * Shows PIN entry progress as a row of four image dots and stores the digits behind them. Callers
 * push digits with addDigit and pop them with removeLast, and each dot's image follows whether a
 * digit is stored at its position. When the fourth digit arrives, the registered
 * OnPINFinishedListener gets all four joined as a string. reset clears the digits and dots after a
 * half-second delay. applyState repaints every dot for a numeric state without touching the stored
 * digits.
 */
package com.bridazo.test.module.appprotect.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class PINIndicatorView extends LinearLayout {
    private OnPINFinishedListener listener;
    /**
     * dots and digits stay index-aligned: dot i shows an entry image exactly when digits has an
     * element at index i.
     */
    private List<ImageView> dots = new ArrayList<>();
    private List<Integer> digits = new ArrayList<>();
    private Handler handler = new Handler();
    private boolean highlighted;

    public PINIndicatorView(Context context) {
        super(context);
        initDots(context);
    }

    public PINIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PINIndicatorView);
        try {
            // Index 0 of the PINIndicatorView styleable picks the entry image (ne when true, nf
            // when false); the array is recycled in finally even if reading fails.
            highlighted = array.getBoolean(0, false);
        } finally {
            array.recycle();
        }
        initDots(context);
    }

    public PINIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PINIndicatorView);
        try {
            highlighted = array.getBoolean(0, false);
        } finally {
            array.recycle();
        }
        initDots(context);
    }

    private void initDots(Context context) {
        // Exactly four dots are built, which is why addDigit caps the PIN at four digits.
        for (int i = 0; i < 4; i++) {
            ImageView iv = new ImageView(context);
            LayoutParams params = new LayoutParams(DeviceUtils.dpToPx(34), DeviceUtils.dpToPx(10));
            iv.setLayoutParams(params);
            iv.setImageResource(R.drawable.ni);
            iv.setPadding(DeviceUtils.dpToPx(12), 0, DeviceUtils.dpToPx(12), 0);

            dots.add(iv);
            addView(iv);
        }
    }

    /**
     * Concatenates the digits in entry order; entries 1, 0, 4, 7 give "1047", and a leading zero
     * is kept.
     */
    private String getDecodedPIN() {
        StringBuilder sb = new StringBuilder();
        for (Integer i : digits) {
            sb.append(i);
        }
        return sb.toString();
    }

    public final void removeLast() {
        if (digits.size() > 0) {
            // The last stored digit always sits at index size - 1, so that dot goes back to ni
            // before the digit is dropped.
            dots.get(digits.size() - 1).setImageResource(R.drawable.ni);
            digits.remove(digits.size() - 1);
        }
    }

    public final void addDigit(int input) {
        // Input is ignored once four digits are stored, so extra presses are dropped until
        // removeLast or reset runs.
        if (digits.size() < 4) {
            if (highlighted) {
                dots.get(digits.size()).setImageResource(R.drawable.ne);
            } else {
                dots.get(digits.size()).setImageResource(R.drawable.nf);
            }
            digits.add(input);

            // Fires only on the step from three to four digits, passing the listener set through
            // setOnPINFinishedListener.
            if (digits.size() == 4) {
                listener.onPINFinished(getDecodedPIN());
            }
        }
    }

    public final void reset() {
        if (digits.size() != 0) {
            // The clear runs 500 ms later, so the full entry stays visible briefly; until then
            // digits keeps its entries and addDigit still ignores input.
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    digits.clear();

                    for (ImageView iv : dots) {
                        iv.setImageResource(R.drawable.ni);
                    }
                }
            }, 500);
        }
    }

    public final void applyState(int style) {
        // Only images change: states 2, 4 and 5 show the entry image on every dot, 3 shows nh on
        // every dot, and any other value leaves the row as it is.
        switch (style) {
            case 5:
            case 2:
            case 4:
                for (ImageView iv : dots) {
                    if (highlighted) {
                        iv.setImageResource(R.drawable.ne);
                    } else {
                        iv.setImageResource(R.drawable.nf);
                    }
                }
                break;
            case 3:
                for (ImageView iv : dots) {
                    iv.setImageResource(R.drawable.nh);
                }
                break;
            default:
                break;
        }
    }

    public interface OnPINFinishedListener {
        void onPINFinished(String input);
    }

    public void setOnPINFinishedListener(OnPINFinishedListener listener) {
        this.listener = listener;
    }
}
