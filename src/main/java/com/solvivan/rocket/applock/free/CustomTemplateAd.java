/*
 * Custom-template ad exposing its template id, with nested callbacks for when such an ad loads and
 * when it is clicked.
 */
package com.solvivan.rocket.applock.free;

public interface CustomTemplateAd  {

    public interface OnCustomTemplateAdLoadedListener {

        void onCustomTemplateAdLoaded(CustomTemplateAd ad, String templateId);
    }


    public interface OnCustomClickListener {
        void onCustomClick(CustomTemplateAd ad);
    }


    String getCustomTemplateId();

}
