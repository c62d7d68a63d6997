/*
 * Guide screen shown before turning the intruder feature on. It lists icons for the packages
 * returned by InvasionStats in a horizontal row. One button just closes the screen, and the other
 * opens BreakInAlertsActivity and logs a turn-on event. Each time the screen starts while not
 * locked, it sends an in-app broadcast for the viewed action and logs view events.
 */
package com.bridazo.test.module.appprotect.intruderselfie;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.AutopilotEventTracker;
import com.solvivan.rocket.applock.free.ImageLoader;
import com.solvivan.rocket.applock.free.InvasionStats;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.ScreenUtils;
import com.solvivan.rocket.applock.free.StatusBarTinter;
import com.bridazo.test.module.appprotect.HSAppLockActivityWithLock;

import java.util.ArrayList;
import java.util.List;

public class IntruderAuthorizationGuideActivity extends HSAppLockActivityWithLock {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bf);

        RecyclerView rvApps = (RecyclerView) findViewById(R.id.a0p);
        rvApps.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Copies the returned collection into a list so positions are fixed; the adapter copies it
        // once more.
        rvApps.setAdapter(new PackageAdapter(new ArrayList<>(InvasionStats.getInvasionPackages())));
        rvApps.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 16 dp, converted to pixels for the screen density, to the right of every
                // item, including the last.
                outRect.right = ScreenUtils.dpToPx(16);
            }
        });

        findViewById(R.id.a0n).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.a0m).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // With SINGLE_TOP and CLEAR_TOP, an existing BreakInAlertsActivity in the task is
                // reused and the activities above it are removed, instead of a second copy being
                // stacked.
                startActivity(new Intent(IntruderAuthorizationGuideActivity.this, BreakInAlertsActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
                AutopilotEventTracker.logTopicEvent("topic-75c0s156v", "intruder_turnon_success");
            }
        });

        StatusBarTinter.setStatusBarColor(this, getResources().getColor(R.color.gh));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start while unlocked, including returns from the background, so the
        // broadcast and view events can fire more than once.
        if (!isLockScreenShowing) {
            Intent intent = new Intent("notification_toggle.ACTION_INVASION_VIEWED");
            // setPackage limits delivery of the broadcast to receivers in this app.
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            AutopilotEventTracker.logTopicEvent("topic-75c0s156v", "intruder_turnonpage_view");
            AnalyticsTracker.logEvent("Intruder_TurnonPage_Viewed");
            AnalyticsTracker.logFirebaseEventWithParams("Advanced", "Intruder_TurnonPage_Viewed", "");
        }
    }

    public final class PackageAdapter extends RecyclerView.Adapter {
        private List<String> packageNames = new ArrayList<>();

        /**
         * Clears and copies, so later changes to the caller's list do not reach the adapter.
         */
        PackageAdapter(List<String> intruderInfoList) {
            packageNames.clear();
            packageNames.addAll(intruderInfoList);
        }

        @Override
        public final int getItemCount() {
            return packageNames.size();
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            IconViewHolder iconViewHolder = (IconViewHolder) holder;
            // The two system packages use bundled drawables; every other package's icon is loaded
            // by package name through ImageLoader.
            if (TextUtils.equals(packageNames.get(position), "com.android.systemui")) {
                iconViewHolder.icon.setImageResource(R.drawable.a2i);
            } else if (TextUtils.equals(packageNames.get(position), "com.android.packageinstaller")) {
                iconViewHolder.icon.setImageResource(R.drawable.a12);
            } else {
                ImageLoader.with(IntruderAuthorizationGuideActivity.this).load(packageNames.get(position)).into(iconViewHolder.icon);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so the root's layout parameters from XML are dropped and
            // RecyclerView supplies default ones.
            View view = View.inflate(IntruderAuthorizationGuideActivity.this, R.layout.hy, null);
            return new IconViewHolder(view);
        }
    }

    /**
     * Caches the icon view so binding does not repeat the lookup.
     */
    static final class IconViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;

        IconViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.by);
        }
    }
}
