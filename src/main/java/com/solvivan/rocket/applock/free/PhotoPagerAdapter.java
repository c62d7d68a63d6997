/*
 * ViewPager adapter that shows one zoomable PhotoView per entry in urls and loads each image with
 * Glide. Pages are built in instantiateItem and removed in destroyItem. The page object is the
 * view itself, so isViewFromObject is a plain identity check.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public final class PhotoPagerAdapter
        extends PagerAdapter {

    private Context context;
    /**
     * getCount and instantiateItem read this list directly, so after changing it the owner must
     * call notifyDataSetChanged, as PagerAdapter requires.
     */
    public  List<String> urls;
    private ImageView.ScaleType scaleType;

    public PhotoPagerAdapter(Context context, List<String> urls, ImageView.ScaleType scaleType) {
        this.urls = urls;
        this.context = context;
        this.scaleType = scaleType;
    }

    public final int getUrlCount() {
        return this.urls.size();
    }

    public final String getUrl(int position) {
        return this.urls.get(position);
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int position, Object object) {
        viewGroup.removeView((View) object);
    }

    @Override
    public final int getCount() {
        return this.urls.size();
    }

    @Override
    public final int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so notifyDataSetChanged destroys and rebuilds every
        // page, which keeps the pages in step with urls.
        return -2;
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int position) {
        PhotoView photoView = null;
        // An out-of-range position adds nothing and returns null. An empty or null URL still adds
        // a PhotoView, with no image loaded.
        if (position >= 0 && position < this.urls.size()) {
            String url = this.urls.get(position);
            photoView = new PhotoView(viewGroup.getContext());
            if (scaleType != null) {
                photoView.setScaleType(scaleType);
            }
            if (!TextUtils.isEmpty(url)) {
                // The memory cache stays on, and the disk cache stores the transformed result.
                Glide.with(this.context).load(url).skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT).into(photoView);
            }
            // -1 for width and height is MATCH_PARENT, so each page fills the pager.
            viewGroup.addView(photoView, -1, -1);
        }
        return photoView;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
