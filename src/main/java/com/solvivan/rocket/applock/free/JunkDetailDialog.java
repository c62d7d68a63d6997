/*
 * Shows an alert on the junk detail screen offering to enable accessibility so system junk can be
 * cleaned. The confirm button asks AccessibilityPermissionGuide for the permission. It hands the
 * guide a follow-up that selects every SYSTEM_JUNK entry of the activity, refreshes its summary
 * and brings the activity back to the front. The other button just closes the dialog, and both
 * buttons log the same dismissal event with a different Ways value.
 */
package com.solvivan.rocket.applock.free;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bridazo.test.module.junkclean.JunkDetailActivity;
import com.bridazo.test.module.junkclean.model.JunkWrapper;

public final class JunkDetailDialog extends BaseDialog {
    /**
     * Kept so the follow-up can still act on the activity after this dialog has been dismissed.
     */
    private JunkDetailActivity activity;

    public JunkDetailDialog(JunkDetailActivity junkDetailActivity) {
        super(junkDetailActivity);
        this.activity = junkDetailActivity;
    }

    @Override
    final protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.g5);
        ((TextView) this.findViewById(R.id.bj)).setText(this.getContext().getString(R.string.a4o, new Object[]{this.getContext().getString(R.string.a2w)}));
        // Only the two buttons close it.
        this.setCanceledOnTouchOutside(false);
        this.findViewById(R.id.i5).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The dialog dismisses right after this request, so the follow-up touches only the
                // activity, never this dialog's views.
                AccessibilityPermissionGuide.getInstance().requestAccessibilityPermission(JunkDetailDialog.this.activity, new Runnable() {
                    @Override
                    public final void run() {
                        // Only wrappers whose type equals "SYSTEM_JUNK" are selected; the others
                        // keep their current selection.
                        for (JunkWrapper wrapper : JunkDetailDialog.this.activity.junkWrappers) {
                            if (wrapper.getType().equals("SYSTEM_JUNK")) {
                                wrapper.setSelected(true);
                            }
                        }

                        JunkDetailDialog.this.activity.updateSummary();
                        // CLEAR_TOP with SINGLE_TOP brings back the activity instance already in
                        // the task instead of stacking a new one.
                        Intent intent = new Intent(JunkDetailDialog.this.activity, JunkDetailDialog.this.activity.getClass());
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        JunkDetailDialog.this.activity.startActivity(intent);
                        AnalyticsEvents.logEvent("accessibility_enabled");
                    }
                }, JunkDetailDialog.this.getContext().getString(R.string.ei), "JunkClean");
                AnalyticsTracker.logEventWithPairs("CleanDetail_HiddenJunkAlert_Disappear", new String[]{"Ways", "Clean"});
                JunkDetailDialog.this.dismiss();
            }
        });
        this.findViewById(R.id.a5d).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AnalyticsTracker.logEventWithPairs("CleanDetail_HiddenJunkAlert_Disappear", new String[]{"Ways", "Not Now"});
                JunkDetailDialog.this.dismiss();
            }
        });
    }
}
