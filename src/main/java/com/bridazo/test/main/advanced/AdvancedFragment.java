/*
 * Builds the Advanced tab and wires four tappable rows to other screens: break-in alerts, disguise
 * lock, fake icon and the phone manager. The host activity captured in onAttach is the context for
 * every intent and toast, so the click handlers depend on the fragment having been attached first.
 * The disguise row branches on the locked-app count and on whether disguise was activated before,
 * and logs which case occurred. onResume and setUserVisibleHint both tint the status bar and log a
 * page view, covering the page becoming visible by resuming and by the visibility hint changing.
 */
package com.bridazo.test.main.advanced;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.ColorUtils;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.StatusBarTinter;
import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.appprotect.disguise.DisguiseHomeActivity;
import com.bridazo.test.module.appprotect.disguise.DisguisedGuideOneActivity;
import com.bridazo.test.module.appprotect.intruderselfie.BreakInAlertsActivity;
import com.bridazo.test.module.hideicon.NewFakeIconActivity;

public class AdvancedFragment extends Fragment {

    private MainActivity mainActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if this fragment is attached to any activity other
        // than MainActivity.
        mainActivity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fa, container, false);

        RelativeLayout adk = (RelativeLayout) view.findViewById(R.id.adk);
        adk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP together with SINGLE_TOP reuses an instance of the target already in
                // the task instead of stacking a duplicate; every row launches its screen with the
                // same pair of flags.
                startActivity(new Intent(mainActivity, BreakInAlertsActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });
        RelativeLayout adm = (RelativeLayout) view.findViewById(R.id.adm);
        adm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a count of zero or less, only a toast is shown and neither disguise screen
                // is opened, but the click is still logged as the NoLockedApp case.
                if (AppLockProvider.getAllLockedAppCount() <= 0) {
                    Toast.makeText(mainActivity.getApplicationContext(),
                            mainActivity.getString(R.string.bf), Toast.LENGTH_SHORT).show();

                    AnalyticsTracker.logEventWithPairs("DisguiseLock_Entry_Clicked", new String[] {"Type","NoLockedApp"});
                    AnalyticsTracker.logFirebaseEventWithParams("Advanced", "DisguiseLock_Entry_Clicked_Type", "NoLockedApp");
                } else {
                    // Once the feature has been activated, the home screen opens directly;
                    // otherwise the guide opens, carrying an extra that names this entrance as
                    // AppLockHome.
                    if(AppLockProvider.getHaveActivatedDisguiseFeature()){
                        startActivity(new Intent(mainActivity, DisguiseHomeActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    } else {
                        startActivity(new Intent(mainActivity, DisguisedGuideOneActivity.class)
                                .putExtra("INTENT_EXTRA_DISGUISE_ENTRANCE_TYPE", "AppLockHome")
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    }

                    // Logged after either screen is launched, so both the home and guide branches
                    // report HaveLockedApp.
                    AnalyticsTracker.logEventWithPairs("DisguiseLock_Entry_Clicked", new String[] {"Type","HaveLockedApp"});
                    AnalyticsTracker.logFirebaseEventWithParams("Advanced", "DisguiseLock_Entry_Clicked_Type", "HaveLockedApp");
                }
            }
        });
        RelativeLayout ado = (RelativeLayout) view.findViewById(R.id.ado);
        ado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentFakeIcon = new Intent(mainActivity, NewFakeIconActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intentFakeIcon);
            }
        });
        RelativeLayout adq = (RelativeLayout) view.findViewById(R.id.adq);
        adq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.logEvent("Advanced_PhoneManager_Entry_Clicked");
                startActivity(new Intent(mainActivity, PhoneManagerActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tint and page-view logging run only when isUnlocked() returns false and the
        // user-visible hint is set.
        if (!mainActivity.isUnlocked()) {
            if (getUserVisibleHint()) {
                StatusBarTinter.setStatusBarColor(mainActivity, ColorUtils.getColor(mainActivity, R.color.mf));
                AnalyticsTracker.logEvent("AdvancedPage_Viewed");
                AnalyticsTracker.logFirebaseEventWithParams("Advanced","AdvancedPage_Viewed", "");
            }

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is false until the fragment is added with its view attached, so hints
        // delivered earlier neither tint nor log, and by then mainActivity has been set in
        // onAttach.
        if (isVisibleToUser && isVisible()) {
            StatusBarTinter.setStatusBarColor(mainActivity, ColorUtils.getColor(mainActivity, R.color.mf));
            AnalyticsTracker.logEvent("AdvancedPage_Viewed");
            AnalyticsTracker.logFirebaseEventWithParams("Advanced","AdvancedPage_Viewed", "");
        }

    }
}
