/*
 * Shows a settings screen with a switch for an on/off flag and a row whose summary shows a count,
 * both read from and written to AppLockProvider. The switch writes the flag as soon as it is
 * toggled. Tapping the row opens a dialog listing the counts 1 to 5 with check boxes. Tapping a
 * row there only changes the pending selectedOption. The confirm button stores that count and
 * refreshes the summary, while the cancel button closes the dialog without storing anything.
 */
package com.bridazo.test.module.appprotect.intruderselfie;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvivan.rocket.applock.free.BaseDialog;
import com.solvivan.rocket.applock.free.R;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.appprotect.HSAppLockActivityWithLock;

public class IntruderSelfieSettingActivity extends HSAppLockActivityWithLock {
    private SwitchCompat lockSwitch;
    /**
     * Pending choice while the dialog is open. It is reloaded from the provider each time the
     * dialog opens and is stored back only by the confirm button.
     */
    private int selectedOption;
    private TextView summaryText;
    /**
     * Counts offered in the dialog, in display order. An item click maps list position to value by
     * index, so position 2 picks 3.
     */
    private final int[] optionValues = new int[]{1, 2, 3, 4, 5};

    /**
     * Backs the dialog's list with optionValues and draws a check box on the row that equals
     * selectedOption.
     */
    final class OptionAdapter extends BaseAdapter {
        OptionAdapter(byte b) {
            this();
        }

        private OptionAdapter() {
        }

        @Override
        public final int getCount() {
            return IntruderSelfieSettingActivity.this.optionValues.length;
        }

        @Override
        public final Object getItem(int position) {
            return Integer.valueOf(IntruderSelfieSettingActivity.this.optionValues[position]);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                // New rows are inflated only when no recycled view is passed in; a recycled view
                // brings its ViewHolder in the tag.
                view = View.inflate(IntruderSelfieSettingActivity.this, R.layout.g1, null);
                viewHolder = new ViewHolder();
                viewHolder.checkBox = (CheckBox) view.findViewById(com.facebook.R.id.checkbox);
                viewHolder.label = (TextView) view.findViewById(R.id.ho);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Both branches are needed because recycled rows keep their old checked state. If the
            // stored count is outside 1..5, no row is checked.
            if (IntruderSelfieSettingActivity.this.optionValues[position] == IntruderSelfieSettingActivity.this.selectedOption) {
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
            }
            // A value of 1 uses the singular string and every other value uses the plural one,
            // each formatted with the number. For example, 3 gives the plural text filled with 3.
            viewHolder.label.setText(IntruderSelfieSettingActivity.this.getString(IntruderSelfieSettingActivity.this.optionValues[position] == 1 ? R.string.q5 : R.string.q6, new Object[]{Integer.valueOf(IntruderSelfieSettingActivity.this.optionValues[position])}));
            return view;
        }

        /**
         * Holds the row's check box and label so a recycled row skips findViewById.
         */
        final class ViewHolder {
            CheckBox checkBox;
            TextView label;
        }
    }

    /**
     * Reads the stored count and formats it the same way as the dialog rows, so the summary
     * matches the label of the checked row. It needs summaryText to be set first.
     */
    private void updateSummary() {
        int intruderSelfieTriggerCount = AppLockProvider.getIntruderSelfieTriggerCount();
        this.summaryText.setText(getString(intruderSelfieTriggerCount == 1 ? R.string.q5 : R.string.q6, new Object[]{Integer.valueOf(intruderSelfieTriggerCount)}));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.bk);
        Toolbar toolbar = (Toolbar) findViewById(com.facebook.ads.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getDelegate().getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setTitle(getString(R.string.q0));
        toolbar.setNavigationIcon(R.drawable.q4);
        this.lockSwitch = (SwitchCompat) findViewById(R.id.a1m);
        // The switch is set from the stored flag before its listener is attached, so this initial
        // setChecked does not write the value back.
        if (AppLockProvider.isIntruderSelfieEnabled()) {
            this.lockSwitch.setChecked(true);
        } else {
            this.lockSwitch.setChecked(false);
        }
        this.lockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                AppLockProvider.setIntruderSelfieEnabledValue(isChecked);
            }
        });
        ((RelativeLayout) findViewById(R.id.aiz)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                View dialogView = View.inflate(IntruderSelfieSettingActivity.this, R.layout.ea, null);
                // Loading the stored count here drops any choice left over from a cancelled
                // dialog.
                IntruderSelfieSettingActivity.this.selectedOption = AppLockProvider.getIntruderSelfieTriggerCount();
                ListView listView = (ListView) dialogView.findViewById(R.id.ml);
                // A new adapter is built each time the dialog opens. It reads the activity's
                // fields directly, so it always sees the current selectedOption.
                final OptionAdapter optionAdapter = new OptionAdapter((byte) 0);
                listView.setAdapter(optionAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        IntruderSelfieSettingActivity.this.selectedOption = IntruderSelfieSettingActivity.this.optionValues[position];
                        // Redraws the visible rows so the check moves to the newly chosen row.
                        optionAdapter.notifyDataSetChanged();
                    }
                });
                final BaseDialog dialog = new BaseDialog.DialogCompatBuilder(IntruderSelfieSettingActivity.this).setView(dialogView).create();
                dialogView.findViewById(R.id.mm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Store first, then dismiss, then refresh the summary, so the summary
                        // shows the count just saved.
                        AppLockProvider.setIntruderSelfieTriggerCount(IntruderSelfieSettingActivity.this.selectedOption);
                        dialog.dismiss();
                        IntruderSelfieSettingActivity.this.updateSummary();
                    }
                });
                dialogView.findViewById(R.id.mk).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Cancel only closes the dialog; the unsaved selectedOption stays until
                        // the next opening reloads it.
                        dialog.dismiss();
                    }
                });
                IntruderSelfieSettingActivity.this.showDialog(dialog);
            }
        });
        this.summaryText = (TextView) findViewById(R.id.aj0);
        // summaryText is assigned just above, before this first call that fills it.
        updateSummary();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The Up arrow finishes the activity. The event is still passed to super, and super's
        // result is returned.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
