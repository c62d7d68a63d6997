package com.bridazo.test.module.junkclean;

import android.os.Bundle;

import com.bridazo.test.HSAppCompatActivity;
import com.solvivan.rocket.applock.free.DonePageLauncher;
import com.solvivan.rocket.applock.free.FileSize;
import com.solvivan.rocket.applock.free.JunkPrefs;
import com.solvivan.rocket.applock.free.R;

/**
 * Result of a junk clean, also opened when this session's clean is still valid: it hands the last
 * cleaned size to the done page and closes.
 */
public class CleanResultActivity extends HSAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FileSize cleanedSize = new FileSize(JunkPrefs.getLastCleanJunkSize());
        DonePageLauncher.startDonePage(this, "JunkClean", getString(R.string.ee), getString(R.string.tp),
                getString(R.string.qg, cleanedSize.formatted));
        overridePendingTransition(0, 0);
        finish();
    }
}
