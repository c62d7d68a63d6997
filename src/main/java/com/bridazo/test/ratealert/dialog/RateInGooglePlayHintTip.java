/*
 * A floating hint that inflates its layout and loops an image upward from 39 dp below its place
 * while fading it in and out. The two infinite 1280 ms animators are created and started on the
 * first layout pass, and then the layout listener removes itself. The view is removed from the
 * window through the application's WindowManager. dismiss cancels the slide and removes the view
 * immediately, and onDetachedFromWindow cancels both animators so they do not keep running after
 * removal.
 */
package com.bridazo.test.ratealert.dialog;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solvivan.rocket.applock.free.CommonUtils;
import com.solvivan.rocket.applock.free.R;
import com.tormerio.app.framework.HSApplication;

public class RateInGooglePlayHintTip extends RelativeLayout {
    /**
     * Pixel size of 39 dp, computed once when the class loads.
     */
    private static final int translationOffset = CommonUtils.dpToPx(39);
    private ValueAnimator cycleAnimator;
    ImageView imageView;
    private ObjectAnimator translationAnimator;
    /**
     * dismiss removes this view through this manager. If removal throws, for example because the
     * view is not attached, the error is caught there.
     */
    public WindowManager windowManager = ((WindowManager) HSApplication.xv().getSystemService(Context.WINDOW_SERVICE));

    public RateInGooglePlayHintTip(Context context) {
        super(context);
        init(context);
    }

    public RateInGooglePlayHintTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RateInGooglePlayHintTip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.lw, this);
        this.imageView = (ImageView) findViewById(R.id.vw);
        // Waits for the first layout so the image exists on screen before its "y" property is
        // animated. The listener removes itself at the end, so this runs once per view.
        this.imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                // ValueAnimator's default accelerate-decelerate interpolator applies here, so the
                // value tracks the cycle's phase, not linear milliseconds.
                RateInGooglePlayHintTip.this.cycleAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1280.0f});
                RateInGooglePlayHintTip.this.cycleAnimator.setDuration(1280);
                // -1 is ValueAnimator.INFINITE, so this repeats until it is cancelled.
                RateInGooglePlayHintTip.this.cycleAnimator.setRepeatCount(-1);
                RateInGooglePlayHintTip.this.cycleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public final void onAnimationUpdate(ValueAnimator animation) {
                        float floatValue = (Float) animation.getAnimatedValue();
                        // Fades in over the first 160 units. Between 160 and 1160 no branch runs,
                        // so the alpha keeps its last value, normally 1.
                        if (floatValue <= 160.0f) {
                            RateInGooglePlayHintTip.this.imageView.setAlpha(floatValue / 160.0f);
                        }
                        if (floatValue > 1160.0f) {
                            // Fades out over the last 120 units. For example, 1220 gives 1 −
                            // 60/120 = 0.5, and 1280 gives 0.
                            RateInGooglePlayHintTip.this.imageView.setAlpha(1.0f - ((floatValue - 1160.0f) / 120.0f));
                        }
                    }
                });
                // "y" is the absolute position, so each cycle moves the image from y = offset up
                // to y = 0. Each repeat restarts at the offset.
                PropertyValuesHolder ofFloat = PropertyValuesHolder.ofFloat("y", new float[]{(float) RateInGooglePlayHintTip.translationOffset, 0.0f});
                RateInGooglePlayHintTip.this.translationAnimator = ObjectAnimator.ofPropertyValuesHolder(RateInGooglePlayHintTip.this.imageView, new PropertyValuesHolder[]{ofFloat});
                RateInGooglePlayHintTip.this.translationAnimator.setRepeatCount(-1);
                RateInGooglePlayHintTip.this.translationAnimator.setDuration(1280);
                RateInGooglePlayHintTip.this.translationAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                RateInGooglePlayHintTip.this.translationAnimator.start();
                RateInGooglePlayHintTip.this.cycleAnimator.start();
                // The removeOnGlobalLayoutListener name exists from API 16. Earlier releases only
                // have the deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    RateInGooglePlayHintTip.this.imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    RateInGooglePlayHintTip.this.imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * Cancels only the slide here. When the view is attached, removeViewImmediate detaches it and
     * onDetachedFromWindow then cancels the cycle animator.
     */
    public final void dismiss() {
        if (this.translationAnimator != null) {
            this.translationAnimator.cancel();
        }
        try {
            this.windowManager.removeViewImmediate(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both animators repeat forever, so they are cancelled on detach. The fade listener is
        // also cleared so it no longer touches the image.
        if (this.cycleAnimator != null) {
            this.cycleAnimator.cancel();
            this.cycleAnimator.removeAllUpdateListeners();
        }
        if (this.translationAnimator != null) {
            this.translationAnimator.cancel();
        }
    }
}
