/*
 * Hosts a dialog that warns about the current temperature and offers to open the main screen's CPU
 * feature. onCreate reads the placement name from the launching intent, shows the dialog and
 * finishes the activity once the dialog is dismissed. The dialog's text reads the battery
 * temperature and converts it to Fahrenheit when the Celsius setting is off. One button only
 * closes the dialog. The other also logs the click with the placement name and starts MainActivity
 * with extras that name the CPU feature and this push as the origin.
 */
package com.bridazo.test.module.cpucooler;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.solvivan.rocket.applock.free.AppLockTracker;
import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.BaseDialog;
import com.solvivan.rocket.applock.free.BatteryMonitor;
import com.solvivan.rocket.applock.free.CpuCoolerUtils;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.TextStyleUtils;
import com.bridazo.test.ExternalAppCompatActivity;
import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.setting.SettingProvider;

public class CpuExternalContentAlertActivity extends ExternalAppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra gives null when the extra is absent, and Java string concatenation then
        // yields names like "null_ExternalCpu" further down.
        String placementName = getIntent().getStringExtra("EXTRA_PLACEMENT_NAME");
        final ExternalContentAlertDialog dialog = new ExternalContentAlertDialog(this, placementName);
        showDialog(dialog);
        // Every way the dialog closes ends this activity, so the activity only lives as long as
        // its dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialog) {
                CpuExternalContentAlertActivity.this.finish();
                // Runs right after finish so the close uses the app's own animation for both enter
                // and exit instead of the system default.
                overridePendingTransition(R.anim.ae, R.anim.ae);
            }
        });
        // Replaces the opening transition with a fade, since this activity only serves as a
        // backdrop for the dialog.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop means the alert never stays in the back stack once another screen
        // covers it or the user leaves.
        finish();
        overridePendingTransition(R.anim.ae, R.anim.ae);
    }


    final class ExternalContentAlertDialog extends BaseDialog {
        private String placementName;

        public ExternalContentAlertDialog(Context context, String pName) {
            super(context);
            placementName = pName;
        }

        @Override
        protected final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Touches outside the dialog no longer close it, so the buttons are the intended way
            // out.
            this.setCanceledOnTouchOutside(false);
            setContentView(R.layout.e3);
            findViewById(R.id.ii).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    ExternalContentAlertDialog.this.dismiss();
                }
            });
            findViewById(R.id.jv).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    ExternalContentAlertDialog.this.dismiss();
                    AppLockTracker.trackClick(2);
                    // For a placement "Lock" this logs "Lock_ExternalCpu" as the content and
                    // "Lock_ExternalCpu_Alert" as the controller.
                    AnalyticsTracker.logEventWithFlagAndParams("External_Content_Clicked", true, new String[]{
                            "Placement_Content", placementName + "_ExternalCpu",
                            "Placement_Content_Controller", placementName + "_ExternalCpu_Alert"});
                    Intent intentToFeatured = new Intent(CpuExternalContentAlertActivity.this, MainActivity.class);
                    // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and drops screens
                    // above it rather than stacking a new copy.
                    intentToFeatured.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intentToFeatured.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_CPU");
                    intentToFeatured.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                    intentToFeatured.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", placementName + "_ExternalCpu");
                    startActivity(intentToFeatured);
                }
            });

            TextView textView = (TextView) findViewById(R.id.k1);
            // The cast truncates toward zero before any conversion, so 41.7 becomes 41 and the
            // Fahrenheit figure is computed from that whole number.
            int temperatureline = (int) BatteryMonitor.getInstance().temperature;
            String temperatureStr;
            if (SettingProvider.isCelsius(CpuExternalContentAlertActivity.this)) {
                temperatureStr = String.valueOf(temperatureline) + CpuExternalContentAlertActivity.this.getString(R.string.a4c);
            } else {
                temperatureline = (int) CpuCoolerUtils.celsiusToFahrenheit(temperatureline);
                temperatureStr = String.valueOf(temperatureline) + CpuExternalContentAlertActivity.this.getString(R.string.a4d);
            }
            // The temperature string is passed as the format argument, so the same text is later
            // found and colored by applySpan.
            String alertText = CpuExternalContentAlertActivity.this.getString(R.string.kh, temperatureStr);
            // Highlight the temperature inside the alert text
            textView.setText(TextStyleUtils.applySpan(alertText, temperatureStr,
                    new ForegroundColorSpan(Color.parseColor("#4285f4")), Spannable.SPAN_INCLUSIVE_EXCLUSIVE));
        }
    }

    @Override
    public final int getThemeResId() {
        return R.style.j_;
    }


}
