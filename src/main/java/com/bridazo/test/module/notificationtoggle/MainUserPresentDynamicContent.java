/*
 * Carries an optional function name through a Parcel and, when notifyUserPresent is called, brings
 * MainActivity to the front, but only if an app-lock password is already set. The name travels as
 * a single string. On launch it is passed to MainActivity as an extra together with an origin of
 * Toggle. With no name, MainActivity is opened with no extras.
 */
package com.bridazo.test.module.notificationtoggle;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.userpresent.IUserPresentDynamicContent;

public class MainUserPresentDynamicContent implements IUserPresentDynamicContent {

    public static final Parcelable.Creator<MainUserPresentDynamicContent> CREATOR = new Parcelable.Creator<MainUserPresentDynamicContent>() {
        @Override
        public final MainUserPresentDynamicContent createFromParcel(Parcel source) {
            return new MainUserPresentDynamicContent(source);
        }

        @Override
        public final MainUserPresentDynamicContent[] newArray(int size) {
            return new MainUserPresentDynamicContent[size];
        }
    };
    /**
     * May be null or empty; either case launches MainActivity without the jump extras.
     */
    private String functionName;

    public MainUserPresentDynamicContent(String functionName) {
        this.functionName = functionName;
    }

    /**
     * Reads back the one string writeToParcel writes, so any field added later must be written and
     * read in the same order.
     */
    public MainUserPresentDynamicContent(Parcel in) {
        this.functionName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.functionName);
    }

    @Override
    public final String getContentId() {
        return "MainUserPresentDynamicContent";
    }

    @Override
    public final void notifyUserPresent() {
        // A missing activity is caught and ignored, so this call does not throw for that case.
        try {
            // Without a password set, nothing is launched and the call simply returns.
            if (AppLockProvider.isPasswordAlreadySet()) {
                Intent intent = new Intent(HSApplication.xv(), MainActivity.class);
                // NEW_TASK allows the start from a non-Activity context. CLEAR_TOP with SINGLE_TOP
                // reuses a running MainActivity and drops activities above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (!TextUtils.isEmpty(functionName)) {
                    intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", functionName);
                    intent.putExtra("EXTRA_ORIGIN_NAME", "Toggle");
                }
                HSApplication.xv().startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
        }
    }
}
