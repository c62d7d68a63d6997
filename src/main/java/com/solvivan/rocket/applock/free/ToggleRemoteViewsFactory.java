/*
 * Builds the RemoteViews for the notification toggle bar from an AlarmStateManager status source
 * and a list of enabled toggle names. getRemoteViews first inflates a throwaway notification to
 * read the platform's primary and secondary text colors and stores the primary one in textColor.
 * It then fills a toggle layout: click broadcasts for each button, the invasion icon and texts,
 * one section per enabled toggle, and the close button. Icons come from two caches: loadIcon
 * rasterizes vector drawables into iconCache keyed by a base number, and getRenderedIcon tints
 * those into renderedCache keyed by the ICON_RES constants. Tinted icons keep the textColor they
 * were made with, so clearCache has to run before a color change shows up in later builds.
 */
package com.solvivan.rocket.applock.free;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.module.notificationtoggle.remoteview.NewBoostCircleView;

import java.util.ArrayList;
import java.util.List;

public final class ToggleRemoteViewsFactory implements ToggleContent {

    /**
     * Accent tint for alert states, read once when the class loads; the same color resource is
     * also read again directly in getRemoteViews and createToggleIcon.
     */
    private static int accentColor = HSApplication.xv().getResources().getColor(R.color.hh);
    /**
     * Untinted rasterized base icons, keyed by loadIcon's numbers 1 to 7.
     */
    private SparseArray<Bitmap> iconCache = new SparseArray<>();
    /**
     * Tinted icons keyed by the ICON_RES constants.
     */
    private SparseArray<Bitmap> renderedCache = new SparseArray<>();
    /**
     * Primary notification text color, set by each getRemoteViews call before any icon is tinted;
     * it is 0 before the first call.
     */
    private int textColor;
    private AlarmStateManager statusProvider;
    /**
     * Filled by copying the constructor's list, so later changes to the caller's list do not
     * affect this factory.
     */
    private List<String> enabledToggles = new ArrayList<>();

    public ToggleRemoteViewsFactory(AlarmStateManager bst, List<String> list) {
        statusProvider = bst;
        enabledToggles.addAll(list);
    }

    /**
     * Keys for renderedCache; each pairs a base icon with a tint, so two keys can share one base
     * icon.
     */
    private static final int ICON_RES_CLOSE = 1;
    private static final int ICON_RES_CPU_NORMAL = 2;
    private static final int ICON_RES_CPU_HOT = 3;
    private static final int ICON_RES_RAM_NORMAL = 4;
    private static final int ICON_RES_RAM_HEATED = 5;
    private static final int ICON_RES_BATTERY_OFF = 6;
    private static final int ICON_RES_BATTERY_ON = 7;

    // Base icons: 1 close, 2 CPU, 3 clean, 4 battery, 5 extra, 6 and 7 invasion states
    private Bitmap loadIcon(int iconRes) {
        // Returns the cached bitmap or rasterizes the vector resource for iconRes at the fixed
        // dimension pair and caches it; numbers outside 1 to 7 return null and cache nothing.
        Bitmap icon = iconCache.get(iconRes, null);
        if (icon == null) {
            int iconResId;
            switch (iconRes) {
                case 1:
                    iconResId = R.drawable.vg;
                    break;
                case 2:
                    iconResId = R.drawable.vh;
                    break;
                case 3:
                    iconResId = R.drawable.vf;
                    break;
                case 4:
                    iconResId = R.drawable.ve;
                    break;
                case 5:
                    iconResId = R.drawable.h5;
                    break;
                case 6:
                    iconResId = R.drawable.vj;
                    break;
                case 7:
                    iconResId = R.drawable.vi;
                    break;
                default:
                    return null;
            }
            // If anything here throws, nothing is cached and the next call tries again; the method
            // then returns whatever bitmap was created before the failure, possibly null. A null
            // drawable still produces and caches a blank bitmap.
            try {
                icon = Bitmap.createBitmap(
                    HSApplication.xv().getResources().getDimensionPixelSize(R.dimen.ij),
                    HSApplication.xv().getResources().getDimensionPixelSize(R.dimen.ii),
                    Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(icon);
                Drawable drawable = VectorDrawableCompat.create(HSApplication.xv().getResources(), iconResId, null);
                if (drawable != null) {
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                }
                iconCache.append(iconRes, icon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return icon;
    }

    /**
     * Returns a new bitmap of the same size and config in which every pixel takes the given color
     * while keeping the source's alpha (SRC_IN). A null icon passes through as null.
     */
    private static Bitmap tint(Bitmap icon, int color) {
        if (icon == null)
            return null;
        Bitmap bitmap = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), icon.getConfig());
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(icon, 0, 0, paint);
        return bitmap;
    }

    /**
     * Maps each ICON_RES key to a base icon and a tint, textColor for normal states and
     * accentColor for alert states; for example ICON_RES_CPU_HOT tints base icon 2 with
     * accentColor. Unknown keys and failed loads give null, which is not cached, so they are
     * retried next time.
     */
    private Bitmap getRenderedIcon(int iconRes) {
        Bitmap bitmap = renderedCache.get(iconRes, null);
        if (bitmap == null) {
            switch (iconRes) {
                case ICON_RES_CLOSE:
                    bitmap = tint(loadIcon(1), textColor);
                    break;
                case ICON_RES_CPU_NORMAL:
                    bitmap = tint(loadIcon(2), textColor);
                    break;
                case ICON_RES_CPU_HOT:
                    bitmap = tint(loadIcon(2), accentColor);
                    break;
                case ICON_RES_RAM_NORMAL:
                    bitmap = tint(loadIcon(3), textColor);
                    break;
                case ICON_RES_RAM_HEATED:
                    bitmap = tint(loadIcon(3), accentColor);
                    break;
                case ICON_RES_BATTERY_OFF:
                    bitmap = tint(loadIcon(4), textColor);
                    break;
                case ICON_RES_BATTERY_ON:
                    bitmap = tint(loadIcon(4), accentColor);
                    break;
            }

            if (bitmap != null) {
                renderedCache.put(iconRes, bitmap);
            }
        }

        return bitmap;
    }

    /**
     * TOGGLE_BOOST is drawn fresh on each call, while the other names return cached tinted icons
     * chosen by the status flags; unknown names return null.
     */
    private Bitmap createToggleIcon(String toggleName) {
        switch (toggleName) {
            case "TOGGLE_BOOST":
                int widthSpec = BitmapUtils.dpToPx(24);
                int heightSpec = BitmapUtils.dpToPx(24);
                NewBoostCircleView boostCircleView = new NewBoostCircleView(HSApplication.xv(), null);
                // The pixel size is passed straight to measure; an int without mode bits is an
                // UNSPECIFIED MeasureSpec, and layout then fixes the bounds at 24 dp square.
                boostCircleView.measure(widthSpec, heightSpec);
                boostCircleView.layout(0, 0, widthSpec, heightSpec);
                boostCircleView.setDrawingCacheEnabled(true);
                boostCircleView.setArcBorderColor(textColor);
                int boostProgress = statusProvider.getBoostPercent();
                boostCircleView.setExcellentColor(textColor);
                // The terrible color is the same color resource as accentColor, read again here.
                boostCircleView.setTerribleColor(ContextCompat.getColor(HSApplication.xv(), R.color.hh));
                boostCircleView.setPercent(boostProgress);
                return boostCircleView.getDrawingCache();
            case "TOGGLE_BATTERY":
                if (statusProvider.isBatteryAlarmOff()) {
                    return getRenderedIcon(ICON_RES_BATTERY_OFF);
                } else {
                    return getRenderedIcon(ICON_RES_BATTERY_ON);
                }
            case "TOGGLE_CLEAN":
                if (statusProvider.isMemoryAlarmOff()) {
                    return getRenderedIcon(ICON_RES_RAM_NORMAL);
                } else {
                    return getRenderedIcon(ICON_RES_RAM_HEATED);
                }
            case "TOGGLE_CPU":
                if (statusProvider.isCpuCool()) {
                    return getRenderedIcon(ICON_RES_CPU_NORMAL);
                } else {
                    return getRenderedIcon(ICON_RES_CPU_HOT);
                }
        }

        return null;
    }
    /**
     * Every toggle broadcast uses request code 0 and differs only by action, which is enough to
     * give each action its own PendingIntent; FLAG_UPDATE_CURRENT updates an existing one. Setting
     * the package limits delivery to receivers in this app.
     */
    private static PendingIntent createActionIntent(String action) {
        Intent intent = new Intent(action);
        intent.setPackage(HSApplication.xv().getPackageName());
        return PendingIntent.getBroadcast(HSApplication.xv(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    @Override
    public final RemoteViews getRemoteViews() {
        Context context = HSApplication.xv();
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.ia);
        // A throwaway notification built around the layout is applied into a real view tree so the
        // platform-styled colors of two of its TextViews can be read.
        ViewGroup contentView = (ViewGroup) new NotificationSupport.NotificationBuilder(context, "OptimizerApplicationChannel")
                .setSmallIcon(R.drawable.a1f)
                .setContent(views).build().contentView.apply(context, new FrameLayout(context));
        TextView tv = (TextView) contentView.findViewById(R.id.ano);
        TextView alarmTip = (TextView) contentView.findViewById(R.id.alk);
        // textColor has to be set before any getRenderedIcon call below, because new tinted icons
        // are made with it and then cached.
        textColor = tv.getCurrentTextColor();
        int secondaryTextColor = alarmTip.getCurrentTextColor();

        RemoteViews toggleLayout = new RemoteViews(context.getPackageName(), R.layout.kt);
        toggleLayout.setOnClickPendingIntent(R.id.a6j, createActionIntent("notification_toggle.ACTION_CLICK_INVASION"));
        toggleLayout.setOnClickPendingIntent(R.id.a64, createActionIntent("notification_toggle.ACTION_CLICK_BOOST"));
        toggleLayout.setOnClickPendingIntent(R.id.a6a, createActionIntent("notification_toggle.ACTION_CLICK_CLEAN"));
        toggleLayout.setOnClickPendingIntent(R.id.a6m, createActionIntent("notification_toggle.ACTION_CLICK_CPU"));
        toggleLayout.setOnClickPendingIntent(R.id.a5x, createActionIntent("notification_toggle.ACTION_CLICK_BATTERY"));

        toggleLayout.setTextColor(R.id.a6z, textColor);
        toggleLayout.setTextColor(R.id.a6y, secondaryTextColor);
        // The invasion icon uses untinted base icons 6 or 7 straight from loadIcon.
        int invasionCount = InvasionStats.getInvasionCount();
        if (invasionCount == 0) {
            toggleLayout.setImageViewBitmap(R.id.a6v, loadIcon(6));
        } else {
            toggleLayout.setImageViewBitmap(R.id.a6v, loadIcon(7));
        }
        // More than one enabled toggle selects one string set with plural n, otherwise another
        // with plural m. A nonzero count formats the plural and colors the localized number inside
        // it with the accent color; with count 3 the "3" in the plural text gets the span.
        if (enabledToggles.size() > 1) {
            if (invasionCount == 0) {
                toggleLayout.setTextViewText(R.id.a6z, context.getString(R.string.a4z));
                // With count 0 the plural is still looked up, passing 0 as both the quantity and
                // the format argument.
                toggleLayout.setTextViewText(R.id.a6y, context.getResources().getQuantityString(R.plurals.n, invasionCount, invasionCount));
            } else {
                toggleLayout.setTextViewText(R.id.a6z, TextStyleUtils.applySpan(context.getResources().<String>getQuantityString(R.plurals.n, invasionCount, invasionCount),
                        TextStyleUtils.formatWithLocale(context, "%1$d", invasionCount),
                        new ForegroundColorSpan(context.getResources().getColor(R.color.hh)),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE));
                toggleLayout.setTextViewText(R.id.a6y, context.getString(R.string.a4t));
            }
        } else {
            if (invasionCount == 0) {
                toggleLayout.setTextViewText(R.id.a6z, context.getString(R.string.a4y));
                toggleLayout.setTextViewText(R.id.a6y, context.getResources().getQuantityString(R.plurals.m, invasionCount, invasionCount));
            } else {
                toggleLayout.setTextViewText(R.id.a6z, TextStyleUtils.applySpan(context.getResources().<String>getQuantityString(R.plurals.m, invasionCount, invasionCount),
                        TextStyleUtils.formatWithLocale(context, "%1$d", invasionCount),
                        new ForegroundColorSpan(context.getResources().getColor(R.color.hh)),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE));
                toggleLayout.setTextViewText(R.id.a6y, context.getString(R.string.a4s));
            }
        }

        // Each section is shown only when its name is in the list, and its badge view is visible
        // while the status flag reports the alert state.
        if (enabledToggles.contains("TOGGLE_BOOST")) {
            toggleLayout.setViewVisibility(R.id.a64, View.VISIBLE);
            toggleLayout.setTextColor(R.id.a67, secondaryTextColor);
            toggleLayout.setTextViewText(R.id.a67, context.getString(R.string.th));

            // The boost badge is hidden while the boost value is below threshold.
            if (statusProvider.isBoostBelowThreshold()) {
                toggleLayout.setViewVisibility(R.id.a69, View.GONE);
            } else {
                toggleLayout.setViewVisibility(R.id.a69, View.VISIBLE);
            }
            int progress = statusProvider.getBoostPercent();
            toggleLayout.setTextColor(R.id.a68, secondaryTextColor);
            toggleLayout.setTextViewText(R.id.a68, progress + "%");
            toggleLayout.setImageViewBitmap(R.id.a65, createToggleIcon("TOGGLE_BOOST"));
        } else {
            toggleLayout.setViewVisibility(R.id.a64, View.GONE);
        }
        if (enabledToggles.contains("TOGGLE_CLEAN")) {
            toggleLayout.setViewVisibility(R.id.a6a, View.VISIBLE);
            toggleLayout.setImageViewBitmap(R.id.a6c, createToggleIcon("TOGGLE_CLEAN"));
            toggleLayout.setTextColor(R.id.a6d, secondaryTextColor);
            toggleLayout.setTextViewText(R.id.a6d, context.getString(R.string.ee));

            if (statusProvider.isMemoryAlarmOff()) {
                toggleLayout.setViewVisibility(R.id.a6e, View.GONE);
            } else {
                toggleLayout.setViewVisibility(R.id.a6e, View.VISIBLE);
            }
        } else {
            toggleLayout.setViewVisibility(R.id.a6a, View.GONE);
        }
        if (enabledToggles.contains("TOGGLE_CPU")) {
            toggleLayout.setViewVisibility(R.id.a6m, View.VISIBLE);
            toggleLayout.setImageViewBitmap(R.id.a6n, createToggleIcon("TOGGLE_CPU"));
            toggleLayout.setTextColor(R.id.a6o, secondaryTextColor);
            toggleLayout.setTextViewText(R.id.a6o, context.getString(R.string.a4n));

            if (statusProvider.isCpuCool()) {
                toggleLayout.setViewVisibility(R.id.a6p, View.GONE);
            } else {
                toggleLayout.setViewVisibility(R.id.a6p, View.VISIBLE);
            }
        } else {
            toggleLayout.setViewVisibility(R.id.a6m, View.GONE);
        }
        // Battery stays hidden when the list holds exactly four entries, even if it contains
        // TOGGLE_BATTERY; duplicate names count toward that size.
        if (enabledToggles.size() != 4 && enabledToggles.contains("TOGGLE_BATTERY")) {
            toggleLayout.setViewVisibility(R.id.a5x, View.VISIBLE);
            toggleLayout.setImageViewBitmap(R.id.a5z, createToggleIcon("TOGGLE_BATTERY"));
            toggleLayout.setTextColor(R.id.a60, secondaryTextColor);
            toggleLayout.setTextViewText(R.id.a60, context.getString(R.string.te));

            if (statusProvider.isBatteryAlarmOff()) {
                toggleLayout.setViewVisibility(R.id.a61, View.GONE);
            } else {
                toggleLayout.setViewVisibility(R.id.a61, View.VISIBLE);
            }
        } else {
            toggleLayout.setViewVisibility(R.id.a5x, View.GONE);
        }
        // The close icon is always set, tinted with textColor, whatever the list holds.
        toggleLayout.setImageViewBitmap(R.id.a6i, getRenderedIcon(ICON_RES_CLOSE));
        toggleLayout.setOnClickPendingIntent(R.id.a6h, createActionIntent("notification_toggle.ACTION_CLICK_CLOSE"));
        return toggleLayout;
    }

    @Override
    public final void clearCache() {
        // Empties both caches so the next build rasterizes and tints again with the textColor
        // current at that time.
        iconCache.clear();
        renderedCache.clear();
    }
}
