/*
 * Provides a fingerprint view with status, icon and footer fields that FingerprintSelfAuthListener
 * and FingerprintSelfRetryClickListener drive from outside. Those classes read the package-visible
 * listener and lazily fill shakeAnimation, so the view holds only state and scan control.
 */
package com.bridazo.test.module.appprotect.fingerprint;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvivan.rocket.applock.free.FingerprintLockManager;
import com.solvivan.rocket.applock.free.R;

public class FingerprintLockSelfView extends RelativeLayout {
    /**
     * The three view fields are null until onFinishInflate binds them.
     */
    public TextView statusView;
    public AppCompatImageView iconView;
    public TextView footerView;
    FingerprintSelfViewListener listener;
    /**
     * Left null here and loaded on first failure by FingerprintSelfAuthListener.
     */
    Animation shakeAnimation;

    public FingerprintLockSelfView(Context context) {
        this(context, null);
    }

    public FingerprintLockSelfView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FingerprintLockSelfView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        statusView = findViewById(R.id.sr);
        iconView = findViewById(R.id.so);
        footerView = findViewById(R.id.sn);
    }

    /**
     * Behaves the same as resetScan(): both only stop authentication.
     */
    static public void cancelScan() {
        FingerprintLockManager.getInstance().stopAuthenticate();
    }

    static public void resetScan() {
        FingerprintLockManager.getInstance().stopAuthenticate();
    }

    public void setFingerprintListener(FingerprintSelfViewListener listener) {
        this.listener = listener;
    }

    /**
     * Called by the external listener classes. Either may find it unset, and then nothing is
     * called.
     */
    public interface FingerprintSelfViewListener {
        void onAuthSuccess();
        void onAuthFailed();
        void onRetryClicked();
    }
}
