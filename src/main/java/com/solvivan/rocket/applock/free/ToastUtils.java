/*
 * Shows a long toast whose view is a custom layout inflated with the application context, with the
 * message set in its text view.
 */
package com.solvivan.rocket.applock.free;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tormerio.app.framework.HSApplication;

public final class ToastUtils {
    public static void showToast(String message) {
        try {
            View inflate = LayoutInflater.from(HSApplication.xv()).inflate(R.layout.de, null);
            ((TextView) inflate.findViewById(R.id.iw)).setText(message);
            Toast toast = new Toast(HSApplication.xv());
            // 1 is Toast.LENGTH_LONG.
            toast.setDuration(1);
            toast.setView(inflate);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
