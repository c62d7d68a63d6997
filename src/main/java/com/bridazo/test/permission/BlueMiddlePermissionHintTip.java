/*
 * Inflates a hint layout and runs a looping animation on it once the first layout pass is done. In
 * each cycle the background fades in; then the background, primary icon and tip icon slide
 * sideways together while both icons change tint and a one-shot frame animation plays; then the
 * background fades out and the fade-in starts again. The fade-in animator is the only way into a
 * cycle, and its start listener resets translations, tip alpha and drawables, so every cycle
 * begins from the same state. The dismissed flag is set on detach and cleared on reattach, and it
 * is checked at the end of each stage so the loop stops at the next boundary. A separate child
 * fades in once, and callers can set the description text.
 */
package com.bridazo.test.permission;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvivan.rocket.applock.free.FadeInItemAnimator;
import com.solvivan.rocket.applock.free.R;

public class BlueMiddlePermissionHintTip extends RelativeLayout {
    AppCompatImageView backgroundView;
    /**
     * Created on the first global layout and null before that, which onAttachedToWindow checks
     * before restarting.
     */
    ObjectAnimator fadeInAnimator;
    AppCompatImageView primaryIcon;
    AppCompatImageView secondaryIcon;
    ImageView tipIcon;
    /**
     * Frame sequence drawn as the background of backgroundView; it is played once per slide.
     */
    AnimationDrawable frameAnimation;
    /**
     * Each stage-end listener reads this before starting the next stage.
     */
    boolean dismissed = false;

    /**
     * Every constructor inflates the same layout and wires the animations straight away.
     */
    public BlueMiddlePermissionHintTip(Context context) {
        super(context);
        initViews(context);
    }

    public BlueMiddlePermissionHintTip(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context);
    }

    public BlueMiddlePermissionHintTip(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this view as root attaches the layout's children directly under it.
        final View view = LayoutInflater.from(context).inflate(R.layout.gc, this);

        primaryIcon = view.findViewById(R.id.ff);
        secondaryIcon = view.findViewById(R.id.fe);
        backgroundView = view.findViewById(R.id.fd);
        tipIcon = view.findViewById(R.id.fg);

        frameAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.al);
        backgroundView.setBackgroundDrawable(frameAnimation);
        // One-shot means each start() plays the frames once and then holds the last frame.
        frameAnimation.setOneShot(true);

        final View activateView = view.findViewById(R.id.y6);
        // Posted so the 350 ms fade of this child runs on a later UI pass instead of during
        // inflation; it runs once and is not part of the loop.
        activateView.post(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animator = ObjectAnimator.ofFloat(activateView, View.ALPHA, 0.0f, 1.0f);

                animator.setDuration(350);

                animator.start();

            }
        });
        // Waits for a layout pass so view widths are known before the loop is built; the listener
        // removes itself at the end, so the loop is built only once.
        primaryIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A cycle opens with an 840 ms wait and a 240 ms fade; with the 120 ms slide
                // delay, 840 ms slide and 280 ms fade-out, one full cycle lasts about 2320 ms.
                fadeInAnimator = ObjectAnimator.ofFloat(backgroundView, View.ALPHA, 0.0f, 1.0f);
                fadeInAnimator.setDuration(240);
                fadeInAnimator.setStartDelay(840);
                fadeInAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!dismissed) {
                            // Fresh vector drawables are created per cycle, and the colour
                            // animators below tint them.
                            final VectorDrawableCompat primaryDrawable = VectorDrawableCompat.create(getResources(), R.drawable.u_, null);
                            final VectorDrawableCompat secondDrawable = VectorDrawableCompat.create(getResources(), R.drawable.u9, null);
                            // The distance is half the secondary icon's width minus the ls
                            // dimension truncated to int; for example, 96 px and 20 px give 48 -
                            // 20 = 28 px, and it turns negative when the dimension is more than
                            // half the width.
                            int translateXDistance = secondaryIcon.getWidth() / 2 + ((int) getResources().getDimension(R.dimen.ls)) * -1;
                            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(backgroundView, "translationX", 0, translateXDistance);
                            objectAnimator1.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    // If the previous frames are still running they are stopped
                                    // first, so start() plays the sequence again for this slide.
                                    if (frameAnimation.isRunning()) {
                                        frameAnimation.stop();
                                    }
                                    frameAnimation.start();
                                }
                            });
                            objectAnimator1.setInterpolator(new FadeInItemAnimator());

                            ObjectAnimator primaryAnimator = ObjectAnimator.ofFloat(primaryIcon, "translationX", 0, translateXDistance);
                            primaryAnimator.setInterpolator(new FadeInItemAnimator());

                            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(tipIcon, "translationX", 0, translateXDistance);
                            objectAnimator2.setInterpolator(new FadeInItemAnimator());

                            // The tip icon fades only to 70% opacity while it slides.
                            PropertyValuesHolder alphaPropertyHolder = PropertyValuesHolder.ofFloat("alpha", 0.0f, 0.7f);
                            ObjectAnimator alphaAnimator = ObjectAnimator.ofPropertyValuesHolder(tipIcon, alphaPropertyHolder);

                            // Tints the primary drawable with SRC_ATOP from colour l9 to l_ and
                            // sets it on the icon each frame; if create returned null the icon is
                            // only invalidated.
                            ValueAnimator primaryColorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(),
                                    getResources().getColor(R.color.l9),
                                    getResources().getColor(R.color.l_));
                            primaryColorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    if (primaryDrawable != null) {
                                        primaryDrawable.setColorFilter((Integer) animation.getAnimatedValue(), PorterDuff.Mode.SRC_ATOP);
                                        primaryIcon.setImageDrawable(primaryDrawable);
                                    }
                                    primaryIcon.invalidate();
                                }
                            });
                            primaryColorAnimator.setInterpolator(new DecelerateInterpolator(1.5f));

                            // Does the same for the secondary icon, from l7 to l8.
                            ValueAnimator secondaryColorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(),
                                    getResources().getColor(R.color.l7),
                                    getResources().getColor(R.color.l8));
                            secondaryColorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    if (secondDrawable != null) {
                                        secondDrawable.setColorFilter((Integer) animation.getAnimatedValue(), PorterDuff.Mode.SRC_ATOP);
                                        secondaryIcon.setImageDrawable(secondDrawable);
                                    }
                                    secondaryIcon.invalidate();
                                }
                            });
                            secondaryColorAnimator.setInterpolator(new DecelerateInterpolator(1.5f));

                            // The set's 840 ms duration overrides every child's own duration, so
                            // all six animators run together after a 120 ms delay.
                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.playTogether(objectAnimator1, primaryAnimator, objectAnimator2, alphaAnimator, primaryColorAnimator, secondaryColorAnimator);
                            animatorSet.setDuration(840);
                            animatorSet.setStartDelay(120);
                            // When the slide ends, the background fades out over 280 ms, and that
                            // fade's end restarts fadeInAnimator, which closes the loop; each step
                            // checks dismissed first.
                            animatorSet.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    if (!dismissed) {
                                        ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(backgroundView, "alpha", 1.0f, 0.0f);
                                        fadeOutAnimator.setDuration(280);
                                        fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                if (!dismissed) {
                                                    fadeInAnimator.start();
                                                }
                                            }
                                        });
                                        fadeOutAnimator.start();
                                    }
                                }
                            });
                            animatorSet.start();
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Puts every moving view back at zero offset, hides the tip icon and
                        // installs untinted drawables, so a cycle never inherits the previous
                        // slide's end state.
                        backgroundView.setTranslationX(0);
                        tipIcon.setAlpha(0.0f);
                        tipIcon.setTranslationX(0);
                        primaryIcon.setTranslationX(0);

                        primaryIcon.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.u_, null));
                        primaryIcon.invalidate();
                        secondaryIcon.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.u9, null));
                        secondaryIcon.invalidate();

                    }
                });

                // Starts the first cycle.
                fadeInAnimator.start();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // removeOnGlobalLayoutListener exists from API 16; older releases use the
                    // older method name.
                    primaryIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    primaryIcon.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        final TextView allowTextView = (TextView) findViewById(R.id.fl);
        // This label takes its text from string resource ci, set in code.
        allowTextView.setText(R.string.ci);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the loop if it was stopped when this view left its window.
        if (dismissed && fadeInAnimator != null) {
            dismissed = false;
            // isStarted is also true while the start delay is pending, so a fade-in that is
            // already queued is not started twice.
            if (!fadeInAnimator.isStarted()) {
                fadeInAnimator.start();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop at the next stage boundary once this view leaves its window.
        dismissed = true;
        super.onDetachedFromWindow();
    }

    /**
     * Sets the text of child fc, which exists as soon as the constructor has inflated the layout.
     */
    public void setDescription(String descriptionText) {
        ((TextView) findViewById(R.id.fc)).setText(descriptionText);
    }
}
