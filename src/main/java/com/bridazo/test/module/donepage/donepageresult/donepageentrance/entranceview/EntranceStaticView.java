package com.bridazo.test.module.donepage.donepageresult.donepageentrance.entranceview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bridazo.test.module.fastboost.CheckMarkAnimationView;
import com.solvivan.rocket.applock.free.EntranceListener;
import com.solvivan.rocket.applock.free.EntranceView;
import com.solvivan.rocket.applock.free.R;

/**
 * Done-page entrance that covers the page with the finished tick and the result labels. The first
 * show reports onEntranceShown; a tap reports onEntranceClick; recycle fades it away.
 */
public class EntranceStaticView implements EntranceView {
    final View rootView;
    final CheckMarkAnimationView tickView;
    private final TextView titleView;
    private final TextView subtitleView;
    EntranceListener listener;
    private boolean shown;
    private boolean recycled;

    public EntranceStaticView(Activity activity) {
        rootView = LayoutInflater.from(activity).inflate(R.layout.entrance_static_view, null);
        tickView = (CheckMarkAnimationView) rootView.findViewById(R.id.entrance_view_tick);
        titleView = (TextView) rootView.findViewById(R.id.entrance_view_title);
        subtitleView = (TextView) rootView.findViewById(R.id.entrance_view_subtitle);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEntranceClick();
                }
            }
        });
    }

    /**
     * Draws the tick, then reports the entrance as shown.
     */
    void showTick() {
        tickView.post(new Runnable() {
            @Override
            public void run() {
                tickView.setProgress(1f);
                onShown();
            }
        });
    }

    final void onShown() {
        if (listener != null) {
            listener.onEntranceShown();
        }
    }

    @Override
    public void reset() {
        rootView.animate().cancel();
    }

    @Override
    public void recycle() {
        recycled = true;
        rootView.setClickable(false);
        rootView.animate().alpha(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rootView.setVisibility(View.GONE);
            }
        }).start();
    }

    @Override
    public View getEntranceView() {
        return rootView;
    }

    @Override
    public void setEntranceListener(EntranceListener listener) {
        this.listener = listener;
    }

    @Override
    public View getLabelTitleView() {
        return titleView;
    }

    @Override
    public View getLabelSubtitleView() {
        return subtitleView;
    }

    @Override
    public void setLabelSubtitle(CharSequence text) {
        subtitleView.setText(text);
    }

    @Override
    public void setLabelTitle(CharSequence text) {
        titleView.setText(text);
    }

    @Override
    public void show() {
        if (recycled) {
            return;
        }
        rootView.setVisibility(View.VISIBLE);
        if (!shown) {
            shown = true;
            showTick();
        }
    }

    @Override
    public void hide() {
        rootView.setVisibility(View.INVISIBLE);
    }
}
