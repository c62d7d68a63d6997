/*
 * Shows a rating prompt of three emoji options laid out in one row. The first tap plays a pop-in
 * animation on that option and records through RateAlertPrefs that the user rated. 240 ms after
 * the animation ends, it closes this dialog and opens a follow-up chosen by the option's type
 * code. Type 0 leads to ProblemReportDialog, type 1 to ProblemFeedbackDialog or FeedbackMailDialog
 * depending on the stored flag in RateAlertUtils, and type 3 to StarSelectDialog or ExitRateDialog
 * depending on a config switch. A home-key receiver is registered in onCreate, and b tracks
 * whether it is registered. The close button, back key, home key and the endings of the follow-ups
 * shown here unregister it, call the listener and clear pending handler messages, while
 * currentDialog follows the dialog on screen so the receiver can dismiss it.
 */
package com.solvivan.rocket.applock.free;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class EmojiRateDialog extends BaseDialog {
    /**
     * Its pending messages are cleared on each exit path. The delayed follow-up is posted on the
     * option holder's own handler instead, so clearing this one does not cancel that.
     */
    Handler handler = new Handler();
    /**
     * Called through onLowRatingSelected when the flow ends, from each exit path in this class,
     * whichever option was chosen. It may be null, and every call site checks for that.
     */
    public RateDialogListener listener;
    /**
     * The dialog now on screen in this flow. It is set to this dialog at the end of onCreate and
     * replaced by each follow-up or thanks dialog just before that dialog is shown, so the
     * home-key receiver dismisses whatever is visible rather than the already closed prompt.
     */
    Dialog currentDialog;
    /**
     * Used for resources, row inflation, follow-up dialogs and the receiver. Android requires
     * unregisterReceiver to run on the Context that registered the receiver, which holds here
     * because both calls use this field.
     */
    Context context;
    /**
     * True while homeKeyReceiver is registered. It is set after registering in onCreate and
     * cleared after each unregister, so when several exit paths fire, only the first one
     * unregisters.
     */
    boolean b;
    // Dismisses the currently shown dialog when the home key is pressed.
    BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_CLOSE_SYSTEM_DIALOGS arrives for several reasons. Only the "homekey" reason
            // ends the flow, so other reasons leave the dialog open.
            String action = intent.getAction();
            if (TextUtils.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, action)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null && reason.equals("homekey")) {
                    if (currentDialog != null) {
                        currentDialog.dismiss();
                        if (b) {
                            try {
                                // Qualified because the onReceive parameter named context shadows
                                // the field. The catch covers the IllegalArgumentException Android
                                // throws for a receiver that is not registered.
                                EmojiRateDialog.this.context.unregisterReceiver(homeKeyReceiver);
                            } catch (IllegalArgumentException ex) {
                                ex.printStackTrace();
                            }
                            b = false;
                        }
                        if (listener != null) {
                            // A home-key exit reports through the same callback as the other
                            // endings, but no analytics event is logged on this path.
                            listener.onLowRatingSelected();
                        }
                        handler.removeCallbacksAndMessages(null);
                    }
                }
            }
        }
    };

    /**
     * Only stores the context; views, listeners and the receiver are all set up in onCreate.
     */
    public EmojiRateDialog(Context context) {
        super(context);

        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window is styled before super.onCreate: transparent background, full width, height
        // wrapped to content, centred, with the style's window animations.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.fj);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.el);

        TextView title = (TextView) findViewById(R.id.ph);
        if (title != null) {
            // When the stored flag is set, the title is a formatted string filled with the days
            // from RateAlertPrefs' last shown time to now, as computed by TimeUtils.daysBetween.
            // Otherwise it is the configured title text, with the local string as the fallback.
            if (RateAlertUtils.isRateConfirmed()) {
                long time = RateAlertPrefs.getLastShownTime();
                int daysPassed = TimeUtils.daysBetween(time, System.currentTimeMillis());
                title.setText(context.getResources().getString(R.string.x3, daysPassed));
            } else {
                title.setText(AutopilotTopicConfig.getString("topic-74kuzz89x", "title_text", context.getResources().getString(R.string.x2)));
            }
        }

        RecyclerView rateOptions = (RecyclerView) findViewById(R.id.nw);
        if (rateOptions != null) {
            // The type codes are 0, 1 and 3, and each label is looked up by its own config key
            // with a local string as the fallback. The type, not the list position, later picks
            // the icons, the analytics level and the follow-up dialog.
            List<RateOption> options = new ArrayList<>();
            options.add(new RateOption(0, AutopilotTopicConfig.getString("topic-74kuzz89x", "rating_option1", context.getResources().getString(R.string.a5m))));
            options.add(new RateOption(1, AutopilotTopicConfig.getString("topic-74kuzz89x", "rating_option2", context.getResources().getString(R.string.si))));
            options.add(new RateOption(3, AutopilotTopicConfig.getString("topic-74kuzz89x", "rating_option4", context.getResources().getString(R.string.a4h))));
            // The span count equals the option count, so with vertical orientation the three
            // options fill three columns of a single row. Adding a fourth option would widen the
            // row to four columns.
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, options.size(), LinearLayoutManager.VERTICAL, false);
            rateOptions.setLayoutManager(layoutManager);
            final RecyclerView.Adapter adapter = new RateOptionAdapter(options);
            rateOptions.setAdapter(adapter);

        }

        // Closing without choosing ends the flow the way the home key does, then logs the close
        // event. The second topic event is sent only while the stored flag is unset.
        View closeButton = findViewById(R.id.l4);
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (b) {
                        try {
                            context.unregisterReceiver(homeKeyReceiver);
                        } catch (IllegalArgumentException ex) {
                            ex.printStackTrace();
                        }
                        b = false;
                    }
                    if (listener != null) {
                        listener.onLowRatingSelected();
                    }
                    handler.removeCallbacksAndMessages(null);
                    AnalyticsTracker.logEvent("Exter_RateEmoji_Closed");
                    AutopilotEventTracker.logTopicEvent("topic-74kuzz89x", "exter_rate_emoji_closed");
                    if (!RateAlertUtils.isRateConfirmed()) {
                        AutopilotEventTracker.logTopicEvent("topic-75ta3r13m", "exter_rate_emoji_closed");
                    }
                }
            });
        }

        // Taps outside do nothing, so before an option is picked the prompt ends through the close
        // button, the back key or the home key.
        setCanceledOnTouchOutside(false);
        // Acts only on ACTION_UP, so one press runs the exit steps once rather than for both the
        // down and up events. Unlike the close button, it logs both topic events whatever the
        // flag. Returning false leaves the key to the dialog's own handling.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dialog.dismiss();
                    if (b) {
                        try {
                            context.unregisterReceiver(homeKeyReceiver);
                        } catch (IllegalArgumentException ex) {
                            ex.printStackTrace();
                        }
                        b = false;
                    }
                    if (listener != null) {
                        listener.onLowRatingSelected();
                    }
                    handler.removeCallbacksAndMessages(null);
                    AnalyticsTracker.logEvent("Exter_RateEmoji_Closed");
                    AutopilotEventTracker.logTopicEvent("topic-74kuzz89x", "exter_rate_emoji_closed");
                    AutopilotEventTracker.logTopicEvent("topic-75ta3r13m", "exter_rate_emoji_closed");
                }
                return false;
            }
        });

        // Guarded by b, so a repeated onCreate on the same instance does not register the receiver
        // twice while it is still registered.
        if (!b) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.registerReceiver(homeKeyReceiver, filter);
            b = true;
        }

        // Set last, so until a follow-up replaces it, the home-key receiver dismisses this prompt.
        currentDialog = this;
    }

    /**
     * Implemented by the caller to learn that the prompt and any follow-up shown from it are
     * finished.
     */
    public interface RateDialogListener {
        void onLowRatingSelected();
    }

    /**
     * One option: a display label and the type code that selects its icons, analytics level and
     * follow-up dialog.
     */
    final class RateOption {
        String label;
        int type;

        RateOption(int type, String label) {
            this.type = type;
            this.label = label;
        }
    }

    /**
     * Binds the options and lets only the first tap count. selectedPosition stays -1 until an
     * option is picked, after which taps on any row are ignored, so the animation and follow-up
     * run once for this adapter.
     */
    final class RateOptionAdapter extends RecyclerView.Adapter {

        /**
         * Filled by copying the given list in the constructor, so later changes to the caller's
         * list do not reach the adapter.
         */
        private List<RateOption> items = new ArrayList<>();
        /**
         * -1 means nothing has been picked yet; otherwise it holds the adapter position of the
         * picked row.
         */
        int selectedPosition = -1;

        RateOptionAdapter(List<RateOption> options) {
            items.addAll(options);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).type;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final OptionViewHolder optionViewHolder = (OptionViewHolder) holder;
            RateOption option = items.get(position);
            optionViewHolder.titleView.setText(option.label);
            optionViewHolder.defaultView.setVisibility(View.VISIBLE);
            optionViewHolder.highlightView.setVisibility(View.GONE);
            switch (option.type) {
                case 0:
                    optionViewHolder.defaultView.setImageResource(R.drawable.a2t);
                    optionViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each listener checks selectedPosition first, so a second tap while
                            // the animation or follow-up is pending does nothing. The event names
                            // depend on the stored flag, and the level sent is 1, 2 or 3 for types
                            // 0, 1 and 3.
                            if (selectedPosition == -1) {
                                optionViewHolder.highlightView.setImageResource(R.drawable.a2u);
                                optionViewHolder.animateSelection();
                                // getAdapterPosition gives the row's current position, for example
                                // 0 for the first option, which also moves selectedPosition off
                                // -1.
                                selectedPosition = optionViewHolder.getAdapterPosition();
                                if (RateAlertUtils.isRateConfirmed()) {
                                    AnalyticsTracker.logEventWithPairs("2day_RateAlert_Clicked", new String[]{"which rate", "1"});
                                    AnalyticsTracker.logFirebaseEventWithParams("Rate_Alert", "2day_RateAlert_Clicked_Level", "1");
                                    AutopilotEventTracker.logTopicEvent("topic-75ta3r13m", "2day_rate1_clicked");
                                } else {
                                    AnalyticsTracker.logEventWithPairs("Exter_RateEmoji_Clicked", new String[]{"which level", "1"});
                                    AnalyticsTracker.logFirebaseEventWithParams("Rate_Alert", "Exter_RateEmoji_Clicked_Level", "1");
                                    AutopilotEventTracker.logTopicEvent("topic-74kuzz89x", "exter_rate1_clicked");
                                }
                            }
                        }
                    });
                    break;
                case 1:
                    optionViewHolder.defaultView.setImageResource(R.drawable.a1n);
                    optionViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same steps as type 0, with the type 1 icons and level "2".
                            if (selectedPosition == -1) {
                                optionViewHolder.highlightView.setImageResource(R.drawable.a1o);
                                optionViewHolder.animateSelection();
                                selectedPosition = optionViewHolder.getAdapterPosition();
                                if (RateAlertUtils.isRateConfirmed()) {
                                    AnalyticsTracker.logEventWithPairs("2day_RateAlert_Clicked", new String[]{"which rate", "2"});
                                    AnalyticsTracker.logFirebaseEventWithParams("Rate_Alert", "2day_RateAlert_Clicked_Level", "2");
                                    AutopilotEventTracker.logTopicEvent("topic-75ta3r13m", "2day_rate2_clicked");
                                } else {
                                    AnalyticsTracker.logEventWithPairs("Exter_RateEmoji_Clicked", new String[]{"which level", "2"});
                                    AnalyticsTracker.logFirebaseEventWithParams("Rate_Alert", "Exter_RateEmoji_Clicked_Level", "2");
                                    AutopilotEventTracker.logTopicEvent("topic-74kuzz89x", "exter_rate2_clicked");
                                }
                            }
                        }
                    });
                    break;
                case 3:
                    optionViewHolder.defaultView.setImageResource(R.drawable.a2r);
                    optionViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same steps again, with the type 3 icons and level "3".
                            if (selectedPosition == -1) {
                                optionViewHolder.highlightView.setImageResource(R.drawable.a2s);
                                optionViewHolder.animateSelection();
                                selectedPosition = optionViewHolder.getAdapterPosition();
                                if (RateAlertUtils.isRateConfirmed()) {
                                    AnalyticsTracker.logEventWithPairs("2day_RateAlert_Clicked", new String[]{"which rate", "3"});
                                    AnalyticsTracker.logFirebaseEventWithParams("Rate_Alert", "2day_RateAlert_Clicked_Level", "3");
                                    AutopilotEventTracker.logTopicEvent("topic-75ta3r13m", "2day_rate3_clicked");
                                } else {
                                    AnalyticsTracker.logEventWithPairs("Exter_RateEmoji_Clicked", new String[]{"which level", "3"});
                                    AnalyticsTracker.logFirebaseEventWithParams("Rate_Alert", "Exter_RateEmoji_Clicked_Level", "3");
                                    AutopilotEventTracker.logTopicEvent("topic-74kuzz89x", "exter_rate3_clicked");
                                    // Only this option, and only while the flag is unset, also
                                    // logs to the topic whose if_add_filter switch chooses
                                    // StarSelectDialog below.
                                    AutopilotEventTracker.logTopicEvent("topic-76vm2dor2", "terrific_clicked");
                                }
                            }
                        }
                    });
                    break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // One row layout serves all types. The viewType argument only keeps holders of
            // different types in separate recycling pools.
            return new OptionViewHolder(View.inflate(context, R.layout.i0, null));
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            OptionViewHolder optionViewHolder = (OptionViewHolder) holder;
            super.onViewDetachedFromWindow(optionViewHolder);
            optionViewHolder.handler.removeCallbacksAndMessages(null);
            if (optionViewHolder.animator != null) {
                optionViewHolder.animator.cancel();
                optionViewHolder.animator.removeAllListeners();
                optionViewHolder.animator.removeAllUpdateListeners();
                optionViewHolder.animator = null;
            }
        }
    }

    /**
     * Holds the row's plain icon, highlight icon and label, plus the selection animator and a
     * handler of its own for the delayed follow-up.
     */
    final class OptionViewHolder extends RecyclerView.ViewHolder {
        private ImageView defaultView;
        ImageView highlightView;
        private TextView titleView;
        ValueAnimator animator;
        Handler handler = new Handler();

        OptionViewHolder(View itemView) {
            super(itemView);
            defaultView = (ImageView) itemView.findViewById(R.id.ac4);
            highlightView = (ImageView) itemView.findViewById(R.id.ac5);
            titleView = (TextView) itemView.findViewById(R.id.ac6);
        }

        /**
         * Builds the animator on first use and reuses it afterwards. The value runs 0 to 1.1 to
         * 0.95 to 1 over 360 ms and drives the highlight's scale, so it overshoots and then
         * settles. At the start, the plain icon is hidden and the highlight is made visible at
         * zero size and zero alpha.
         */
        final void animateSelection() {
            if (animator == null) {
                animator = ValueAnimator.ofFloat(0f, 1.1f, 0.95f, 1f);
                animator.setDuration(360);
                animator.setInterpolator(InterpolatorFactory.create(0.4f, 1f, 1f, 1f));
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        defaultView.setVisibility(View.GONE);
                        highlightView.setAlpha(0f);
                        highlightView.setVisibility(View.VISIBLE);
                        highlightView.setScaleX(0f);
                        highlightView.setScaleY(0f);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The rating is recorded when the animation ends, before the follow-up
                        // delay starts.
                        RateAlertPrefs.markUserRated();
                        // The follow-up runs 240 ms after the animation ends, about 600 ms (360 +
                        // 240) after the tap.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Resolves to the enclosing EmojiRateDialog, since the holder is an
                                // inner class.
                                dismiss();
                                // The holder's getItemViewType returns the type code it was
                                // created with, as returned by the adapter, so 0, 1 and 3 pick the
                                // branches below.
                                switch (getItemViewType()) {
                                    case 0:
                                        // Type 0 opens ProblemReportDialog. Submit swaps in a
                                        // thanks dialog whose dismissal ends the flow; cancel ends
                                        // the flow directly.
                                        ProblemReportDialog problemReportDialog = new ProblemReportDialog(context, new ProblemReportDialog.Callback() {
                                            @Override
                                            public void onSubmit() {
                                                Dialog thanksDialog = new MessageDialog(context, context.getResources().getString(R.string.l5));
                                                // currentDialog moves to the thanks dialog before it
                                                // is shown, so the home key dismisses it.
                                                currentDialog = thanksDialog;
                                                thanksDialog.show();
                                                thanksDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss(DialogInterface dialog) {
                                                        if (b) {
                                                            try {
                                                                context.unregisterReceiver(homeKeyReceiver);
                                                            } catch (IllegalArgumentException ex) {
                                                                ex.printStackTrace();
                                                            }
                                                            b = false;
                                                        }
                                                        if (listener != null) {
                                                            listener.onLowRatingSelected();
                                                        }
                                                        // Qualified because inside the holder an unqualified
                                                        // handler would name the holder's own handler, not
                                                        // the dialog's.
                                                        EmojiRateDialog.this.handler.removeCallbacksAndMessages(null);
                                                    }
                                                });
                                                AnalyticsTracker.logEvent("Exter_Thanks_Alert_Viewed");
                                            }

                                            @Override
                                            public void onCancel() {
                                                if (b) {
                                                    try {
                                                        context.unregisterReceiver(homeKeyReceiver);
                                                    } catch (IllegalArgumentException ex) {
                                                        ex.printStackTrace();
                                                    }
                                                    b = false;
                                                }
                                                if (listener != null) {
                                                    listener.onLowRatingSelected();
                                                }
                                                EmojiRateDialog.this.handler.removeCallbacksAndMessages(null);
                                            }
                                        });
                                        currentDialog = problemReportDialog;
                                        problemReportDialog.show();

                                        // The "which time" value is "second" while the flag is set
                                        // and "first" otherwise. Only the "first" case also logs
                                        // to the prompt's own topic.
                                        if (RateAlertUtils.isRateConfirmed()) {
                                            AnalyticsTracker.logEventWithPairs("Problem_Alert_Viewed", new String[]{"which time", "second"});
                                            AutopilotEventTracker.logTopicEvent("topic-75ta3r13m", "2day_problem_alert_viewed");
                                        } else {
                                            AnalyticsTracker.logEventWithPairs("Problem_Alert_Viewed", new String[]{"which time", "first"});
                                            AutopilotEventTracker.logTopicEvent("topic-74kuzz89x", "problem_alert_viewed");
                                            AutopilotEventTracker.logTopicEvent("topic-75ta3r13m", "problem_alert_viewed");
                                        }
                                        break;
                                    case 3:
                                        // With the filter switch on, StarSelectDialog is shown
                                        // with the same submit and cancel endings as type 0, and
                                        // the break skips the code below. With the switch off,
                                        // control reaches ExitRateDialog.
                                        if (RateAlertUtils.isAddFilterEnabled()) {
                                            StarSelectDialog starSelectDialog = new StarSelectDialog(context, new StarSelectDialog.Callback() {
                                                @Override
                                                public void onSubmit() {
                                                    Dialog thanksDialog = new MessageDialog(context, context.getString(R.string.l4));
                                                    currentDialog = thanksDialog;
                                                    thanksDialog.show();
                                                    thanksDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                        @Override
                                                        public void onDismiss(DialogInterface dialog) {
                                                            if (b) {
                                                                try {
                                                                    context.unregisterReceiver(homeKeyReceiver);
                                                                } catch (IllegalArgumentException ex) {
                                                                    ex.printStackTrace();
                                                                }
                                                                b = false;
                                                            }
                                                            if (listener != null) {
                                                                listener.onLowRatingSelected();
                                                            }
                                                            EmojiRateDialog.this.handler.removeCallbacksAndMessages(null);
                                                        }
                                                    });
                                                    AnalyticsTracker.logEvent("Exter_Thanks_Alert_Viewed");
                                                }

                                                @Override
                                                public void onCancel() {
                                                    if (b) {
                                                        try {
                                                            context.unregisterReceiver(homeKeyReceiver);
                                                        } catch (IllegalArgumentException ex) {
                                                            ex.printStackTrace();
                                                        }
                                                        b = false;
                                                    }
                                                    if (listener != null) {
                                                        listener.onLowRatingSelected();
                                                    }
                                                    EmojiRateDialog.this.handler.removeCallbacksAndMessages(null);
                                                }
                                            });
                                            currentDialog = starSelectDialog;
                                            starSelectDialog.show();
                                            AnalyticsTracker.logEvent("Filter_SelectStarsAlert_Viewed");
                                            break;
                                        }

                                        // The dismiss listener is attached after show, which still
                                        // works because the listener is consulted only when the
                                        // dialog is dismissed.
                                        Dialog exitRateDialog = new ExitRateDialog(context);
                                        currentDialog = exitRateDialog;
                                        exitRateDialog.show();
                                        exitRateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                if (b) {
                                                    try {
                                                        context.unregisterReceiver(homeKeyReceiver);
                                                    } catch (IllegalArgumentException ex) {
                                                        ex.printStackTrace();
                                                    }
                                                    b = false;
                                                }
                                                if (listener != null) {
                                                    listener.onLowRatingSelected();
                                                }
                                                EmojiRateDialog.this.handler.removeCallbacksAndMessages(null);
                                            }
                                        });

                                        // Both analytics calls repeat the flag check to label this
                                        // as the first or second showing.
                                        AnalyticsTracker.logEventWithPairs("Exter_RateDesire_Viewed", new String[]{"which time", RateAlertUtils.isRateConfirmed() ? "second" : "first"});
                                        AnalyticsTracker.logFirebaseEventWithParams("Rate_Alert", "Exter_RateDesire_Viewed", RateAlertUtils.isRateConfirmed() ? "Second" : "First");
                                        break;
                                    case 1:
                                        Dialog dialog;
                                        // The middle option toggles the flag. On a first showing
                                        // it opens FeedbackMailDialog and sets the flag; on a later
                                        // showing it opens the feedback dialog and clears it, so
                                        // the next prompt counts as a first showing again.
                                        if (RateAlertUtils.isRateConfirmed()) {
                                            // With the flag set, ProblemFeedbackDialog is shown.
                                            // Its listener's submit swaps in a thanks dialog, and
                                            // its onDismiss ends the flow directly.
                                            dialog = new ProblemFeedbackDialog(context, new ProblemFeedbackDialog.ProblemFeedbackListener() {

                                                @Override
                                                public void onSubmit() {
                                                    Dialog thanksDialog = new MessageDialog(context, context.getResources().getString(R.string.l4));
                                                    currentDialog = thanksDialog;
                                                    thanksDialog.show();
                                                    thanksDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                        @Override
                                                        public void onDismiss(DialogInterface dialog) {
                                                            if (b) {
                                                                try {
                                                                    context.unregisterReceiver(homeKeyReceiver);
                                                                } catch (IllegalArgumentException ex) {
                                                                    ex.printStackTrace();
                                                                }
                                                                b = false;
                                                            }
                                                            if (listener != null) {
                                                                listener.onLowRatingSelected();
                                                            }
                                                            EmojiRateDialog.this.handler.removeCallbacksAndMessages(null);
                                                        }
                                                    });
                                                    AnalyticsTracker.logEvent("Exter_Thanks_Alert_Viewed");
                                                }

                                                @Override
                                                public void onDismiss() {
                                                    if (b) {
                                                        try {
                                                            context.unregisterReceiver(homeKeyReceiver);
                                                        } catch (IllegalArgumentException ex) {
                                                            ex.printStackTrace();
                                                        }
                                                        b = false;
                                                    }
                                                    if (listener != null) {
                                                        listener.onLowRatingSelected();
                                                    }
                                                    EmojiRateDialog.this.handler.removeCallbacksAndMessages(null);
                                                }
                                            });
                                            // The flag is cleared once this dialog is built,
                                            // before it is shown.
                                            RateAlertUtils.setRateConfirmed(false);
                                            AnalyticsTracker.logEvent("2day_Improve_Viewed");
                                            AnalyticsTracker.logFirebaseEventWithParams("Rate_Alert", "2days_Improvement_Alert_Viewed", "");
                                            AutopilotEventTracker.logTopicEvent("topic-75ta3r13m", "2day_improve_viewed");
                                        } else {
                                            dialog = new FeedbackMailDialog(context);
                                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    if (b) {
                                                        try {
                                                            context.unregisterReceiver(homeKeyReceiver);
                                                        } catch (IllegalArgumentException ex) {
                                                            ex.printStackTrace();
                                                        }
                                                        b = false;
                                                    }
                                                    if (listener != null) {
                                                        listener.onLowRatingSelected();
                                                    }
                                                    EmojiRateDialog.this.handler.removeCallbacksAndMessages(null);
                                                }
                                            });
                                            // The flag is set before the dialog is shown, so the
                                            // next prompt's title switches to the days-passed
                                            // string.
                                            RateAlertUtils.setRateConfirmed(true);
                                            AnalyticsTracker.logEvent("Improvement_Alert_Viewed");
                                            AnalyticsTracker.logFirebaseEventWithParams("Rate_Alert", "Improvement_Alert_Viewed", "");
                                            AutopilotEventTracker.logTopicEvent("topic-75ta3r13m", "improvement_alert_viewed");
                                        }
                                        // Both branches meet here, each with its own end-of-flow
                                        // hook already attached. As in the other branches,
                                        // currentDialog moves before show.
                                        currentDialog = dialog;
                                        dialog.show();
                                        break;
                                }

                            }
                        }, 240);
                    }
                });
                // Alpha follows the animated fraction rather than the value, so the 1.1 overshoot
                // affects only the scale.
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        highlightView.setScaleX((float) animation.getAnimatedValue());
                        highlightView.setScaleY((float) animation.getAnimatedValue());
                        highlightView.setAlpha(animation.getAnimatedFraction());
                    }
                });
            }
            animator.start();
        }
    }
}
