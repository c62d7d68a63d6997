package com.bridazo.test.permission.content;

import android.os.Bundle;
import android.view.View;

import com.solvivan.rocket.applock.free.R;
import com.bridazo.test.ExternalAppCompatActivity;

/**
 * Started on top of a vendor's protected-apps screen: puts up the hint window that tells the user
 * what to switch on there (the same hint the Samsung path shows directly), then closes.
 */
public class UnMonitorAppListHintActivity extends ExternalAppCompatActivity {
    @Override
    public int getThemeResId() {
        return R.style.j_;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((UnMonitorAppListHintFloatWindow) View.inflate(this, R.layout.f9, null)).show();
        finish();
    }
}
