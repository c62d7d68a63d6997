/*
 * A two-step star rating dialog. The first step shows a Lottie animation, a title and a grid of
 * five stars. A pick of 1 to 4 stars dismisses after 240 ms and calls onLowRatingSelected. A
 * five-star pick animates the dialog into a second panel with rate and later buttons. Those
 * buttons, the other close button and the back key dismiss and call onDismissed. Delayed steps run
 * on a main-looper handler, and the animators are kept in fields so that onDetachedFromWindow can
 * cancel them. The static show method sets RateDialogTracker's flag and posts RateDialogShowTask
 * to the main thread.
 */
package com.solvivan.rocket.applock.free;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.tormerio.app.framework.HSApplication;

public final class RateDialog extends AlertDialog {

    private Context context;
    /**
     * May be null; every call to it is guarded.
     */
    RateDialogListener listener;
    LottieAnimationView lottieView;
    TextView titleView;
    RecyclerView recyclerView;
    ConstraintLayout contentLayout;
    /**
     * Bound to the main looper so the delayed steps touch views on the UI thread, and
     * onDetachedFromWindow can drop all of them with one call.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * These stay null until the five-star sequence runs, which is why the detach cleanup
     * null-checks each one.
     */
    ValueAnimator scaleDownAnimator;
    ValueAnimator fadeInAnimator;
    ValueAnimator fadeOutAnimator;
    ValueAnimator slideAnimator;


    RateDialog(Context context, RateDialogListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    /**
     * The rate prompt offered after a junk clean finishes.
     */
    static final int CLEAN_FINISH_POS = 1;

    /**
     * The prompt is offered until the user has rated the app.
     */
    static boolean getAppRateEnabled(int pos) {
        // The flag defaults to false, so the method returns true until PREF_KEY_USER_HAVE_RATED is
        // stored as true in the optimizer_rate_alert prefs.
        return !PrefsStore.of(HSApplication.xv(), "optimizer_rate_alert").getBoolean("PREF_KEY_USER_HAVE_RATED", false);
    }

    /**
     * Shows the rate prompt over whatever is on screen, at most once per process.
     */
    static void show(int pos) {
        // The flag is set right away, before the posted task runs, so a check of it in between
        // already sees true. Posting to the main looper lets show be called from any thread.
        RateDialogTracker.sIsHasEverShown = true;
        new Handler(Looper.getMainLooper()).post(new RateDialogShowTask());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e0);
        setCanceledOnTouchOutside(false);
        recyclerView = (RecyclerView) findViewById(R.id.l1);
        // Five columns, so the five stars fill one row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 5, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new StarAdapter());

        RateAlertUtils.applyDialogStyle(this);

        lottieView = (LottieAnimationView) findViewById(R.id.n5);
        lottieView.setAnimation("lottie/five_stars_emoj.json");
        lottieView.playAnimation();

        titleView = (TextView) findViewById(R.id.l2);
        titleView.setVisibility(View.VISIBLE);

        contentLayout = (ConstraintLayout) findViewById(R.id.abq);
        // The title starts visible and the content panel hidden; the five-star sequence reverses
        // both.
        contentLayout.setVisibility(View.GONE);

        TextView tv = (TextView) findViewById(R.id.hp);
        String text = context.getString(R.string.a4j);
        // Builds R.string.a4j, a space, then R.string.ll formatted with R.string.lj. applySpans
        // then bolds and colors the lj part.
        text = String.format("%s %s", text, context.getString(R.string.ll, context.getString(R.string.lj)));
        tv.setText(TextStyleUtils.applySpans(text, context.getString(R.string.lj), new Object[]{
                new StyleSpan(Typeface.BOLD),
                new ForegroundColorSpan(0xFFF5A623),
        }, 33));

        // This button logs the "later" choice. The l4 button below dismisses and notifies the
        // listener without logging.
        findViewById(R.id.l0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                AnalyticsTracker.logEventWithPairs("Filter_RateDesireAlert_Clicked", new String[]{"which choice", "later"});
                if (listener != null) {
                    listener.onDismissed();
                }
            }
        });

        findViewById(R.id.l7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The one-time package exemption is set before the market page opens, in the same
                // order as ExitRateDialog.
                AppLockProvider.setOnceIgnoreAppPackageName("com.android.vending");
                MarketUtils.openMarketPage();
                RateHintManager.getInstance().show(context);

                AnalyticsEvents.logTopicEvent("topic-76vm2dor2", "rate5stars_clicked");
                AnalyticsTracker.logEventWithPairs("Filter_RateDesireAlert_Clicked", new String[]{"which choice", "rate 5 stars"});
                if (listener != null) {
                    listener.onDismissed();
                }
            }
        });

        findViewById(R.id.l4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onDismissed();
                }
            }
        });

        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Back acts on ACTION_DOWN. Returning false leaves the key to the dialog's default
                // handling as well.
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    dismiss();
                    if (listener != null) {
                        listener.onDismissed();
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Removing all callbacks keeps pending 240 ms and 200 ms steps from animating views or
        // calling the listener after the window is gone.
        handler.removeCallbacksAndMessages(null);

        if (null != lottieView && lottieView.isAnimating()) {
            lottieView.cancelAnimation();
        }
        if (null != slideAnimator) {
            // Update listeners are removed before cancel so no further updates reach views that
            // are being detached.
            slideAnimator.removeAllUpdateListeners();
            slideAnimator.cancel();
        }
        if (null != scaleDownAnimator) {
            scaleDownAnimator.removeAllUpdateListeners();
            scaleDownAnimator.cancel();
        }
        if (null != fadeOutAnimator) {
            fadeOutAnimator.removeAllUpdateListeners();
            // cancel() notifies still-attached listeners with onAnimationEnd, so the listeners are
            // removed first; otherwise the end handler that hides the title would run during
            // teardown.
            fadeOutAnimator.removeAllListeners();
            fadeOutAnimator.cancel();
        }
        if (null != fadeInAnimator) {
            fadeInAnimator.removeAllUpdateListeners();
            fadeInAnimator.removeAllListeners();
            fadeInAnimator.cancel();
        }
    }

    final class StarAdapter extends RecyclerView.Adapter {

        /**
         * -1 means no star has been picked. It is set once to the picked position, and the click
         * guards block any later pick.
         */
        int selectedIndex = -1;

        @Override
        public int getItemCount() {
            // The star count is fixed at five, and getItemCount()-1 marks the five-star position.
            return 5;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StarViewHolder(View.inflate(context, R.layout.i1, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final StarViewHolder starViewHolder = (StarViewHolder) holder;
            // Positions up to selectedIndex get drawable xx and the rest get sq. For example,
            // selectedIndex 2 gives xx at 0, 1 and 2 and sq at 3 and 4; -1 gives sq everywhere.
            if (position <= selectedIndex) {
                starViewHolder.starView.setImageResource(R.drawable.xx);
            } else {
                starViewHolder.starView.setImageResource(R.drawable.sq);
            }
            // Only the last position (index 4) gets the five-star listener; positions 0 to 3 share
            // the low-rating listener in the else branch.
            if (position == getItemCount() - 1) {
                starViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // A negative adapter position means the holder is not bound to a row, so
                        // that click is ignored. The guard also stops a second pick once
                        // selectedIndex is 0 or more.
                        if (selectedIndex < 0 && starViewHolder.getAdapterPosition() >= 0) {
                            selectedIndex = starViewHolder.getAdapterPosition();
                            // Rebinding every row applies the new drawables to all stars up to the
                            // pick.
                            notifyDataSetChanged();
                            // The sequence starts 240 ms after the click, so the changed stars
                            // stay on screen briefly before the dialog changes.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Over 320 ms the scale goes from 1 to 0.75 along the curve,
                                    // while the upward shift follows the animated fraction. At
                                    // fraction 0.5 the shift is -16 dp.
                                    scaleDownAnimator = ValueAnimator.ofFloat(1f, 0.75f);
                                    scaleDownAnimator.setDuration(320L);
                                    scaleDownAnimator.setInterpolator(InterpolatorFactory.createCubicBezier(0.4f, 0f, 0.2f, 1.0f));
                                    scaleDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator animator) {
                                            float scale = (float) animator.getAnimatedValue();
                                            lottieView.setScaleX(scale);
                                            lottieView.setScaleY(scale);
                                            lottieView.setTranslationY(-BitmapUtils.dpToPx(32) * animator.getAnimatedFraction());
                                        }
                                    });
                                    scaleDownAnimator.start();

                                    // The fade-in starts 200 ms into the 320 ms motion and lasts
                                    // 80 ms, so the panel is fully shown about 280 ms after the
                                    // sequence begins.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            fadeInAnimator = ValueAnimator.ofFloat(0f, 1f);
                                            fadeInAnimator.setDuration(80L);
                                            fadeInAnimator.addListener(new AnimatorListenerAdapter() {
                                                @Override
                                                public void onAnimationStart(Animator animation) {
                                                    // The panel becomes visible at alpha 0 when the
                                                    // animation starts, so it is never drawn fully
                                                    // opaque before fading in.
                                                    contentLayout.setVisibility(View.VISIBLE);
                                                    contentLayout.setAlpha(0);
                                                }
                                            });
                                            fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                                @Override
                                                public void onAnimationUpdate(ValueAnimator animation) {
                                                    contentLayout.setAlpha(animation.getAnimatedFraction());
                                                }
                                            });
                                            fadeInAnimator.start();
                                        }
                                    }, 200);

                                    // The grid slides up 104 dp with the same duration and curve
                                    // as the scale-down, so both motions finish together.
                                    slideAnimator = ValueAnimator.ofInt(0, -BitmapUtils.dpToPx(104));
                                    slideAnimator.setDuration(320L);
                                    slideAnimator.setInterpolator(InterpolatorFactory.createCubicBezier(0.4f, 0f, 0.2f, 1.0f));
                                    slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator animation) {
                                            int value = (int) animation.getAnimatedValue();
                                            recyclerView.setTranslationY(value);
                                        }
                                    });
                                    slideAnimator.start();

                                    // The title fades out over 80 ms and is set to GONE at the
                                    // end, so it stops taking space in the layout.
                                    fadeOutAnimator = ValueAnimator.ofFloat(1f, 0f);
                                    fadeOutAnimator.setDuration(80L);
                                    fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator animation) {
                                            titleView.setAlpha((Float) animation.getAnimatedValue());
                                        }
                                    });
                                    fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            titleView.setVisibility(View.GONE);
                                        }
                                    });
                                    fadeOutAnimator.start();
                                }
                            }, 240);

                            // These logs run at click time, not after the delayed animations.
                            AnalyticsEvents.logTopicEvent("topic-76vm2dor2", "5stars_clicked");
                            AnalyticsTracker.logEventWithPairs("Filter_SelectStarsAlert_Clicked", new String[]{"which rate", "5"});
                        }
                    }
                });
            } else {
                starViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        if (selectedIndex < 0 && starViewHolder.getAdapterPosition() >= 0) {
                            selectedIndex = starViewHolder.getAdapterPosition();
                            notifyDataSetChanged();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The dismiss and the listener call wait 240 ms, which keeps
                                    // the picked stars visible briefly.
                                    dismiss();
                                    if (listener != null) {
                                        listener.onLowRatingSelected();
                                    }
                                }
                            }, 240);
                            // Index 3 (four stars) logs "4stars_clicked" and indexes 0 to 2 log
                            // "1_3stars_clicked". The reported rate is index + 1, so index 2
                            // reports "3".
                            if (selectedIndex == getItemCount() - 2) {
                                AnalyticsEvents.logTopicEvent("topic-76vm2dor2", "4stars_clicked");
                            } else {
                                AnalyticsEvents.logTopicEvent("topic-76vm2dor2", "1_3stars_clicked");
                            }
                            AnalyticsTracker.logEventWithPairs("Filter_SelectStarsAlert_Clicked", new String[]{"which rate", String.valueOf(selectedIndex + 1)});
                        }
                    }
                });
            }
        }
    }

    static final class StarViewHolder extends RecyclerView.ViewHolder {
        private ImageView starView;

        StarViewHolder(View itemView) {
            super(itemView);
            // Each row's star image comes from view ac7 in layout i1.
            starView = (ImageView) itemView.findViewById(R.id.ac7);
        }
    }

    /**
     * onLowRatingSelected fires only after a 1 to 4 star pick. onDismissed fires from the later,
     * rate and l4 buttons and from the back key.
     */
    interface RateDialogListener {

        void onLowRatingSelected();

        void onDismissed();
    }
}
