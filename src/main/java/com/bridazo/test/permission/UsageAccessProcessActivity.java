package com.bridazo.test.permission;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.bridazo.test.HSAppCompatActivity;
import com.tormerio.app.framework.HSApplication;

/**
 * Leads the user to the system usage-access screen and, once access is granted, brings the app back
 * over that screen: this activity starts above it and closes at once.
 */
public class UsageAccessProcessActivity extends HSAppCompatActivity {

    public static void openSettingsGuide() {
        Context context = HSApplication.getContext();
        try {
            context.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } catch (SecurityException | ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void closeSettingsGuide() {
        Context context = HSApplication.getContext();
        context.startActivity(new Intent(context, UsageAccessProcessActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
