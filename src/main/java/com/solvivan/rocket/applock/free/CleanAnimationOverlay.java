package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bridazo.test.module.junkclean.JunkDetailActivity;
import com.bridazo.test.module.junkclean.model.JunkWrapper;
import com.bridazo.test.view.TouchableRecycleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen window shown above everything while the selected junk is cleaned. It lists the
 * selected system caches and takes them off one by one, then closes and opens the done page.
 */
public final class CleanAnimationOverlay {
    private static final long ROW_REMOVE_INTERVAL = 300L;

    public final JunkDetailActivity activity;
    public final WindowManager windowManager;
    public final View rootView;
    public final View contentView;
    public final TouchableRecycleView recyclerView;
    public ExpandableAdapter<AbstractJunkItem> adapter;
    public View statusBarView;
    /**
     * Set once the overlay is closed; pending row steps then stop.
     */
    public boolean cancelled;
    /**
     * 1 while the root view is added to the window manager, 0 otherwise.
     */
    public int state;
    private final List<AbstractJunkItem> pendingRows = new ArrayList<>();

    public CleanAnimationOverlay(JunkDetailActivity activity) {
        this.activity = activity;
        windowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        rootView = LayoutInflater.from(activity).inflate(R.layout.clean_animation_overlay, null);
        contentView = rootView.findViewById(R.id.clean_animation_overlay_content);
        ((TextView) rootView.findViewById(R.id.clean_animation_overlay_title)).setText(activity.getString(R.string.er));
        recyclerView = (TouchableRecycleView) rootView.findViewById(R.id.clean_animation_overlay_list);
        // The list only shows progress; it takes no touches.
        recyclerView.setTouchable(false);
    }

    /**
     * One row per selected system cache, held by a system junk group so the rows bind as in the
     * detail list.
     */
    public final List<AbstractJunkItem> buildItems() {
        JunkDetailCategoryItem group = new JunkDetailCategoryItem(activity, "CATEGORY_SYSTEM_JUNK");
        List<AbstractJunkItem> items = new ArrayList<>();
        for (JunkWrapper wrapper : activity.junkWrappers) {
            if ("SYSTEM_JUNK".equals(wrapper.getType()) && wrapper.isSelected()) {
                JunkDetailItem item = new JunkDetailItem(activity, wrapper);
                group.addChild(item);
                item.group = group;
                items.add(item);
            }
        }
        pendingRows.clear();
        pendingRows.addAll(items);
        return items;
    }

    /**
     * Runs once the overlay has faded in: the clean starts and the rows leave one by one.
     */
    final void startCleaning() {
        JunkCleanUtils.cleanJunk(activity.junkWrappers);
        removeNextRow();
    }

    private void removeNextRow() {
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                if (pendingRows.isEmpty()) {
                    dismiss();
                    activity.showCompleteNotification();
                } else {
                    adapter.removeItem(pendingRows.remove(0));
                    removeNextRow();
                }
            }
        }, ROW_REMOVE_INTERVAL);
    }

    final void dismiss() {
        cancelled = true;
        if (state == 1) {
            try {
                windowManager.removeView(rootView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            state = 0;
        }
    }
}
