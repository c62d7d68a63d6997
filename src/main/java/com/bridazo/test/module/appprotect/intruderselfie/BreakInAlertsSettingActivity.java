/*
 * Settings screen for the intruder-photo feature. One row flips the enabled flag stored in
 * AppLockProvider and mirrors it on a switch. Another row opens a dialog that lists trigger counts
 * 1 to 5. The dialog keeps its pending choice in selectedChances, which ChancesAdapter reads to
 * check the matching radio button. Only the confirm button writes the choice back to
 * AppLockProvider and refreshes the status text, which is also refreshed in onStart when the lock
 * screen is not showing.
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
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.BaseDialog;
import com.solvivan.rocket.applock.free.ColorUtils;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.StatusBarTinter;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.appprotect.HSAppLockActivityWithLock;

public class BreakInAlertsSettingActivity extends HSAppLockActivityWithLock {

    /**
     * Values offered in the dialog, indexed by list position, so row 0 means 1 chance and row 4
     * means 5.
     */
    private final int[] chanceOptions = {1, 2, 3, 4, 5};
    private TextView tvStatus;
    /**
     * Pending dialog choice shared by the item click listener, the confirm button and
     * ChancesAdapter. It is reset from the stored count each time the dialog opens, so a cancelled
     * choice never survives to the next opening.
     */
    private int selectedChances;

    private void updateStatusText() {
        // Reads the stored count, not selectedChances, so the text always reflects what was saved.
        int chance = AppLockProvider.getIntruderSelfieTriggerCount();
        // Uses one string resource when the count is exactly 1 and another otherwise, formatting
        // the count into either one; a stored 3 takes the second resource with 3.
        tvStatus.setText(getString(chance == 1 ? R.string.q5 : R.string.q6, chance));
    }

    android.support.v7.widget.SwitchCompat intruderSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ap);

        Toolbar toolbar = (Toolbar) findViewById(com.facebook.ads.R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.q5);
        // setSupportActionBar must run first, or getSupportActionBar below would not return this
        // toolbar's bar.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getDelegate().getSupportActionBar();
        // Assertions are normally disabled on Android, so a null action bar would fail on the next
        // line instead.
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle((CharSequence) null);

        tvStatus = (TextView) findViewById(R.id.fw);
        intruderSwitch = (SwitchCompat) findViewById(R.id.g2);
        //Check status
        if (AppLockProvider.isIntruderSelfieEnabled()){
            intruderSwitch.setChecked(true);
        }else {
            intruderSwitch.setChecked(false);
        }

        ((RelativeLayout)findViewById(R.id.g1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Decides from the stored flag rather than the switch state, then sets the switch
                // to match; analytics are logged only when turning the feature off.
                if (AppLockProvider.isIntruderSelfieEnabled()){
                    AppLockProvider.setIntruderSelfieEnabledValue(false);
                    intruderSwitch.setChecked(false);
                    AnalyticsTracker.logEvent("Intruder_Turnoff");
                    AnalyticsTracker.logFirebaseEventWithParams("Advanced", "Intruder_Turnoff", "");
                }else {
                    AppLockProvider.setIntruderSelfieEnabledValue(true);
                    intruderSwitch.setChecked(true);
                }
            }
        });

        //Intruder Selfie chances
        ((RelativeLayout) findViewById(R.id.ft)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // A new view, adapter and dialog are built on every tap, so nothing carries over
                // between openings except through AppLockProvider.
                final View dialogView = View.inflate(BreakInAlertsSettingActivity.this, R.layout.dz, null);

                // If the stored count is not one of chanceOptions, no row shows as checked until
                // the user taps one.
                selectedChances = AppLockProvider.getIntruderSelfieTriggerCount();

                final ListView listView = (ListView) dialogView.findViewById(R.id.kx);
                final ChancesAdapter chancesAdapter = new ChancesAdapter();
                listView.setAdapter(chancesAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The radio buttons are not in a group, so notifyDataSetChanged is needed
                        // to rebind every row and uncheck the previous choice.
                        selectedChances = chanceOptions[position];
                        chancesAdapter.notifyDataSetChanged();
                    }
                });

                final BaseDialog.DialogCompatBuilder builder = new BaseDialog.DialogCompatBuilder(BreakInAlertsSettingActivity.this).setView(dialogView);
                final BaseDialog dialog = builder.create();

                dialogView.findViewById(R.id.ky).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // Saved before updateStatusText, which reads the stored value rather than
                        // selectedChances.
                        AppLockProvider.setIntruderSelfieTriggerCount(selectedChances);
                        dialog.dismiss();
                        updateStatusText();
                        AnalyticsTracker.logEventWithPairs("Intruder_Chances_Changed", new String[]{"number", String.valueOf(selectedChances)});
                        AnalyticsTracker.logFirebaseEventWithParams("Advanced", "Intruder_Chances_Changed_Number", String.valueOf(selectedChances));
                    }
                });
                // Cancel only dismisses; the stored count is untouched.
                dialogView.findViewById(R.id.kw).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                showDialog(dialog);
            }
        });

        StatusBarTinter.setStatusBarColor(this, ColorUtils.getColor(this, R.color.mf));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // isLockScreenShowing comes from the base class; while it is set the status refresh is
        // skipped.
        if (!isLockScreenShowing) {
            updateStatusText();
        }
    }

    /**
     * List adapter over chanceOptions whose checked row is driven by the outer selectedChances.
     */
    final class ChancesAdapter extends BaseAdapter {

        @Override
        public final int getCount() {
            return chanceOptions.length;
        }

        @Override
        public final Object getItem(int position) {
            return chanceOptions[position];
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates and tags a holder only for new rows; recycled rows reuse the holder from
            // their tag.
            if (convertView == null) {
                convertView = View.inflate(BreakInAlertsSettingActivity.this, R.layout.hq, null);
                viewHolder = new ViewHolder();
                viewHolder.radioButton = (RadioButton) convertView.findViewById(R.id.abh);
                viewHolder.label = (TextView) convertView.findViewById(R.id.hf);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Both states are set explicitly because a recycled row may still carry a check from
            // an earlier position.
            if (chanceOptions[position] == selectedChances) {
                viewHolder.radioButton.setChecked(true);
            } else {
                viewHolder.radioButton.setChecked(false);
            }
            // Same singular/other resource choice as updateStatusText, applied to this row's
            // value.
            viewHolder.label.setText(getString(chanceOptions[position] == 1 ? R.string.q5 : R.string.q6, chanceOptions[position]));
            return convertView;
        }

        final class ViewHolder {
            RadioButton radioButton;
            TextView label;
        }
    }
}
