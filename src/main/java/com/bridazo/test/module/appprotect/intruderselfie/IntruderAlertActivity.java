/*
 * Shows a non-cancelable dialog telling the user an intruder photo was taken, naming the app
 * parsed from the newest photo's file name. The first button logs a click and opens MainActivity
 * with an extra naming the intruder-selfie function. The second button clears the hint flag in
 * AppLockProvider and closes. Back is ignored and finish skips its animation, so the screen closes
 * only through these buttons.
 */
package com.bridazo.test.module.appprotect.intruderselfie;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.AppNameProvider;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.StatusBarTinter;
import com.solvivan.rocket.applock.free.TextStyleUtils;
import com.bridazo.test.ExternalAppCompatActivity;
import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.appprotect.AppLockProvider;

import java.util.List;

public class IntruderAlertActivity extends ExternalAppCompatActivity {

    //No transition animation
    @Override
    public void finish() {
        super.finish();
        // Zero resources for both directions turn off the exit transition.
        overridePendingTransition(0, 0);
    }
    //Disable back button
    @Override
    public void onBackPressed() {}

    @Override
    public final int getThemeResId() {
        // Theme resource handed to the base activity.
        return R.style.j_;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarTinter.setStatusBarColors(this, 0, 0);

        final View contentView = LayoutInflater.from(this).inflate(R.layout.hi, null);

        // Paired with the empty onBackPressed, setCancelable(false) leaves the two buttons as the
        // only way out.
        final Dialog dialog = new Dialog(this, R.style.eg);
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        showDialog(dialog);

        @SuppressWarnings("deprecation") Display display = getWindowManager().getDefaultDisplay();
        Window window = dialog.getWindow();
        LayoutParams p = window.getAttributes();
        // Dialog width is the screen width less the margin dimension on both sides; a 1080 px
        // screen with a 24 px margin gives 1032 px.
        p.width = display.getWidth() - getResources().getDimensionPixelOffset(R.dimen.gd) * 2;

        p.height = LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);

        //Get App Name
        List<IntruderPhotoManager.IntruderPhoto> photos = IntruderPhotoManager.getInstance().getPhotos();

        // Stays empty when there are no photos, so the message is formatted with an empty name.
        String app = "";
        if (photos.size() > 0) {
            // getPhotos sorts newest first, so index 0 is the most recently modified photo.
            IntruderPhotoManager.IntruderPhoto item = photos.get(0);
            String[] strings = item.path.split("/");
            // Package name is the last path segment up to its first underscore: "a.b.c_42.jpg"
            // gives "a.b.c".
            String itemPackageName = strings[strings.length - 1].split("_")[0];
            // The system UI package gets a fixed string resource instead of a name lookup.
            if (TextUtils.equals("com.android.systemui", itemPackageName)) {
                app = getString(R.string.a3y);
            } else  {
                app = AppNameProvider.AppInfoProvider.getInstance().getAppName(itemPackageName);
            }
            // A failed lookup falls back to an empty string so the formatting and span calls get a
            // non-null value.
            if (app == null) {
                app = "";
            }
        }


        String text = getString(R.string.pk, app);
        // Hands TextStyleUtils the text, the app name, bold and color styles and the
        // INCLUSIVE_EXCLUSIVE span flag.
        SpannableString ss = TextStyleUtils.applySpans(text, app, new CharacterStyle[]{new StyleSpan(Typeface.BOLD), new ForegroundColorSpan(getResources().getColor(R.color.i8))}, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ((TextView)contentView.findViewById(R.id.a0j)).setText(ss);
        contentView.findViewById(R.id.a0h).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                AnalyticsTracker.logEvent("xy_intruder_alert_click");
                AnalyticsTracker.logFirebaseEventWithParams("Advanced", "InformIntruder_Alert_Clicked", "");
                // FLAG_ACTIVITY_CLEAR_TOP drops activities above an existing MainActivity in its
                // task; NEW_TASK allows starting it from this separate screen.
                startActivity(new Intent(IntruderAlertActivity.this, MainActivity.class).putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_INTRUDER_SELFIE").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                finish();
            }
        });

        contentView.findViewById(R.id.a0i).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The hint flag is cleared only by this button, not by the one that opens
                // MainActivity.
                AppLockProvider.setNeedHintIntruderValue(false);
                dialog.dismiss();
                finish();
            }
        });
        AnalyticsTracker.logEvent("xy_intruder_alert_view");
        AnalyticsTracker.logFirebaseEventWithParams("Advanced", "InformIntruder_Alert_Viewed", "");
    }

}
