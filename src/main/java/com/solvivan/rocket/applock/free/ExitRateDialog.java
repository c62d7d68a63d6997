/*
 * A rating prompt dialog: onCreate inflates its layout, plays a Lottie star animation, styles one
 * line of text, and wires three buttons and the back key. The rate button marks a package to be
 * ignored once by AppLockProvider, opens the market page, shows a rate hint, and logs whether
 * RateAlertUtils already reports a confirmed rating ("second") or not ("first"). The two close
 * buttons and the back key only stop the animation, dismiss the dialog and log a close event with
 * the same first/second tag.
 */
package com.solvivan.rocket.applock.free;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bridazo.test.module.appprotect.AppLockProvider;

public final class ExitRateDialog extends AlertDialog {

    /**
     * Kept from the constructor because inflation, the rate hint and the string lookups below use
     * this context rather than getContext().
     */
    private Context context;

    ExitRateDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = View.inflate(context, R.layout.e1, null);
        setContentView(contentView);
        // Outside touches do not dismiss, so the user closes the dialog through the buttons or the
        // back key, and each of those logs an event.
        setCanceledOnTouchOutside(false);

        final LottieAnimationView lottieView = (LottieAnimationView) contentView.findViewById(R.id.n5);
        lottieView.setAnimation("lottie/five_stars_emoj.json");
        lottieView.playAnimation();

        contentView.findViewById(R.id.l7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The animation is stopped explicitly before dismiss in every close path,
                // including the back-key handler.
                lottieView.cancelAnimation();
                dismiss();
                // The one-time package exemption is registered before the market page is opened,
                // in the same order as the rate button in RateDialog.
                AppLockProvider.setOnceIgnoreAppPackageName("com.android.vending");
                MarketUtils.openMarketPage();
                RateHintManager.getInstance().show(context);

                // isRateConfirmed is read separately for each log call, so both events carry the
                // same tag only if the state does not change in between; false gives "first" and
                // "First".
                AnalyticsTracker.logEventWithPairs("Exter_RateDesire_Clicked", new String[]{"which time", RateAlertUtils.isRateConfirmed() ? "second" : "first"});
                if (RateAlertUtils.isRateConfirmed()) {
                    AnalyticsTracker.logFirebaseEventWithParams("Rate_Alert", "Exter_RateDesire_Clicked_Time", "Second");
                } else {
                    AnalyticsTracker.logFirebaseEventWithParams("Rate_Alert", "Exter_RateDesire_Clicked_Time", "First");
                }
            }
        });

        contentView.findViewById(R.id.l0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lottieView.cancelAnimation();
                dismiss();

                AnalyticsTracker.logEventWithPairs("Exter_RateDesire_Closed", new String[]{"which time", RateAlertUtils.isRateConfirmed() ? "second" : "first"});
            }
        });


        contentView.findViewById(R.id.l4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lottieView.cancelAnimation();
                dismiss();

                AnalyticsTracker.logEventWithPairs("Exter_RateDesire_Closed", new String[]{"which time", RateAlertUtils.isRateConfirmed() ? "second" : "first"});
            }
        });

        TextView tv = (TextView) contentView.findViewById(R.id.l6);
        String typeface;
        // Medium sans-serif is chosen from API 21 (Lollipop) on; older releases fall back to plain
        // "sans-serif".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            typeface = "sans-serif-medium";
        } else {
            typeface = "sans-serif";
        }
        // R.string.lk is formatted with R.string.lj as its argument, and applySpans gives that
        // inserted lj text the chosen typeface and a fixed foreground color.
        tv.setText(TextStyleUtils.applySpans(context.getResources().getString(R.string.lk, context.getResources().getString(R.string.lj)),
                context.getResources().getString(R.string.lj), new Object[]{
                        new TypefaceSpan(typeface),
                        new ForegroundColorSpan(0xFFFF9D01)
                }, 33));

        // The shared window style from RateAlertUtils is applied inside onCreate after the content
        // is set, the same call RateDialog makes.
        RateAlertUtils.applyDialogStyle(this);

        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Only the ACTION_UP half of a back press acts, so one press logs one close event;
                // returning false leaves the key unconsumed for the dialog's default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    lottieView.cancelAnimation();
                    dialogInterface.dismiss();

                    AnalyticsTracker.logEventWithPairs("Exter_RateDesire_Closed", new String[]{"which time", RateAlertUtils.isRateConfirmed() ? "second" : "first"});
                }
                return false;
            }
        });
    }
}
