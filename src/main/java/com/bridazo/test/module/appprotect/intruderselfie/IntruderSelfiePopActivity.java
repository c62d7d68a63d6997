package com.bridazo.test.module.appprotect.intruderselfie;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
        public final Object getItem(int i) {
            return optionValues[i];
        }

        @Override
        public final long getItemId(int i) {
            return i;
        }

        @Override
        public final View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = View.inflate(IntruderSelfiePopActivity.this, R.layout.g1, null);
            }
            ((CheckBox) view.findViewById(com.facebook.R.id.checkbox)).setChecked(optionValues[i] == selectedOption);
            ((TextView) view.findViewById(R.id.ho)).setText(getCountText(optionValues[i]));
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
        listView.setOnItemClickListener(new IntruderSelfiePopActivity$6(this, optionAdapter));
        refreshView();

        BaseDialog dialog = new BaseDialog.DialogCompatBuilder(this).setView(content).create();
        content.findViewById(R.id.mm).setOnClickListener(new IntruderSelfiePopActivity$7(this, dialog));
        content.findViewById(R.id.mk).setOnClickListener(new IntruderSelfiePopActivity$8(this, dialog));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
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
}
