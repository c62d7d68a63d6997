/*
 * Draws a looping illustration over a square area: a background, a circle with an icon that fades
 * in and out, a first icon that cross-fades into a second one, four badges that grow and fade, and
 * a bitmap that turns and swings in 3D. onSizeChanged sizes every rectangle from the smaller side
 * and starts the cycle once. startAnimations runs two linear ValueAnimators whose update listeners
 * write the alpha, angle and rectangle fields that onDraw reads. When the badge animator ends, it
 * starts the next cycle with longer delays. Detaching sets released and cancels both animators,
 * and reattaching starts the cycle again.
 */
package com.bridazo.test.module.hideicon;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.solvivan.rocket.applock.free.BitmapUtils;
import com.solvivan.rocket.applock.free.R;

public class HideIconInviteAnimView extends RelativeLayout {
    private Paint backgroundPaint;
    private Paint rotatingPaint;
    private Paint iconPaint;
    private Paint secondIconPaint;
    private Paint topBadgePaint;
    private Paint sideBadgePaint;
    private Paint firstBadgePaint;
    private Paint secondBadgePaint;
    private Camera camera;
    private Matrix matrix;
    private Bitmap backgroundBitmap;
    private Bitmap rotatingBitmap;
    private Bitmap topBadgeBitmap;
    private Bitmap sideBadgeBitmap;
    private Bitmap iconBitmap;
    private Bitmap secondIconBitmap;
    private Rect backgroundRect;
    private Rect topBadgeRect;
    private Rect sideBadgeRect;
    private Rect firstBadgeRect;
    private Rect secondBadgeRect;
    private Rect iconRect;
    private Rect topBadgeBaseRect;
    private Rect sideBadgeBaseRect;
    private Rect firstBadgeBaseRect;
    private Rect secondBadgeBaseRect;
    /**
     * Target size of the turning bitmap. It starts at the loaded bitmap's size, and onSizeChanged
     * sets it to 0.265 and 0.35 of size. Each main cycle reloads the bitmap at this size when the
     * current bitmap differs.
     */
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * Degrees the canvas is turned about (0, size) before the bitmap is drawn. It eases from 20 to
     * 0 over the first 60 main units.
     */
    private float rotateAngle;
    /**
     * Camera rotation about the X axis, in degrees, used for the swing.
     */
    private float flipAngle;
    /**
     * Camera rotation about the Z axis, in degrees, applied together with flipAngle.
     */
    private float tiltAngle;
    private int rotationOffsetX;
    private int rotationOffsetY;
    /**
     * Pixels each badge rectangle grows on every side when its grow ratio reaches 1.
     */
    private int expandPx;
    private int marginPx;
    private boolean showFirstIcon;
    private boolean showSecondIcon;
    private boolean showBadges;
    private boolean showRotatingIcon;
    private Bitmap circleIconBitmap;
    private Paint circlePaint;
    private Paint circleIconPaint;
    private float circleCenterX;
    private float circleCenterY;
    private float circleRadius;
    private Rect circleIconRect;
    private Rect baseIconRect;
    private boolean showCircleIcon;
    private ValueAnimator mainAnimator;
    private ValueAnimator badgeAnimator;
    /**
     * Set by the first onSizeChanged so that later resizes don't start a second cycle.
     * onAttachedToWindow also checks it to decide whether to restart.
     */
    private boolean animationStarted;
    /**
     * True while detached. startAnimations, onDraw and the start and end listeners return early
     * while it is set.
     */
    private boolean released;
    private long mainStartDelay;
    private long badgeStartDelay;
    private int size;

    public HideIconInviteAnimView(Context context) {
        super(context);
        initPaints();
    }

    public HideIconInviteAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public HideIconInviteAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        // A RelativeLayout skips onDraw by default, so drawing must be turned on for the
        // illustration to appear.
        setWillNotDraw(false);
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(getResources().getColor(R.color.gc));
        circlePaint.setStyle(Paint.Style.FILL);
        // Most paints start fully transparent, so their parts stay hidden until an animator fades
        // them in. iconPaint and secondIconPaint start opaque.
        circlePaint.setAlpha(0);
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setFilterBitmap(true);
        circleIconPaint = new Paint();
        circleIconPaint.setAntiAlias(true);
        circleIconPaint.setFilterBitmap(true);
        circleIconPaint.setAlpha(0);
        rotatingPaint = new Paint();
        rotatingPaint.setAntiAlias(true);
        rotatingPaint.setFilterBitmap(true);
        rotatingPaint.setAlpha(0);
        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        iconPaint.setFilterBitmap(true);
        secondIconPaint = new Paint();
        secondIconPaint.setAntiAlias(true);
        secondIconPaint.setFilterBitmap(true);
        topBadgePaint = new Paint();
        topBadgePaint.setAntiAlias(true);
        topBadgePaint.setFilterBitmap(true);
        topBadgePaint.setAlpha(0);
        sideBadgePaint = new Paint();
        sideBadgePaint.setAntiAlias(true);
        sideBadgePaint.setFilterBitmap(true);
        sideBadgePaint.setAlpha(0);
        firstBadgePaint = new Paint();
        firstBadgePaint.setAntiAlias(true);
        firstBadgePaint.setFilterBitmap(true);
        firstBadgePaint.setAlpha(0);
        secondBadgePaint = new Paint();
        secondBadgePaint.setAntiAlias(true);
        secondBadgePaint.setFilterBitmap(true);
        secondBadgePaint.setAlpha(0);
        backgroundBitmap = BitmapUtils.loadBitmap(getContext(), R.drawable.u6);
        circleIconBitmap = BitmapUtils.loadBitmap(getContext(), R.drawable.sx);
        rotatingBitmap = BitmapUtils.loadBitmap(getContext(), R.drawable.u4);
        topBadgeBitmap = BitmapUtils.loadBitmap(getContext(), R.drawable.u7);
        sideBadgeBitmap = BitmapUtils.loadBitmap(getContext(), R.drawable.u8);
        iconBitmap = BitmapUtils.loadBitmap(getContext(), R.drawable.wp);
        secondIconBitmap = BitmapUtils.loadBitmap(getContext(), R.drawable.sy);
        camera = new Camera();
        matrix = new Matrix();
        // Defaults to the loaded bitmap's own size. onSizeChanged replaces these values before the
        // first cycle runs.
        bitmapWidth = rotatingBitmap.getWidth();
        bitmapHeight = rotatingBitmap.getHeight();
        showFirstIcon = true;
        rotateAngle = 20f;
        mainStartDelay = 1000;
        badgeStartDelay = 2200;
    }

    private void startAnimations() {
        if (released) {
            return;
        }
        // The main timeline runs from 0 to 510 over 2040 ms, so one unit is 4 ms. For example,
        // value 60 is reached 240 ms after the start delay. The if-blocks are separate windows on
        // this scale, and from 285 to 410 nothing changes.
        mainAnimator = ValueAnimator.ofFloat(0, 510);
        mainAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // Over units 0 to 50, the circle and its icon fade in together. At value 25 the
                // ratio is 0.5, giving alpha 127.
                if (value < 50) {
                    float ratio = value / 50;
                    circleIconPaint.setAlpha((int) (255 * ratio));
                    circlePaint.setAlpha((int) (255 * ratio));
                }
                // Over units 0 to 60, the turning bitmap fades in while its canvas rotation
                // unwinds from 20 to 0 degrees. At value 30 this gives alpha 127 and an angle of
                // 10.
                if (value < 60) {
                    float ratio = value / 60;
                    rotatingPaint.setAlpha((int) (255 * ratio));
                    rotateAngle = 20f * (1 - ratio);
                }
                // The swing has three legs: flip goes from 0 to -27 (tilt 0 to -5), then from -27
                // to 28 (tilt -5 to 5), then from 28 back to 0 (tilt 5 to 0). At value 175 the
                // second leg's ratio is 0.5, giving flip 0.5 and tilt 0.
                if (value >= 60 && value < 140) {
                    float ratio = (value - 60) / 80;
                    flipAngle = -27 * ratio;
                    tiltAngle = -5 * ratio;
                }
                if (value >= 140 && value < 210) {
                    float ratio = (value - 140) / 70;
                    flipAngle = -27 + 55 * ratio;
                    tiltAngle = -5 + 10 * ratio;
                }
                if (value >= 210 && value < 280) {
                    float ratio = (value - 210) / 70;
                    flipAngle = 28 - 28 * ratio;
                    tiltAngle = 5 - 5 * ratio;
                } else if (value >= 280 && value < 285) {
                    flipAngle = 0;
                    tiltAngle = 0;
                }
                // Over units 410 to 460 the turning bitmap fades out, then over 460 to 510 the
                // circle and its icon fade out.
                if (value >= 410 && value < 460) {
                    rotatingPaint.setAlpha((int) (255 * (1 - (value - 410) / 50)));
                }
                if (value >= 460 && value < 510) {
                    float ratio = (value - 460) / 50;
                    circleIconPaint.setAlpha((int) (255 * (1 - ratio)));
                    circlePaint.setAlpha((int) (255 * (1 - ratio)));
                }
                invalidate();
            }
        });
        mainAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                showRotatingIcon = false;
            }

            @Override
            public final void onAnimationStart(Animator animation) {
                if (released) {
                    return;
                }
                showFirstIcon = true;
                showSecondIcon = false;
                showCircleIcon = true;
                showRotatingIcon = true;
                iconPaint.setAlpha(255);
                // Recycles the current bitmap and decodes it again at the size computed by
                // onSizeChanged when the two differ.
                if (bitmapWidth != rotatingBitmap.getWidth() || bitmapHeight != rotatingBitmap.getHeight()) {
                    rotatingBitmap.recycle();
                    rotatingBitmap = BitmapUtils.createBitmap(getContext(), R.drawable.u4, bitmapWidth, bitmapHeight);
                }
            }
        });
        mainAnimator.setInterpolator(new LinearInterpolator());
        mainAnimator.setDuration(2040);
        mainAnimator.setStartDelay(mainStartDelay);
        mainAnimator.start();
        // The badge timeline runs from 0 to 240 over 1000 ms, about 4.17 ms per unit. On the first
        // cycle the main animator ends at 1000 + 2040 = 3040 ms and this one ends at 2200 + 1000 =
        // 3200 ms. That makes this animator's end the point where the cycle restarts.
        badgeAnimator = ValueAnimator.ofFloat(0, 240);
        badgeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                if (value < 40) {
                    topBadgePaint.setAlpha((int) (255 * (value / 40)));
                }
                // Each grown rectangle is rebuilt from its base rectangle, so growth never
                // compounds. For example, with expandPx 41 at value 80, the ratio is 0.5 and each
                // side moves out by 20 px.
                if (value < 160) {
                    float ratio = value / 160;
                    topBadgeRect.set(topBadgeBaseRect.left - (int) (expandPx * ratio), topBadgeBaseRect.top - (int) (expandPx * ratio), topBadgeBaseRect.right + (int) (expandPx * ratio), topBadgeBaseRect.bottom + (int) (expandPx * ratio));
                }
                // The icon swap happens here: the first icon fades out over 100 to 130, then the
                // second fades in over 130 to 160 in the same iconRect.
                if (value >= 100 && value < 130) {
                    iconPaint.setAlpha((int) (255 * (1 - (value - 100) / 30)));
                }
                if (value >= 130 && value < 160) {
                    showSecondIcon = true;
                    secondIconPaint.setAlpha((int) (255 * ((value - 130) / 30)));
                }
                // Badges appear in steps. The first and second badges fade in over 50 to 90 and
                // the side badge over 70 to 110, while they grow over 50 to 230 and 70 to 230.
                if (value >= 50 && value < 90) {
                    float ratio = (value - 50) / 40;
                    firstBadgePaint.setAlpha((int) (255 * ratio));
                    secondBadgePaint.setAlpha((int) (255 * ratio));
                }
                if (value >= 70 && value < 110) {
                    sideBadgePaint.setAlpha((int) (255 * ((value - 70) / 40)));
                }
                if (value >= 50 && value < 230) {
                    float ratio = (value - 50) / 180;
                    firstBadgeRect.set(firstBadgeBaseRect.left - (int) (expandPx * ratio), firstBadgeBaseRect.top - (int) (expandPx * ratio), firstBadgeBaseRect.right + (int) (expandPx * ratio), firstBadgeBaseRect.bottom + (int) (expandPx * ratio));
                    secondBadgeRect.set(secondBadgeBaseRect.left - (int) (expandPx * ratio), secondBadgeBaseRect.top - (int) (expandPx * ratio), secondBadgeBaseRect.right + (int) (expandPx * ratio), secondBadgeBaseRect.bottom + (int) (expandPx * ratio));
                }
                if (value >= 70 && value < 230) {
                    float ratio = (value - 70) / 160;
                    sideBadgeRect.set(sideBadgeBaseRect.left - (int) (expandPx * ratio), sideBadgeBaseRect.top - (int) (expandPx * ratio), sideBadgeBaseRect.right + (int) (expandPx * ratio), sideBadgeBaseRect.bottom + (int) (expandPx * ratio));
                }
                // Badges fade out in order: the top badge over 100 to 150, the second badge over
                // 150 to 190, then the side and first badges over 170 to 230. The top badge's
                // alpha is set both here and by its fade-in window.
                if (value >= 100 && value < 150) {
                    topBadgePaint.setAlpha((int) (255 * (1 - (value - 100) / 50)));
                }
                if (value >= 150 && value < 190) {
                    secondBadgePaint.setAlpha((int) (255 * (1 - (value - 150) / 40)));
                }
                if (value >= 170 && value < 230) {
                    float ratio = (value - 170) / 60;
                    sideBadgePaint.setAlpha((int) (255 * (1 - ratio)));
                    firstBadgePaint.setAlpha((int) (255 * (1 - ratio)));
                }
                invalidate();
            }
        });
        badgeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                if (released) {
                    return;
                }
                showBadges = false;
                showFirstIcon = false;
                showCircleIcon = false;
                mainStartDelay = 2000;
                badgeStartDelay = 3200;
                startAnimations();
            }

            @Override
            public final void onAnimationStart(Animator animation) {
                showBadges = true;
            }
        });
        badgeAnimator.setInterpolator(new LinearInterpolator());
        badgeAnimator.setStartDelay(badgeStartDelay);
        badgeAnimator.setDuration(1000);
        badgeAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (released) {
            return;
        }
        // Drawing order sets the layering: background, then circle icon with the circle fill over
        // it, then the icons, then the badges, with the turning bitmap on top.
        canvas.drawBitmap(backgroundBitmap, null, backgroundRect, backgroundPaint);
        if (showCircleIcon) {
            canvas.drawBitmap(circleIconBitmap, null, circleIconRect, circleIconPaint);
            canvas.drawCircle(circleCenterX, circleCenterY, circleRadius, circlePaint);
        }
        if (showFirstIcon) {
            canvas.drawBitmap(iconBitmap, null, iconRect, iconPaint);
        }
        if (showSecondIcon) {
            canvas.drawBitmap(secondIconBitmap, null, iconRect, secondIconPaint);
        }
        if (showBadges) {
            // The top and side rectangles both draw topBadgeBitmap, and the first and second
            // rectangles both draw sideBadgeBitmap.
            canvas.drawBitmap(topBadgeBitmap, null, topBadgeRect, topBadgePaint);
            canvas.drawBitmap(topBadgeBitmap, null, sideBadgeRect, sideBadgePaint);
            canvas.drawBitmap(sideBadgeBitmap, null, firstBadgeRect, firstBadgePaint);
            canvas.drawBitmap(sideBadgeBitmap, null, secondBadgeRect, secondBadgePaint);
        }
        if (showRotatingIcon) {
            // The canvas moves to the rotation offset and turns rotateAngle about (0, size) in
            // those moved coordinates.
            canvas.translate(rotationOffsetX, rotationOffsetY);
            canvas.rotate(rotateAngle, 0, size);
            // The camera's 3D rotation is captured into matrix, and the camera state is restored
            // so it doesn't build up across frames.
            camera.save();
            camera.rotate(flipAngle, 0.0F, tiltAngle);
            camera.getMatrix(matrix);
            camera.restore();
            // Translating by minus width and height before, and plus after, makes the 3D rotation
            // pivot on the bitmap's bottom-right corner instead of its top-left.
            matrix.preTranslate(rotatingBitmap.getWidth() * -1, rotatingBitmap.getHeight() * -1);
            matrix.postTranslate(rotatingBitmap.getWidth(), rotatingBitmap.getHeight());
            canvas.drawBitmap(rotatingBitmap, matrix, rotatingPaint);
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Every position is a fraction of the smaller side. With size 1000: the rotation offset is
        // (666, 641), the icon is at (620, 497) with side 148, expandPx is 41, and the circle is
        // centred at (694, 571) with radius about 143.6.
        size = Math.min(width, height);
        backgroundRect = new Rect(0, 0, size, size);
        circleIconRect = new Rect(0, 0, size, size);
        rotationOffsetX = (int) (0.6666667F * size);
        rotationOffsetY = (int) (0.64102566F * size);
        int iconLeft = (int) (0.62051284F * size);
        int iconTop = (int) (0.4974359F * size);
        int iconSize = (int) (0.14871795F * size);
        baseIconRect = new Rect(iconLeft, iconTop, iconLeft + iconSize, iconTop + iconSize);
        marginPx = (int) (size * 0.041025642F);
        iconRect = new Rect(baseIconRect);
        int circleSize = iconSize;
        int circleLeft = iconLeft;
        int circleTop = iconTop;
        circleCenterX = circleLeft + circleSize / 2;
        circleCenterY = circleTop + circleSize / 2;
        circleRadius = 0.14358975F * size;
        expandPx = (int) (size * 0.041025642F);
        // The local Right and Bottom values are widths and heights added to the left and top, not
        // edge coordinates. Each base rectangle keeps the resting size that the badge animator
        // grows from.
        int topBadgeLeft = (int) (size * 0.041025642F) + iconLeft;
        int topBadgeTop = (int) (0.051282052F * size) + iconTop;
        int topBadgeRight = (int) (0.07692308F * size);
        int topBadgeBottom = (int) (0.06153846F * size);
        topBadgeBaseRect = new Rect(topBadgeLeft, topBadgeTop, topBadgeRight + topBadgeLeft, topBadgeBottom + topBadgeTop);
        topBadgeRect = new Rect(topBadgeBaseRect);
        int sideBadgeLeft = (int) (size * 0.025641026F) + iconLeft;
        int sideBadgeTop = (int) (size * 0.025641026F) + iconTop;
        int sideBadgeRight = (int) (0.03076923F * size);
        int sideBadgeBottom = (int) (size * 0.025641026F);
        sideBadgeBaseRect = new Rect(sideBadgeLeft, sideBadgeTop, sideBadgeRight + sideBadgeLeft, sideBadgeBottom + sideBadgeTop);
        sideBadgeRect = new Rect(sideBadgeBaseRect);
        int firstBadgeLeft = (int) (0.102564104F * size) + iconLeft;
        int firstBadgeTop = (int) (0.015384615F * size) + iconTop;
        int firstBadgeRight = (int) (size * 0.035897437F);
        int firstBadgeBottom = (int) (size * 0.035897437F);
        firstBadgeBaseRect = new Rect(firstBadgeLeft, firstBadgeTop, firstBadgeLeft + firstBadgeRight, firstBadgeTop + firstBadgeBottom);
        firstBadgeRect = new Rect(firstBadgeBaseRect);
        int secondBadgeLeft = (int) (size * 0.041025642F) + iconLeft;
        int secondBadgeTop = (int) (0.11282051F * size) + iconTop;
        int secondBadgeRight = (int) (size * 0.025641026F);
        int secondBadgeBottom = (int) (size * 0.025641026F);
        secondBadgeBaseRect = new Rect(secondBadgeLeft, secondBadgeTop, secondBadgeLeft + secondBadgeRight, secondBadgeTop + secondBadgeBottom);
        secondBadgeRect = new Rect(secondBadgeBaseRect);
        // With size 1000 the turning bitmap becomes 265 by 350, which the next main cycle start
        // reloads to.
        bitmapWidth = (int) (0.265F * (float) size);
        bitmapHeight = (int) (0.35F * (float) size);
        // The cycle starts on the first layout only, because size must exist before any rectangle
        // is used.
        if (!animationStarted) {
            animationStarted = true;
            startAnimations();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only after a detach and only if a cycle had begun. Badges are hidden because
        // the cancelled badge animator's end handler returned early while released. The restart
        // uses whichever delays are current.
        if (released) {
            released = false;
            if (animationStarted) {
                showBadges = false;
                startAnimations();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // released is set before cancelling. cancel triggers the badge end listener, and that
        // listener would otherwise start a new cycle.
        released = true;
        if (mainAnimator != null) {
            mainAnimator.cancel();
        }
        if (badgeAnimator != null) {
            badgeAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
