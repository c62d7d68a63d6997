package com.solvivan.rocket.applock.free;

import android.text.TextUtils;

import com.bridazo.test.module.userpresent.IUserPresentDynamicContent;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the :work process does when the user is present (the device unlocked): every registered
 * dynamic content is notified, and the one-off ones are dropped; then the registered content
 * sources are checked in order and the first valid one is started.
 */
public final class TaskRegistry {
    private static volatile TaskRegistry instance;

    /**
     * Each dynamic content with whether it stays registered after being notified.
     */
    private final Map<IUserPresentDynamicContent, Boolean> contents = new ConcurrentHashMap<>();
    public final ContentSources tasks = new ContentSources();

    private TaskRegistry() {
        ScreenEventBus.getInstance().register(new ScreenEventBus.ScreenEventListener() {
            @Override
            public void onScreenOff() {
            }

            @Override
            public void onUserPresent(boolean afterScreenOff) {
                for (Map.Entry<IUserPresentDynamicContent, Boolean> entry : contents.entrySet()) {
                    if (!entry.getValue()) {
                        contents.remove(entry.getKey());
                    }
                    entry.getKey().notifyUserPresent();
                }
                tasks.startFirstValid(tasks.sources.iterator());
            }
        });
    }

    public static TaskRegistry getInstance() {
        if (instance == null) {
            synchronized (TaskRegistry.class) {
                if (instance == null) {
                    instance = new TaskRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces a content registered under the same content id.
     */
    public boolean register(IUserPresentDynamicContent content, boolean everLasting) {
        if (content == null) {
            return false;
        }
        unregister(content);
        contents.put(content, everLasting);
        return true;
    }

    /**
     * Drops the content registered under the content id of the given one.
     */
    public boolean unregister(IUserPresentDynamicContent content) {
        if (content == null) {
            return false;
        }
        boolean removed = false;
        Iterator<IUserPresentDynamicContent> iterator = contents.keySet().iterator();
        while (iterator.hasNext()) {
            if (TextUtils.equals(iterator.next().getContentId(), content.getContentId())) {
                iterator.remove();
                removed = true;
            }
        }
        return removed;
    }

    public static final class ContentSources {
        final List<ValidatedContentSource> sources = new CopyOnWriteArrayList<>();

        public void register(ValidatedContentSource source) {
            sources.add(source);
        }

        void startFirstValid(final Iterator<ValidatedContentSource> iterator) {
            if (!iterator.hasNext()) {
                return;
            }
            final ValidatedContentSource source = iterator.next();
            source.checkValid(new ValidatedContentSource.ValidationCallback() {
                @Override
                public void onResult(boolean valid) {
                    if (valid) {
                        source.start();
                    } else {
                        startFirstValid(iterator);
                    }
                }
            });
        }
    }
}
