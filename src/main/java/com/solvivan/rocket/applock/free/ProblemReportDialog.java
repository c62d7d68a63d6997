/*
 * Asks the user which problems they hit through four toggle rows, then either submits the choice
 * or opens a feedback email with it. Each row adds or removes an index from 0 to 3 in one local
 * list and mirrors that on a checkbox. The submit and details views are clickable only while the
 * list is non-empty. Both actions sort the list, join its labels with slashes, notify the optional
 * Callback and log analytics tagged first or second time by RateAlertUtils.isRateConfirmed. The
 * details path also mails the localized labels through FeedbackMailer under a temporary app-lock
 * ignore, which a handler clears ten seconds later.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bridazo.test.module.appprotect.AppLockProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ProblemReportDialog extends AlertDialog {
    private Context context;
    /**
     * Optional; every call site checks it for null before notifying it.
     */
    private Callback listener;
    /**
     * Main-looper handler that carries the delayed runnable ending the app-lock ignore after a
     * mail activity starts; onDetachedFromWindow empties it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Only the submit view reports onSubmit. The details view, the close view and the back key all
     * report onCancel, so adding details counts as a cancel to the listener.
     */
    interface Callback {
        void onSubmit();

        void onCancel();
    }

    ProblemReportDialog(Context context, Callback listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = View.inflate(this.context, R.layout.et, null);
        setContentView(root);
        setCanceledOnTouchOutside(false);
        ImageView imageView = (ImageView) root.findViewById(R.id.mc);
        // Shows or hides the image view depending on RateAlertUtils.isNewEmojiEnabled.
        if (RateAlertUtils.isNewEmojiEnabled()) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

        // Holds the selected indices: 0 lock screen, 1 fingerprint, 2 ads, 3 others. Each index
        // appears at most once, because every row removes its index when present and adds it
        // otherwise. All the listeners below capture this list, and it is the dialog's only
        // selection state.
        final List<Integer> selectedReasons = new ArrayList<>();
        final TextView submitButton = (TextView) root.findViewById(R.id.md);
        final TextView detailsButton = (TextView) root.findViewById(R.id.m3);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // This check backs up setClickable(false): a click with nothing selected does
                // nothing.
                if (!selectedReasons.isEmpty()) {
                    ProblemReportDialog.this.dismiss();
                    if (ProblemReportDialog.this.listener != null) {
                        // The listener is notified right after dismissing and before the reason
                        // string is built.
                        ProblemReportDialog.this.listener.onSubmit();
                    }
                    // Sorting makes the label order independent of tap order. Tapping ads then
                    // lock screen gives [2, 0], which sorts to [0, 2] and yields "Lock
                    // screen/ads".
                    Collections.sort(selectedReasons);
                    StringBuilder reason = new StringBuilder();
                    for (int i = 0; i < selectedReasons.size(); i++) {
                        // An index outside 0 to 3 would append no label but still get a separator.
                        switch (((Integer) selectedReasons.get(i)).intValue()) {
                            case 0:
                                reason.append("Lock screen");
                                break;
                            case 1:
                                reason.append("fingerprint");
                                break;
                            case 2:
                                reason.append("ads");
                                break;
                            case 3:
                                reason.append("others");
                                break;
                            default:
                                break;
                        }
                        // A slash follows every entry except the last, so [1, 3] becomes
                        // "fingerprint/others".
                        if (i != selectedReasons.size() - 1) {
                            reason.append("/");
                        }
                    }

                    // When the rate-confirmed flag is set, second-time labels and the second-time
                    // topic event are used. Otherwise first-time labels are used, along with an
                    // extra topic event.
                    if (RateAlertUtils.isRateConfirmed()) {
                        AnalyticsTracker.logEventWithPairs("Problem_Submited", new String[]{"which problem", reason.toString(), "which time", "second"});
                        AnalyticsTracker.logFirebaseEventWithParams("Rate_Alert", "Which_Problem_Submited", reason.toString(), "When_Problem_Submited", "Second");
                        AnalyticsEvents.logTopicEvent("topic-75ta3r13m", "2day_problem_submited");
                    } else {
                        AnalyticsTracker.logEventWithPairs("Problem_Submited", new String[]{"which problem", reason.toString(), "which time", "first"});
                        AnalyticsTracker.logFirebaseEventWithParams("Rate_Alert", "Which_Problem_Submited", reason.toString(), "When_Problem_Submited", "First");
                        AnalyticsEvents.logTopicEvent("topic-74kuzz89x", "problem_submited");
                        AnalyticsEvents.logTopicEvent("topic-75ta3r13m", "problem_submited");
                    }
                }
            }
        });
        // Adding details dismisses the dialog, reports onCancel, then emails the selection; it has
        // the same empty-list guard as submit.
        detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (!selectedReasons.isEmpty()) {
                    ProblemReportDialog.this.dismiss();
                    if (ProblemReportDialog.this.listener != null) {
                        ProblemReportDialog.this.listener.onCancel();
                    }
                    Collections.sort(selectedReasons);
                    StringBuilder reason = new StringBuilder();
                    // The two strings are built in step. reason uses localized string resources
                    // for the mail subject, while analyticsReason keeps the fixed English labels
                    // so analytics values do not depend on locale.
                    StringBuilder analyticsReason = new StringBuilder();
                    for (int i = 0; i < selectedReasons.size(); i++) {
                        switch (((Integer) selectedReasons.get(i)).intValue()) {
                            case 0:
                                reason.append(ProblemReportDialog.this.context.getResources().getString(R.string.r5));
                                analyticsReason.append("Lock screen");
                                break;
                            case 1:
                                reason.append(ProblemReportDialog.this.context.getResources().getString(R.string.c2));
                                analyticsReason.append("fingerprint");
                                break;
                            case 2:
                                reason.append(ProblemReportDialog.this.context.getResources().getString(R.string.aq));
                                analyticsReason.append("ads");
                                break;
                            case 3:
                                reason.append(ProblemReportDialog.this.context.getResources().getString(R.string.xc));
                                analyticsReason.append("others");
                                break;
                            default:
                                break;
                        }
                        if (i != selectedReasons.size() - 1) {
                            reason.append("/");
                            analyticsReason.append("/");
                        }
                    }
                    // Let the mail apps open without being locked for a short while
                    AppLockProvider.setOnceIgnoreAppKeyword("email");
                    // Both package ignores start before the send; the posted runnable stops them
                    // only if an activity was started.
                    AppLockProvider.startIgnoreLockOnApp("com.google.android.gms");
                    AppLockProvider.startIgnoreLockOnApp("com.google.android.gm");
                    // The joined localized labels become the mail subject, and string ky becomes
                    // the message placed above the device details.
                    if (FeedbackMailer.sendFeedbackEmail(ProblemReportDialog.this.context, reason.toString(), ProblemReportDialog.this.context.getResources().getString(R.string.ky))) {
                        ProblemReportDialog.this.handler.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                AppLockProvider.stopIgnoreLockOnApp("com.google.android.gms");
                                AppLockProvider.stopIgnoreLockOnApp("com.google.android.gm");
                            }
                        }, 10000L);
                    } else {
                        // Neither intent resolved to an activity, so the user gets a long toast
                        // instead.
                        Toast.makeText(ProblemReportDialog.this.context.getApplicationContext(), ProblemReportDialog.this.context.getResources().getString(R.string.sc), Toast.LENGTH_LONG).show();
                    }
                    if (RateAlertUtils.isRateConfirmed()) {
                        AnalyticsTracker.logEventWithPairs("Problem_AddDetails_Clicked", new String[]{"which problem", analyticsReason.toString(), "which time", "second"});
                        AnalyticsEvents.logTopicEvent("topic-75ta3r13m", "2day_problem_details");
                        // Returning here keeps the first-time logging below from also running.
                        return;
                    }
                    AnalyticsTracker.logEventWithPairs("Problem_AddDetails_Clicked", new String[]{"which problem", analyticsReason.toString(), "which time", "first"});
                    AnalyticsEvents.logTopicEvent("topic-75ta3r13m", "problem_details_clicked");
                }
            }
        });
        // Setting an OnClickListener makes a view clickable. These calls must therefore come after
        // the listeners, or both actions would be enabled before any reason is chosen.
        submitButton.setClickable(false);
        detailsButton.setClickable(false);
        final CheckBox lockScreenCheckBox = (CheckBox) root.findViewById(R.id.m4);
        final CheckBox fingerprintCheckBox = (CheckBox) root.findViewById(R.id.m6);
        final CheckBox adsCheckBox = (CheckBox) root.findViewById(R.id.m8);
        final CheckBox othersCheckBox = (CheckBox) root.findViewById(R.id.m_);
        // Row for index 0. The next three rows repeat this logic for indices 1, 2 and 3, each with
        // its own checkbox.
        root.findViewById(R.id.m5).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // If the index is already selected, it is removed by value and its box is
                // unticked. Integer.valueOf makes this call remove(Object), not remove(int index).
                // Both actions are disabled if the list is now empty.
                if (selectedReasons.contains(Integer.valueOf(0))) {
                    selectedReasons.remove(Integer.valueOf(0));
                    lockScreenCheckBox.setChecked(false);
                    if (selectedReasons.size() == 0) {
                        submitButton.setClickable(false);
                        detailsButton.setClickable(false);
                        // Text colour ck goes with the unclickable state, and fs below goes with
                        // the clickable state.
                        submitButton.setTextColor(context.getResources().getColor(R.color.ck));
                        detailsButton.setTextColor(context.getResources().getColor(R.color.ck));
                        return;
                    }
                    return;
                }
                selectedReasons.add(Integer.valueOf(0));
                lockScreenCheckBox.setChecked(true);
                // A size of 1 after adding means the list was empty before. That is the only
                // transition that enables the actions; later additions leave them as they are.
                if (selectedReasons.size() == 1) {
                    submitButton.setClickable(true);
                    detailsButton.setClickable(true);
                    submitButton.setTextColor(context.getResources().getColor(R.color.fs));
                    detailsButton.setTextColor(context.getResources().getColor(R.color.fs));
                }
            }
        });
        root.findViewById(R.id.m7).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (selectedReasons.contains(Integer.valueOf(1))) {
                    selectedReasons.remove(Integer.valueOf(1));
                    fingerprintCheckBox.setChecked(false);
                    if (selectedReasons.size() == 0) {
                        submitButton.setClickable(false);
                        detailsButton.setClickable(false);
                        submitButton.setTextColor(context.getResources().getColor(R.color.ck));
                        detailsButton.setTextColor(context.getResources().getColor(R.color.ck));
                        return;
                    }
                    return;
                }
                selectedReasons.add(Integer.valueOf(1));
                fingerprintCheckBox.setChecked(true);
                if (selectedReasons.size() == 1) {
                    submitButton.setClickable(true);
                    detailsButton.setClickable(true);
                    submitButton.setTextColor(context.getResources().getColor(R.color.fs));
                    detailsButton.setTextColor(context.getResources().getColor(R.color.fs));
                }
            }
        });
        root.findViewById(R.id.m9).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (selectedReasons.contains(Integer.valueOf(2))) {
                    selectedReasons.remove(Integer.valueOf(2));
                    adsCheckBox.setChecked(false);
                    if (selectedReasons.size() == 0) {
                        submitButton.setClickable(false);
                        detailsButton.setClickable(false);
                        submitButton.setTextColor(context.getResources().getColor(R.color.ck));
                        detailsButton.setTextColor(context.getResources().getColor(R.color.ck));
                        return;
                    }
                    return;
                }
                selectedReasons.add(Integer.valueOf(2));
                adsCheckBox.setChecked(true);
                if (selectedReasons.size() == 1) {
                    submitButton.setClickable(true);
                    detailsButton.setClickable(true);
                    submitButton.setTextColor(context.getResources().getColor(R.color.fs));
                    detailsButton.setTextColor(context.getResources().getColor(R.color.fs));
                }
            }
        });
        root.findViewById(R.id.ma).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (selectedReasons.contains(Integer.valueOf(3))) {
                    selectedReasons.remove(Integer.valueOf(3));
                    othersCheckBox.setChecked(false);
                    if (selectedReasons.size() == 0) {
                        submitButton.setClickable(false);
                        detailsButton.setClickable(false);
                        submitButton.setTextColor(context.getResources().getColor(R.color.ck));
                        detailsButton.setTextColor(context.getResources().getColor(R.color.ck));
                        return;
                    }
                    return;
                }
                selectedReasons.add(Integer.valueOf(3));
                othersCheckBox.setChecked(true);
                if (selectedReasons.size() == 1) {
                    submitButton.setClickable(true);
                    detailsButton.setClickable(true);
                    submitButton.setTextColor(context.getResources().getColor(R.color.fs));
                    detailsButton.setTextColor(context.getResources().getColor(R.color.fs));
                }
            }
        });
        // The close view dismisses, reports onCancel and logs the close with its first or second
        // time tag; no selection is needed.
        root.findViewById(R.id.mb).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ProblemReportDialog.this.dismiss();
                if (ProblemReportDialog.this.listener != null) {
                    ProblemReportDialog.this.listener.onCancel();
                }
                if (RateAlertUtils.isRateConfirmed()) {
                    AnalyticsTracker.logEventWithPairs("Problem_Alert_Closed", new String[]{"which time", "second"});
                } else {
                    AnalyticsTracker.logEventWithPairs("Problem_Alert_Closed", new String[]{"which time", "first"});
                }
            }
        });
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Releasing the back key (KEYCODE_BACK, ACTION_UP) does the same as the close
                // view.
                if (keyCode == 4 && event.getAction() == 1) {
                    ProblemReportDialog.this.dismiss();
                    if (ProblemReportDialog.this.listener != null) {
                        ProblemReportDialog.this.listener.onCancel();
                    }
                    if (RateAlertUtils.isRateConfirmed()) {
                        AnalyticsTracker.logEventWithPairs("Problem_Alert_Closed", new String[]{"which time", "second"});
                    } else {
                        AnalyticsTracker.logEventWithPairs("Problem_Alert_Closed", new String[]{"which time", "first"});
                    }
                }
                // The event is not consumed, so the dialog's default key handling still receives
                // it.
                return false;
            }
        });
        RateAlertUtils.applyDialogStyle(this);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the delayed ignore-stop runnable and any other message still queued on this
        // handler.
        this.handler.removeCallbacksAndMessages(null);
    }
}
