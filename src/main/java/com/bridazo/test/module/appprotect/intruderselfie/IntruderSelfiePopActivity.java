package com.bridazo.test.module.appprotect.intruderselfie;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvivan.rocket.applock.free.ActionListener;
import com.solvivan.rocket.applock.free.BaseDialog;
import com.solvivan.rocket.applock.free.R;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.module.appprotect.AppLockProvider;

/**
 * Pop-up over a transparent window that picks after how many wrong attempts the intruder selfie is
 * taken. It closes with its dialog.
 */
public class IntruderSelfiePopActivity extends HSAppCompatActivity {
    int selectedOption;
    /**
     * List positions map one-to-one to these values.
     */
    final int[] optionValues = new int[]{1, 2, 3, 4, 5};
    private OptionAdapter optionAdapter;

    /**
     * Rows for the trigger counts; the row whose value equals selectedOption is checked.
     */
    final class OptionAdapter extends BaseAdapter {
        @Override
        public final int getCount() {
            return optionValues.length;
        }

        @Override
        public final Object getItem(int position) {
            return optionValues[position];
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = View.inflate(IntruderSelfiePopActivity.this, R.layout.g1, null);
            }
            ((CheckBox) view.findViewById(com.facebook.R.id.checkbox)).setChecked(optionValues[position] == selectedOption);
            ((TextView) view.findViewById(R.id.ho)).setText(getCountText(optionValues[position]));
            return view;
        }
    }

    private String getCountText(int count) {
        return getString(count == 1 ? R.string.q5 : R.string.q6, count);
    }

    @Override
    public int getThemeResId() {
        return R.style.j_;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View content = View.inflate(this, R.layout.ea, null);
        optionAdapter = new OptionAdapter();
        ListView listView = (ListView) content.findViewById(R.id.ml);
        listView.setAdapter(optionAdapter);
        listView.setOnItemClickListener(new OptionRowClickListener(this, optionAdapter));
        refreshView();

        BaseDialog dialog = new BaseDialog.DialogCompatBuilder(this).setView(content).create();
        content.findViewById(R.id.mm).setOnClickListener(new ConfirmClickListener(this, dialog));
        content.findViewById(R.id.mk).setOnClickListener(new CancelClickListener(this, dialog));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
        showDialog(dialog);
    }

    /**
     * Shows the stored trigger count again, dropping a pick that was not confirmed.
     */
    final void refreshView() {
        selectedOption = AppLockProvider.getIntruderSelfieTriggerCount();
        optionAdapter.notifyDataSetChanged();
    }

    /**
     * Confirms the count just stored.
     */
    final void notifySettingChanged() {
        Toast.makeText(getApplicationContext(), getCountText(AppLockProvider.getIntruderSelfieTriggerCount()), Toast.LENGTH_SHORT).show();
    }

    /**
     * Row taps only change the pending choice. Nothing is stored until the confirm button runs.
     */
    static final class OptionRowClickListener implements AdapterView.OnItemClickListener {
        final IntruderSelfiePopActivity activity;
        final IntruderSelfiePopActivity.OptionAdapter adapter;

        OptionRowClickListener(IntruderSelfiePopActivity activity, IntruderSelfiePopActivity.OptionAdapter adapter) {
            this.activity = activity;
            this.adapter = adapter;
        }

        @Override
        public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The row position indexes optionValues directly, so the list must show exactly those
            // values, in the same order.
            this.activity.selectedOption = this.activity.optionValues[position];
            this.adapter.notifyDataSetChanged();
        }
    }

    static final class ConfirmClickListener implements View.OnClickListener {
        final IntruderSelfiePopActivity activity;
        final BaseDialog dialog;

        ConfirmClickListener(IntruderSelfiePopActivity activity, BaseDialog baseDialog) {
            this.activity = activity;
            this.dialog = baseDialog;
        }

        @Override
        public final void onClick(View view) {
            // Only this button writes the pending choice to storage. Row taps before it change
            // selectedOption alone.
            AppLockProvider.setIntruderSelfieTriggerCount(this.activity.selectedOption);
            this.dialog.dismiss();
            // This runs after the write, so the activity sees the count that was just stored.
            this.activity.notifySettingChanged();
        }
    }

    static final class CancelClickListener implements View.OnClickListener {
        final IntruderSelfiePopActivity activity;
        final BaseDialog dialog;

        CancelClickListener(IntruderSelfiePopActivity activity, BaseDialog baseDialog) {
            this.activity = activity;
            this.dialog = baseDialog;
        }

        @Override
        public final void onClick(View view) {
            // Cancel only closes the dialog. The stored trigger count stays as it was.
            this.dialog.dismiss();
        }
    }

    static final class RefreshOnEventListener implements ActionListener {
        final IntruderSelfiePopActivity activity;

        RefreshOnEventListener(IntruderSelfiePopActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onEvent(String event) {
            // Every event refreshes the whole view, whatever its string argument.
            this.activity.refreshView();
        }
    }
}
