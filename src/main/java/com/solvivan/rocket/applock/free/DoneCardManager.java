/*
 * A lazily created singleton that keeps item producers by key and builds the done-page card list
 * for an entrance. getDoneListItems reads the ordered item names configured for that entrance and
 * creates an item from each registered producer. A shortcut goes at the top the first time it is
 * shown and at the end after that. Ad items are then inserted starting at the first configured Ad
 * slot and every three slots after it. Producers must be registered before the list is built, or
 * their names are skipped.
 */
package com.solvivan.rocket.applock.free;

import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DoneCardManager {

    private volatile static DoneCardManager instance;
    private DoneCardManager() {}

    /**
     * Double-checked locking on a volatile field: the lock is taken only while the instance is
     * still null.
     */
    public static DoneCardManager getInstance() {
        if(instance == null) {
            synchronized(DoneCardManager.class) {
                if(instance == null) {
                    instance = new DoneCardManager();
                }
            }
        }
        return instance;
    }

    /**
     * Keyed by producer.getKey(); the first producer registered for a key stays.
     */
    private HashMap<String, DoneListItemProducer> producers = new HashMap<>();


    public final List<DoneListItem<CardViewHolder>> getDoneListItems(final String entrance) {
        List<String> doneListItems = new ArrayList<>();
        // Any failure while reading the config, such as a missing path or a non-string entry,
        // stops the read. The result is then built only from the names read before the failure, or
        // is empty if none were read.
        try {
            String[] configPath = new String[]{"Application",
                    "Modules",
                    "Promote",
                    "CardStringList",
                    "EntranceString",
                    entrance};
            List list = (List)AppConfigList.getInstance().getList(configPath);
            Iterator iterator = list.iterator();
            while(iterator.hasNext()) {
                String itemName = (String) iterator.next();
                doneListItems.add(itemName);
            }

        } catch (Exception e) {
            // do nothing
        }

        // Preloads the DoneCardList ad placement before the ad items are created below.
        NativeAdManager.preload("DoneCardList");

        List<DoneListItem<CardViewHolder>> itemList = new ArrayList<>();
        int insertedAdCount = 0;
        int firstAdPosition = -1;
        DoneListItem shortcutItem = null;
        for (final String itemName : doneListItems) {
            final DoneListItemProducer producer = producers.get(itemName);
            if (producer != null) {
                // Ad entries are only counted here, and the ad items are made after the loop. An
                // Ad entry counts only if an Ad producer is registered.
                if (TextUtils.equals(itemName, "Ad")) {
                    insertedAdCount += 1;
                    //keep track of the first ad position in list
                    if (firstAdPosition == -1) {
                        firstAdPosition = itemList.size();
                    }
                } else if ("MemoryBoost".equals(entrance) && "AppShortcut".equals(producer.getKey()) || !"MemoryBoost".equals(entrance) && "OneTapBoostShortcut".equals(producer.getKey())) {
                    continue;
                } else {
                    DoneListItem item = producer.createItem();
                    if (item.shouldShow()) {
                        // A shortcut seen for the first time goes to index 0 and its preference
                        // flag is set. Once flagged, it is held and appended at the end. Only the
                        // last such shortcut is kept in shortcutItem.
                        if ("AppShortcut".equals(item.getItemName())) {
                            if (PrefsStore.open(HSApplication.xv(), "PREF_FILE_SHORTCUT").getBoolean(
                                    "PREF_KEY_HAS_SHOWN_APP_SHORTCUT_IN_DONE_PAGE_LIST", false)) {
                                shortcutItem = item;
                            } else {
                                itemList.add(0, item);
                                PrefsStore.open(HSApplication.xv(), "PREF_FILE_SHORTCUT").putBoolean(
                                        "PREF_KEY_HAS_SHOWN_APP_SHORTCUT_IN_DONE_PAGE_LIST", true);
                            }

                        } else if ("OneTapBoostShortcut".equals(item.getItemName())) {
                            if (PrefsStore.open(HSApplication.xv(), "PREF_FILE_SHORTCUT").getBoolean(
                                    "PREF_KEY_HAS_SHOWN_ONE_TAP_BOOST_SHORTCUT_IN_DONE_PAGE_LIST", false)) {
                                shortcutItem = item;
                            } else {
                                itemList.add(0, item);
                                PrefsStore.open(HSApplication.xv(), "PREF_FILE_SHORTCUT").putBoolean(
                                        "PREF_KEY_HAS_SHOWN_ONE_TAP_BOOST_SHORTCUT_IN_DONE_PAGE_LIST", true);
                            }

                        } else {
                            itemList.add(item);
                        }
                    }
                }
            }
        }
        final DoneListItemProducer producer = producers.get("Ad");
        if (producer != null) {
            int currentAdPosition = firstAdPosition;
            for (int i = 0; i < insertedAdCount; i++) {
                // An ad may go at index size, which appends it, but not beyond that. Example: with
                // 5 other items, a first Ad slot of 1 and three Ads, the inserts land at 1, 4 and
                // 7, and the list grows to 6, 7 and 8 items. An ad whose shouldShow is false uses
                // up a count without moving the position.
                if(currentAdPosition > itemList.size()) {
                    break;
                }

                DoneListItem item = producer.createItem();
                if (item.shouldShow()) {
                    itemList.add(currentAdPosition, item);
                    //insert Ads every three slots
                    currentAdPosition = currentAdPosition + 3;
                }
            }
        }

        if (shortcutItem != null) {
            itemList.add(itemList.size(), shortcutItem);
        }
        for (final DoneListItem item : itemList) {
            new StringBuilder("getDonePageListItemList(), show item, itemName = ").append(item.getItemName());
        }
        return itemList;
    }

    public final void registerProducer(DoneListItemProducer producer) {

        // A later producer with a key that is already registered is ignored.
        if(!producers.containsKey(producer.getKey())) {
            producers.put(producer.getKey(), producer);
            new StringBuilder("registerDonePageListItemProducer(), class = ").append(producer.getClass().getSimpleName());
        }
    }
}
