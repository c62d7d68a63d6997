/*
 * Shows a title built from an app name, a button that sends the user to the home screen, and a
 * slide bar whose success listener callers supply. The child views are found in onFinishInflate.
 * setAppName and setSlideSuccessfullyListener therefore need the layout to be inflated first, or
 * they reach null fields.
 */
package com.bridazo.test.module.appprotect.disguise;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvivan.rocket.applock.free.IntentUtils;
import com.solvivan.rocket.applock.free.R;
import com.tormerio.app.framework.HSApplication;

import java.util.concurrent.atomic.AtomicBoolean;

public class DisguiseAppView extends RelativeLayout {

    public TextView titleView;

    public TextView homeButton;
    /**
     * Becomes true on the first setAppName call and is never reset here.
     */
    public AtomicBoolean nameSet = new AtomicBoolean();
    public String appName;
    private SlideBarView slideBar;

    public DisguiseAppView(Context context) {
        super(context);
    }

    public DisguiseAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisguiseAppView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void setAppName(String name) {
        nameSet.set(true);
        appName = name;
        // The app name is passed as the format argument of the title string.
        titleView.setText(getResources().getString(R.string.iv, name));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleView = (TextView) findViewById(R.id.pn);
        slideBar = (SlideBarView) findViewById(R.id.pp);
        homeButton = (TextView) findViewById(R.id.po);
        homeButton.setText(getResources().getString(R.string.ti));
        homeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Go to the launcher home screen
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The home screen opens only if some activity resolves the intent; a start failure
                // is printed and otherwise ignored, so the click then does nothing.
                if (IntentUtils.isIntentResolvable(intent)) {
                    try {
                        HSApplication.xv().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    public void setSlideSuccessfullyListener(SlideBarView.SlideListener listener) {
        // Forwards to the slide bar found during inflation.
        slideBar.setSlideSuccessfullyListener(listener);
    }
}
