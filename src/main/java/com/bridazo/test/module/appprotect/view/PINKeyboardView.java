/*
 * Builds a four-row keypad of custom key views and reports each tap or long press as an integer
 * key value to an OnKeyClickListener. buildKeys lays out digits 1 to 9 in three rows, then a
 * bottom row holding a blank cell, 0 and an icon key, and maps each key to KEY_VALUES in creation
 * order. A shared touch listener drives each key's pressed flag on finger down and up, while click
 * and long-click listeners report the key and start that key's tap or long-press animation.
 * DigitKey and IconKey draw the same ripple: centred circles whose radius and alpha are driven by
 * ValueAnimators, with IconKey also drawing a bitmap on top. setTouchable(false) swallows all
 * touches so no key fires.
 */
package com.bridazo.test.module.appprotect.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.DeviceUtils;
import com.solvivan.rocket.applock.free.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class PINKeyboardView extends TableLayout {
    /**
     * Values are matched to keys by position in tmpKeys: the nine digit keys get 1 to 9, the
     * bottom 0 key gets 0 and the icon key gets -1, so both lists must stay in the same order and
     * length.
     */
    private static final int[] KEY_VALUES = {1, 2, 3, 4, 5, 6, 7, 8, 9, 0, -1};

    private OnKeyClickListener keyListener;
    /**
     * Read from index 0 of the PINKeyboardView styleable. It picks the text colour and the icon
     * bitmap, so it has to be set before buildKeys runs, which is why the constructors call
     * buildKeys last.
     */
    private boolean dark;
    /**
     * When false, the touch listener consumes every event and no click or long click reaches the
     * keys.
     */
    private boolean touchable = true;

    public PINKeyboardView(Context context) {
        super(context);
        buildKeys();
    }

    public PINKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PINKeyboardView);
        try {
            dark = array.getBoolean(0, false);
        } finally {
            array.recycle();
        }
        buildKeys();
    }

    public PINKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PINKeyboardView);
        try {
            dark = array.getBoolean(0, false);
        } finally {
            array.recycle();
        }
        buildKeys();
    }

    private void buildKeys() {
        TableRow row;
        DigitKey digitKey;
        // Stretching all columns, together with the zero-width, weight-1 key params, splits each
        // row into three equal cells.
        setStretchAllColumns(true);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);

        List<View> tmpKeys = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            row = new TableRow(getContext());
            row.setGravity(Gravity.CENTER);
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f);
            row.setLayoutParams(layoutParams);

            for (int j = 0; j < 3; j++) {
                digitKey = new DigitKey(getContext());
                TableRow.LayoutParams keyParams = new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
                digitKey.setLayoutParams(keyParams);
                digitKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                if (dark) {
                    digitKey.setTextColor(getResources().getColor(R.color.fs));
                } else {
                    digitKey.setTextColor(getResources().getColor(R.color.hw));
                }
                digitKey.setGravity(Gravity.CENTER);
                // Labels follow row-major order: row i, column j shows i*3+j+1, so row 1, column 2
                // shows 6.
                digitKey.setText(String.valueOf(i * 3 + j + 1));

                row.addView(digitKey);
                tmpKeys.add(digitKey);
            }
            addView(row);
        }
        row = new TableRow(getContext());
        row.setGravity(Gravity.CENTER);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f);
        row.setLayoutParams(layoutParams);
        // A plain TextView with no listeners fills the left cell so that 0 lands in the centre
        // column under 8.
        TextView emptyKey = new TextView(getContext());
        emptyKey.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        digitKey = new DigitKey(getContext());
        TableRow.LayoutParams keyParams = new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        digitKey.setLayoutParams(keyParams);
        digitKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        if (dark) {
            digitKey.setTextColor(getResources().getColor(R.color.fs));
        } else {
            digitKey.setTextColor(getResources().getColor(R.color.hw));
        }
        digitKey.setGravity(Gravity.CENTER);
        digitKey.setText("0");

        IconKey iconKey = new IconKey(getContext());
        TableRow.LayoutParams imageParams = new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        iconKey.setLayoutParams(imageParams);
        if (dark) {
            iconKey.setImageBitmap(ScreenUtils.getBitmap(getContext(), R.drawable.vp));
        } else {
            iconKey.setImageBitmap(ScreenUtils.getBitmap(getContext(), R.drawable.pw));
        }
        row.addView(emptyKey);
        row.addView(digitKey);
        row.addView(iconKey);
        addView(row);

        // Added after the nine digit keys so that index 9 maps to KEY_VALUES value 0 and index 10
        // maps to -1.
        tmpKeys.add(digitKey);
        tmpKeys.add(iconKey);

        for (int i = 0; i < tmpKeys.size(); i++) {
            // Copied into a final local so each anonymous listener captures its own key value.
            final int key = KEY_VALUES[i];
            final View v = tmpKeys.get(i);
            v.setOnTouchListener(new OnTouchListener() {
                @Override
                public final boolean onTouch(View view, MotionEvent motionEvent) {
                    // Android calls this listener before the view's own touch handling. On
                    // ACTION_UP the pressed flag is therefore cleared before the click callback of
                    // the same gesture runs.
                    if (touchable) {
                        int action = motionEvent.getAction();
                        if (action == MotionEvent.ACTION_DOWN) {
                            // ACTION_DOWN sets the pressed flag, which the long-press animators
                            // need before they will update while the finger stays down.
                            if (view instanceof DigitKey) {
                                ((DigitKey) view).setKeyPressed(true);
                            } else if (view instanceof IconKey) {
                                ((IconKey) view).setKeyPressed(true);
                            }
                        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_OUTSIDE
                                || action == MotionEvent.ACTION_CANCEL) {
                            // Any end of the gesture clears the flag, and a key in the long-press
                            // state then starts its release animation.
                            if (view instanceof DigitKey) {
                                ((DigitKey) view).setKeyPressed(false);
                            } else if (view instanceof IconKey) {
                                ((IconKey) view).setKeyPressed(false);
                            }
                        }
                        // Returning false lets the view carry on with its normal handling, so
                        // clicks and long clicks still fire.
                        return false;
                    }

                    // Consuming the event here blocks every click and long click while touchable
                    // is false.
                    return true;
                }
            });
            v.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The key is reported before the animation starts; with no listener set, only
                    // the animation runs.
                    if (keyListener != null) {
                        keyListener.onKeyClick(key);
                    }

                    // On a short tap this runs after setKeyPressed(false), so animState stays
                    // PRESS until the next gesture ends and resets it to NORMAL.
                    if (v instanceof DigitKey) {
                        ((DigitKey) v).animState = KeyAnim.PRESS;
                        ((DigitKey) v).pressAnimator.start();
                    } else if (v instanceof IconKey) {
                        ((IconKey) v).animState = KeyAnim.PRESS;
                        ((IconKey) v).pressAnimator.start();
                    }
                }
            });
            v.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public final boolean onLongClick(View v) {
                    // A long press reports the key once, so holding a key enters it a single time
                    // and does not repeat.
                    if (keyListener != null) {
                        keyListener.onKeyClick(key);
                    }

                    // Setting LONG_PRESS makes the later setKeyPressed(false) start the release
                    // animation that fades the shade and highlight.
                    if (v instanceof DigitKey) {
                        ((DigitKey) v).animState = KeyAnim.LONG_PRESS;
                        ((DigitKey) v).pressSet.start();
                    } else if (v instanceof IconKey) {
                        ((IconKey) v).animState = KeyAnim.LONG_PRESS;
                        ((IconKey) v).pressSet.start();
                    }

                    // Returning true consumes the long press, so Android does not also deliver a
                    // click when the finger lifts.
                    return true;
                }
            });
        }
    }

    public void setOnKeyboardClickListener(OnKeyClickListener listener) {
        this.keyListener = listener;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public interface OnKeyClickListener {
        void onKeyClick(int key);
    }

    /**
     * Text key that paints three centred circles after its label: a blurred pulse for taps, plus a
     * shade disc and a growing highlight for long presses. Its geometry is fixed on the first
     * draw, and the animators only change radii and alphas and then invalidate.
     */
    static final class DigitKey extends AppCompatTextView {
        /**
         * Package-private so the outer listeners can set it; NORMAL means a release starts no
         * animation.
         */
        int animState = KeyAnim.NORMAL;
        private float centerX;
        private float centerY;
        /**
         * currentRadius is the highlight radius, and startRadius keeps where the long-press growth
         * stopped so the release can continue from there.
         */
        private float currentRadius;
        private float startRadius;
        private float maxRadius;
        private float pulseRadius;
        /**
         * The last shade alpha reached while pressed; the release fade starts from this value, so
         * the shade does not jump.
         */
        private int alphaLevel;
        private boolean pressed;
        /**
         * The size is unknown until layout, so the centre and radii are computed in the first
         * onDraw.
         */
        private boolean firstDraw = true;
        private Paint pressPaint;
        private Paint shadePaint;
        private Paint highlightPaint;
        ValueAnimator pressAnimator;
        private ValueAnimator pressRadiusAnimator;
        private ValueAnimator pressAlphaAnimator;
        AnimatorSet pressSet;
        private ValueAnimator releaseAlphaAnimator;
        private ValueAnimator releaseRadiusAnimator;
        private AnimatorSet releaseSet;

        public DigitKey(Context context) {
            super(context);
            // A software layer is needed because the BlurMaskFilter on pressPaint is not applied
            // under hardware acceleration.
            setLayerType(LAYER_TYPE_SOFTWARE, null);

            pressPaint = new Paint();
            pressPaint.setColor(getResources().getColor(R.color.b6));
            pressPaint.setAntiAlias(true);
            pressPaint.setStyle(Style.FILL);
            pressPaint.setAlpha(0);
            pressPaint.setMaskFilter(new BlurMaskFilter(2, BlurMaskFilter.Blur.INNER));

            shadePaint = new Paint();
            shadePaint.setColor(getResources().getColor(R.color.b6));
            shadePaint.setAntiAlias(true);
            shadePaint.setStyle(Style.FILL);
            shadePaint.setAlpha(0);

            highlightPaint = new Paint();
            highlightPaint.setColor(getResources().getColor(R.color.b7));
            highlightPaint.setAntiAlias(true);
            highlightPaint.setStyle(Style.FILL);
            highlightPaint.setAlpha(0);

            /**
             * press animator
             */
            pressAnimator = ValueAnimator.ofFloat(0, 100);
            // Tap pulse over 320 ms, using only the fraction and not the 0 to 100 value. The
            // radius grows linearly to maxRadius in the first half and then holds. Alpha rises to
            // 30 in the first 20% and falls back to 0 by the end. At fraction 0.25 the radius is
            // half of maxRadius and alpha is (int)(30*(1-0.05/0.8)) = 28.
            pressAnimator.addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = animation.getAnimatedFraction();
                    if (fraction <= .5f) {
                        pulseRadius = fraction / .5f * maxRadius;
                    } else {
                        pulseRadius = maxRadius;
                    }

                    if (fraction <= .2f) {
                        pressPaint.setAlpha((int) (30 * fraction / .2f));
                    } else {
                        pressPaint.setAlpha((int) (30 * (1 - (fraction - .2f) / .8f)));
                    }

                    invalidate();
                }
            });
            pressAnimator.setInterpolator(new LinearInterpolator());
            pressAnimator.setDuration(320);

            /**
             * longPress animator
             */
            pressRadiusAnimator = ValueAnimator.ofFloat(0, 100);
            // Long-press growth: after a 100 ms delay the highlight radius rises linearly from 0
            // to maxRadius over 300 ms. It updates only while the finger is down, and each step is
            // saved in startRadius.
            pressRadiusAnimator.addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    if (pressed) {
                        float fraction = animation.getAnimatedFraction();
                        currentRadius = fraction * maxRadius;
                        startRadius = currentRadius;
                        invalidate();
                    }
                }
            });
            // Makes the highlight visible at alpha 60 when this animator starts, since the
            // highlight paint begins fully transparent.
            pressRadiusAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationStart(Animator animation) {
                    highlightPaint.setAlpha(60);
                }
            });
            pressRadiusAnimator.setInterpolator(new LinearInterpolator());
            pressRadiusAnimator.setDuration(300);
            pressRadiusAnimator.setStartDelay(100);

            pressAlphaAnimator = ValueAnimator.ofInt(0, 30);
            // Shade fade-in: alpha goes from 0 to 30 over 400 ms while the finger is down, and
            // alphaLevel keeps the last value for the release fade.
            pressAlphaAnimator.addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    if (pressed) {
                        alphaLevel = (Integer) animation.getAnimatedValue();
                        shadePaint.setAlpha(alphaLevel);
                        invalidate();
                    }
                }
            });
            pressAlphaAnimator.setInterpolator(new LinearInterpolator());
            pressAlphaAnimator.setDuration(400);

            pressSet = new AnimatorSet();
            // Both long-press animators start together, so the shade fades in at once while the
            // highlight waits 100 ms.
            pressSet.playTogether(pressAlphaAnimator, pressRadiusAnimator);

            /**
             * release animator
             */
            releaseAlphaAnimator = ValueAnimator.ofFloat(0, 100);
            // Release shade fade: alpha falls from alphaLevel to 0 over 320 ms. If alphaLevel
            // reached 30, it is 15 at fraction 0.5.
            releaseAlphaAnimator.addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    if (!pressed) {
                        float fraction = animation.getAnimatedFraction();
                        shadePaint.setAlpha((int) (alphaLevel * (1 - fraction)));
                        invalidate();
                    }
                }
            });
            releaseAlphaAnimator.setDuration(320);

            releaseRadiusAnimator = ValueAnimator.ofFloat(0, 100);
            // If the growth was cut short, the first 20% sweeps the radius from startRadius to
            // maxRadius at alpha 60, and after that alpha is 60*(1-fraction)/0.8. That gives 60 at
            // fraction 0.2, so the two phases join, and 30 at fraction 0.6. If the ring had
            // already reached full size, only the alpha fades linearly from 60.
            releaseRadiusAnimator.addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    if (!pressed) {
                        float fraction = animation.getAnimatedFraction();
                        if (startRadius < maxRadius) {
                            if (fraction <= .2f) {
                                currentRadius = startRadius + fraction * (maxRadius - startRadius) / .2f;
                                highlightPaint.setAlpha(60);
                            } else {
                                currentRadius = maxRadius;
                                highlightPaint.setAlpha((int) (60 * (1 - fraction) / .8f));
                            }
                        } else {
                            highlightPaint.setAlpha((int) (60 * (1 - fraction)));
                        }

                        invalidate();
                    }
                }
            });
            releaseRadiusAnimator.setDuration(320);

            releaseSet = new AnimatorSet();
            releaseSet.playTogether(releaseAlphaAnimator, releaseRadiusAnimator);
        }

        @Override
        protected final void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Example: for a 120 by 80 px view with dpToPx(2) returning 4, the centre is (60, 40)
            // and maxRadius is 36, a small margin inside the shorter side.
            if (firstDraw) {
                centerX = 1f * getWidth() / 2;
                centerY = 1f * getHeight() / 2;
                currentRadius = 0;
                pulseRadius = 0;
                maxRadius = Math.min(centerX, centerY) - DeviceUtils.dpToPx(2);
                firstDraw = false;
            }

            // Drawn after the label in the order pulse, shade, highlight, so each circle covers
            // the ones before it and all of them sit over the text.
            canvas.drawCircle(centerX, centerY, pulseRadius, pressPaint);
            canvas.drawCircle(centerX, centerY, maxRadius, shadePaint);
            canvas.drawCircle(centerX, centerY, currentRadius, highlightPaint);
        }

        /**
         * Only a release after a long press starts the release animation. A tap release just
         * clears the flag, because the tap pulse runs to its end on its own.
         */
        public final void setKeyPressed(boolean pressed) {
            this.pressed = pressed;

            if (!pressed) {
                if (animState == KeyAnim.LONG_PRESS) {
                    releaseSet.start();
                }

                animState = KeyAnim.NORMAL;
            }
        }
    }

    /**
     * Image key with the same ripple and pressed-state logic as DigitKey. It stores the bitmap
     * given to setImageBitmap and draws it itself in onDraw, centred over the circles.
     */
    static final class IconKey extends AppCompatImageView {
        int animState = KeyAnim.NORMAL;
        private float centerX;
        private float centerY;
        private float currentRadius;
        private float startRadius;
        private float maxRadius;
        private float pulseRadius;
        private int alphaLevel;
        private boolean pressed;
        private boolean firstDraw = true;
        /**
         * Kept here instead of being handed to ImageView, so it appears only through the
         * drawBitmap call in onDraw.
         */
        private Bitmap bitmap;
        private int imageWidth;
        private int imageHeight;
        private Paint pressPaint;
        private Paint shadePaint;
        private Paint highlightPaint;
        private Paint bitmapPaint;
        ValueAnimator pressAnimator;
        private ValueAnimator pressRadiusAnimator;
        private ValueAnimator pressAlphaAnimator;
        AnimatorSet pressSet;
        private ValueAnimator releaseAlphaAnimator;
        private ValueAnimator releaseRadiusAnimator;
        private AnimatorSet releaseSet;

        public IconKey(Context context) {
            super(context);
            setLayerType(LAYER_TYPE_SOFTWARE, null);

            pressPaint = new Paint();
            pressPaint.setColor(getResources().getColor(R.color.b6));
            pressPaint.setAntiAlias(true);
            pressPaint.setStyle(Style.FILL);
            pressPaint.setAlpha(0);
            pressPaint.setMaskFilter(new BlurMaskFilter(2, BlurMaskFilter.Blur.INNER));

            shadePaint = new Paint();
            shadePaint.setColor(getResources().getColor(R.color.b6));
            shadePaint.setAntiAlias(true);
            shadePaint.setStyle(Style.FILL);
            shadePaint.setAlpha(0);

            highlightPaint = new Paint();
            highlightPaint.setColor(getResources().getColor(R.color.b7));
            highlightPaint.setAntiAlias(true);
            highlightPaint.setStyle(Style.FILL);
            highlightPaint.setAlpha(0);

            bitmapPaint = new Paint();
            bitmapPaint.setAntiAlias(true);
            bitmapPaint.setColor(getResources().getColor(R.color.fs));
            highlightPaint.setStyle(Style.FILL);

            /**
             * press animator
             */
            pressAnimator = ValueAnimator.ofFloat(0, 100);
            // Same tap pulse as DigitKey: the radius reaches maxRadius at the halfway point, and
            // alpha peaks at 30 at 20% and then falls to 0.
            pressAnimator.addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = animation.getAnimatedFraction();
                    if (fraction <= .5f) {
                        pulseRadius = fraction / .5f * maxRadius;
                    } else {
                        pulseRadius = maxRadius;
                    }

                    if (fraction <= .2f) {
                        pressPaint.setAlpha((int) (30 * fraction / .2f));
                    } else {
                        pressPaint.setAlpha((int) (30 * (1 - (fraction - .2f) / .8f)));
                    }

                    invalidate();
                }
            });
            pressAnimator.setInterpolator(new LinearInterpolator());
            pressAnimator.setDuration(320);

            /**
             * longPress animator
             */
            pressRadiusAnimator = ValueAnimator.ofFloat(0, 100);
            // Same long-press growth as DigitKey, active only while the finger is down and
            // recording startRadius for the release.
            pressRadiusAnimator.addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    if (pressed) {
                        float fraction = animation.getAnimatedFraction();
                        currentRadius = fraction * maxRadius;
                        startRadius = currentRadius;
                        invalidate();
                    }
                }
            });
            pressRadiusAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationStart(Animator animation) {
                    highlightPaint.setAlpha(60);
                }
            });
            pressRadiusAnimator.setInterpolator(new LinearInterpolator());
            pressRadiusAnimator.setDuration(300);
            pressRadiusAnimator.setStartDelay(100);

            pressAlphaAnimator = ValueAnimator.ofInt(0, 30);
            // Shade alpha goes from 0 to 30 while the finger is down, and alphaLevel holds the
            // last value reached.
            pressAlphaAnimator.addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    if (pressed) {
                        alphaLevel = (Integer) animation.getAnimatedValue();
                        shadePaint.setAlpha(alphaLevel);
                        invalidate();
                    }
                }
            });
            pressAlphaAnimator.setInterpolator(new LinearInterpolator());
            pressAlphaAnimator.setDuration(400);

            pressSet = new AnimatorSet();
            pressSet.playTogether(pressAlphaAnimator, pressRadiusAnimator);

            /**
             * release animator
             */
            releaseAlphaAnimator = ValueAnimator.ofFloat(0, 100);
            releaseAlphaAnimator.addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    if (!pressed) {
                        float fraction = animation.getAnimatedFraction();
                        shadePaint.setAlpha((int) (alphaLevel * (1 - fraction)));
                        invalidate();
                    }
                }
            });
            releaseAlphaAnimator.setDuration(320);

            releaseRadiusAnimator = ValueAnimator.ofFloat(0, 100);
            // Same release logic as DigitKey: the highlight finishes growing if it was cut short
            // and then fades from 60 to 0.
            releaseRadiusAnimator.addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    if (!pressed) {
                        float fraction = animation.getAnimatedFraction();
                        if (startRadius < maxRadius) {
                            if (fraction <= .2f) {
                                currentRadius = startRadius + fraction * (maxRadius - startRadius) / .2f;
                                highlightPaint.setAlpha(60);
                            } else {
                                currentRadius = maxRadius;
                                highlightPaint.setAlpha((int) (60 * (1 - fraction) / .8f));
                            }
                        } else {
                            highlightPaint.setAlpha((int) (60 * (1 - fraction)));
                        }

                        invalidate();
                    }
                }
            });
            releaseRadiusAnimator.setDuration(320);

            releaseSet = new AnimatorSet();
            releaseSet.playTogether(releaseAlphaAnimator, releaseRadiusAnimator);
        }

        @Override
        protected final void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Same first-draw geometry as DigitKey: the centre and maxRadius come from the
            // measured size once.
            if (firstDraw) {
                centerX = 1f * getWidth() / 2;
                centerY = 1f * getHeight() / 2;
                currentRadius = 0;
                pulseRadius = 0;
                maxRadius = Math.min(centerX, centerY) - DeviceUtils.dpToPx(2);
                firstDraw = false;
            }

            canvas.drawCircle(centerX, centerY, pulseRadius, pressPaint);
            canvas.drawCircle(centerX, centerY, maxRadius, shadePaint);
            canvas.drawCircle(centerX, centerY, currentRadius, highlightPaint);
            // The bitmap is drawn last so the circles never cover it. The offsets use integer
            // halves, so a 25 px wide image is shifted left by 12 px.
            canvas.drawBitmap(bitmap, centerX - imageWidth / 2, centerY - imageHeight / 2, bitmapPaint);
        }

        @Override
        public final void setImageBitmap(Bitmap bm) {
            // bm must not be null, because its width and height are read here for centring in
            // onDraw.
            bitmap = bm;
            imageWidth = bm.getWidth();
            imageHeight = bm.getHeight();
        }

        /**
         * Same release rule as DigitKey: only a key in the long-press state starts releaseSet, and
         * the state always returns to NORMAL.
         */
        public final void setKeyPressed(boolean pressed) {
            this.pressed = pressed;

            if (!pressed) {
                if (animState == KeyAnim.LONG_PRESS) {
                    releaseSet.start();
                }

                animState = KeyAnim.NORMAL;
            }
        }
    }

    /**
     * Animation states kept in each key's animState; only LONG_PRESS changes what
     * setKeyPressed(false) does.
     */
    static final class KeyAnim {
        static final int NORMAL = 1000;
        private static final int PRESS = 1001;
        private static final int LONG_PRESS = 1002;
    }
}
