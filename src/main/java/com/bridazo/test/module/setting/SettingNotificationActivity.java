/*
 * Builds a settings screen with four rows (Boost, Clean, CPU and Battery), each tied to a
 * notification flag read and written through SettingProvider. In onCreate, each row's switch is
 * first set from the stored flag. A click on a row then flips that switch, hands the new value to
 * the matching SettingProvider setter and logs an analytics event naming the feature and its new
 * state. The switch itself holds the state between clicks, so each handler reads it before
 * writing.
 */
package com.bridazo.test.module.setting;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.ColorUtils;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.StatusBarTinter;
import com.bridazo.test.module.appprotect.HSAppLockActivityWithLock;

public class SettingNotificationActivity extends HSAppLockActivityWithLock{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bx);
        // The toolbar's navigation icon simply closes this screen through finish().
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.q5);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Declared final so the anonymous click listener below can capture it and use it as the
        // source of the current state.
        final SwitchCompat boostSwitch = (SwitchCompat) findViewById(R.id.a5p);
        boostSwitch.setChecked(SettingProvider.isBoostNotificationOn(this));
        ((RelativeLayout)findViewById(R.id.a5o)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The value is read before the flip. For example, when the switch is on,
                // curSwitchOn is true, the switch becomes unchecked, false is stored and
                // "Condition" is logged as "off", which is the new state rather than the old one.
                boolean curSwitchOn = boostSwitch.isChecked();
                boostSwitch.setChecked(!curSwitchOn);
                SettingProvider.setBoostNotificationOn(SettingNotificationActivity.this,!curSwitchOn);
                // The array alternates keys and values: Condition → on/off, and Feature Name →
                // Boost.
                AnalyticsTracker.logEventWithPairs("Push_NotificationSettings_Clicked", new String[]{"Condition", curSwitchOn ? "off" : "on", "Feature Name", "Boost"});
            }
        });

        // The same read, flip, store and log pattern as the Boost row, for the Clean flag.
        final SwitchCompat cleanSwitch = (SwitchCompat) findViewById(R.id.a5v);
        cleanSwitch.setChecked(SettingProvider.isCleanNotificationOn(this));
        ((RelativeLayout)findViewById(R.id.a5u)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean curSwitchOn = cleanSwitch.isChecked();
                cleanSwitch.setChecked(!curSwitchOn);
                SettingProvider.setCleanNotificationOn(SettingNotificationActivity.this,!curSwitchOn);
                AnalyticsTracker.logEventWithPairs("Push_NotificationSettings_Clicked", new String[]{"Condition", curSwitchOn ? "off" : "on", "Feature Name", "Clean"});
            }
        });

        // The same pattern again, for the CPU flag, logged as "CPU".
        final SwitchCompat cpuCoolerSwitch = (SwitchCompat) findViewById(R.id.a5s);
        cpuCoolerSwitch.setChecked(SettingProvider.isCpuNotificationOn(this));
        ((RelativeLayout)findViewById(R.id.a5r)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean curSwitchOn = cpuCoolerSwitch.isChecked();
                cpuCoolerSwitch.setChecked(!curSwitchOn);
                SettingProvider.setCpuNotificationOn(SettingNotificationActivity.this,!curSwitchOn);
                AnalyticsTracker.logEventWithPairs("Push_NotificationSettings_Clicked", new String[]{"Condition", curSwitchOn ? "off" : "on", "Feature Name", "CPU"});
            }
        });

        // The same pattern again, for the Battery flag, logged as "Battery".
        final SwitchCompat batterySwitch = (SwitchCompat)findViewById(R.id.a5m);
        batterySwitch.setChecked(SettingProvider.isBatteryNotificationOn(this));
        ((RelativeLayout) findViewById(R.id.a5l)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean curSwitchOn = batterySwitch.isChecked();
                batterySwitch.setChecked(!curSwitchOn);
                SettingProvider.setBatteryNotificationOn(SettingNotificationActivity.this,!curSwitchOn);
                AnalyticsTracker.logEventWithPairs("Push_NotificationSettings_Clicked", new String[]{"Condition", curSwitchOn ? "off" : "on", "Feature Name", "Battery"});
            }
        });
        // Tints the status bar with a color resource after the content view has been set.
        StatusBarTinter.tint(this, ColorUtils.getColor(this, R.color.mf));
    }
}
