package com.bridazo.test.view;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Lottie animation view that takes its animation from a raw resource or an asset path and plays it
 * once or in a loop.
 */
public class LottieView extends LottieAnimationView {

    public LottieView(Context context) {
        super(context);
    }

    public LottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLottieRawRes(int rawRes) {
        setAnimation(rawRes);
    }

    public void setLottiePath(String assetPath) {
        setAnimation(assetPath);
    }

    public void playAnimation(boolean loop) {
        loop(loop);
        playAnimation();
    }
}
