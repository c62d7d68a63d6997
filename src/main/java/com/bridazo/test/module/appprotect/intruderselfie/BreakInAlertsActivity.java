/*
 * Shows the photos taken of intruders in a two-column grid, or an empty view when there are none,
 * and places one native ad in the header card when photos exist or in the footer card when they
 * don't. onCreate wires the views and handles camera permission. Each onStart, unless the lock
 * screen is up, rebuilds the list from IntruderPhotoManager, picks which section and ad slot to
 * show, and sends a viewed broadcast. Ads come from a preloaded cache or from a single in-flight
 * loader kept in adLoader, and every ad collected in nativeAds is released in onDestroy.
 */
package com.bridazo.test.module.appprotect.intruderselfie;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.solvivan.rocket.applock.free.AdErrorReason;
import com.solvivan.rocket.applock.free.NativeAdManager;
import com.solvivan.rocket.applock.free.NativeAdLoader;
import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.AutopilotEventTracker;
import com.solvivan.rocket.applock.free.AppNameProvider;
import com.solvivan.rocket.applock.free.BaseDialog;
import com.solvivan.rocket.applock.free.ColorUtils;
import com.solvivan.rocket.applock.free.CommonUtils;
import com.solvivan.rocket.applock.free.ImageLoader;
import com.solvivan.rocket.applock.free.NativeAdWrapper;
import com.solvivan.rocket.applock.free.NativeAdClickTracker;
import com.solvivan.rocket.applock.free.NativeAdContainerView;
import com.solvivan.rocket.applock.free.PermissionHintOverlay;
import com.solvivan.rocket.applock.free.VendorPermissionHelper;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.SingletonHolder;
import com.solvivan.rocket.applock.free.StatusBarTinter;
import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.appprotect.HSAppLockActivityWithLock;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

/**
 * Locked screen for browsing captured intruder photos; isLockScreenShowing, read in onStart, is
 * inherited from the base class.
 */
public class BreakInAlertsActivity extends HSAppLockActivityWithLock {

    /**
     * Grid section; after onStart exactly one of photosLayout and emptyLayout is visible.
     */
    private RelativeLayout photosLayout;
    private RelativeLayout emptyLayout;
    private IntruderPhotoAdapter photoAdapter;

    /**
     * Non-null only while a load request is in flight, and it acts as the guard that keeps
     * loadIntruderAd to one request at a time.
     */
    private NativeAdLoader adLoader;
    private CardView topAdContainer;
    private CardView bottomAdContainer;
    /**
     * Ad sections that onStart hides; showAd makes the parent of the container it fills visible
     * again.
     */
    private RelativeLayout adHeaderLayout;
    private RelativeLayout adFooterLayout;

    /**
     * Every ad that gets shown is added here and never removed, so onDestroy can release each one,
     * including ads replaced after a click.
     */
    private List<NativeAdWrapper> nativeAds = new ArrayList<>();

    /**
     * Returns at once while a request is pending. Otherwise it takes ads already cached for the
     * "Intruder" placement, keeping all of them but showing only the first, and starts a loader
     * only when the cache is empty.
     */
    private void loadIntruderAd(final ViewGroup container) {
        SingletonHolder.InstanceHolder.getInstance();
        if (adLoader != null) {
            return;
        }

        // Asks for a preload of the placement, then takes whatever the cache holds right now.
        NativeAdManager.preloadAds("Intruder");
        List<NativeAdWrapper> loadedAds = NativeAdManager.fetch("Intruder");
        if (loadedAds.size() > 0) {
            nativeAds.addAll(loadedAds);
            showAd(container, loadedAds.get(0));
            return;
        }

        adLoader = NativeAdManager.createLoader("Intruder");
        adLoader.loadAds(new NativeAdLoader.AdLoaderListener() {
            @Override
            public void onAdLoaded(List<NativeAdWrapper> nativeAdList) {
                // Cleared before the checks below, so a later call is not blocked even when the
                // result is empty or the page is closing.
                adLoader = null;
                // A finishing activity gets no ad views attached.
                if (nativeAdList == null || nativeAdList.isEmpty() || isFinishing()) {
                    return;
                }
                nativeAds.addAll(nativeAdList);
                showAd(container, nativeAdList.get(0));
            }

            @Override
            public void onAdLoadFailed(AdErrorReason error_reason) {
                adLoader = null;
            }
        });
    }

    /**
     * Returns without touching any view when the page is closing or the ad is expired or invalid.
     * Otherwise it shows the ad's section, builds a view from one of two layouts depending on the
     * ad's vendor, binds the ad into it and replaces the container's content.
     */
    private void showAd(ViewGroup adContainer, NativeAdWrapper nativeAd) {
        if (isFinishing() || nativeAd == null || nativeAd.ad.isExpired() || nativeAd.ad.invalid) {
            return;
        }

        final ViewGroup container = adContainer;
        ((RelativeLayout) container.getParent()).setVisibility(View.VISIBLE);

        // Clicking the ad asks for a fresh one for the same container, so the clicked ad is
        // replaced once a new one arrives.
        NativeAdClickTracker.NativeAdTrackerListener nativeAdTrackerListener = new NativeAdClickTracker.NativeAdTrackerListener() {
            @Override
            public void onAdViewed() {
                AnalyticsTracker.logEvent("Intruder_Page_AD_Viewed");
            }

            @Override
            public void onAdClicked() {
                loadIntruderAd(container);
                AnalyticsTracker.logEvent("Intruder_Page_AD_Clicked");
            }
        };

        if (nativeAd == null || nativeAd.ad.isExpired() || nativeAd.ad.invalid) {
            return;
        }

        // The two vendor names checked here get the layout with no primary media view; every other
        // vendor gets the layout that includes one.
        if (nativeAd.ad.getVendorConfig().name.equals("FACEBOOKNATIVE") || nativeAd.ad.getVendorConfig().name.equals("FACEBOOKNATIVEBANNER")) {
            View adView = null;
            if (nativeAd != null && !nativeAd.ad.isExpired() && !nativeAd.ad.invalid) {
                try {
                    // If inflation throws, the method returns before the container changes, so
                    // only the now-visible section remains.
                    LayoutInflater layoutInflater = LayoutInflater.from(HSApplication.xv());
                    adView = layoutInflater.inflate(R.layout.db, null);
                } catch (Exception e) {
                    return;
                }
            }
            NativeAdContainerView nativeAdContainerView = new NativeAdContainerView(HSApplication.xv());
            nativeAdContainerView.bindView(adView);
            nativeAdContainerView.setAdTitleView((TextView) adView.findViewById(R.id.b9));
            nativeAdContainerView.setAdBodyView((TextView) adView.findViewById(R.id.af));
            nativeAdContainerView.setAdChoiceView((ViewGroup) adView.findViewById(R.id.ai));
            nativeAdContainerView.setAdActionView(adView.findViewById(R.id.aa));
            AcbNativeAdIconView acbNativeAdIconView = (AcbNativeAdIconView) adView.findViewById(R.id.av);
            // RGB_565 stores two bytes per pixel instead of four and drops alpha, halving the
            // icon's memory.
            acbNativeAdIconView.setBitmapConfig(Bitmap.Config.RGB_565);
            nativeAdContainerView.setAdIconView(acbNativeAdIconView);
            nativeAd.setListener(new NativeAdClickTracker.AdClickForwarder(nativeAdTrackerListener));
            if (container != null) {
                container.setVisibility(View.VISIBLE);
                // Old content is removed first, so a reload after a click swaps the ad instead of
                // stacking a second one.
                container.removeAllViews();
                container.addView(nativeAdContainerView);
                nativeAdContainerView.setNativeAd(nativeAd);
                nativeAdContainerView.setTag(nativeAd);
                // The viewed event is logged when the ad is attached, not from an impression
                // callback.
                nativeAdTrackerListener.onAdViewed();
            }

        } else {
            View adView;
            if (nativeAd == null || nativeAd.ad.isExpired() || nativeAd.ad.invalid) {
                return;
            }

            LayoutInflater layoutInflater = LayoutInflater.from(HSApplication.xv());
            adView = layoutInflater.inflate(R.layout.dd, null);
            NativeAdContainerView nativeAdContainerView = new NativeAdContainerView(HSApplication.xv());
            nativeAdContainerView.bindView(adView);
            nativeAdContainerView.setAdPrimaryView((AcbNativeAdPrimaryView) adView.findViewById(R.id.b2));
            nativeAdContainerView.setAdTitleView((TextView) adView.findViewById(R.id.b9));
            nativeAdContainerView.setAdBodyView((TextView) adView.findViewById(R.id.af));
            nativeAdContainerView.setAdChoiceView((ViewGroup) adView.findViewById(R.id.ai));
            nativeAdContainerView.setAdActionView(adView.findViewById(R.id.a_));
            AcbNativeAdIconView acbNativeAdIconView = (AcbNativeAdIconView) adView.findViewById(R.id.av);
            acbNativeAdIconView.setBitmapConfig(Bitmap.Config.RGB_565);
            nativeAdContainerView.setAdIconView(acbNativeAdIconView);
            // In this layout the action view starts hidden and has to be shown.
            adView.findViewById(R.id.a_).setVisibility(View.VISIBLE);
            nativeAd.setListener(new NativeAdClickTracker.AdClickForwarder(nativeAdTrackerListener));

            if (container != null) {
                container.setVisibility(View.VISIBLE);
                container.removeAllViews();
                container.addView(nativeAdContainerView);
                nativeAdContainerView.setNativeAd(nativeAd);
                nativeAdContainerView.setTag(nativeAd);
                nativeAdTrackerListener.onAdViewed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ao);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.q5);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getDelegate().getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        // A null title leaves only the navigation icon in the toolbar.
        actionBar.setTitle(null);

        emptyLayout = (RelativeLayout) findViewById(R.id.g5);
        photosLayout = (RelativeLayout) findViewById(R.id.fy);
        RecyclerView photoRecyclerView = (RecyclerView) findViewById(R.id.g7);
        adHeaderLayout = (RelativeLayout) findViewById(R.id.gb);
        topAdContainer = (CardView) findViewById(R.id.gc);
        adFooterLayout = (RelativeLayout) findViewById(R.id.fr);
        bottomAdContainer = (CardView) findViewById(R.id.fs);

        photoAdapter = new IntruderPhotoAdapter();
        // Two columns; onBindViewHolder aligns each item by index parity so that each column hugs
        // its outer edge.
        photoRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        photoRecyclerView.setHasFixedSize(true);
        photoRecyclerView.setAdapter(photoAdapter);

        // Opening the page clears the flag for a new intruder photo.
        AppLockProvider.setNewIntruderPhoto(false);

        // Three cases: when a rationale is due, or when request 1005 was never recorded, the
        // system dialog is shown and the request recorded; otherwise the dialog would not appear,
        // so the user is sent to this app's details screen in Settings instead.
        if (!VendorPermissionHelper.hasCameraPermission(this)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                // Request code 0 is the one onRequestPermissionsResult checks.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
                VendorPermissionHelper.markPermissionRequested(1005);
            } else if (!VendorPermissionHelper.wasPermissionRequested(1005)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
                VendorPermissionHelper.markPermissionRequested(1005);
            } else {
                // permission is disabled, show alert and change it in Settings
                AppLockProvider.setOnceIgnoreAppPackageName("com.android.settings");
                PermissionHintOverlay.getInstance().showToast(this, 1005);

                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                // The page closes right after Settings opens, so returning does not land on a page
                // that lacks the camera.
                finish();
            }
        }

        StatusBarTinter.tint(this, ColorUtils.getColor(this, R.color.mf));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.i, menu);
        MenuItem menuItem = menu.findItem(R.id.g4);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                startActivity(new Intent(BreakInAlertsActivity.this, BreakInAlertsSettingActivity.class));
                return false;
            }
        });

        // Kept in a field so onStart and the dialog can toggle it; onStart null-checks it because
        // the menu may not have been created yet.
        clearMenuItem = menu.findItem(R.id.g3);
        clearMenuItem.setVisible(IntruderPhotoManager.getInstance().hasPhotos());
        clearMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                showDialog(new BaseDialog.DialogCompatBuilder(BreakInAlertsActivity.this)
                        .setTitle(getString(R.string.pn))
                        .setMessage(getString(R.string.po))
                        .setPositiveButton(getString(R.string.hz), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Switches to the empty state and hides both ad sections before
                                // deleting.
                                clearMenuItem.setVisible(false);
                                emptyLayout.setVisibility(View.VISIBLE);
                                adHeaderLayout.setVisibility(View.GONE);
                                adFooterLayout.setVisibility(View.GONE);
                                photosLayout.setVisibility(View.GONE);
                                // Each file is deleted through the manager by the path held in the
                                // list, which is why the loop must run before the list is cleared.
                                for (IntruderPhotoAdapter.PhotoEntry info : photoAdapter.photos) {
                                    IntruderPhotoManager.getInstance().deletePhoto(info.path);
                                }
                                photoAdapter.photos.clear();
                                photoAdapter.notifyDataSetChanged();
                                // With nothing left there is no photo to hint about, so the hint
                                // flag is reset here too.
                                AppLockProvider.setNeedHintIntruderValue(false);
                                dialog.dismiss();
                            }
                        }).setNegativeButton(getString(R.string.e5), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create());
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (topAdContainer != null) {
            topAdContainer.removeAllViews();
        }
        if (bottomAdContainer != null) {
            bottomAdContainer.removeAllViews();
        }
        if (adLoader != null) {
            adLoader.destroy();
        }
        if (nativeAds != null) {
            for (NativeAdWrapper ad : nativeAds) {
                ad.ad.release();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        String entrance = "Advanced_page";
        if (requestCode == 0) {
            if (VendorPermissionHelper.hasCameraPermission(this)) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.jq), Toast.LENGTH_SHORT).show();
                AnalyticsTracker.logEventWithPairs("Intruder_Permission_Turnon_Success", new String[]{"entrance", entrance, ""});
                AnalyticsTracker.logFirebaseEventWithParams("Advanced", "Intruder_Permission_Turnon_Success", "");
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // While the lock screen is showing, nothing is refreshed and no events are sent.
        if (isLockScreenShowing) {
            return;
        }

        // Both ad sections start hidden; only the container that actually receives an ad gets its
        // section shown again.
        adFooterLayout.setVisibility(View.GONE);
        adHeaderLayout.setVisibility(View.GONE);
        if (IntruderPhotoManager.getInstance().hasPhotos()) {
            photosLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);

            // With photos the ad goes into the top card; with none it goes into the bottom card
            // below. If a load is already pending, neither call does anything.
            loadIntruderAd(topAdContainer);
            // Cleared before refilling, so repeated starts don't duplicate entries.
            photoAdapter.photos.clear();
            for (IntruderPhotoManager.IntruderPhoto intruderPhoto : IntruderPhotoManager.getInstance().getPhotos()) {
                String imgPath = intruderPhoto.path;

                // file names start with the package name of the locked app, followed by "_"
                String[] split = imgPath.split("/");
                // For a path ending in "/com.example.app_123.jpg" the last segment splits on "_"
                // into "com.example.app" and "123.jpg", giving the package name; a name without
                // "_" yields the whole file name.
                String[] ss = split[split.length - 1].split("_");
                String pkgName = ss[0];
                String appName = AppNameProvider.AppInfoProvider.getInstance().getAppName(pkgName);
                if (TextUtils.isEmpty(appName)) {
                    // Fallback label when no app name is found for the package.
                    appName = getString(R.string.a2w);
                }
                String timeText;
                Calendar calendar = Calendar.getInstance();
                // The shown time is the file's last-modified time, not a separately stored capture
                // time.
                calendar.setTimeInMillis(new File(imgPath).lastModified());
                // 12-hour time with an AM/PM marker, two spaces, then day/month/year.
                timeText = DateFormat.format("hh:mm a  dd/MM/yyyy", calendar).toString();
                // PhotoEntry is an inner class of the adapter, so it has to be created through the
                // adapter instance.
                photoAdapter.photos.add(photoAdapter.new PhotoEntry(imgPath, pkgName, appName, timeText));
            }
            photoAdapter.notifyDataSetChanged();
            if (clearMenuItem != null) {
                clearMenuItem.setVisible(true);
            }
        } else {
            photosLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);

            loadIntruderAd(bottomAdContainer);
            if (clearMenuItem != null) {
                clearMenuItem.setVisible(false);
            }
        }

        // setPackage limits the broadcast to receivers in this app.
        Intent intent = new Intent("notification_toggle.ACTION_INVASION_VIEWED");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);

        AppLockProvider.setNeedHintIntruderValue(false);
        AnalyticsTracker.logEvent("Intruder_MainPage_Viewed");
        AnalyticsTracker.logFirebaseEventWithParams("Advanced", "Intruder_MainPage_Viewed", "");
        AutopilotEventTracker.logTopicEvent("topic-75c0s156v", "intruder_mainpage_viewed");
    }

    /**
     * Holds no logic for loading photos: the activity fills and clears photos directly and then
     * calls notifyDataSetChanged itself.
     */
    final class IntruderPhotoAdapter extends RecyclerView.Adapter {
        List<PhotoEntry> photos = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent; onBindViewHolder casts the item layout's params to
            // FrameLayout.LayoutParams, so the view with id g_ must sit directly in a FrameLayout
            // or that cast throws.
            return new PhotoViewHolder(View.inflate(BreakInAlertsActivity.this, R.layout.hr, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            // Captured as a final value so the click listener below can open the viewer at this
            // index.
            final int currentPosition = photoViewHolder.getAdapterPosition();
            PhotoEntry hostInfo = photos.get(currentPosition);
            ViewGroup.LayoutParams lp = photoViewHolder.itemLayout.getLayoutParams();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) lp;
            // Index 0 goes to START, 1 to END, 2 to START, and so on, so the left column aligns
            // left and the right column aligns right.
            if (currentPosition % 2 == 0) {
                params.gravity = Gravity.START;
            } else {
                params.gravity = Gravity.END;
            }
            photoViewHolder.itemLayout.setLayoutParams(params);
            photoViewHolder.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer receives every path in list order plus the tapped index, not just
                    // the tapped photo.
                    ArrayList<String> paths = new ArrayList<String>();
                    for (PhotoEntry info : photos) {
                        paths.add(info.path);
                    }
                    startActivity(new Intent(BreakInAlertsActivity.this, IntruderImageActivity.class)
                            .putStringArrayListExtra("INTENT_EXTRA_IMAGE_LIST", paths)
                            .putExtra("INTENT_EXTRA_IMAGE_INDEX", currentPosition));
                }
            });
            if (!TextUtils.isEmpty(hostInfo.path)) {
                // Glide applies the transformations in the order given: it crops to the view
                // first, then rounds the corners of the cropped result. RESULT caches the
                // transformed bitmap on disk.
                Glide.with(BreakInAlertsActivity.this)
                        .load(hostInfo.path)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .transform(new CenterCrop(BreakInAlertsActivity.this), new RoundedCornerTransformation(BreakInAlertsActivity.this))
                        .into(photoViewHolder.photoView);
            }
            if (!TextUtils.isEmpty(hostInfo.packageName)) {
                // The system UI and package installer get fixed icons and labels; any other
                // package has its icon loaded by package name, falling back to the launcher icon,
                // and shows the resolved app name.
                if (TextUtils.equals("com.android.systemui", hostInfo.packageName)) {
                    photoViewHolder.appIconView.setImageResource(R.drawable.a2i);
                    photoViewHolder.appNameView.setText(getString(R.string.a3y));
                } else if (TextUtils.equals("com.android.packageinstaller", hostInfo.packageName)) {
                    photoViewHolder.appIconView.setImageResource(R.drawable.a12);
                    photoViewHolder.appNameView.setText(getString(R.string.cl));
                } else {
                    ImageLoader.with(BreakInAlertsActivity.this)
                            .load(hostInfo.packageName)
                            .error(R.mipmap.ic_launcher)
                            .into(photoViewHolder.appIconView);
                    photoViewHolder.appNameView.setText(hostInfo.appName);
                }
            }
            if (!TextUtils.isEmpty(hostInfo.timeText)) {
                photoViewHolder.timeView.setText(hostInfo.timeText);
            }
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }

        final class PhotoViewHolder extends RecyclerView.ViewHolder {
            ImageView photoView, appIconView;
            TextView appNameView, timeView;
            RelativeLayout itemLayout;

            PhotoViewHolder(View rootView) {
                super(rootView);
                itemLayout = (RelativeLayout) rootView.findViewById(R.id.g_);
                photoView = (ImageView) rootView.findViewById(R.id.g8);
                appIconView = (ImageView) rootView.findViewById(R.id.fp);
                appNameView = (TextView) rootView.findViewById(R.id.fq);
                timeView = (TextView) rootView.findViewById(R.id.fx);
            }
        }

        /**
         * One grid item: the file path, the package name parsed from the file name, the display
         * name and the formatted time.
         */
        final class PhotoEntry {
            String path;
            String packageName;
            String appName;
            String timeText;

            PhotoEntry(String imagePath, String packageName, String appName, String timeText) {
                path = imagePath;
                this.packageName = packageName;
                this.appName = appName;
                this.timeText = timeText;
            }
        }
    }

    private MenuItem clearMenuItem;

    /**
     * Draws a bitmap with rounded corners whose radius is 4dp, converted to pixels once per
     * instance.
     */
    static final class RoundedCornerTransformation extends BitmapTransformation {
        private float cornerRadius = CommonUtils.dpToPx(4);

        RoundedCornerTransformation(Context context) {
            super(context);
        }

        @Override
        public String getId() {
            // The radius is part of the id so that cached results differ by radius; if dpToPx(4)
            // gave 10.5, the id would end in 11.
            return getClass().getName() + Math.round(cornerRadius);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            if (toTransform == null) {
                return null;
            }
            // ARGB_8888 keeps an alpha channel, which the transparent corners outside the rounded
            // rectangle need.
            Bitmap bitmap = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            // The shader paints the source pixels into whatever shape is drawn; CLAMP never takes
            // effect because the rectangle matches the source's bounds exactly.
            BitmapShader shader = new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);
            RectF rect = new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight());

            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            return bitmap;
        }
    }
}
