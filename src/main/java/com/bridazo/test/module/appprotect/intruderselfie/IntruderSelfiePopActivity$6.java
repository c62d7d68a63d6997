package com.bridazo.test.module.appprotect.intruderselfie;

import android.view.View;
import android.widget.AdapterView;

/**
 * Row taps only change the pending choice. Nothing is stored until the confirm button runs.
 */
final class IntruderSelfiePopActivity$6 implements AdapterView.OnItemClickListener {
    final IntruderSelfiePopActivity activity;
    final IntruderSelfiePopActivity.OptionAdapter adapter;

    IntruderSelfiePopActivity$6(IntruderSelfiePopActivity activity, IntruderSelfiePopActivity.OptionAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long j) {
        // The row position indexes optionValues directly, so the list must show exactly those
        // values, in the same order.
        this.activity.selectedOption = this.activity.optionValues[position];
        this.adapter.notifyDataSetChanged();
    }
}
