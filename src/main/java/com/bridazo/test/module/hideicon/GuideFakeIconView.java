/*
 * Hosts the fake-icon guide animation: it holds the child views and the animators that the
 * package's listener classes create, store and chain together. handler is created with the view,
 * on that thread's looper, and is used for the delayed hint fade-out. sourceResId and targetResId
 * should be set before the chain runs, because the icon shows the source image first and then
 * switches to the target.
 */
package com.bridazo.test.module.hideicon;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.solvivan.rocket.applock.free.R;

public class GuideFakeIconView extends ConstraintLayout {

    MagicStickView magicStick;
    ImageView fakeIconView;
    ImageView leftHintImage;
    ImageView rightHintImage;
    LottieAnimationView cloudAnimation;

    int sourceResId;
    int targetResId;
    /**
     * These animators are package-private and replaced at each step, so any listener can reach the
     * animator for a step that starts later.
     */
    ValueAnimator iconFadeAnimator;
    ValueAnimator iconScaleAnimator;
    ValueAnimator iconSettleAnimator;
    ValueAnimator hintFadeInAnimator;
    ValueAnimator hintFadeOutAnimator;
    Handler handler = new Handler();

    public GuideFakeIconView(Context context) {
        super(context);
    }

    public GuideFakeIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuideFakeIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        magicStick = findViewById(R.id.wd);
        fakeIconView = findViewById(R.id.we);
        leftHintImage = findViewById(R.id.wc);
        rightHintImage = findViewById(R.id.wa);
        cloudAnimation = findViewById(R.id.wb);

        // Starting state: the stick is hidden, the icon is shown, the hints are fully transparent
        // so the fade-in starts from 0, and the cloud stays hidden until onFadeEnd shows it.
        magicStick.setVisibility(GONE);
        fakeIconView.setVisibility(VISIBLE);
        leftHintImage.setAlpha(0f);
        rightHintImage.setAlpha(0f);
        cloudAnimation.setVisibility(GONE);
    }

    public void setSourceResId(int sourceResId) {
        this.sourceResId = sourceResId;
    }

    public void setTargetResId(int targetResId) {
        this.targetResId = targetResId;
    }

}
