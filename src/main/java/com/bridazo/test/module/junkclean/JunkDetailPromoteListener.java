/*
 * When the animator it is attached to ends, formats the last cleaned junk size from JunkPrefs into
 * the done message, opens the done page and closes the activity, the same steps as
 * showCompleteNotification.
 */
package com.bridazo.test.module.junkclean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.solvivan.rocket.applock.free.DonePageLauncher;
import com.solvivan.rocket.applock.free.FileSize;
import com.solvivan.rocket.applock.free.JunkPrefs;
import com.solvivan.rocket.applock.free.R;

public final class JunkDetailPromoteListener extends AnimatorListenerAdapter {
    final JunkDetailActivity activity;

    public JunkDetailPromoteListener(JunkDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        FileSize lastJunkSizeFormatted = new FileSize(JunkPrefs.getLastCleanJunkSize());
        String lastCleanDoneMsg = activity.getString(R.string.qg, lastJunkSizeFormatted.formatted);

        DonePageLauncher.startDonePage(this.activity, "JunkClean", activity.getString(R.string.ee), activity.getString(R.string.tp), lastCleanDoneMsg);
        // Finished after startDonePage, so the done page is already requested before this screen
        // goes away.
        activity.finish();
    }
}
