/*
 * Handles clicks on a category row's three-state checkbox. It shows a hint the first time a row is
 * unchecked, applies the new state to the item stored in the checkbox tag, redraws the list, and
 * logs an analytics event that names the row's category.
 */
package com.solvivan.rocket.applock.free;

import android.widget.Toast;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.module.junkclean.JunkDetailActivity;
import com.bridazo.test.view.ThreeStatesCheckBox;

final class CheckBoxClickListener implements ThreeStatesCheckBox.OnCheckBoxClickListener {

    private final JunkDetailCategoryItem item;
    private final JunkDetailCategoryItem.JunkViewHolder holder;
    private final ExpandableAdapter adapter;


    CheckBoxClickListener(JunkDetailCategoryItem item, JunkDetailCategoryItem.JunkViewHolder holder, ExpandableAdapter adapter) {
        this.item = item;
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onCheckBoxClick(ThreeStatesCheckBox checkBox, int checkState) {
        // 0 = unchecked, 2 = checked
        if (JunkDetailActivity.isFirstVisit() && checkState == 0) {
            // The toast appears only while the first-visit flag is set and only when the box is
            // being unchecked (state 0). The flag is then cleared.
            Toast.makeText(HSApplication.getContext(), item.activity.getString(R.string.ec), Toast.LENGTH_SHORT).show();
            JunkDetailActivity.clearFirstVisit();
        }
        ((JunkDetailCategoryItem) checkBox.getTag())
                .setCheckedAll(checkState == 2);
        // setCheckedAll receives true only for state 2, so any other state, including partial 1,
        // clears the selection. A full refresh is needed because the call has changed the
        // children's check state as well as this row's.
        adapter.notifyDataSetChanged();

        // Any category that none of the cases match, including an unrecognised one, leaves this
        // empty, and the event is logged with an empty "Which" value.
        String placee = "";
        switch (item.category) {
            case "CATEGORY_FAKE_SYSTEM_JUNK": {
                placee = "FakeSystemCache";
                break;
            }
            case "CATEGORY_SYSTEM_JUNK":
            case "CATEGORY_APK_JUNK": {
                placee = "SystemCache";
                break;
            }
            case "CATEGORY_RESIDUAL_JUNK": {
                placee = "ResidualJunk";
                break;
            }
            case "CATEGORY_CACHE_JUNK": {
                placee = "AppJunk";
                break;
            }
            case "CATEGORY_AD_JUNK": {
                placee = "AdJunk";
                break;
            }
            case "CATEGORY_MEMORY_JUNK": {
                placee = "Memory";
                break;
            }
        }
        // CATEGORY_SYSTEM_JUNK and CATEGORY_APK_JUNK share the "SystemCache" label, so the two
        // cannot be told apart in this event.
        AnalyticsTracker.logEventWithPairs("Clean_DetailPage_Checkbox_Clicked", new String[]{"Which", placee});
    }
}
