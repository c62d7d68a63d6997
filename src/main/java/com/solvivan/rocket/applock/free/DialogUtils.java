package com.solvivan.rocket.applock.free;

import android.app.Dialog;
import android.os.Message;

import java.lang.reflect.Field;

public final class DialogUtils {
    // Clears the object held by the dialog's pending show message, then the show listener
    public static void removeShowListener(final Dialog dialog) {
        if (dialog != null) {
            try {
                // mShowMessage is a private Dialog field. Any failure, including a null message,
                // is only printed, and the listener is still cleared below.
                Field mShowMessage = Dialog.class.getDeclaredField("mShowMessage");
                mShowMessage.setAccessible(true);
                ((Message) mShowMessage.get(dialog)).obj = null;
            } catch (final Exception e) {
                e.printStackTrace();
            }
            dialog.setOnShowListener(null);
        }
    }
}
