/*
 * Contract for an object that shows an ad, reports shown and clicked events to a listener, and can
 * be destroyed.
 */
package com.solvivan.rocket.applock.free;

public interface AdPresenter {
    public void destroy();

    public void setListener(AdPresenterListener l);

    public void show(boolean animated);


    public interface AdPresenterListener {
        public void onAdShown();

        public void onAdClicked();
    }
}
