/*
 * Inflates the tab's layout and wires its settings row so that a tap opens SettingActivity; the
 * fragment keeps no state of its own between views.
 */
package com.bridazo.test.main.more;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvivan.rocket.applock.free.R;
import com.bridazo.test.module.setting.SettingActivity;

/**
 * Third tab of the main screen: the entry to the settings.
 */
public class MoreFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        view.findViewById(R.id.more_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP with SINGLE_TOP reuses a SettingActivity already in the task instead
                // of stacking a second copy, and closes any screens above it.
                startActivity(new Intent(getActivity(), SettingActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });
        return view;
    }
}
