/*
 * Shows a half-screen prompt whose title, description and button text come from intent extras, and
 * requests write access to external storage when the button is tapped. The permission result runs
 * the OverlayPermissionGuide singleton's granted or dismissed action and closes the screen. If the
 * screen closes any other way, such as a tap on the root view, onDestroy runs the dismissed action
 * instead. The answered flag makes sure only one of the two paths reports.
 */
package com.bridazo.test.permission;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;

import com.bridazo.test.HSAppCompatActivity;
import com.solvivan.rocket.applock.free.OverlayPermissionGuide;
import com.solvivan.rocket.applock.free.R;

/**
 * Explains why storage access is needed and asks for it. A grant runs the guide's granted action;
 * a refusal, Back or a tap outside the panel runs its dismissed action.
 */
public class StoragePermissionHalfScreenActivity extends HSAppCompatActivity {
    private static final int REQUEST_CODE_STORAGE = 1;
    /**
     * Set once the system has returned a result for this request, so that onDestroy does not
     * report a dismissal a second time.
     */
    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves the matching text view empty.
        setContentView(R.layout.storage_permission_half_screen_activity);
        ((TextView) findViewById(R.id.storage_permission_half_screen_title))
                .setText(getIntent().getStringExtra("INTENT_EXTRA_PERMISSION_REQUEST_TITLE"));
        ((TextView) findViewById(R.id.storage_permission_half_screen_description))
                .setText(getIntent().getStringExtra("INTENT_EXTRA_PERMISSION_REQUEST_DESCRIPTION"));
        TextView button = (TextView) findViewById(R.id.storage_permission_half_screen_button);
        button.setText(getIntent().getStringExtra("INTENT_EXTRA_PERMISSION_REQUEST_BUTTON_TEXT"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompat.requestPermissions(StoragePermissionHalfScreenActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_STORAGE);
            }
        });
        // A tap on the root closes the screen, and onDestroy then reports a dismissal; the
        // button's own click does not reach this listener.
        findViewById(R.id.storage_permission_half_screen_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_STORAGE) {
            answered = true;
            // An empty result array, which Android returns when the request is interrupted, counts
            // as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                OverlayPermissionGuide.getInstance().invokeGrantedAction();
            } else {
                OverlayPermissionGuide.getInstance().invokeDismissedAction();
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing is false when the activity is destroyed only to be recreated, such as on
        // rotation, so no dismissal is reported then.
        if (!answered && isFinishing()) {
            OverlayPermissionGuide.getInstance().invokeDismissedAction();
        }
    }
}
