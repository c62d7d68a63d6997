/*
 * Shows a dialog listing four problem rows that the user ticks, plus submit, add-detail and close
 * controls. The nested adapter keeps the ticked positions and greys out or enables the submit and
 * add-detail buttons when the selection goes between empty and non-empty; both buttons also ignore
 * clicks while the selection is empty. Submit logs the sorted choices as fixed English labels.
 * Add-detail also builds a localized list of the choices, lifts the app lock for two packages and
 * a mail keyword, and opens a feedback e-mail. The submit, add-detail and close controls and the
 * back key each dismiss the dialog before calling the listener.
 */
package com.solvivan.rocket.applock.free;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.bridazo.test.module.appprotect.AppLockProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ProblemFeedbackDialog extends AlertDialog {
    /**
     * Bound to the main looper, so the delayed runnable runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Package-private so the adapter's click handler can switch these buttons between clickable
     * and greyed out.
     */
    TextView addDetailButton;
    Context context;
    /**
     * Notified after each dismissal: onSubmit for the submit button, onDismiss for add-detail,
     * close and back.
     */
    private ProblemFeedbackListener listener;
    TextView submitButton;

    interface ProblemFeedbackListener {
        void onDismiss();

        void onSubmit();
    }

    final class ProblemAdapter extends RecyclerView.Adapter {
        /**
         * Holds the adapter positions of ticked rows in tap order. A position appears at most
         * once, because tapping a row that is already present removes it.
         */
        List<Integer> selectedPositions = new ArrayList();

        /**
         * Returns a copy, so callers can sort it without reordering the adapter's own list.
         */
        final List<Integer> getSelectedPositions() {
            return new ArrayList(this.selectedPositions);
        }

        /**
         * The four rows are fixed, each row's view type equals its position, and bind picks the
         * title from that type.
         */
        public final int getItemCount() {
            return 4;
        }

        public final int getItemViewType(int position) {
            switch (position) {
                case 0:
                    return 0;
                case 1:
                    return 1;
                case 2:
                    return 2;
                default:
                    return 3;
            }
        }

        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final ProblemViewHolder problemViewHolder = (ProblemViewHolder) viewHolder;
            switch (problemViewHolder.getItemViewType()) {
                case 0:
                    problemViewHolder.titleView.setText(ProblemFeedbackDialog.this.context.getResources().getString(R.string.r2));
                    break;
                case 1:
                    problemViewHolder.titleView.setText(ProblemFeedbackDialog.this.context.getResources().getString(R.string.lb));
                    break;
                case 2:
                    problemViewHolder.titleView.setText(ProblemFeedbackDialog.this.context.getResources().getString(R.string.ad));
                    break;
                default:
                    problemViewHolder.titleView.setText(ProblemFeedbackDialog.this.context.getResources().getString(R.string.xc));
                    break;
            }
            // A tap toggles the row's position in selectedPositions and its checkbox. The two
            // buttons are restyled only when the count moves between 0 and 1.
            problemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    // getAdapterPosition returns NO_POSITION (-1) while the row has no settled
                    // position, and such taps are ignored.
                    if (problemViewHolder.getAdapterPosition() >= 0) {
                        if (ProblemAdapter.this.selectedPositions.contains(Integer.valueOf(problemViewHolder.getAdapterPosition()))) {
                            // Integer.valueOf makes this remove(Object), which takes out the
                            // matching value and not the element at that index. For example, with
                            // [1, 3], removing 1 leaves [3], while remove(int 1) would leave [1].
                            ProblemAdapter.this.selectedPositions.remove(Integer.valueOf(problemViewHolder.getAdapterPosition()));
                            problemViewHolder.checkBox.setChecked(false);
                            if (ProblemAdapter.this.selectedPositions.size() == 0) {
                                // With the last tick cleared, both buttons stop taking clicks and
                                // switch to the R.color.ck colour.
                                ProblemFeedbackDialog.this.submitButton.setClickable(false);
                                ProblemFeedbackDialog.this.addDetailButton.setClickable(false);
                                ProblemFeedbackDialog.this.submitButton.setTextColor(ProblemFeedbackDialog.this.context.getResources().getColor(R.color.ck));
                                ProblemFeedbackDialog.this.addDetailButton.setTextColor(ProblemFeedbackDialog.this.context.getResources().getColor(R.color.ck));
                                return;
                            }
                            return;
                        }
                        ProblemAdapter.this.selectedPositions.add(Integer.valueOf(problemViewHolder.getAdapterPosition()));
                        problemViewHolder.checkBox.setChecked(true);
                        // A size of 1 right after an add means the selection has just become
                        // non-empty, so both buttons are enabled again; later adds skip this step.
                        if (ProblemAdapter.this.selectedPositions.size() == 1) {
                            ProblemFeedbackDialog.this.submitButton.setClickable(true);
                            ProblemFeedbackDialog.this.addDetailButton.setClickable(true);
                            ProblemFeedbackDialog.this.submitButton.setTextColor(ProblemFeedbackDialog.this.context.getResources().getColor(R.color.fs));
                            ProblemFeedbackDialog.this.addDetailButton.setTextColor(ProblemFeedbackDialog.this.context.getResources().getColor(R.color.fs));
                        }
                    }
                }
            });
        }

        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // One row layout serves every view type; only the title differs.
            return new ProblemViewHolder(LayoutInflater.from(ProblemFeedbackDialog.this.context).inflate(R.layout.hx, viewGroup, false));
        }
    }

    static final class ProblemViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        private TextView titleView;

        ProblemViewHolder(View view) {
            super(view);
            this.checkBox = (CheckBox) view.findViewById(R.id.mu);
            this.titleView = (TextView) view.findViewById(R.id.mv);
        }
    }

    /**
     * Keeps the context for resources and inflation. The listener may be null, because every call
     * on it is null-checked.
     */
    ProblemFeedbackDialog(Context context, ProblemFeedbackListener problemFeedbackListener) {
        super(context);
        this.context = context;
        this.listener = problemFeedbackListener;
    }

    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        View inflate = View.inflate(this.context, R.layout.ex, null);
        setContentView(inflate);
        // Touches outside cannot close the dialog, so closing goes through the handlers below,
        // which notify the listener.
        setCanceledOnTouchOutside(false);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.ns);
        // Orientation 1 is LinearLayoutManager.VERTICAL.
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context, 1, false));
        final ProblemAdapter problemAdapter = new ProblemAdapter();
        recyclerView.setAdapter(problemAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                super.getItemOffsets(rect, view, recyclerView, state);
                // Position 0 and NO_POSITION (-1) get no offset; every later row gets a 4 dp top
                // gap.
                if (recyclerView.getChildAdapterPosition(view) <= 0) {
                    return;
                }
                rect.top = ScreenUtils.dpToPx(4);
            }
        });
        this.submitButton = (TextView) inflate.findViewById(R.id.nt);
        this.addDetailButton = (TextView) inflate.findViewById(R.id.np);
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // The selection is checked again here, so a click with nothing ticked does nothing
                // even if the button still takes clicks.
                if (!problemAdapter.getSelectedPositions().isEmpty()) {
                    ProblemFeedbackDialog.this.dismiss();
                    if (ProblemFeedbackDialog.this.listener != null) {
                        ProblemFeedbackDialog.this.listener.onSubmit();
                    }
                    List<Integer> selectedPositions = problemAdapter.getSelectedPositions();
                    // Sorting makes the labels follow row order, not tap order. For example, taps
                    // on rows 2 then 0 give [0, 2] and the string "Lock screen/ads".
                    Collections.sort(selectedPositions);
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < selectedPositions.size(); i++) {
                        switch (selectedPositions.get(i)) {
                            case 0:
                                stringBuilder.append("Lock screen");
                                break;
                            case 1:
                                stringBuilder.append("fingerprint");
                                break;
                            case 2:
                                stringBuilder.append("ads");
                                break;
                            case 3:
                                stringBuilder.append("others");
                                break;
                            default:
                                break;
                        }
                        // A slash goes between labels but not after the last one.
                        if (i != selectedPositions.size() - 1) {
                            stringBuilder.append("/");
                        }
                    }
                    // The joined string is the value of the first two analytics calls; the third
                    // logs a fixed event name only.
                    AnalyticsTracker.logEventWithPairs("2day_Improve_Submitted", new String[]{"which problem", stringBuilder.toString()});
                    AnalyticsTracker.logFirebaseEventWithParams("Rate_Alert", "2day_Improve_Submitted_Problem", stringBuilder.toString());
                    AnalyticsEvents.logTopicEvent("topic-75ta3r13m", "2day_improve_submitted");
                }
            }
        });
        this.addDetailButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Uses the same empty-selection guard as submit, but the listener hears onDismiss
                // instead of onSubmit.
                if (!problemAdapter.getSelectedPositions().isEmpty()) {
                    ProblemFeedbackDialog.this.dismiss();
                    if (ProblemFeedbackDialog.this.listener != null) {
                        ProblemFeedbackDialog.this.listener.onDismiss();
                    }
                    List<Integer> selectedPositions = problemAdapter.getSelectedPositions();
                    // Sorted for the same reason as in submit, so both builders list reasons in
                    // row order.
                    Collections.sort(selectedPositions);
                    StringBuilder mailReasons = new StringBuilder();
                    StringBuilder analyticsReasons = new StringBuilder();
                    // mailReasons collects the localized row titles for the mail text.
                    // analyticsReasons collects fixed English labels, so the analytics value does
                    // not depend on the UI language.
                    for (int i = 0; i < selectedPositions.size(); i++) {
                        switch (selectedPositions.get(i)) {
                            case 0:
                                mailReasons.append(ProblemFeedbackDialog.this.context.getResources().getString(R.string.r2));
                                analyticsReasons.append("Lock screen");
                                break;
                            case 1:
                                mailReasons.append(ProblemFeedbackDialog.this.context.getResources().getString(R.string.lb));
                                analyticsReasons.append("fingerprint");
                                break;
                            case 2:
                                mailReasons.append(ProblemFeedbackDialog.this.context.getResources().getString(R.string.ad));
                                analyticsReasons.append("ads");
                                break;
                            case 3:
                                mailReasons.append(ProblemFeedbackDialog.this.context.getResources().getString(R.string.xc));
                                analyticsReasons.append("others");
                                break;
                            default:
                                break;
                        }
                        if (i != selectedPositions.size() - 1) {
                            mailReasons.append("/");
                            analyticsReasons.append("/");
                        }
                    }
                    // Exempt the mail apps while the feedback e-mail is written, then restore them after a delay
                    AppLockProvider.setOnceIgnoreAppKeyword("email");
                    AppLockProvider.startIgnoreLockOnApp("com.google.android.gms");
                    AppLockProvider.startIgnoreLockOnApp("com.google.android.gm");
                    // sendFeedbackEmail receives two localized strings, the first formatted with
                    // the joined reasons. Only a true result schedules the lock to return on both
                    // packages 10000 ms (10 s) later. A false result posts nothing and shows a
                    // long toast instead (duration 1 is Toast.LENGTH_LONG).
                    if (FeedbackMailer.sendFeedbackEmail(ProblemFeedbackDialog.this.context, ProblemFeedbackDialog.this.context.getResources().getString(R.string.l1, new Object[]{mailReasons.toString()}), ProblemFeedbackDialog.this.context.getResources().getString(R.string.ky))) {
                        ProblemFeedbackDialog.this.handler.postDelayed(new Runnable() {
                            public final void run() {
                                AppLockProvider.stopIgnoreLockOnApp("com.google.android.gms");
                                AppLockProvider.stopIgnoreLockOnApp("com.google.android.gm");
                            }
                        }, 10000);
                    } else {
                        Toast.makeText(ProblemFeedbackDialog.this.context.getApplicationContext(), ProblemFeedbackDialog.this.context.getResources().getString(R.string.sc), 1).show();
                    }
                    // Logged whether or not the mail could be sent, using the English labels.
                    AnalyticsTracker.logEventWithPairs("2day_Add_Detail_Clicked", new String[]{"which problem", analyticsReasons.toString()});
                    AnalyticsEvents.logTopicEvent("topic-75ta3r13m", "2day_add_detail_clicked");
                }
            }
        });
        // The close control dismisses the dialog and reports onDismiss whatever the selection.
        inflate.findViewById(R.id.nq).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                ProblemFeedbackDialog.this.dismiss();
                if (ProblemFeedbackDialog.this.listener != null) {
                    ProblemFeedbackDialog.this.listener.onDismiss();
                }
            }
        });
        RateAlertUtils.applyDialogStyle(this);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // keyCode 4 is KeyEvent.KEYCODE_BACK and action 1 is ACTION_UP, so one back press
                // notifies the listener once, on release. Returning false leaves the event
                // unconsumed.
                if (keyCode == 4 && keyEvent.getAction() == 1) {
                    ProblemFeedbackDialog.this.dismiss();
                    if (ProblemFeedbackDialog.this.listener != null) {
                        ProblemFeedbackDialog.this.listener.onDismiss();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Drops anything still queued on the handler; in this class that can only be the delayed
     * runnable that ends the lock exemption.
     */
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.handler.removeCallbacksAndMessages(null);
    }
}
