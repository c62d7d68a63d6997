// Stand-in for the maker's express ads library (not served): an action button that pulses to draw the eye.
package net.vallara.ads.expressad.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FlashBubbleTextView extends TextView {
    private boolean needBubble;
    private a animationStateListener;

    public FlashBubbleTextView(Context context) {
        super(context);
    }

    public FlashBubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNeedBubble(boolean needBubble) {
        this.needBubble = needBubble;
    }

    public void setAnimationStateListener(a listener) {
        animationStateListener = listener;
    }

    /**
     * Plays one pulse when a bubble is wanted, then tells the listener the animation ended.
     */
    public void as() {
        if (!needBubble) {
            notifyAnimationEnd();
            return;
        }
        animate().scaleX(1.1f).scaleY(1.1f).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                animate().scaleX(1f).scaleY(1f).setDuration(300).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        notifyAnimationEnd();
                    }
                });
            }
        });
    }

    private void notifyAnimationEnd() {
        if (animationStateListener != null) {
            animationStateListener.as();
        }
    }

    public interface a {
        void as();
    }
}
