/*
 * A lockable screen listing four phone-care tools: boost, CPU cooler, junk clean and battery
 * saver. Each row logs the same two analytics events with its own feature name, then hands off to
 * ActivityLauncher with this activity as the context. Layout and listeners are set up once in
 * onCreate. The page-view event is logged in onStart each time the screen comes forward, unless
 * the lock screen inherited from HSAppLockActivityWithLock is showing.
 */
package com.bridazo.test.main.advanced;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import com.solvivan.rocket.applock.free.ActivityLauncher;
import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.ColorUtils;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.StatusBarTinter;
import com.bridazo.test.module.appprotect.HSAppLockActivityWithLock;

public class PhoneManagerActivity extends HSAppLockActivityWithLock {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c4);
        // The toolbar id is taken from the com.facebook.ads R class; if findViewById returns null
        // here, the next line throws.
        Toolbar toolbar = (Toolbar) findViewById(com.facebook.ads.R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.q5);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon only finishes this activity, returning to whatever lies
                // beneath it in the task.
                finish();
            }
        });

        RelativeLayout adp = (RelativeLayout) findViewById(R.id.ae3);
        adp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four rows log identical event names and differ only in the feature-name
                // value, which is also passed as the Firebase parameter.
                AnalyticsTracker.logEventWithPairs("PhoneManager_Feature_Clicked", new String[]{"Feature Name", "Phone Boost"});
                AnalyticsTracker.logFirebaseEventWithParams("Advanced", "PhoneManager_MainPage_Clicked_Name", "Phone Boost");

                ActivityLauncher.openPhoneBoost(PhoneManagerActivity.this);
            }
        });

        RelativeLayout phm = (RelativeLayout) findViewById(R.id.adb);
        phm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.logEventWithPairs("PhoneManager_Feature_Clicked", new String[]{"Feature Name", "CPU"});
                AnalyticsTracker.logFirebaseEventWithParams("Advanced", "PhoneManager_MainPage_Clicked_Name", "CPU");

                ActivityLauncher.openCpuCooler(PhoneManagerActivity.this);
            }
        });

        RelativeLayout juc = (RelativeLayout) findViewById(R.id.adw);
        juc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.logEventWithPairs("PhoneManager_Feature_Clicked", new String[]{"Feature Name", "Clean"});
                AnalyticsTracker.logFirebaseEventWithParams("Advanced", "PhoneManager_MainPage_Clicked_Name", "Clean");

                ActivityLauncher.openJunkClean(PhoneManagerActivity.this);
            }
        });

        RelativeLayout bat = (RelativeLayout) findViewById(R.id.ad9);
        bat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.logEventWithPairs("PhoneManager_Feature_Clicked", new String[]{"Feature Name", "Battery"});
                AnalyticsTracker.logFirebaseEventWithParams("Advanced", "PhoneManager_MainPage_Clicked_Name", "Battery");

                ActivityLauncher.openBatterySaver(PhoneManagerActivity.this);
            }
        });

        // The tint is applied after the content view is set, using the same colour resource the
        // Advanced tab uses.
        StatusBarTinter.setStatusBarColor(PhoneManagerActivity.this, ColorUtils.getColor(this, R.color.mf));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // isLockScreenShowing is inherited state; while it is true, starting the screen is not
        // counted as a view.
        if (!isLockScreenShowing) {
            AnalyticsTracker.logEvent("PhoneManager_MainPage_Viewed");
            AnalyticsTracker.logFirebaseEventWithParams("Advanced", "PhoneManager_MainPage_Viewed", "");
        }
    }
}
