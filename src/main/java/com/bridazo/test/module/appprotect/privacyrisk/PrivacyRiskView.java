/*
 * Shows a full-screen overlay that offers to lock one installed app, with its label, icon and
 * prompt text. The lock button calls AppLockProvider.addLockedApp on the UI thread, shows a toast,
 * dismisses and logs an event. Cancel, the back key and a home-key broadcast all dismiss. The code
 * that adds this view must set attached and register homeKeyReceiver, because dismiss removes the
 * window and unregisters the receiver only while attached is true.
 */
package com.bridazo.test.module.appprotect.privacyrisk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.ImageLoader;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.ToastUtils;
import com.bridazo.test.module.appprotect.AppLockProvider;

public class PrivacyRiskView extends RelativeLayout {
    public WindowManager.LayoutParams layoutParams;
    public boolean attached;
    public WindowManager windowManager;
    public BroadcastReceiver homeKeyReceiver;

    public PrivacyRiskView(Context context) {
        super(context);
        initParams();
    }

    public PrivacyRiskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initParams();
    }

    public PrivacyRiskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParams();
    }

    private void initParams() {
        layoutParams = new WindowManager.LayoutParams();
        // Android O and later get the numeric window type, older versions the system-alert type,
        // so the prompt sits above other apps.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? 2038 : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.type = type;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        // Only a close-system-dialogs broadcast whose reason is homekey dismisses the prompt.
        homeKeyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                    String reason = intent.getStringExtra("reason");
                    if (reason != null) {
                        if (reason.equals("homekey")) {
                            dismiss();
                        }
                    }
                }
            }
        };
    }

    public void setPackageName(final String packageName) {
        PackageManager pm = getContext().getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            // An unknown package makes the method return below, so no button gets a listener.
            applicationInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (applicationInfo == null) {
            return;
        }

        final CharSequence appLabel = pm.getApplicationLabel(applicationInfo);
        ((TextView) findViewById(R.id.oq)).setText(appLabel);
        ((TextView) findViewById(R.id.op)).setText(getContext().getString(R.string.v4, appLabel));

        ImageView imageView = findViewById(R.id.ot);
        ImageLoader.with(getContext()).load(packageName).into(imageView);

        TextView lockButton = findViewById(R.id.os);
        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLockProvider.addLockedApp(packageName);
                ToastUtils.showToast(getContext().getString(R.string.v6, appLabel));
                dismiss();
                AnalyticsTracker.logEvent("SystemEvent_ApplockAlert_Locknow_Clicked");
            }
        });
        TextView cancelButton = findViewById(R.id.or);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    // dismiss the popup window
    public final void dismiss() {
        // Guarded by attached, so a second call after a successful removal does nothing.
        if (attached) {
            try {
                windowManager.removeViewImmediate(this);
                attached = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
            getContext().unregisterReceiver(homeKeyReceiver);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and the up event of Back reach this, and the second dismiss call does
        // nothing.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
}
