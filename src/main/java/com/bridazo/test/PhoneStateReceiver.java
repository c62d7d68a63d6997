/*
 * Broadcast receiver whose constructor and onReceive do nothing, so every delivered broadcast is
 * ignored.
 */
package com.bridazo.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PhoneStateReceiver extends BroadcastReceiver {

    public PhoneStateReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
