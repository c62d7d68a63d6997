/*
 * Builds the RemoteViews for a notification toggle bar with boost, CPU, clean, battery and close
 * buttons, plus a scenes button when a remote-config flag is on. Each button fires a broadcast
 * limited to this app's package. The icons are picked from AlarmStateManager state and drawn from
 * vector drawables into bitmaps that are cached by icon type until clearCache runs. The boost
 * percentage appears both as text and as a BoostCircleView rendered offscreen into a bitmap.
 * getRemoteViews builds a new RemoteViews on every call, so callers call it again to reflect new
 * state.
 */
package com.solvivan.rocket.applock.free;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.RemoteViews;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.module.notificationtoggle.view.BoostCircleView;

public final class NotificationToggleViews implements ToggleContent {

    /**
     * Every intent uses request code 0 with FLAG_UPDATE_CURRENT. The action strings differ, and
     * PendingIntent matching compares the action, so each button gets its own PendingIntent.
     */
    private static PendingIntent buildActionIntent(String action) {
        Intent intent = new Intent(action);
        // setPackage restricts the broadcast to receivers inside this app.
        intent.setPackage(HSApplication.xv().getPackageName());
        return PendingIntent.getBroadcast(HSApplication.xv(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Keyed by icon type 1 to 9. Entries are reused across getRemoteViews calls until clearCache
     * empties the cache.
     */
    private SparseArray<Bitmap> bitmapCache = new SparseArray<>();

    /**
     * Supplies the CPU, memory, battery and boost-percent state that getRemoteViews reads each
     * time it is called.
     */
    private AlarmStateManager boostState;

    public NotificationToggleViews(AlarmStateManager boostState) {
        this.boostState = boostState;
    }

    // Draws the vector icon for the given icon type (1..9) into a bitmap and caches it
    private Bitmap createIconBitmap(int iconType) {
        // A cache hit returns the same Bitmap instance that earlier RemoteViews received.
        Bitmap bitmap = bitmapCache.get(iconType);
        if (bitmap == null) {
            int iconDrawable;
            // Both variables hold dimension resource ids, not pixels, and are resolved to pixel
            // sizes below. Every type except 4 shares this default pair; type 4 switches to its
            // own pair.
            int width = 2131165523;
            int offHeight = R.dimen.ie;
            switch (iconType) {
                case 1:
                    iconDrawable = R.drawable.h2;
                    break;
                case 2:
                    iconDrawable = R.drawable.h4;
                    break;
                case 3:
                    iconDrawable = R.drawable.h3;
                    break;
                case 4:
                    iconDrawable = R.drawable.fp;
                    width = R.dimen.io;
                    offHeight = R.dimen.in;
                    break;
                case 5:
                    iconDrawable = R.drawable.h1;
                    break;
                case 6:
                    iconDrawable = R.drawable.h0;
                    break;
                case 7:
                    iconDrawable = R.drawable.gz;
                    break;
                case 8:
                    iconDrawable = R.drawable.gy;
                    break;
                case 9:
                    iconDrawable = R.drawable.h5;
                    break;
                // An unknown type returns null and caches nothing; for example,
                // createIconBitmap(0) yields null.
                default:
                    return null;
            }
            // If createBitmap throws, null is returned. If a later step throws, the already
            // created bitmap is returned but not cached, so it is rebuilt on the next call.
            try {
                bitmap = Bitmap.createBitmap(HSApplication.xv().getResources().getDimensionPixelSize(width),
                        HSApplication.xv().getResources().getDimensionPixelSize(offHeight), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                Drawable drawable = VectorDrawableCompat.create(HSApplication.xv().getResources(),
                        iconDrawable, null);
                // A null drawable leaves a transparent bitmap, and that bitmap is still cached.
                if (drawable != null) {
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                }
                bitmapCache.append(iconType, bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    @Override
    public RemoteViews getRemoteViews() {
        Context context = HSApplication.xv();
        RemoteViews remoteViews;

        // The flag is read on every call. It chooses layout j7 over j6 and also gates the scenes
        // label, click and icon below, so the scenes views are only set when j7 was inflated.
        boolean ifShowScenes = RemoteConfig.getBoolean("topic-72jvhpiyp", "if_scenes_exist", false);
        if (ifShowScenes) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.j7);
        } else {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.j6);
        }
        remoteViews.setTextViewText(R.id.a6_, context.getString(R.string.th));
        remoteViews.setTextViewText(R.id.a6q, context.getString(R.string.a4n));
        remoteViews.setTextViewText(R.id.a6f, context.getString(R.string.ee));
        remoteViews.setTextViewText(R.id.a62, HSApplication.xv().getString(R.string.te));

        if (ifShowScenes) {
            // R.string.ze is used when if_name_scenes is true (its default) or when the saved
            // language is not "en". Only English with the flag off gets R.string.v9.
            if (RemoteConfig.getBoolean("topic-72jvhpiyp", "if_name_scenes", true)
                    || !TextUtils.equals("en", LanguageUtils.getSavedLanguage())) {
                remoteViews.setTextViewText(R.id.a6x, HSApplication.xv().getString(R.string.ze));
            } else {
                remoteViews.setTextViewText(R.id.a6x,
                        HSApplication.xv().getString(R.string.v9));
            }
        }

        remoteViews.setOnClickPendingIntent(R.id.a2q, buildActionIntent("notification_toggle.ACTION_CLICK_BOOST"));
        remoteViews.setOnClickPendingIntent(R.id.a2u, buildActionIntent("notification_toggle.ACTION_CLICK_CPU"));
        remoteViews.setOnClickPendingIntent(R.id.a2r, buildActionIntent("notification_toggle.ACTION_CLICK_CLEAN"));
        remoteViews.setOnClickPendingIntent(R.id.a2p, buildActionIntent("notification_toggle.ACTION_CLICK_BATTERY"));
        remoteViews.setOnClickPendingIntent(R.id.a2s, buildActionIntent("notification_toggle.ACTION_CLICK_CLOSE"));
        if (ifShowScenes) {
            remoteViews.setOnClickPendingIntent(R.id.a2x, buildActionIntent("notification_toggle.ACTION_CLICK_SCENES"));
            remoteViews.setImageViewBitmap(R.id.zq, createIconBitmap(9));
        }

        remoteViews.setImageViewBitmap(R.id.zl, createIconBitmap(1));

        // Each of the three states picks between two icons. In the alarm case a badge view also
        // gets icon 4 and is shown; otherwise the badge is hidden. For example, isCpuCool false
        // gives zn icon 3 and a visible a6r.
        if (boostState.isCpuCool()) {
            remoteViews.setImageViewBitmap(R.id.zn, createIconBitmap(2));
            remoteViews.setViewVisibility(R.id.a6r, View.GONE);
        } else {
            remoteViews.setImageViewBitmap(R.id.zn, createIconBitmap(3));
            remoteViews.setImageViewBitmap(R.id.a6r, createIconBitmap(4));
            remoteViews.setViewVisibility(R.id.a6r, View.VISIBLE);
        }

        if (boostState.isMemoryAlarmOff()) {
            remoteViews.setImageViewBitmap(R.id.zk, createIconBitmap(5));
            remoteViews.setViewVisibility(R.id.a6g, View.GONE);
        } else {
            remoteViews.setImageViewBitmap(R.id.zk, createIconBitmap(6));
            remoteViews.setImageViewBitmap(R.id.a6g, createIconBitmap(4));
            remoteViews.setViewVisibility(R.id.a6g, View.VISIBLE);
        }

        if (boostState.isBatteryAlarmOff()) {
            remoteViews.setImageViewBitmap(R.id.zi, createIconBitmap(7));
            remoteViews.setViewVisibility(R.id.a63, View.GONE);
        } else {
            remoteViews.setImageViewBitmap(R.id.zi, createIconBitmap(8));
            remoteViews.setImageViewBitmap(R.id.a63, createIconBitmap(4));
            remoteViews.setViewVisibility(R.id.a63, View.VISIBLE);
        }

        // The circle view is never attached to a window, so it is measured and laid out by hand at
        // the default icon size, and the drawing cache provides its bitmap.
        int width = HSApplication.xv().getResources().getDimensionPixelSize(2131165523);
        int height = HSApplication.xv().getResources().getDimensionPixelSize(R.dimen.ie);
        BoostCircleView boostCircleView = new BoostCircleView(HSApplication.xv(), null);
        boostCircleView.measure(width, height);
        boostCircleView.layout(0, 0, width, height);
        boostCircleView.setDrawingCacheEnabled(true);
        // The percent is read once, so the text and the circle show the same value.
        int percentage = boostState.getBoostPercent();
        boostCircleView.setExcellentColor(0xffffffff);
        boostCircleView.setTerribleColor(ColorUtils.getColor(context, R.color.hy));
        boostCircleView.setPercent(percentage);
        remoteViews.setTextViewText(R.id.amn, percentage + "%");

        remoteViews.setImageViewBitmap(R.id.zj, boostCircleView.getDrawingCache());

        return remoteViews;
    }

    @Override
    public void clearCache() {
        // After clearing, the next getRemoteViews redraws every icon it uses from its drawable.
        bitmapCache.clear();
    }
}
