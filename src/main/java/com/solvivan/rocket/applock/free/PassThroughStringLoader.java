/*
 * A Glide model loader whose fetcher returns the model string itself as the data, so all the real
 * work is left to the decoder. AppIconDecoder casts its source to String, which is the kind of
 * data this fetcher produces.
 */
package com.solvivan.rocket.applock.free;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;

class PassThroughStringLoader implements ModelLoader {
    /**
     * The field is volatile for the double-checked creation in getInstance.
     */
    private static volatile PassThroughStringLoader instance;

    private PassThroughStringLoader() {

    }

    static PassThroughStringLoader getInstance() {
        if (instance == null) {
            synchronized (PassThroughStringLoader.class) {
                if (instance == null) {
                    instance = new PassThroughStringLoader();
                }
            }
        }
        return instance;
    }

    @Override
    public DataFetcher getResourceFetcher(Object model, int width, int height) {
        // A model that is not a String throws ClassCastException here, before any fetcher exists.
        final String path = (String) model;
        return new DataFetcher() {
            private String cachedId;

            @Override
            @SuppressWarnings("unchecked")
            public Object loadData(Priority priority) {
                return path;
            }

            @Override
            public void cleanup() {

            }

            @Override
            public String getId() {
                // The id is built once per fetcher, for example
                // "PassThroughString/data/app/x.apk", so different paths give different cache
                // keys.
                if (cachedId == null) {
                    cachedId = "PassThroughString" + path;
                }
                return cachedId;
            }

            // Nothing is opened by loadData, so cleanup and cancel have nothing to release.
            @Override
            public void cancel() {

            }
        };
    }
}
