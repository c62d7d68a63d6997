/*
 * Shows a full-screen overlay that offers to add one installed app to one or more scenes from
 * SceneManager. setPackageName fills the label, icon and text from the package and builds a list
 * whose first row selects or clears every scene, followed by one row per scene. The lock button
 * stays disabled until at least one scene is selected. Its click adds the package to each selected
 * scene on a worker thread, shows a toast and dismisses the overlay. Code that adds the view to
 * windowManager with layoutParams must set attached and register homeKeyReceiver, because dismiss
 * undoes both only while attached is true.
 */
package com.bridazo.test.module.appprotect.privacyrisk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.ImageLoader;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.SceneManager;
import com.solvivan.rocket.applock.free.ScreenUtils;
import com.solvivan.rocket.applock.free.ToastUtils;
import com.tormerio.app.framework.HSApplication;

import java.util.ArrayList;
import java.util.List;

public class PrivacyRiskSceneView extends RelativeLayout {
    public WindowManager.LayoutParams layoutParams;
    /**
     * dismiss checks this flag, so a repeated dismissal neither removes the view again nor
     * unregisters the receiver a second time.
     */
    public boolean attached;
    public WindowManager windowManager;
    public BroadcastReceiver homeKeyReceiver;

    public PrivacyRiskSceneView(Context context) {
        super(context);
        initParams();
    }

    public PrivacyRiskSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initParams();
    }

    public PrivacyRiskSceneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParams();
    }

    private void initParams() {
        layoutParams = new WindowManager.LayoutParams();
        // Android O and later get the numeric window type, earlier versions the system-alert type;
        // either way the panel sits above other apps' windows.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? 2038 : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.type = type;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Anchored at the top-start corner with MATCH_PARENT in both directions, so the overlay
        // covers the whole screen.
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        // Dismisses the overlay when system dialogs are closed for the reason homekey and ignores
        // every other reason. This class never registers the receiver; dismiss only unregisters
        // it.
        homeKeyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                    String reason = intent.getStringExtra("reason");
                    if (reason != null) {
                        if (reason.equals("homekey")) {
                            dismiss();
                        }
                    }
                }
            }
        };
    }

    public void setPackageName(final String packageName) {
        PackageManager pm = getContext().getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            // For an unknown package the method returns below, so labels stay unset and no button
            // gets a listener.
            applicationInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (applicationInfo == null) {
            return;
        }

        final CharSequence appLabel = pm.getApplicationLabel(applicationInfo);
        ((TextView) findViewById(R.id.a0c)).setText(appLabel);
        ((TextView) findViewById(R.id.bd)).setText(getContext().getString(R.string.aj, appLabel));

        ImageView imageView = findViewById(R.id.a0b);
        ImageLoader.with(getContext()).load(packageName).into(imageView);
        final TextView lockButton = findViewById(R.id.iy);

        // Drops the entry named Lock all_-1 so it gets no row of its own, then hands the rest to
        // the adapter, which copies them.
        List<String> sceneList = SceneManager.getInstance().getSceneList();
        sceneList.remove("Lock all_-1");
        final AppListAdapter adapter = new AppListAdapter(sceneList);
        // Each selection change greys out and disables the lock button when nothing is selected,
        // and recolors and enables it otherwise.
        adapter.listener = new SelectionListener() {
            @Override
            public void onSelectionChanged() {
                if (adapter.getSelectedItems().isEmpty()) {
                    lockButton.setTextColor(HSApplication.xv().getResources().getColor(R.color.de));
                    lockButton.setClickable(false);
                } else {
                    lockButton.setTextColor(HSApplication.xv().getResources().getColor(R.color.fs));
                    lockButton.setClickable(true);
                }
            }
        };

        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scene updates run on a worker thread, so the toast and dismissal happen at once,
                // without waiting for them. getSelectedItems returns a copy, so later taps cannot
                // change the list being iterated.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (String name : adapter.getSelectedItems()) {
                            SceneManager.getInstance().addPackageToScene(name, packageName);
                        }
                    }
                }).start();
                ToastUtils.showToast(getContext().getString(R.string.v6, appLabel));
                dismiss();
                AnalyticsTracker.logEvent("SystemEvent_ApplockAlert_Locknow_Clicked");
            }
        });
        // The starting state matches an empty selection: greyed out and not clickable.
        lockButton.setTextColor(HSApplication.xv().getResources().getColor(R.color.de));
        lockButton.setClickable(false);
        TextView cancelButton = findViewById(R.id.gs);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                AnalyticsTracker.logEvent("Scenes_InstallAlert_Cancel_Clicked");
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.ah9);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 16 dp above the first row, 10 dp above every other row and 10 dp below each
                // row.
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.top = ScreenUtils.dpToPx(16);
                } else {
                    outRect.top = ScreenUtils.dpToPx(10);
                }
                outRect.bottom = ScreenUtils.dpToPx(10);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(HSApplication.xv(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

    }

    // dismiss the popup window
    public final void dismiss() {
        // Removes the overlay at once; nothing happens unless attached is true.
        if (attached) {
            try {
                windowManager.removeViewImmediate(this);
                attached = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
            getContext().unregisterReceiver(homeKeyReceiver);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back arrives as both a down and an up event, so dismiss runs twice per press. The second
        // call finds attached false and returns, but the cancel event is logged for both.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            dismiss();
            AnalyticsTracker.logEvent("Scenes_InstallAlert_Cancel_Clicked");
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }


    /**
     * Position 0 is the select-all row and position n shows allItems[n - 1], so three scenes give
     * four rows. selectedItems holds scene names compared with equals.
     */
    final class AppListAdapter extends RecyclerView.Adapter {
        List<String> allItems = new ArrayList<>();
        List<String> selectedItems = new ArrayList<>();

        SelectionListener listener;

        AppListAdapter(List<String> items) {
            allItems.clear();
            allItems.addAll(items);
        }

        final List<String> getSelectedItems() {
            return new ArrayList<>(selectedItems);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Both view types inflate the same row layout; only binding differs.
            return new ItemViewHolder(LayoutInflater.from(HSApplication.xv()).inflate(R.layout.i5, parent, false));
        }

        @Override
        public int getItemCount() {
            return allItems.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 1;
            } else {
                return 2;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ItemViewHolder viewHolder = (ItemViewHolder) holder;
            if (viewHolder.getItemViewType() == 1) {
                viewHolder.title.setText(HSApplication.xv().getString(R.string.at));
                // The select-all icon uses size equality, so it shows the all-selected image only
                // when every scene is chosen.
                if (selectedItems.size() == allItems.size()) {
                    viewHolder.icon.setImageResource(R.drawable.qr);
                } else {
                    viewHolder.icon.setImageResource(R.drawable.qs);
                }
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A full selection is cleared; an empty or partial one becomes full, and
                        // only that case logs the analytics event.
                        if (allItems.size() == selectedItems.size()) {
                            selectedItems.clear();
                        } else {
                            selectedItems.clear();
                            selectedItems.addAll(allItems);
                            AnalyticsTracker.logEvent("Scenes_InstallAlert_All_Clicked");
                        }
                        // Rebinding every row redraws each icon from selectedItems and updates the
                        // select-all row.
                        notifyDataSetChanged();
                        if (listener != null) {
                            listener.onSelectionChanged();
                        }
                    }
                });
                return;
            }

            final String item = allItems.get(position - 1);
            if (selectedItems.contains(item)) {
                viewHolder.icon.setImageResource(R.drawable.qr);
            } else {
                viewHolder.icon.setImageResource(R.drawable.qs);
            }

            // Only the text before the first underscore is shown, so Work_3 displays Work, and a
            // name with no underscore is shown whole.
            String[] strs = item.split("_");
            String title = strs[0];
            viewHolder.title.setText(title);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon set here is replaced when notifyDataSetChanged rebinds this row
                    // from selectedItems.
                    if (selectedItems.contains(item)) {
                        selectedItems.remove(item);
                        viewHolder.icon.setImageResource(R.drawable.qr);
                    } else {
                        viewHolder.icon.setImageResource(R.drawable.qs);
                        selectedItems.add(item);
                    }
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onSelectionChanged();
                    }
                }
            });
        }
    }

    final class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        private TextView title;

        ItemViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.agp);
            title = (TextView) itemView.findViewById(R.id.agr);
        }
    }

    /**
     * Called after every change to the selection, from a row click or the select-all row.
     */
    interface SelectionListener {
        void onSelectionChanged();
    }
}
