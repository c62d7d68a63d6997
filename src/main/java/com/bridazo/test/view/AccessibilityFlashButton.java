/*
 * A button that sweeps a white shine across its face. A scaled icon bitmap is drawn at a moving
 * horizontal offset and composited against a full-size mask inside an offscreen layer. The mask
 * and the icon scale are set up in onSizeChanged, and only when the size is within limits.
 * startFlash made before then is held back and runs once a mask exists. The sweep animator moves
 * the offset from one icon width left of the button to one icon width past its right edge.
 * Clearing flashing, or detaching the view, ends the sweep, and its end listener hides the shine.
 */
package com.bridazo.test.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.ScreenUtils;

public class AccessibilityFlashButton extends AppCompatButton {
    private Bitmap icon;
    private Bitmap maskBitmap;
    private boolean pressed;
    /**
     * Passed to the animator's setRepeatCount, where -1 means repeat forever. It has to be set
     * before startFlash to take effect.
     */
    private int repeatCount = -1;
    /**
     * Left x of the icon during the sweep. At rest it sits one icon width left of the button,
     * fully outside it.
     */
    private float shineOffset;
    private boolean shimmerEnabled;
    /**
     * Full sweep length, set with the mask in onSizeChanged.
     */
    private float travelDistance;

    private PorterDuffXfermode xferMode;
    private Paint paint;
    private ValueAnimator flashAnimator;
    private boolean flashPending;
    /**
     * True while the shine runs; clearing it stops the shine at its next frame.
     */
    public boolean flashing;

    public AccessibilityFlashButton(Context context) {
        super(context);
        init(context);
    }

    public AccessibilityFlashButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AccessibilityFlashButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.icon = ScreenUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.a18));
        this.shineOffset = (float) (-this.icon.getWidth());
        this.xferMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        // Flag 1 is ANTI_ALIAS_FLAG. Colour -1 is opaque white, which makes the mask rect fully
        // opaque and gives the shine its colour.
        this.paint = new Paint(1);
        this.paint.setColor(-1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.maskBitmap != null && this.shimmerEnabled) {
            // Flag 31 is ALL_SAVE_FLAG. The separate layer makes SRC_IN combine with the icon
            // alone, not with the button drawn beneath it.
            int saveCount = canvas.saveLayer(0.0f, 0.0f, (float) getWidth(), (float) getHeight(), this.paint, 31);
            canvas.drawBitmap(this.icon, this.shineOffset, 0.0f, this.paint);
            this.paint.setXfermode(this.xferMode);
            // SRC_IN keeps the mask only where the icon has alpha. An ALPHA_8 bitmap is drawn in
            // the paint's white, so the result is a white icon silhouette limited to the button's
            // bounds.
            canvas.drawBitmap(this.maskBitmap, 0.0f, 0.0f, this.paint);
            this.paint.setXfermode(null);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only sizes up to the screen width and 100 dp high are accepted. Otherwise maskBitmap
        // stays null and no shine is drawn.
        if (w > 0 && h > 0 && w <= ScreenUtils.getScreenWidth(getContext()) && h <= ScreenUtils.dipToPx(getContext(), 100)) {
            // Fits the icon height to the button. For example, a 40 px icon on a 120 px button
            // scales by 3, and a 20 px width becomes 60. Scales above 5 are skipped.
            float scale = ((float) h) / ((float) this.icon.getHeight());
            if (scale <= 5.0f) {
                this.icon = ScreenUtils.scaleBitmap(this.icon, (int) (((float) this.icon.getWidth()) * scale), h);
                // Runs from −iconWidth to w + iconWidth, so the shine enters and leaves fully. For
                // example, an icon of 60 on w = 300 travels 420, from −60 to 360.
                this.travelDistance = (float) ((this.icon.getWidth() * 2) + w);
                this.maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8);
                new Canvas(this.maskBitmap).drawRect(new RectF(0.0f, 0.0f, (float) w, (float) h), this.paint);
            }
        }
        // Starts a sweep requested before the button had a usable size.
        if (this.flashPending && this.maskBitmap != null) {
            startFlash();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // 0 is ACTION_DOWN, and 1 and 3 are ACTION_UP and ACTION_CANCEL.
            case 0:
                this.pressed = true;
                break;
            case 1:
            case 3:
                this.pressed = false;
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Sweeps the shine across the button once more than repeatCount times (-1 repeats until the
     * view is detached). Called before the button has been sized, it starts once it is.
     */
    public void startFlash() {
        if (this.maskBitmap == null) {
            this.flashPending = true;
            return;
        }
        this.flashPending = false;
        // Cancelling the old animator runs its end listener, which clears flashing and
        // shimmerEnabled. The flags are therefore set again only at the end of this method.
        if (this.flashAnimator != null) {
            this.flashAnimator.cancel();
        }
        // Recomputed from the current, possibly scaled, icon width.
        final float start = (float) (-this.icon.getWidth());
        this.flashAnimator = ValueAnimator.ofFloat(start, start + this.travelDistance);
        this.flashAnimator.setDuration(1200);
        this.flashAnimator.setInterpolator(new LinearInterpolator());
        this.flashAnimator.setRepeatCount(this.repeatCount);
        this.flashAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // cancel() also fires onAnimationEnd, which resets the shine.
                if (!flashing) {
                    animation.cancel();
                    return;
                }
                shineOffset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        this.flashAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs on normal end and on cancel, hiding the shine and returning it to its start
                // position.
                flashing = false;
                shimmerEnabled = false;
                shineOffset = start;
                invalidate();
            }
        });
        this.flashing = true;
        this.shimmerEnabled = true;
        this.flashAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.flashAnimator != null) {
            // Cancelling here runs the end listener, so a repeating sweep stops with the shine
            // hidden.
            this.flashAnimator.cancel();
        }
    }

    public void setRepeatCount(int count) {
        this.repeatCount = count;
    }
}
