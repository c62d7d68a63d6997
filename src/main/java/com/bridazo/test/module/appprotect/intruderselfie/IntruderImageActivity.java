/*
 * Pages through intruder photo paths passed in the launch intent, starting at the passed index.
 * For the page on screen, updateInfo parses the app package from the file name, shows that app's
 * name and icon, and shows the file's modification time. The delete menu item asks for
 * confirmation, deletes the file through IntruderPhotoManager and removes its path from the
 * adapter. The screen closes once no paths remain.
 */
package com.bridazo.test.module.appprotect.intruderselfie;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvivan.rocket.applock.free.AppNameProvider;
import com.solvivan.rocket.applock.free.BaseDialog;
import com.solvivan.rocket.applock.free.ColorUtils;
import com.solvivan.rocket.applock.free.ImageLoader;
import com.solvivan.rocket.applock.free.PhotoPagerAdapter;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.StatusBarTinter;
import com.bridazo.test.module.appprotect.HSAppLockActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class IntruderImageActivity extends HSAppLockActivity {
    private ImageView photoView;
    private PhotoPagerAdapter photoAdapter;
    private ImageViewPager viewPager;
    private TextView titleText;
    private TextView dateText;

    /**
     * Does nothing when the adapter has no paths; otherwise everything is derived from the path at
     * the pager's current index.
     */
    private void updateInfo() {
        if (!photoAdapter.urls.isEmpty()) {
            String item = photoAdapter.getUrl(viewPager.getCurrentItem());
            String[] strings = item.split("/");
            // Same parse as the alert screen: the last segment up to the first underscore, so
            // "a.b.c_42.jpg" yields "a.b.c".
            String itemPackageName = strings[strings.length - 1].split("_")[0];
            String appNameResult = AppNameProvider.AppInfoProvider.getInstance().getAppName(itemPackageName);
            // A null or empty lookup falls back to a fixed string resource.
            String appName = TextUtils.isEmpty(appNameResult) ? getString(R.string.a2w) : appNameResult;
            titleText.setText(appName);
            // The icon is loaded by package name, with the launcher icon shown if loading fails.
            ImageLoader.with(this).load(itemPackageName).error(R.mipmap.ic_launcher).into(photoView);

            Calendar calendar = Calendar.getInstance();
            // File.lastModified returns 0 for a file that no longer exists, which would show the
            // epoch.
            calendar.setTimeInMillis(new File(item).lastModified());
            // "hh" is the 12-hour clock and "a" the AM/PM marker, followed by day/month/year.
            String datetime = DateFormat.format("hh:mm a  dd/MM/yyyy", calendar).toString();
            if (TextUtils.isEmpty(datetime)) {
                dateText.setText("");
            } else {
                dateText.setText(datetime);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bg);

        // File paths that serve both as the page images and as the source for updateInfo.
        ArrayList<String> list = getIntent().getStringArrayListExtra("INTENT_EXTRA_IMAGE_LIST");

        Toolbar toolbar = (Toolbar) findViewById(com.facebook.ads.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getDelegate().getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.q5);
        actionBar.setTitle((CharSequence) null);

        photoView = (ImageView)findViewById(R.id.by);
        titleText = (TextView)findViewById(R.id.ait);
        dateText = (TextView)findViewById(R.id.aiv);

        photoAdapter = new PhotoPagerAdapter(this, list, ImageView.ScaleType.CENTER_CROP);
        viewPager = (ImageViewPager)findViewById(R.id.a0y);
        viewPager.setAdapter(photoAdapter);
        // Defaults to the first page. It is set before the listener below exists, so
        // onPageSelected does not fire for it.
        viewPager.setCurrentItem(getIntent().getIntExtra("INTENT_EXTRA_IMAGE_INDEX", 0));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageSelected(int position) {
                updateInfo();
            }

            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public final void onPageScrollStateChanged(int state) {

            }
        });

        // Needed because the initial page was set before the listener was added.
        updateInfo();

        StatusBarTinter.setStatusBarColor(this, ColorUtils.getColor(this, R.color.mf));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.j, menu);
        MenuItem delete = menu.findItem(R.id.a4h);
        delete.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem item) {
                final BaseDialog dialog = new BaseDialog.DialogCompatBuilder(IntruderImageActivity.this)
                        .setTitle(getString(R.string.pp))
                        .setMessage(getString(R.string.pq))
                        .setPositiveButton(getString(R.string.hz), new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                // Closes at once when no paths remain.
                                if (photoAdapter.getUrlCount() == 0) {
                                    finish();
                                } else {
                                    IntruderPhotoManager.getInstance();
                                    // The file is deleted by the path at the current index, which
                                    // must be read before the same index is removed from the list.
                                    IntruderPhotoManager.deletePhoto(photoAdapter.getUrl(viewPager.getCurrentItem()));
                                    // Removes by index (remove(int)), not by value.
                                    photoAdapter.urls.remove(viewPager.getCurrentItem());
                                    if (photoAdapter.getUrlCount() == 0) {
                                        finish();
                                    } else {
                                        // notifyDataSetChanged makes the pager redraw; updateInfo
                                        // then describes whichever page the pager now shows.
                                        photoAdapter.notifyDataSetChanged();
                                        updateInfo();
                                        dialog.dismiss();
                                    }
                                }
                            }
                        })
                        .setNegativeButton(getString(R.string.e5), new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();

                showDialog(dialog);
                return true;
            }
        });
        // The delete listener returns true to consume its click; super decides whether the menu is
        // shown.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Closes on the up arrow, then still falls through to super.
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
