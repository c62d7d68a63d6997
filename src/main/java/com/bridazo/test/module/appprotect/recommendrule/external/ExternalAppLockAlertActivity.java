/*
 * Reads a target app's label, package name, description and a placement name from the launching
 * intent, then shows an inner alert dialog built from them. The activity ends whenever the dialog
 * is dismissed, its close view is tapped or the activity stops, so it never stays behind as an
 * empty screen. The dialog's action button opens MainActivity with extras asking it to jump to app
 * locking for that package, closes everything and logs tracking events tagged with the placement
 * name.
 */
package com.bridazo.test.module.appprotect.recommendrule.external;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.AppIconUtils;
import com.solvivan.rocket.applock.free.AppLockTracker;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.StatusBarTinter;
import com.bridazo.test.ExternalAppCompatActivity;
import com.bridazo.test.main.MainActivity;

public class ExternalAppLockAlertActivity extends ExternalAppCompatActivity {
    /**
     * Filled from intent extras in onCreate before the dialog is shown; the inner dialog reads
     * them when it builds its views, and a missing extra leaves null here.
     */
    private String appLabel;
    private String packageName;
    private String appDesc;
    private String placementName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appLabel = getIntent().getStringExtra("INTENT_EXTRA_APP_LABEL");
        packageName = getIntent().getStringExtra("INTENT_EXTRA_APP_PACKAGE_NAME");
        appDesc = getIntent().getStringExtra("INTENT_EXTRA_APP_DESC");
        placementName = getIntent().getStringExtra("INTENT_EXTRA_PLACEMENT_NAME");
        StatusBarTinter.tint(this);
        final ExternalAppLockAlertDialog dialog = new ExternalAppLockAlertDialog(this);
        // Dismissing the dialog in any way, including a cancel with the back key, finishes the
        // host activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
        showDialog(dialog);
    }

    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }

    @Override
    public final int getThemeResId() {
        return R.style.j_;
    }

    /**
     * Non-static inner class, so it reads the outer fields and calls the outer activity's finish
     * and startActivity directly.
     */
    final class ExternalAppLockAlertDialog extends AlertDialog {
        ExternalAppLockAlertDialog(Context context) {
            super(context);
        }

        @Override
        protected final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Touches outside the dialog are ignored; only the close view, the action button or a
            // cancel closes it.
            setCanceledOnTouchOutside(false);
            setContentView(R.layout.cr);
            findViewById(R.id.ii).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    dismiss();
                    finish();
                }
            });
            ((ImageView) findViewById(R.id.icon)).setImageResource(R.drawable.s9);
            ((ImageView) findViewById(R.id.rb)).setImageDrawable(AppIconUtils.getAppIcon(packageName));
            ((TextView) findViewById(R.id.kf)).setText(getResources().getString(R.string.k8, appLabel));
            ((TextView) findViewById(R.id.kg)).setText(appDesc);
            Button button = ((Button) findViewById(R.id.i6));
            button.setText(getResources().getString(R.string.ti));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {

                    // NEW_TASK with SINGLE_TOP and CLEAR_TOP reuses a running MainActivity and
                    // removes activities above it, and the extras tell it to open app lock for
                    // this package and label.
                    startActivity(new Intent(ExternalAppLockAlertActivity.this, MainActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION)
                            .putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_APP_LOCK")
                            .putExtra("EXTRA_PACKAGE_NAME", packageName)
                            .putExtra("EXTRA_APP_LABEL", appLabel));

                    dismiss();
                    finish();

                    AppLockTracker.recordEvent(2);
                    // With placement "Home" the two values become "Home_AppLockExternal" and
                    // "Home_AppLockExternal_Alert"; a null placement yields
                    // "null_AppLockExternal".
                    AnalyticsTracker.logEventWithFlagAndParams("External_Content_Clicked", true,
                            new String[]{"Placement_Content",
                                    placementName + "_AppLockExternal",
                                    "Placement_Content_Controller",
                                    placementName + "_AppLockExternal_Alert"});
                }
            });
        }

    }

}
