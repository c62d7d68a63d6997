/*
 * Settings screen that shows the GDPR consent state as a checkbox and lets the user change it by
 * tapping one row. The toolbar gets a tinted back arrow that closes the screen. Tapping while the
 * box is checked opens a consent dialog through GdprPermissionHelper: agreeing keeps the box
 * checked, and disagreeing clears it and sends the task to the background. Tapping while the box
 * is unchecked grants consent at once. onResume re-reads the stored state so the box matches the
 * helper each time the screen is shown.
 */
package com.bridazo.test.module.gdpr.setting;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solvivan.rocket.applock.free.ColorUtils;
import com.solvivan.rocket.applock.free.GdprManager;
import com.solvivan.rocket.applock.free.GdprPermissionHelper;
import com.solvivan.rocket.applock.free.R;
import com.bridazo.test.HSAppCompatActivity;

public class GDPRSettingActivity extends HSAppCompatActivity {
    private CompoundButton agreeCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.au);

        Toolbar toolbar = findViewById(com.facebook.ads.R.id.toolbar);
        toolbar.setTitleTextColor(ColorUtils.getColor(this, R.color.mf));
        toolbar.setTitle(getString(R.string.a2t));
        // The arrow gets the same color as the title, and SRC_ATOP keeps the arrow's shape while
        // replacing its colors.
        final Drawable drawable = VectorDrawableCompat.create(getResources(), R.drawable.ej, null);
        drawable.setColorFilter(ColorUtils.getColor(this, R.color.mf), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(drawable);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getDelegate().getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        TextView warnTextView = findViewById(R.id.bo);
        // The warning text is a format string that takes another string resource as its argument.
        warnTextView.setText(getString(R.string.n9, getString(R.string.ci)));

        agreeCheckBox = (CompoundButton) findViewById(R.id.alx);

        findViewById(R.id.acu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A checked box shows consent as already granted, so the tap goes through the
                // dialog instead of flipping the box directly.
                if (agreeCheckBox.isChecked()) {

                    GdprPermissionHelper.requestPermission(GDPRSettingActivity.this, GdprManager.DialogStyle.AGREE_STYLE,
                            getString(R.string.v2), new GdprManager.ResultListener() {
                                @Override
                                public void onAgree() {
                                    agreeCheckBox.setChecked(true);
                                }

                                @Override
                                public void onDisagree() {
                                    // Passing true lets the task move to the back even when this
                                    // activity is not the task's root.
                                    moveTaskToBack(true);
                                    agreeCheckBox.setChecked(false);
                                }
                            });
                } else {
                    agreeCheckBox.setChecked(true);
                    // Only this branch writes the granted flag directly; the dialog branch leaves
                    // the result to the listener.
                    GdprPermissionHelper.setPermissionGranted(true);
                }
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // agreeCheckBox is assigned in onCreate, which runs before the first onResume, so it is
        // never null here; re-reading on every resume picks up changes made while the screen was
        // hidden.
        agreeCheckBox.setChecked(GdprPermissionHelper.isPermissionGranted());
    }
}
