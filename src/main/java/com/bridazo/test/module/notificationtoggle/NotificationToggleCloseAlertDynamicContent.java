/*
 * Decides, on each notifyUserPresent call, which of two turn-off alert activities to open, and
 * starts it in a new task. It holds no state: writeToParcel writes nothing, and the creator builds
 * a fresh instance without reading the parcel.
 */
package com.bridazo.test.module.notificationtoggle;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.solvivan.rocket.applock.free.RemoteConfig;
import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.module.userpresent.IUserPresentDynamicContent;

public class NotificationToggleCloseAlertDynamicContent implements IUserPresentDynamicContent {

    public static final Parcelable.Creator<NotificationToggleCloseAlertDynamicContent> CREATOR = new Parcelable.Creator<NotificationToggleCloseAlertDynamicContent>() {
        @Override
        public final NotificationToggleCloseAlertDynamicContent createFromParcel(Parcel source) {
            return new NotificationToggleCloseAlertDynamicContent();
        }

        @Override
        public final NotificationToggleCloseAlertDynamicContent[] newArray(int size) {
            return new NotificationToggleCloseAlertDynamicContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public final String getContentId() {
        return "NotificationToggleCloseAlertDynamicContent";
    }

    @Override
    public final void notifyUserPresent() {
        Intent intent;
        // toggle_style defaults to A, so when the config has no value the original
        // NotificationToggleCloseAlertActivity opens. Any other string, for example B, opens
        // NotificationToggleNewCloseAlertActivity. TextUtils.equals also treats a null result as a
        // mismatch.
        if (TextUtils.equals("A", RemoteConfig.getString("topic-75c0s156v", "toggle_style", "A"))) {
            intent = new Intent(HSApplication.xv(), NotificationToggleCloseAlertActivity.class);
        } else {
            intent = new Intent(HSApplication.xv(), NotificationToggleNewCloseAlertActivity.class);
        }
        // NEW_TASK is needed to start an activity from a non-Activity context. NO_ANIMATION pairs
        // with the alerts' overridePendingTransition(0, 0), so neither opening nor closing
        // animates.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        HSApplication.xv().startActivity(intent);
    }
}
