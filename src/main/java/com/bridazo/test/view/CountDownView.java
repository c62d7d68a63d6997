/*
 * A frame layout that inflates its layout and keeps references to the CircleProgressView and the
 * count text inside it. It also stores a listener supplied by the caller.
 */
package com.bridazo.test.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solvivan.rocket.applock.free.R;

public class CountDownView extends FrameLayout {
    private CircleProgressView progressView;
    private TextView countText;
    private CountDownListener listener;

    public CountDownView(Context context) {
        super(context);
        init(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.je, this);
        // The cast throws a ClassCastException if the view with this id is not a
        // CircleProgressView.
        progressView = (CircleProgressView) findViewById(R.id.akt);
        countText = (TextView) findViewById(R.id.a9m);
    }

    public void setCountDownListener(CountDownListener listener) {
        this.listener = listener;
    }

    /**
     * The interface declares no methods.
     */
    public interface CountDownListener {

    }
}
