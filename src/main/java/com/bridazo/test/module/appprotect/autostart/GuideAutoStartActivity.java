/*
 * Runs a two-page, horizontally snapping guide in which each page plays its own scripted animation
 * sequence, with a two-dot page indicator and a dismiss button that shows only once the first page
 * has scrolled away. The scroll listener picks the indicator sizes and the button visibility from
 * the first visible position. The adapter resets a page's views and calls start() on each bind,
 * and calls release() on detach, so a page replays from the beginning whenever it is bound again.
 * Each view holder chains ValueAnimators with delayed Handler posts. The first page's chain ends
 * by smooth-scrolling the shared RecyclerView to the second page, through a layout manager with a
 * slowed scroller.
 */
package com.bridazo.test.module.appprotect.autostart;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.ScreenUtils;
import com.bridazo.test.HSAppCompatActivity;

public class GuideAutoStartActivity extends HSAppCompatActivity {

    /**
     * Kept as a field so the first page's animation chain can scroll the list to the second page
     * when it finishes.
     */
    private RecyclerView recyclerView;

    /**
     * Hands a fixed theme resource to the base activity's hook; nothing here varies it.
     */
    @Override
    public final int getThemeResId() {
        return R.style.f0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hb);

        // Two indicator images and the dismiss text; the scroll listener below resizes and
        // re-skins the images and toggles the text.
        final ImageView imageWhiteRound = (ImageView) findViewById(R.id.vy);
        final ImageView imageRound = (ImageView) findViewById(R.id.w1);
        final TextView textButton = (TextView) findViewById(R.id.vz);

        // The dismiss text only closes the activity; the scroll listener hides it whenever
        // position 0 is the first visible item.
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.w0);

        // GuideLayoutManager changes only the smooth-scroll speed. The horizontal orientation puts
        // the two pages side by side so the snap helper can settle on one at a time.
        GuideLayoutManager layoutManager = new GuideLayoutManager(GuideAutoStartActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        LinearSnapHelper snapHelper = new LinearSnapHelper();
        // The snap helper refuses to attach while a fling listener is already set
        recyclerView.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(recyclerView);
        // The adapter always reports two pages, so positions are only ever 0 or 1.
        recyclerView.setAdapter(new GuideAdapter());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // findFirstVisibleItemPosition stays 0 while any sliver of the first page is on
                // screen, so the indicator and button switch only after that page has fully left,
                // and switch back as soon as its edge reappears. Any other result, including
                // RecyclerView.NO_POSITION (-1) when nothing is laid out, takes the else branch.
                int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                LinearLayout.LayoutParams layoutParamsWhiteRound = (LinearLayout.LayoutParams) imageWhiteRound.getLayoutParams();
                LinearLayout.LayoutParams layoutParamsRound = (LinearLayout.LayoutParams) imageRound.getLayoutParams();

                // Highlight the page indicator of the visible step
                if (position == 0) {
                    imageWhiteRound.setImageResource(R.drawable.p1);

                    // The active dot is drawn at 10 dp and the inactive one at 8 dp; the two
                    // branches mirror each other, so a size change must be made in both.
                    layoutParamsWhiteRound.width = ScreenUtils.dpToPx(10);
                    layoutParamsWhiteRound.height = ScreenUtils.dpToPx(10);
                    // The mutated params are set back through setLayoutParams, which requests a
                    // new layout; changing the fields alone would not re-measure the image.
                    imageWhiteRound.setLayoutParams(layoutParamsWhiteRound);

                    imageRound.setImageResource(R.drawable.mm);

                    layoutParamsRound.width = ScreenUtils.dpToPx(8);
                    layoutParamsRound.height = ScreenUtils.dpToPx(8);
                    imageRound.setLayoutParams(layoutParamsRound);

                    // With the button gone on the first page, it can only close the guide once the
                    // second step is in view.
                    textButton.setVisibility(View.GONE);
                } else {
                    imageWhiteRound.setImageResource(R.drawable.mm);

                    layoutParamsWhiteRound.width = ScreenUtils.dpToPx(8);
                    layoutParamsWhiteRound.height = ScreenUtils.dpToPx(8);
                    imageWhiteRound.setLayoutParams(layoutParamsWhiteRound);

                    imageRound.setImageResource(R.drawable.p1);

                    layoutParamsRound.width = ScreenUtils.dpToPx(10);
                    layoutParamsRound.height = ScreenUtils.dpToPx(10);
                    imageRound.setLayoutParams(layoutParamsRound);

                    textButton.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Serves two fixed pages whose view type equals their position and drives each holder's
     * lifecycle: bind resets the views and calls start(), and detach calls release().
     */
    final class GuideAdapter extends RecyclerView.Adapter {

        @Override
        public final int getItemCount() {
            return 2;
        }

        @Override
        public final int getItemViewType(int position) {
            // Position 0 maps to type 0 and any other position to type 1; with two items this
            // gives 0→0 and 1→1.
            if (position == 0) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 0 gets the first-step layout and holder; every other type gets the second-step
            // ones.
            if (viewType == 0) {
                return new FirstStepViewHolder(LayoutInflater.from(GuideAutoStartActivity.this).inflate(R.layout.g_, parent, false));
            } else {
                return new SecondStepViewHolder(LayoutInflater.from(GuideAutoStartActivity.this).inflate(R.layout.ga, parent, false));
            }

        }

        @Override
        public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            // The cast holds because onCreateViewHolder only returns BaseGuideViewHolder
            // subclasses. Releasing on detach stops the pending posts and animators of a page that
            // has left the window.
            BaseGuideViewHolder baseGuideViewHolder = (BaseGuideViewHolder) holder;

            super.onViewDetachedFromWindow(baseGuideViewHolder);
            baseGuideViewHolder.release();
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            BaseGuideViewHolder baseGuideViewHolder = (BaseGuideViewHolder) holder;
            // A non-recyclable holder never goes to the recycled pool, so a holder whose views an
            // animation has moved, faded or hidden is not handed to another bind; each bind
            // instead starts from the explicit reset below.
            baseGuideViewHolder.setIsRecyclable(false);
            switch (baseGuideViewHolder.getItemViewType()) {
                case 0: {
                    FirstStepViewHolder firstStepViewHolder = (FirstStepViewHolder) baseGuideViewHolder;

                    // The title is a format resource filled with a second string. indexOf then
                    // locates the inserted text so both spans cover exactly it; if the inserted
                    // text is 5 characters long and starts at index 7, the spans cover indices 7
                    // to 12, end exclusive.
                    String title = getString(R.string.u9, getString(R.string.dc));
                    SpannableString spannableTitle = new SpannableString(title);
                    int appNameIndex = title.indexOf(getString(R.string.dc));
                    // The medium weight is used only on Lollipop (API 21) and newer; older
                    // releases fall back to plain sans-serif.
                    spannableTitle.setSpan(new TypefaceSpan(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? "sans-serif-medium" : "sans-serif"), appNameIndex, appNameIndex + getString(R.string.dc).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fs)), appNameIndex, appNameIndex + getString(R.string.dc).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    firstStepViewHolder.titleText.setText(spannableTitle);
                    firstStepViewHolder.actionText.setText(getString(R.string.cu));
                    // The two detail strings are joined with no separator between them.
                    firstStepViewHolder.detailText.setText(String.format("%s%s", getString(R.string.tm), getString(R.string.tn)));

                    // Every property the chain animates goes back to its starting value here,
                    // because an earlier run of start() may have faded and lowered the content,
                    // moved the arrows and card, and hidden the hint. start() assumes these
                    // starting values.
                    firstStepViewHolder.contentContainer.setAlpha(1f);
                    firstStepViewHolder.contentContainer.setTranslationY(0);
                    firstStepViewHolder.contentContainer.setVisibility(View.VISIBLE);

                    firstStepViewHolder.checkIcon.setVisibility(View.GONE);
                    firstStepViewHolder.hintContainer.setVisibility(View.VISIBLE);
                    firstStepViewHolder.leftArrow.setTranslationX(0);
                    firstStepViewHolder.rightArrow.setVisibility(View.VISIBLE);
                    firstStepViewHolder.rightArrow.setTranslationX(0);

                    // The pointer, card and ripple start hidden; the later steps of the chain
                    // reveal them one by one.
                    firstStepViewHolder.pointerIcon.setVisibility(View.GONE);
                    firstStepViewHolder.cardContainer.setVisibility(View.GONE);
                    firstStepViewHolder.cardContainer.setTranslationY(0);

                    firstStepViewHolder.rippleView.setVisibility(View.GONE);

                    baseGuideViewHolder.start();
                    break;
                }
                case 1: {
                    SecondStepViewHolder secondStepViewHolder = (SecondStepViewHolder) baseGuideViewHolder;
                    // Two strings are inserted into this title; each is found with indexOf and
                    // gets the same weight and color spans as the first page's highlight.
                    String title = getString(R.string.y0, getString(R.string.xx), getString(R.string.xy));
                    SpannableString spannableString = new SpannableString(title);
                    int startColor = title.indexOf(getString(R.string.xx));
                    int endColor = title.indexOf(getResources().getString(R.string.xy));

                    String typeface;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        typeface = "sans-serif-medium";
                    } else {
                        typeface = "sans-serif";
                    }
                    spannableString.setSpan(new TypefaceSpan(typeface), startColor, startColor + getString(R.string.xx).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fs)), startColor, startColor + getString(R.string.xx).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new TypefaceSpan(typeface), endColor, endColor + getString(R.string.xy).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fs)), endColor, endColor + getString(R.string.xy).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    secondStepViewHolder.titleText.setText(spannableString);

                    // Restores the content block that fadeAnimator fades to alpha 0 and lowers by
                    // 15 dp.
                    secondStepViewHolder.contentGroup.setVisibility(View.VISIBLE);
                    secondStepViewHolder.contentGroup.setTranslationY(0);
                    secondStepViewHolder.contentGroup.setAlpha(1f);

                    secondStepViewHolder.rippleView.setVisibility(View.VISIBLE);
                    secondStepViewHolder.rippleView.setAlpha(1f);
                    secondStepViewHolder.hintIcon.setVisibility(View.VISIBLE);

                    secondStepViewHolder.badgeGroup.setVisibility(View.VISIBLE);

                    // The left icon starts at 0 and the right icon 232 dp to the right, matching
                    // slideAnimator at fraction 0, so the slide does not jump on its first frame.
                    secondStepViewHolder.leftIcon.setTranslationX(0);
                    secondStepViewHolder.sideGroup.setVisibility(View.GONE);
                    secondStepViewHolder.rightIcon.setTranslationX(ScreenUtils.dpToPx(232));

                    // The step row stays hidden until finishAnimator starts. The icon and text
                    // color go back to their pre-ripple values because the final ripple's end
                    // listener switches them.
                    secondStepViewHolder.stepGroup.setVisibility(View.GONE);
                    secondStepViewHolder.checkIcon.setVisibility(View.GONE);
                    secondStepViewHolder.stepIcon.setImageResource(R.drawable.so);
                    secondStepViewHolder.stepText.setTextColor(getResources().getColor(R.color.bp));
                    secondStepViewHolder.finalRippleView.setVisibility(View.VISIBLE);
                    secondStepViewHolder.finalRippleView.setAlpha(1f);

                    baseGuideViewHolder.start();
                    break;
                }
            }

        }
    }

    /**
     * Shared contract for both pages: start() builds and launches a page's chain and release()
     * stops it. Delays are posted on the holder's own handler, so a single call can drop them all.
     */
    abstract class BaseGuideViewHolder extends RecyclerView.ViewHolder {

        BaseGuideViewHolder(View itemView) {
            super(itemView);
        }

        abstract void start();

        abstract void release();

        /**
         * A no-argument Handler binds to the constructing thread's looper, here the main thread
         * where holders are created. removeCallbacksAndMessages(null) in release clears only this
         * holder's pending steps.
         */
        Handler handler = new Handler();

    }

    /**
     * Plays the first page: after 1 s the arrows slide, the hint becomes a check, the content
     * fades down, the card slides up, a ripple plays with a pointer, the card slides back down and
     * the list scrolls to page two.
     */
    final class FirstStepViewHolder extends BaseGuideViewHolder {

        ViewGroup contentContainer;
        ViewGroup cardContainer;
        TextView detailText;
        ImageView pointerIcon;
        WaterRippleCircleView rippleView;
        ImageView checkIcon;
        ViewGroup hintContainer;
        ImageView leftArrow;
        ImageView rightArrow;
        TextView titleText;
        TextView actionText;
        ValueAnimator fadeOutAnimator;
        ValueAnimator slideInAnimator;
        ValueAnimator slideOutAnimator;
        ValueAnimator revealAnimator;


        FirstStepViewHolder(View itemView) {
            super(itemView);

            contentContainer = (ViewGroup) itemView.findViewById(R.id.dp);
            cardContainer = (ViewGroup) itemView.findViewById(R.id.o1);
            detailText = (TextView) itemView.findViewById(R.id.o6);
            pointerIcon = (ImageView) itemView.findViewById(R.id.iz);
            rippleView = (WaterRippleCircleView) itemView.findViewById(R.id.dt);
            checkIcon = (ImageView) itemView.findViewById(R.id.dq);
            hintContainer = (ViewGroup) itemView.findViewById(R.id.dm);
            leftArrow = (ImageView) itemView.findViewById(R.id.dn);
            rightArrow = (ImageView) itemView.findViewById(R.id.alu);
            titleText = (TextView) itemView.findViewById(R.id.s3);
            actionText = (TextView) itemView.findViewById(R.id.o2);
            detailText = (TextView) itemView.findViewById(R.id.o6);
        }

        /**
         * All four animators are built before any of them runs, because the first step is posted
         * 1000 ms later; listeners that refer to animators assigned further down depend on that.
         * Before the scroll, the chain spends 1000+300+1000+200+200+300+100+500+500+300 = 4400 ms
         * plus the ripple's own duration.
         */
        @Override
        final void start() {
            slideInAnimator = ValueAnimator.ofFloat(0f, 1f);
            slideInAnimator.setDuration(300);
            slideInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // Both arrows move together from 0 to 16 dp to the right over 300 ms.
                    leftArrow.setTranslationX(ScreenUtils.dpToPx(16) * value);
                    rightArrow.setTranslationX(ScreenUtils.dpToPx(16) * value);
                }
            });
            slideInAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // When the slide ends the hint gives way to the check, and 1000 ms later the
                    // right arrow is removed just before the content fades.
                    hintContainer.setVisibility(View.GONE);
                    checkIcon.setVisibility(View.VISIBLE);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rightArrow.setVisibility(View.GONE);
                            fadeOutAnimator.start();
                        }
                    }, 1000);
                }
            });

            fadeOutAnimator = ValueAnimator.ofFloat(1f, 0f);
            fadeOutAnimator.setDuration(200);
            fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // The content fades and moves down together; at value 0.5 it is half
                    // transparent and 7.5 dp below rest, and at 0 it is invisible and 15 dp down.
                    contentContainer.setTranslationY(ScreenUtils.dpToPx(15) * (1 - value));
                    contentContainer.setAlpha(value);
                }
            });
            fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // A 200 ms pause separates the fade from the card's entrance.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            slideOutAnimator.start();
                        }
                    }, 200);

                }
            });

            slideOutAnimator = ValueAnimator.ofFloat(1f, 0f);
            slideOutAnimator.setDuration(300);
            slideOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // The value runs from 1 to 0, so the card rises from 160 dp below to its
                    // laid-out position. onAnimationStart makes it visible when this animation
                    // begins.
                    cardContainer.setTranslationY(ScreenUtils.dpToPx(160) * value);
                }
            });

            slideOutAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    cardContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rippleView.setVisibility(View.VISIBLE);
                            // The end listener is attached before startRipple, which is posted 500
                            // ms later, so it is in place when the ripple finishes; the reveal
                            // then waits another 500 ms.
                            rippleView.setOnAnimationListener(new WaterRippleCircleView.AnimationEndListener() {
                                @Override
                                public void onRippleEnd() {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            revealAnimator.start();
                                        }
                                    }, 500);

                                }
                            });
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pointerIcon.setVisibility(View.VISIBLE);
                                    rippleView.startRipple();
                                }
                            }, 500);

                        }
                    }, 100);
                }
            });

            revealAnimator = ValueAnimator.ofFloat(0f, 1f);
            revealAnimator.setDuration(300);
            revealAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // Same formula as the slide-out, but the value runs from 0 to 1, so the card
                    // drops from rest back to 160 dp below before it is hidden.
                    cardContainer.setTranslationY(ScreenUtils.dpToPx(160) * value);
                }
            });
            revealAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    cardContainer.setVisibility(View.GONE);
                    pointerIcon.setVisibility(View.GONE);
                    // Move on to the second guide step
                    recyclerView.smoothScrollToPosition(1);
                }
            });

            // The chain's first step: nothing moves until 1000 ms after the page is bound.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    slideInAnimator.start();
                }
            }, 1000);

        }

        /**
         * Drops every pending delayed step first, then cancels each animator, strips its listeners
         * and stops the ripple. The null checks let release run even if start() never built the
         * animators.
         */
        @Override
        final void release() {
            handler.removeCallbacksAndMessages(null);
            if (slideInAnimator != null) {
                slideInAnimator.cancel();
                slideInAnimator.removeAllUpdateListeners();
                slideInAnimator.removeAllListeners();
            }
            if (fadeOutAnimator != null) {
                fadeOutAnimator.cancel();
                fadeOutAnimator.removeAllUpdateListeners();
                fadeOutAnimator.removeAllListeners();
            }
            if (slideOutAnimator != null) {
                slideOutAnimator.cancel();
                slideOutAnimator.removeAllUpdateListeners();
                slideOutAnimator.removeAllListeners();
            }
            if (rippleView != null) {
                rippleView.cancelRipple();
            }
            if (revealAnimator != null) {
                revealAnimator.cancel();
                revealAnimator.removeAllUpdateListeners();
                revealAnimator.removeAllListeners();
            }
        }
    }

    /**
     * Plays the second page: after 1 s a ripple plays, then the content fades down, the two icons
     * slide left while the step row slides in from the right, and a final ripple switches the step
     * icon and text color.
     */
    final class SecondStepViewHolder extends BaseGuideViewHolder {
        private ViewGroup contentGroup;
        private WaterRippleCircleView rippleView;
        private ImageView hintIcon;
        private ViewGroup badgeGroup;
        private ImageView leftIcon;
        private ViewGroup sideGroup;
        private ImageView rightIcon;
        private ImageView checkIcon;
        private ViewGroup stepGroup;
        private ImageView stepIcon;
        private TextView stepText;
        private WaterRippleCircleView finalRippleView;
        private TextView titleText;
        private ValueAnimator slideAnimator;
        private ValueAnimator fadeAnimator;
        private ValueAnimator finishAnimator;

        SecondStepViewHolder(View itemView) {
            super(itemView);
            contentGroup = (ViewGroup) itemView.findViewById(R.id.ek);
            rippleView = (WaterRippleCircleView) itemView.findViewById(R.id.ei);
            hintIcon = (ImageView) itemView.findViewById(R.id.ej);
            badgeGroup = (ViewGroup) itemView.findViewById(R.id.bw);
            leftIcon = (ImageView) itemView.findViewById(R.id.bv);
            sideGroup = (ViewGroup) itemView.findViewById(R.id.em);
            rightIcon = (ImageView) itemView.findViewById(R.id.el);
            stepGroup = (ViewGroup) itemView.findViewById(R.id.ep);
            stepIcon = (ImageView) itemView.findViewById(R.id.en);
            stepText = (TextView) itemView.findViewById(R.id.er);
            checkIcon = (ImageView) itemView.findViewById(R.id.eq);
            finalRippleView = (WaterRippleCircleView) itemView.findViewById(R.id.eo);
            titleText = (TextView) itemView.findViewById(R.id.s3);
        }

        /**
         * rippleView's listener refers to fadeAnimator before it is assigned; it only fires once
         * the ripple posted 1000 ms later ends, by which time all three animators exist.
         */
        @Override
        final void start() {

            rippleView.setOnAnimationListener(new WaterRippleCircleView.AnimationEndListener() {
                @Override
                public void onRippleEnd() {

                    fadeAnimator.start();
                    hintIcon.setVisibility(View.GONE);
                }
            });
            fadeAnimator = ValueAnimator.ofFloat(1f, 0f);
            fadeAnimator.setDuration(200);
            fadeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Slide and finish start on the same frame, lasting 500 and 480 ms, so the
                    // step row settles 20 ms before the icons do.
                    slideAnimator.start();
                    finishAnimator.start();
                }
            });
            fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    contentGroup.setAlpha(value);
                    contentGroup.setTranslationY(ScreenUtils.dpToPx(15) * (1 - value));
                }
            });
            slideAnimator = ValueAnimator.ofFloat(0f, 1f);
            slideAnimator.setDuration(500);
            slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // For a 0-to-1 range the animated fraction equals the animated value. The left
                    // icon leaves toward −232 dp while the right one arrives from +232 dp; at
                    // fraction 0.25 they sit at −58 dp and 174 dp.
                    float value = animation.getAnimatedFraction();
                    leftIcon.setTranslationX(-(ScreenUtils.dpToPx(232) * value));
                    rightIcon.setTranslationX(ScreenUtils.dpToPx(232) * (1 - value));
                }
            });
            slideAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    // The side group appears only when the slide begins.
                    sideGroup.setVisibility(View.VISIBLE);
                }
            });
            finishAnimator = ValueAnimator.ofFloat(0f, 1f);
            finishAnimator.setDuration(480);
            finishAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    stepGroup.setVisibility(View.VISIBLE);
                    // The row starts half of (screen width + 282 dp) to the right; with a 1080 px
                    // screen and dpToPx(282) returning 846, that is 963 px, which shrinks to 0 as
                    // the fraction reaches 1.
                    stepGroup.setTranslationX((ScreenUtils.getScreenWidth() + ScreenUtils.dpToPx(282)) / 2f);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    checkIcon.setVisibility(View.VISIBLE);
                    // The check shows first, then the final ripple plays, and when it ends the
                    // step icon and text color switch to their completed look.
                    finalRippleView.setOnAnimationListener(new WaterRippleCircleView.AnimationEndListener() {
                        @Override
                        public void onRippleEnd() {
                            stepIcon.setImageResource(R.drawable.qc);
                            stepText.setTextColor(getResources().getColor(R.color.h_));
                        }
                    });
                    finalRippleView.startRipple();
                }
            });
            finishAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = animation.getAnimatedFraction();
                    stepGroup.setTranslationX(((ScreenUtils.getScreenWidth() + ScreenUtils.dpToPx(282)) / 2f) * (1 - value));
                }
            });

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rippleView.startRipple();
                }
            }, 1000);
        }

        /**
         * Clears pending posts, then cancels and strips all three animators and stops both
         * ripples; the null checks cover a release that comes before start().
         */
        @Override
        final void release() {
            handler.removeCallbacksAndMessages(null);
            if (fadeAnimator != null) {
                fadeAnimator.cancel();
                fadeAnimator.removeAllUpdateListeners();
                fadeAnimator.removeAllListeners();
            }
            if (slideAnimator != null) {
                slideAnimator.cancel();
                slideAnimator.removeAllUpdateListeners();
                slideAnimator.removeAllListeners();
            }
            if (finishAnimator != null) {
                finishAnimator.cancel();
                finishAnimator.removeAllUpdateListeners();
                finishAnimator.removeAllListeners();
            }
            if (rippleView != null) {
                rippleView.cancelRipple();
            }
            if (finalRippleView != null) {
                finalRippleView.cancelRipple();
            }
        }
    }

    /**
     * Overrides only smooth scrolling; layout, measuring and flings stay as in
     * LinearLayoutManager.
     */
    final class GuideLayoutManager extends LinearLayoutManager {

        GuideLayoutManager(Context context) {
            super(context);
        }

        @Override
        public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                // Slower than the default smooth scroll speed
                @Override
                protected final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // LinearSmoothScroller's default is 25 ms per inch, so 100 ms per inch is four
                    // times slower. At 480 dpi this gives about 0.21 ms per pixel, so a 1080-pixel
                    // page takes about 225 ms of linear travel before the scroller decelerates
                    // onto the target.
                    return 100f / displayMetrics.densityDpi;
                }
            };
            // The target position tells the scroller which view to bring into place;
            // startSmoothScroll then replaces any smooth scroll still running.
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }

    }

}
