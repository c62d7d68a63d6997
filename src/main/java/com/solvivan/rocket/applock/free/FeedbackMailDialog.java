/*
 * Shows a feedback dialog with three tappable views: one composes a feedback email through
 * FeedbackMailer, one dismisses and logs analytics, and one only dismisses. Before sending mail it
 * tells AppLockProvider to ignore locking for an email keyword and two Google package names. If a
 * mail activity was started, it posts a runnable to a main-looper handler that ends the ignore for
 * those packages ten seconds later. onDetachedFromWindow clears whatever that handler still has
 * queued.
 */
package com.solvivan.rocket.applock.free;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.bridazo.test.module.appprotect.AppLockProvider;

public final class FeedbackMailDialog extends AlertDialog {
    private Context context;
    /**
     * Bound to the main looper, so the delayed stop runnable runs on the UI thread;
     * onDetachedFromWindow empties it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    FeedbackMailDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = View.inflate(this.context, R.layout.ev, null);
        setContentView(root);
        setCanceledOnTouchOutside(false);
        root.findViewById(R.id.mf).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                FeedbackMailDialog.this.dismiss();
                RateAlertUtils.setRateConfirmed(false);
                // Let the mail apps open without being locked for a short while
                AppLockProvider.setOnceIgnoreAppKeyword("email");
                AppLockProvider.startIgnoreLockOnApp("com.google.android.gms");
                AppLockProvider.startIgnoreLockOnApp("com.google.android.gm");
                // Subject and body come from string resources. The boolean result says whether any
                // mail activity was started, and only then is the timed stop scheduled.
                if (FeedbackMailer.sendFeedbackEmail(FeedbackMailDialog.this.context, FeedbackMailDialog.this.context.getResources().getString(R.string.l0), FeedbackMailDialog.this.context.getResources().getString(R.string.kz))) {
                    FeedbackMailDialog.this.handler.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            AppLockProvider.stopIgnoreLockOnApp("com.google.android.gms");
                            AppLockProvider.stopIgnoreLockOnApp("com.google.android.gm");
                        }
                    }, 10000L);
                } else {
                    // Neither mail intent resolved to an activity, so the user sees a long toast
                    // built from string resource sc instead.
                    Toast.makeText(FeedbackMailDialog.this.context.getApplicationContext(), FeedbackMailDialog.this.context.getResources().getString(R.string.sc), Toast.LENGTH_LONG).show();
                }
                // These analytics are logged whether or not the mail app started.
                AnalyticsTracker.logFirebaseEventWithParams("Rate_Alert", "Improvement_Feedback_Clicked", "");
                AnalyticsEvents.logTopicEvent("topic-75ta3r13m", "improve_feedback_clicked");
            }
        });
        // Dismisses and records the "later" choice on three analytics calls; nothing is sent.
        root.findViewById(R.id.n6).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                FeedbackMailDialog.this.dismiss();
                AnalyticsTracker.logEvent("NotBad_Alert_Later_Clicked");
                AnalyticsTracker.logFirebaseEventWithParams("Rate_Alert", "Improvement_Later_Clicked", "");
                AnalyticsEvents.logTopicEvent("topic-75ta3r13m", "notbadalert_later_clicked");
            }
        });
        root.findViewById(R.id.l4).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                FeedbackMailDialog.this.dismiss();
            }
        });
        RateAlertUtils.applyDialogStyle(this);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Key code 4 and action 1 are Android's KEYCODE_BACK and ACTION_UP, so the dialog
                // closes when the back key is released, not when it is pressed.
                if (keyCode == 4 && event.getAction() == 1) {
                    FeedbackMailDialog.this.dismiss();
                }
                // Returning false leaves the event unconsumed, so the dialog's default key
                // handling still sees it.
                return false;
            }
        });
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending ten-second stop runnable, and any other message queued on this
        // handler, when the window detaches.
        this.handler.removeCallbacksAndMessages(null);
    }
}
