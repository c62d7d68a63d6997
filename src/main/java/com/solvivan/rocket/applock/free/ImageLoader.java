package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.ModelLoader;

/**
 * Loads app icons through Glide. The model is a package name, or an APK path starting with the
 * file separator; AppIconDecoder turns it into the icon drawable. Decoded icons stay in Glide's
 * memory cache only.
 */
public final class ImageLoader {
    private final RequestManager requestManager;

    private ImageLoader(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(Glide.with(context));
    }

    @SuppressWarnings("unchecked")
    public GenericRequestBuilder<String, String, Drawable, Drawable> load(String packageNameOrPath) {
        ModelLoader<String, String> loader = PassThroughStringLoader.getInstance();
        ResourceDecoder<String, Drawable> decoder = AppIconDecoder.getInstance();
        return requestManager.using(loader, String.class).load(packageNameOrPath).as(Drawable.class)
                .decoder(decoder).diskCacheStrategy(DiskCacheStrategy.NONE);
    }
}
