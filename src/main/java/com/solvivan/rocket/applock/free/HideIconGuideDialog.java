/*
 * Shows a guide dialog that plays a Lottie animation and offers two controls: skip, which
 * dismisses it, and action, which calls the optional listener and logs a click event. Touches
 * outside the dialog and the back key are both ignored, and the dialog's own code dismisses only
 * through the skip control. Creating it also records in the "optimizer_hide_icon" preferences that
 * the dialog was shown, and logs a view event. When the dialog leaves the window, the animation is
 * cleared.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.bridazo.test.view.LottieView;

public class HideIconGuideDialog extends BaseDialog {

    public HideIconGuideDialog(Context context) {
        super(context);
    }

    public interface ActionCallback {
        void onAction();
    }
    /**
     * Optional and read at click time, so it can be assigned after construction; while it is null,
     * the action control only logs.
     */
    public ActionCallback listener;

    private LottieView lottieView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCanceledOnTouchOutside(false);
        setContentView(R.layout.ee);

        lottieView = (LottieView) findViewById(R.id.my);
        assert lottieView != null;
        lottieView.setLottiePath("lottie/invite_hide_icon.json");
        lottieView.playAnimation(false);

        View skip = findViewById(R.id.mw);
        assert skip != null;
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        View takePicture = findViewById(R.id.mz);
        assert takePicture != null;
        // This handler does not dismiss the dialog, so closing it after the action is left to the
        // listener or the skip control.
        takePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAction();
                }

                AnalyticsTracker.logEvent("HideIcon_Alert_Clicked");
                AnalyticsTracker.logFirebaseEventWithParams("Advanced", "HideIcon_Alert_Clicked", "");
            }
        });

        // Consume the back key so the dialog cannot be closed with it
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes both the down and the up back events, so the default
                // cancel never runs.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Written in onCreate, so the flag is set as soon as the dialog is built, whether or not
        // the user taps anything.
        PrefsStore.getPrefs(getContext(), "optimizer_hide_icon").putBoolean("PREF_KEY_HAVE_SHOWED_HIDE_ICON_DIALOG", true);

        AnalyticsTracker.logEvent("HideIcon_Alert_Viewed");
        AnalyticsTracker.logFirebaseEventWithParams("Advanced", "HideIcon_Alert_Viewed", "");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nulling the field drops the view reference and makes a later detach call skip the clear.
        if (lottieView != null) {
            lottieView.clearAnimation();
            lottieView = null;
        }
    }


}
