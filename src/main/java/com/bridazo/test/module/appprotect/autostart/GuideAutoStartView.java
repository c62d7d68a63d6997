/*
 * Shows a full-screen system overlay that walks the user through a two-page animated guide, and
 * removes it on the back key, the home key or the skip button. show() adds the view to the
 * WindowManager and registers a receiver for system-dialog-close broadcasts. dismiss() undoes
 * both, and the attached flag guards each call so a repeat does nothing. The pages sit in a
 * horizontal RecyclerView that snaps one page at a time; its scroll listener swaps the two
 * indicator dots and shows skip only past the first page. Each page holder resets its views when
 * bound, then chains animators and delayed Handler posts; the first page ends by smooth-scrolling
 * to the second, and detaching a page cancels its chain.
 */
package com.bridazo.test.module.appprotect.autostart;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.ScreenUtils;
import com.solvivan.rocket.applock.free.TextStyleUtils;
import com.tormerio.app.framework.HSApplication;

/**
 * The view is meant to be inflated from XML: onFinishInflate binds the pager, dots and skip
 * button, while the constructors alone prepare only the window parameters and the receiver.
 */
public class GuideAutoStartView extends RelativeLayout {

    /**
     * Taken from the view's context in initialize(); show() and dismiss() use it to add and remove
     * this view as its own window.
     */
    private WindowManager windowManager;
    /**
     * Layout of the overlay window, built once in initialize() and passed unchanged to every
     * addView call.
     */
    private WindowManager.LayoutParams windowParams;
    /**
     * True between a successful addView in show() and a successful removal in dismiss(). It stops
     * show from adding the view twice, and stops dismiss from removing or unregistering when
     * nothing was added.
     */
    private boolean attached;

    /**
     * Horizontal two-page list; its scroll position drives the dot and skip states, and the first
     * page's animation scrolls it to page 1.
     */
    private RecyclerView pager;
    private ImageView firstDot;
    private ImageView secondDot;
    /**
     * Hidden while page 0 is the first visible item; a click dismisses the overlay.
     */
    private TextView skipButton;

    /**
     * All three constructors defer to initialize(), so the window setup is the same however the
     * view is created.
     */
    public GuideAutoStartView(Context context) {
        super(context);
        initialize();
    }

    public GuideAutoStartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public GuideAutoStartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * Prepares what show() needs apart from the child views: the window parameters, the
     * WindowManager and the home-key receiver. It touches no children, because they exist only
     * once inflation finishes.
     */
    private void initialize() {
        windowParams = new WindowManager.LayoutParams();
        // Android O and later accept only TYPE_APPLICATION_OVERLAY for overlays drawn by apps, and
        // older releases use TYPE_SYSTEM_ALERT. Either way, adding the window needs the overlay
        // permission.
        windowParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // RGBA_8888 gives the window an alpha channel, so translucent parts of the layout blend
        // over what lies beneath.
        windowParams.format = PixelFormat.RGBA_8888;
        windowParams.gravity = Gravity.TOP | Gravity.START;
        // MATCH_PARENT in both directions, with TOP|START gravity, makes the overlay cover the
        // whole screen.
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // The guide window asks for portrait orientation however the device is held.
        windowParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, the status and navigation bars are made translucent and the layout
            // may extend under them. Neither branch sets FLAG_NOT_FOCUSABLE, so the window can
            // take key focus, which dispatchKeyEvent needs in order to see the back key.
            windowParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        } else {
            // Before Lollipop the window asks for hardware acceleration instead, and keeps the
            // fullscreen and no-limits layout.
            windowParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        }

        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Created here, but registered only in show() and unregistered in dismiss().
        homeKeyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The system sends ACTION_CLOSE_SYSTEM_DIALOGS for several reasons. Only the extra
                // value "homekey" closes the guide; a missing reason or any other value leaves it
                // on screen.
                if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                    String reason = intent.getStringExtra("reason");
                    if (reason != null && reason.equals("homekey")) {
                        dismiss();
                    }
                }
            }
        };
    }

    /**
     * Adds the overlay to the window and listens for home until dismiss.
     */
    public final void show() {
        // attached is set only after addView returns, and the receiver is registered only after
        // that. If addView throws, the view stays unattached with no receiver, and a later show()
        // can try again. Exceptions are printed and swallowed, so the caller gets no signal that
        // the overlay did not appear.
        if (!attached) {
            try {
                windowManager.addView(this, windowParams);
                attached = true;
                getContext().registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void dismiss() {
        // Does nothing when the view was never shown or was already dismissed, so the back key,
        // the home key and the skip button can all call it freely.
        if (attached) {
            try {
                // removeViewImmediate takes the window down synchronously rather than on a later
                // frame.
                windowManager.removeViewImmediate(this);
                attached = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Unregistering sits outside the try, so it runs whenever attached was true on entry;
            // this pairs it with the registration in show().
            getContext().unregisterReceiver(homeKeyReceiver);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The overlay window holds focus, so the back key reaches this view first. Down and up
        // events both match here; whichever arrives after dismissal finds attached false and does
        // nothing. Returning true keeps the event from any other handler.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onFinishInflate() {
        // Runs once the XML children exist. Every child lookup lives here rather than in
        // initialize(), because the children are not there during construction.
        super.onFinishInflate();
        firstDot = (ImageView) findViewById(R.id.vy);
        secondDot = (ImageView) findViewById(R.id.w1);
        skipButton = (TextView) findViewById(R.id.vz);
        skipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        pager = (RecyclerView) findViewById(R.id.w0);
        // The custom manager slows down smoothScrollToPosition, which the first page calls to move
        // to the second.
        LinearLayoutManager linearLayoutManager = new SmoothLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        pager.setLayoutManager(linearLayoutManager);
        // The snap helper makes flings stop on whole pages; programmatic smooth scrolls go through
        // SmoothLinearLayoutManager instead.
        PagerSnapHelper recyclerPagerHelper = new PagerSnapHelper();
        recyclerPagerHelper.attachToRecyclerView(pager);
        pager.setAdapter(new AutoStartAdapter());
        // Runs on every scroll step, programmatic ones included, and works out the indicator
        // afresh each time.
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The first visible item stays 0 until page 0 has fully left the screen. So while
                // swiping from page 0 to page 1, the dots and skip button still show page 0, but
                // swiping back flips them as soon as any part of page 0 shows again. With no items
                // laid out the result is NO_POSITION (-1), which takes the else branch.
                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                LinearLayout.LayoutParams firstDotLayoutParams = (LinearLayout.LayoutParams) firstDot.getLayoutParams();
                LinearLayout.LayoutParams secondDotLayoutParams = (LinearLayout.LayoutParams) secondDot.getLayoutParams();
                // Page 0 state: the first dot gets drawable p1 at dpToPx(10), the second gets mm
                // at dpToPx(8), and skip is hidden. The else branch is the mirror image, with skip
                // shown.
                if (firstVisibleItem == 0) {
                    firstDot.setImageResource(R.drawable.p1);
                    firstDotLayoutParams.width = ScreenUtils.dpToPx(10);
                    firstDotLayoutParams.height = ScreenUtils.dpToPx(10);
                    // setLayoutParams is called again after the params are edited, so the view
                    // requests a new layout at the new size.
                    firstDot.setLayoutParams(firstDotLayoutParams);
                    secondDot.setImageResource(R.drawable.mm);
                    secondDotLayoutParams.width = ScreenUtils.dpToPx(8);
                    secondDotLayoutParams.height = ScreenUtils.dpToPx(8);
                    secondDot.setLayoutParams(secondDotLayoutParams);
                    skipButton.setVisibility(View.GONE);
                } else {
                    firstDot.setImageResource(R.drawable.mm);
                    firstDotLayoutParams.width = ScreenUtils.dpToPx(8);
                    firstDotLayoutParams.height = ScreenUtils.dpToPx(8);
                    firstDot.setLayoutParams(firstDotLayoutParams);
                    secondDot.setImageResource(R.drawable.p1);
                    secondDotLayoutParams.width = ScreenUtils.dpToPx(10);
                    secondDotLayoutParams.height = ScreenUtils.dpToPx(10);
                    secondDot.setLayoutParams(secondDotLayoutParams);
                    skipButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Behaves as LinearLayoutManager except that smoothScrollToPosition uses a slower scroller.
     */
    final class SmoothLinearLayoutManager extends LinearLayoutManager {
        SmoothLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()){
                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // Milliseconds per pixel: 100 per inch spread over densityDpi pixels, four
                    // times the LinearSmoothScroller default of 25. At 480 dpi that is about 0.21
                    // ms per pixel, so a 1080-pixel page takes roughly 225 ms of linear travel
                    // before any slowing down.
                    return 100f / displayMetrics.densityDpi ;
                }
            };
            // The target is set before startSmoothScroll, because the scroller needs it before it
            // starts.
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }

    /**
     * Assigned in initialize(); only show() and dismiss() use it.
     */
    private BroadcastReceiver homeKeyReceiver;

    /**
     * Serves exactly two pages, each with its own view type and holder class. Binding resets a
     * page's views to their starting state, then starts its animation.
     */
    final class AutoStartAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            // Fixed at two. getItemViewType and onCreateViewHolder map position 0 to the first
            // page and every other position to the second, so a larger count would give the extra
            // pages the second layout.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AnimatedPageViewHolder viewHolder = (AnimatedPageViewHolder) holder;
            // A holder that is not recyclable stays out of the recycled pool, so RecyclerView does
            // not reuse it for another position while its animations hold references to its views.
            viewHolder.setIsRecyclable(false);
            switch (viewHolder.getItemViewType()) {
                case 0:
                    FirstPageViewHolder viewHolder0 = (FirstPageViewHolder) viewHolder;
                    String typeface0;
                    // sans-serif-medium is used from Lollipop on; earlier releases get plain
                    // sans-serif.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        typeface0 = "sans-serif-medium";
                    } else {
                        typeface0 = "sans-serif";
                    }
                    // u9 is formatted with string dc. That same dc text, with a typeface span and
                    // a colour span, then goes to TextStyleUtils.applySpans to build the styled
                    // title.
                    String title0 = HSApplication.xv().getResources().getString(R.string.u9,
                            HSApplication.xv().getResources().getString(R.string.dc));
                    SpannableString string0 = TextStyleUtils.applySpans(title0,
                            HSApplication.xv().getResources().getString(R.string.dc),
                            new Object[]{new TypefaceSpan(typeface0),
                            new ForegroundColorSpan(HSApplication.xv()
                            .getResources().getColor(R.color.fs))},
                            SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder0.titleText.setText(string0);
                    viewHolder0.subtitleText.setText(HSApplication.xv().getString(R.string.cu));
                    // %s%s joins the two strings with nothing between them, so any spacing must
                    // come from the strings themselves.
                    viewHolder0.descriptionText.setText(String
                            .format("%s%s", HSApplication.xv().getString(R.string.tm),
                            HSApplication.xv().getString(R.string.tn))
                    );
                    // Every property the animation changes is reset here before
                    // playEnterAnimation, so a rebind starts the sequence from its first frame.
                    // Content is opaque and in place, the arrows are unshifted, and the card,
                    // check icon, dot and ripple are hidden.
                    viewHolder0.contentLayout.setAlpha(1f);
                    viewHolder0.contentLayout.setTranslationY(0f);
                    viewHolder0.contentLayout.setVisibility(View.VISIBLE);
                    viewHolder0.activeDot.setVisibility(View.GONE);
                    viewHolder0.topLayout.setVisibility(View.VISIBLE);
                    viewHolder0.leftArrow.setTranslationX(0f);
                    viewHolder0.rightArrow.setVisibility(View.VISIBLE);
                    viewHolder0.rightArrow.setTranslationX(0f);
                    viewHolder0.checkIcon.setVisibility(View.GONE);
                    viewHolder0.cardLayout.setVisibility(View.GONE);
                    viewHolder0.cardLayout.setTranslationY(0f);
                    viewHolder0.rippleView.setVisibility(View.GONE);
                    viewHolder.playEnterAnimation();
                    break;
                case 1:
                    SecondPageViewHolder viewHolder1 = (SecondPageViewHolder) viewHolder;
                    String title1 = HSApplication.xv().getResources().getString(R.string.y0, HSApplication.xv().getResources().getString(R.string.xx), HSApplication.xv().getResources().getString(R.string.xy));
                    SpannableString string1 = new SpannableString(title1);
                    // Strings xx and xy are each found in the formatted title with indexOf, then
                    // given the same typeface and colour spans over their length. For example, if
                    // xy is 4 characters long and starts at index 10, its spans cover 10 to 14.
                    // Both strings must appear in the title, and only their first occurrence is
                    // styled.
                    int rocketIndex = title1.indexOf(HSApplication.xv().getString(R.string.xx));
                    int appIndex = title1.indexOf(HSApplication.xv().getString(R.string.xy));
                    String typeface1;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        typeface1 = "sans-serif-medium";
                    } else {
                        typeface1 = "sans-serif";
                    }
                    // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted later at either edge of a span
                    // does not take on its style.
                    string1.setSpan(new TypefaceSpan(typeface1), rocketIndex, rocketIndex + HSApplication.xv().getString(R.string.xx).length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    string1.setSpan(new ForegroundColorSpan(HSApplication.xv().getResources().getColor(R.color.fs)), rocketIndex, rocketIndex + HSApplication.xv().getString(R.string.xx).length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    string1.setSpan(new TypefaceSpan(typeface1), appIndex, appIndex + HSApplication.xv().getString(R.string.xy).length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    string1.setSpan(new ForegroundColorSpan(HSApplication.xv().getResources().getColor(R.color.fs)), appIndex, appIndex + HSApplication.xv().getString(R.string.xy).length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder1.titleText.setText(string1);
                    // Resets the second page to its starting frame. Content and the first ripple
                    // are visible and opaque, and the left image is in place. The right image is
                    // pushed dpToPx(232) to the right, to match where the slide-in animator
                    // starts. The middle and bottom groups and the done icon are hidden, and the
                    // status image and text colour go back to so and bp.
                    viewHolder1.contentLayout.setVisibility(View.VISIBLE);
                    viewHolder1.contentLayout.setTranslationY(0f);
                    viewHolder1.contentLayout.setAlpha(1f);
                    viewHolder1.rippleView.setVisibility(View.VISIBLE);
                    viewHolder1.rippleView.setAlpha(1f);
                    viewHolder1.iconView.setVisibility(View.VISIBLE);
                    viewHolder1.leftLayout.setVisibility(View.VISIBLE);
                    viewHolder1.leftImage.setTranslationX(0f);
                    viewHolder1.middleLayout.setVisibility(View.GONE);
                    viewHolder1.rightImage.setTranslationX(ScreenUtils.dpToPx(232));
                    viewHolder1.bottomLayout.setVisibility(View.GONE);
                    viewHolder1.doneIcon.setVisibility(View.GONE);
                    viewHolder1.statusImage.setImageResource(R.drawable.so);
                    viewHolder1.statusText.setTextColor(HSApplication.xv().getResources().getColor(R.color.bp));
                    viewHolder1.secondRippleView.setVisibility(View.VISIBLE);
                    viewHolder1.secondRippleView.setAlpha(1f);
                    viewHolder.playEnterAnimation();
                    break;
                default:
                    break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any viewType other than 0 inflates the second page layout.
            if (viewType == 0) {
                return new FirstPageViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.g_, parent, false));
            } else {
                return new SecondPageViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.ga, parent, false));
            }
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            // Called when a page leaves the window, for example once it is scrolled off. Its whole
            // pending chain is stopped, so no later step touches a page that is no longer shown.
            AnimatedPageViewHolder viewHolder = (AnimatedPageViewHolder) holder;
            super.onViewDetachedFromWindow(viewHolder);
            viewHolder.cancelAnimations();
        }
    }

    /**
     * Base class for the two page holders. Each one owns a Handler for the delays between
     * animation steps, starts its chain in playEnterAnimation and stops it in cancelAnimations.
     */
    abstract class AnimatedPageViewHolder extends RecyclerView.ViewHolder {

        /**
         * Built with the no-argument constructor, so it posts to the Looper of the thread that
         * created the holder, which is the UI thread for onCreateViewHolder. Each holder has its
         * own Handler, so removeCallbacksAndMessages(null) in cancelAnimations clears only that
         * holder's posts.
         */
        Handler handler = new Handler();

        AnimatedPageViewHolder(View itemView) {
            super(itemView);
        }

        abstract void playEnterAnimation();

        abstract void cancelAnimations();
    }

    /**
     * First page: the two arrows move, a dot replaces the top group, and the content fades. A card
     * then slides in, the check icon shows as a ripple plays, and the card leaves before the pager
     * moves to page 1.
     */
    final class FirstPageViewHolder extends AnimatedPageViewHolder {
        ViewGroup contentLayout;
        ImageView activeDot;
        ViewGroup topLayout;
        ImageView leftArrow;
        ImageView rightArrow;
        ImageView checkIcon;
        TextView titleText;
        TextView subtitleText;
        TextView descriptionText;
        ViewGroup cardLayout;
        WaterRippleCircleView rippleView;

        /**
         * The four animators run one after another, each started from the end of the one before,
         * with Handler delays in between. fadeInAnimator's end listener refers to slideUpAnimator,
         * which is assigned further down; this works because listeners run only after the
         * one-second start delay, by which time all four fields are set.
         */
        ValueAnimator fadeInAnimator;
        ValueAnimator slideUpAnimator;
        ValueAnimator slideDownAnimator;
        ValueAnimator finishAnimator;

        FirstPageViewHolder(View itemView) {
            super(itemView);
            contentLayout = (ViewGroup) itemView.findViewById(R.id.dp);
            cardLayout = (ViewGroup) itemView.findViewById(R.id.o1);
            checkIcon = (ImageView) itemView.findViewById(R.id.iz);
            rippleView = (WaterRippleCircleView) itemView.findViewById(R.id.dt);
            activeDot = (ImageView) itemView.findViewById(R.id.dq);
            topLayout = (ViewGroup) itemView.findViewById(R.id.dm);
            leftArrow = (ImageView) itemView.findViewById(R.id.dn);
            rightArrow = (ImageView) itemView.findViewById(R.id.alu);
            titleText = (TextView) itemView.findViewById(R.id.s3);
            subtitleText = (TextView) itemView.findViewById(R.id.o2);
            descriptionText = (TextView) itemView.findViewById(R.id.o6);
        }

        @Override
        void playEnterAnimation() {
            // Full timeline: 1000 ms wait, 300 ms arrow shift, 1000 ms wait, 200 ms fade, 200 ms
            // wait, 300 ms card slide-in, 100 ms wait with the ripple shown, then 500 ms until the
            // check icon and ripple start. Once the ripple reports its end, a 500 ms wait comes
            // before the 300 ms card exit: about 4.4 s plus the ripple's own length before the
            // pager scrolls.
            fadeInAnimator = ValueAnimator.ofFloat(0f, 1f);
            fadeInAnimator.setDuration(300);
            fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // Only translation changes here. At value 0.5 each arrow is moved right by
                    // half of dpToPx(16), and both end at the full distance.
                    leftArrow.setTranslationX(ScreenUtils.dpToPx(16) * value);
                    rightArrow.setTranslationX(ScreenUtils.dpToPx(16) * value);
                }
            });
            fadeInAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // At the end activeDot takes the top group's place; one second later the right
                    // arrow is hidden and the fade begins.
                    topLayout.setVisibility(View.GONE);
                    activeDot.setVisibility(View.VISIBLE);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rightArrow.setVisibility(View.GONE);
                            slideUpAnimator.start();
                        }
                    }, 1000);
                }
            });
            slideUpAnimator = ValueAnimator.ofFloat(1f, 0f);
            slideUpAnimator.setDuration(200);
            slideUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // The value runs from 1 to 0, so translationY grows downward from 0 to
                    // dpToPx(15) while alpha falls from 1 to 0. At 0.5 the content is half
                    // transparent and halfway down.
                    contentLayout.setTranslationY(ScreenUtils.dpToPx(15) * (1f - value));
                    contentLayout.setAlpha(value);
                }
            });
            slideUpAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            slideDownAnimator.start();
                        }
                    }, 200);
                }
            });
            slideDownAnimator = ValueAnimator.ofFloat(1f, 0f);
            slideDownAnimator.setDuration(300);
            slideDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // The value runs from 1 to 0, so the card starts dpToPx(160) below its resting
                    // place and arrives at 0. It is made visible only when this slide begins.
                    cardLayout.setTranslationY(ScreenUtils.dpToPx(160) * value);
                }
            });
            slideDownAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    cardLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The ripple is shown 100 ms after the card lands, and its end
                            // listener is installed before the ripple starts so the end is not
                            // missed. 500 ms later the check icon appears and the ripple starts.
                            rippleView.setVisibility(View.VISIBLE);
                            rippleView.setOnAnimationListener(new WaterRippleCircleView.AnimationEndListener() {
                                @Override
                                public void onRippleEnd() {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finishAnimator.start();
                                        }
                                    }, 500);
                                }
                            });
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    checkIcon.setVisibility(View.VISIBLE);
                                    rippleView.startRipple();
                                }
                            }, 500);
                        }
                    }, 100);
                }
            });
            finishAnimator = ValueAnimator.ofFloat(0f, 1f);
            finishAnimator.setDuration(300);
            finishAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // The same formula as the slide-in, but from 0 to 1, sends the card back down
                    // dpToPx(160) before it is hidden along with the check icon.
                    cardLayout.setTranslationY(ScreenUtils.dpToPx(160) * value);
                }
            });
            finishAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    cardLayout.setVisibility(View.GONE);
                    checkIcon.setVisibility(View.GONE);
                    // Moves to page 1 through SmoothLinearLayoutManager's slow scroller. Page 1
                    // starts its own animation when it is bound as it scrolls in.
                    pager.smoothScrollToPosition(1);
                }
            });
            // The chain begins one second after binding.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fadeInAnimator.start();
                }
            }, 1000);
        }

        @Override
        void cancelAnimations() {
            // Clearing the Handler first drops the delayed steps waiting at this moment, before
            // the animators are cancelled.
            handler.removeCallbacksAndMessages(null);
            // The null checks cover a holder that is detached before playEnterAnimation has
            // created its animators. Listeners are removed after cancel, so the animators keep no
            // callbacks into this holder.
            if (fadeInAnimator != null) {
                fadeInAnimator.cancel();
                fadeInAnimator.removeAllUpdateListeners();
                fadeInAnimator.removeAllListeners();
            }
            if (slideUpAnimator != null) {
                slideUpAnimator.cancel();
                slideUpAnimator.removeAllUpdateListeners();
                slideUpAnimator.removeAllListeners();
            }
            if (slideDownAnimator != null) {
                slideDownAnimator.cancel();
                slideDownAnimator.removeAllUpdateListeners();
                slideDownAnimator.removeAllListeners();
            }
            if (rippleView != null) {
                rippleView.cancelRipple();
            }
            if (finishAnimator != null) {
                finishAnimator.cancel();
                finishAnimator.removeAllUpdateListeners();
                finishAnimator.removeAllListeners();
            }
        }

    }

    /**
     * Second page: the first ripple plays, then the content fades while the left and right images
     * trade places and the bottom group slides in from the right. A second ripple then updates the
     * status image and text colour. Nothing here scrolls the pager, so this page is the last step
     * of the guide.
     */
    final class SecondPageViewHolder extends AnimatedPageViewHolder{
        public TextView titleText;
        private ViewGroup bottomLayout;
        private ImageView doneIcon;
        private ImageView statusImage;
        private TextView statusText;
        private WaterRippleCircleView secondRippleView;
        private ViewGroup middleLayout;
        private ImageView rightImage;
        private ViewGroup leftLayout;
        private ImageView leftImage;
        private ViewGroup contentLayout;
        private ImageView iconView;
        private WaterRippleCircleView rippleView;

        private ValueAnimator hideAnimator;
        private ValueAnimator slideInAnimator;
        private ValueAnimator finishAnimator;

        SecondPageViewHolder(View itemView) {
            super(itemView);
            contentLayout = (ViewGroup) itemView.findViewById(R.id.ek);
            rippleView = (WaterRippleCircleView) itemView.findViewById(R.id.ei);
            iconView = (ImageView) itemView.findViewById(R.id.ej);
            leftLayout = (ViewGroup) itemView.findViewById(R.id.bw);
            leftImage = (ImageView) itemView.findViewById(R.id.bv);
            middleLayout = (ViewGroup) itemView.findViewById(R.id.em);
            rightImage = (ImageView) itemView.findViewById(R.id.el);
            bottomLayout = (ViewGroup) itemView.findViewById(R.id.ep);
            statusImage = (ImageView) itemView.findViewById(R.id.en);
            statusText = (TextView) itemView.findViewById(R.id.er);
            doneIcon = (ImageView) itemView.findViewById(R.id.eq);
            secondRippleView = (WaterRippleCircleView) itemView.findViewById(R.id.eo);
            titleText = (TextView) itemView.findViewById(R.id.s3);
        }

        @Override
        void playEnterAnimation() {
            // The listener is set before the delayed startRipple, so the ripple's end is not
            // missed. When it fires, the content begins to fade and the icon is hidden at once.
            rippleView.setOnAnimationListener(new WaterRippleCircleView.AnimationEndListener() {
                @Override
                public void onRippleEnd() {
                    // hideAnimator is assigned below; this runs only after the delayed ripple, by
                    // which time every animator field is set.
                    hideAnimator.start();
                    iconView.setVisibility(View.GONE);
                }
            });

            hideAnimator = ValueAnimator.ofFloat(1f, 0f);
            hideAnimator.setDuration(200);
            // At the end the slide-in (500 ms) and the bottom slide (480 ms) start together and
            // run side by side.
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    slideInAnimator.start();
                    finishAnimator.start();
                }
            });
            hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The value runs from 1 to 0: alpha falls as translation grows to dpToPx(15).
                    // At 0.25 the content is a quarter opaque and three quarters of the way down.
                    float value = (float) animation.getAnimatedValue();
                    contentLayout.setAlpha(value);
                    contentLayout.setTranslationY((1f - value) * ScreenUtils.dpToPx(15));
                }
            });
            slideInAnimator = ValueAnimator.ofFloat(0f, 1f);
            slideInAnimator.setDuration(500);
            slideInAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    middleLayout.setVisibility(View.VISIBLE);
                }
            });
            slideInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Uses the animated fraction (0 to 1) rather than the value. The left image
                    // slides out to -dpToPx(232) while the right image comes in from dpToPx(232),
                    // the offset set in onBindViewHolder. At fraction 0.5 each is halfway, one on
                    // each side.
                    float value = animation.getAnimatedFraction();
                    leftImage.setTranslationX(-ScreenUtils.dpToPx(232) * value);
                    rightImage.setTranslationX(ScreenUtils.dpToPx(232) * (1f - value));
                }
            });
            finishAnimator = ValueAnimator.ofFloat(0f, 1f);
            finishAnimator.setDuration(480);
            finishAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    // The bottom group is placed to the right by half of the screen width plus
                    // dpToPx(282) at the moment it becomes visible. For example, a width of 1080
                    // with 846 for dpToPx(282) gives 963.
                    bottomLayout.setTranslationX((ScreenUtils.getScreenWidth() + ScreenUtils.dpToPx(282)) / 2f);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The done icon is shown, and the second ripple's end listener is installed
                    // before it starts; that end switches the status image to qc and the text
                    // colour to h_.
                    doneIcon.setVisibility(View.VISIBLE);
                    secondRippleView.setOnAnimationListener(new WaterRippleCircleView.AnimationEndListener() {
                        @Override
                        public void onRippleEnd() {
                            statusImage.setImageResource(R.drawable.qc);
                            statusText.setTextColor(getContext().getResources().getColor(R.color.h_));
                        }
                    });
                    secondRippleView.startRipple();
                }
            });
            finishAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = animation.getAnimatedFraction();
                    // The offset shrinks linearly with the fraction down to 0, the group's layout
                    // position. At fraction 0.5 the example above gives 481.5.
                    bottomLayout.setTranslationX((ScreenUtils.getScreenWidth() + ScreenUtils.dpToPx(282)) / 2f * (1f - value));
                }
            });
            // The chain begins one second after binding, with the first ripple; every later step
            // waits on ripple and animator callbacks.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rippleView.startRipple();
                }
            }, 1000);
        }

        @Override
        void cancelAnimations() {
            // Same teardown as the first page: pending posts are cleared, the three animators are
            // cancelled and stripped of listeners, and both ripple views are stopped.
            handler.removeCallbacksAndMessages(null);
            if (hideAnimator != null) {
                hideAnimator.cancel();
                hideAnimator.removeAllUpdateListeners();
                hideAnimator.removeAllListeners();
            }
            if (slideInAnimator != null) {
                slideInAnimator.cancel();
                slideInAnimator.removeAllUpdateListeners();
                slideInAnimator.removeAllListeners();
            }
            if (finishAnimator != null) {
                finishAnimator.cancel();
                finishAnimator.removeAllUpdateListeners();
                finishAnimator.removeAllListeners();
            }
            if (rippleView != null) {
                rippleView.cancelRipple();
            }
            if (secondRippleView != null) {
                secondRippleView.cancelRipple();
            }
        }

    }
}
