/*
 * Guides the user through three system permissions (auto-start, notification access and
 * unrestricted battery use). It opens the matching settings screen and floats a draggable card
 * over it as a system overlay window. show() checks the permissions in that fixed order and
 * handles only the first one missing: it launches the screen, starts a main-thread poll every 500
 * ms and attaches the card. When the poll sees the permission granted, it runs a callback that
 * brings MainActivity forward and then calls reset(). reset() removes the card once every
 * permission holds or the card reported a dismiss or open request. A single shared instance owns
 * the card, its layout params and the poll handler, so a later show() replaces an earlier card.
 */
package com.solvivan.rocket.applock.free;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.appprotect.HSAppLockActivityWithLock;
import com.bridazo.test.view.InterceptKeyCardView;

public class PermissionGuideOverlay {
    /**
     * Set on every show() call and passed to each permission check. The click handlers and
     * callbacks read it when they run, to choose between watch-dog and keep-alive flag keys, so a
     * later show() also changes what already pending callbacks use.
     */
    boolean fromWatchDog;
    @SuppressLint("StaticFieldLeak")
    private static volatile PermissionGuideOverlay instance;
    /**
     * This flag and settingsOpened each make reset() remove the card even while permissions are
     * still missing; reset() clears both after removing it.
     */
    private boolean dismissRequested;
    /**
     * Within this class it is set only by onOpenSettings, immediately before it calls reset().
     */
    public boolean settingsOpened;
    /**
     * Captured once at construction. It is used to inflate cards, read strings and start
     * MainActivity, so the cards do not depend on the activity passed to show().
     */
    Context context = HSApplication.xv();
    /**
     * The card currently attached to the window manager. It is non-null only after addView
     * succeeded and until removeViewImmediate succeeds.
     */
    private View overlayView;
    /**
     * Shared by every card and changed in place by the drag listener, so a new card appears where
     * the previous one was last dragged.
     */
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    /**
     * Runs on the main looper. Codes 100, 101 and 102 poll auto-start, notification access and
     * battery respectively; msg.obj carries the callback to run once the permission is granted.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Runnable callback;
            switch (msg.what) {
                case 100:
                    // Once the permission is granted, the callback runs and then reset() follows.
                    // reset() drops every pending message, so this poll chain ends here even if
                    // the card stays because another permission is still missing.
                    callback = (Runnable) msg.obj;
                    if (MiuiPermissionUtils.isAutoStartAllowed(context, fromWatchDog)) {
                        if (callback != null) {
                            callback.run();
                        }
                        reset();
                    } else {
                        // Not granted yet, so the same code and callback are re-posted 500 ms
                        // ahead. Polling therefore continues until reset() clears the queue.
                        Message message = Message.obtain();
                        message.what = 100;
                        message.obj = callback;
                        sendMessageDelayed(message, 500);
                    }
                    break;
                case 101:
                    callback = (Runnable) msg.obj;
                    // Same re-post loop as code 100, checking notification access with the same
                    // context and flag.
                    if (MiuiPermissionUtils.isPostNotificationAllowed(context, fromWatchDog)) {
                        if (callback != null) {
                            callback.run();
                        }
                        reset();
                    } else {
                        Message message = Message.obtain();
                        message.what = 101;
                        message.obj = callback;
                        sendMessageDelayed(message, 500);
                    }
                    break;
                case 102:
                    callback = (Runnable) msg.obj;
                    // The battery check receives only the flag, no context, unlike the other two
                    // checks.
                    if (MiuiPermissionUtils.isBatteryUnrestricted(fromWatchDog)) {
                        if (callback != null) {
                            callback.run();
                        }
                        reset();
                    } else {
                        Message message = Message.obtain();
                        message.what = 102;
                        message.obj = callback;
                        sendMessageDelayed(message, 500);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Both callbacks set a request flag before calling reset(), so the removal condition in
     * reset() holds whatever the permission state is.
     */
    private InterceptKeyCardView.OnKeyPressListener keyPressListener = new InterceptKeyCardView.OnKeyPressListener() {
        @Override
        public void onDismiss() {
            dismissRequested = true;
            reset();
        }

        @Override
        public void onOpenSettings() {
            // reset() runs before the activity starts, so the card is gone and all polling has
            // stopped when MainActivity comes forward.
            settingsOpened = true;
            reset();
            context.startActivity(new Intent(context, MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    };
    /**
     * Drags the card by moving its overlay window. Returning true consumes every event handed to
     * this listener.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        private float lastX;
        private float lastY;
        private float currentX;
        private float currentY;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getRawX();
                    // The status bar height is subtracted from both the stored and the current Y,
                    // so it cancels out of moveY and only the raw finger movement counts.
                    lastY = event.getRawY() - BitmapUtils.getStatusBarHeight();
                    break;
                case MotionEvent.ACTION_MOVE:
                    currentX = event.getRawX();
                    currentY = event.getRawY() - BitmapUtils.getStatusBarHeight();
                    // Example: with x at 48 px and a 10 px drag to the right, moveX is 10 and x
                    // becomes 38. Because x is the distance from the end edge, the card moves
                    // right.
                    float moveX = currentX - lastX;
                    float moveY = currentY - lastY;

                    // The window is anchored bottom-end, so moving right/down decreases the offsets
                    if (!((layoutParams.x - moveX < 0) || (layoutParams.x - moveX) > (BitmapUtils.getScreenWidth() - v.getWidth()))) {
                        // Each axis is checked on its own. A move that would take the offset below
                        // 0 or beyond screen size minus card size is dropped for that axis only,
                        // while the other axis still moves.
                        layoutParams.x -= moveX;
                    }

                    if (!((layoutParams.y - moveY < 0) || (layoutParams.y - moveY) > (BitmapUtils.getScreenHeight() - v.getHeight()))) {
                        layoutParams.y -= moveY;
                    }

                    // Failures to update the window, such as when the view is no longer attached,
                    // are swallowed and dragging goes on.
                    try {
                        windowManager.updateViewLayout(overlayView, layoutParams);
                    } catch (Exception ex) {
                        StringBuilder sb = new StringBuilder("Exception: ");
                        String errorMessage;
                        String message = ex.getMessage();
                        errorMessage = message;
                        sb.append(errorMessage);
                    }
                    // The reference point advances even when an axis was clamped, so the next
                    // delta is measured from the finger's latest position.
                    lastX = currentX;
                    lastY = currentY;
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Builds the single set of layout params that every card reuses. The window type depends on
     * the API level because Android O and later accept only TYPE_APPLICATION_OVERLAY for app
     * overlay windows.
     */
    private PermissionGuideOverlay() {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.format = PixelFormat.RGBA_8888;
        // With bottom-end gravity, x and y are margins from the end and bottom edges, here 16 dp
        // and 58 dp.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
        layoutParams.x = BitmapUtils.dpToPx(16);
        layoutParams.y = BitmapUtils.dpToPx(58);
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        layoutParams.windowAnimations = R.style.f3;
        // FLAG_NOT_TOUCH_MODAL lets touches outside the card reach the windows behind it.
        // FLAG_NOT_FOCUSABLE is not set, so the card window can take focus and key events.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * The unsynchronized first check avoids locking once the instance exists. The second check
     * inside the lock stops two racing threads from both constructing it.
     */
    public static PermissionGuideOverlay getInstance() {
        if (instance == null) {
            synchronized (PermissionGuideOverlay.class) {
                if (instance == null) {
                    instance = new PermissionGuideOverlay();
                }
            }
        }
        return instance;
    }

    /**
     * Removing any current card first keeps at most one card attached. If addView throws, the new
     * view is not recorded in overlayView.
     */
    private void addOverlay(View view) {
        removeOverlay();

        if (windowManager != null && view != null) {
            try {
                windowManager.addView(view, layoutParams);
                overlayView = view;
            } catch (Exception e) {
                e.printStackTrace();
                StringBuilder sb = new StringBuilder("Exception: ");
                String message = e.getMessage();
                String errorMessage = message;
                sb.append(errorMessage);
            }
        }
    }

    /**
     * removeViewImmediate detaches the view synchronously. overlayView is cleared only when that
     * succeeds, so a failed removal keeps the reference for a later attempt.
     */
    private void removeOverlay() {
        if (windowManager != null && overlayView != null) {
            try {
                windowManager.removeViewImmediate(overlayView);
                overlayView = null;
            } catch (Exception e) {
                e.printStackTrace();
                StringBuilder sb = new StringBuilder("Exception: ");
                String message = e.getMessage();
                String errorMessage = message;
                sb.append(errorMessage);
            }
        }
    }

    /**
     * Either shows a one-time congratulation dialog when all three permissions hold, or starts the
     * guide for the first missing one. The activity hosts the dialogs and receives the settings
     * result under request code 100.
     */
    public final void show(final HSAppLockActivityWithLock activity, boolean fromWatchDog) {
        this.fromWatchDog = fromWatchDog;
        if (MiuiPermissionUtils.isAutoStartAllowed(activity, this.fromWatchDog)
                && MiuiPermissionUtils.isPostNotificationAllowed(activity, this.fromWatchDog)
                && MiuiPermissionUtils.isBatteryUnrestricted(this.fromWatchDog)) {
            // The stored flag allows the congratulation dialog only once per all-granted state.
            // The else branch clears it, so the dialog appears again after a permission is lost
            // and then regained.
            boolean visibility = KeepAliveSettings.isKeepAliveDialogValid();
            if (!visibility) {
                View dialogView = View.inflate(activity, R.layout.f7, null);
                AlertDialog dialog = new AlertDialog.Builder(activity).setView(dialogView).create();
                dialog.setCanceledOnTouchOutside(false);
                activity.showDialog(dialog);
                dialogView.findViewById(R.id.a26).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                activity.dismissDialog();
                            }
                        }

                );
                Window window = dialog.getWindow();
                if (window != null) {
                    // A transparent background inset 14 dp on the left and right gives the dialog
                    // side margins without a visible frame.
                    ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                    int insetLeft = BitmapUtils.dpToPx(14);
                    int insetBottom = 0;
                    int insetRight = BitmapUtils.dpToPx(14);
                    int insetTop = 0;
                    InsetDrawable drawable = new InsetDrawable(colorDrawable, insetLeft, insetTop, insetRight, insetBottom);
                    window.setBackgroundDrawable(drawable);
                }
                // Written right after showing, so the next show() with every permission granted
                // skips the dialog.
                KeepAliveSettings.setKeepAliveDialogValid(true);
                AnalyticsTracker.logEvent("congrets_alert_viewed");
                AnalyticsEvents.logTopicEvent("topic-76svv9qbi", "congrets_alert_viewed");
            }
        } else {
            if (KeepAliveSettings.isKeepAliveDialogValid()) {
                KeepAliveSettings.setKeepAliveDialogValid(false);
            }
            // The three callbacks differ only in their analytics calls. Each calls
            // finishLockScreen() on the activity and then brings MainActivity forward with extras
            // marking a special-permission request and whether it came from the watch-dog flow.
            final Runnable batteryUnrestrictedRunnable = new Runnable() {
                @Override
                public void run() {
                    activity.finishLockScreen();
                    // NEW_TASK is required when an activity is started from a context that is not
                    // an Activity. CLEAR_TOP with SINGLE_TOP reuses a running MainActivity instead
                    // of stacking another one.
                    context.startActivity(new Intent(context, MainActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .putExtra("INTENT_EXTRA_KEY_IS_START_FROM_REQUEST_SPECIAL_PERMISSION", true)
                            .putExtra("INTENT_EXTRA_KEY_IS_START_FROM_REQUEST_WATCH_DOG_SPECIAL_PERMISSION", PermissionGuideOverlay.this.fromWatchDog));
                }
            };
            final Runnable notificationInteractionRunnable = new Runnable() {
                @Override
                public void run() {
                    activity.finishLockScreen();
                    context.startActivity(new Intent(context, MainActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .putExtra("INTENT_EXTRA_KEY_IS_START_FROM_REQUEST_SPECIAL_PERMISSION", true)
                            .putExtra("INTENT_EXTRA_KEY_IS_START_FROM_REQUEST_WATCH_DOG_SPECIAL_PERMISSION", PermissionGuideOverlay.this.fromWatchDog));

                    AnalyticsTracker.logEvent("notification_access_opened");
                }
            };
            final Runnable autoStartRunnable = new Runnable() {
                @Override
                public void run() {
                    activity.finishLockScreen();
                    context.startActivity(new Intent(context, MainActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .putExtra("INTENT_EXTRA_KEY_IS_START_FROM_REQUEST_SPECIAL_PERMISSION", true)
                            .putExtra("INTENT_EXTRA_KEY_IS_START_FROM_REQUEST_WATCH_DOG_SPECIAL_PERMISSION", PermissionGuideOverlay.this.fromWatchDog));

                    AnalyticsTracker.logEvent("autostart_opened");
                    AnalyticsEvents.logTopicEvent("topic-76svv9qbi", "autostart_opened");
                }
            };
            // Each call handles only one missing permission, in the order auto-start,
            // notification, battery. The remaining ones are guided by later show() calls once the
            // earlier permission holds.
            if (!MiuiPermissionUtils.isAutoStartAllowed(activity, fromWatchDog)) {
                try {
                    // Before leaving for Settings, the settings package is exempted once from
                    // locking and the lock is suspended for 120000 ms, two minutes. As a result,
                    // the screen opened next is not covered by the lock.
                    AppLockProvider.setOnceIgnoreAppPackageName("com.android.settings");
                    AppLockScene.suspendLock(120000L);
                    Intent intent = new Intent();
                    intent.setAction("miui.intent.action.OP_AUTO_START");
                    // Falls back to an explicit security-center component when no activity
                    // resolves the action. An exception from the launch is caught, and the poll
                    // and card below are still set up.
                    if (!IntentUtils.isIntentResolvable(intent)) {
                        intent.setAction(null);
                        intent.setClassName("com.miui.securitycenter",
                                "com.miui.permcenter.MainAcitivty");
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivityForResult(intent, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                    StringBuilder sb = new StringBuilder("Exception: ");
                    String message = e.getMessage();
                    String errorMessage = message;
                    sb.append(errorMessage);
                }
                // Drops any earlier poll for this code, so repeated show() calls keep a single
                // chain running.
                handler.removeMessages(100);
                Message message = Message.obtain();
                message.what = 100;
                message.obj = autoStartRunnable;
                handler.sendMessageDelayed(message, 500);
                // The title and description each bold one inserted string: the same resource is
                // formatted into the template and also passed as the text to embolden.
                InterceptKeyCardView unauthorizedCardView = (InterceptKeyCardView) View.inflate(context, R.layout.js, null);
                View findViewById = unauthorizedCardView.findViewById(R.id.aoy);
                TextView autoStartTitleTextView = (TextView) findViewById;
                findViewById = unauthorizedCardView.findViewById(R.id.ap1);
                TextView autoStartDescTextView = (TextView) findViewById;
                String titleText = context.getString(R.string.u8, context.getString(R.string.ci));
                String boldText = context.getString(R.string.ci);
                autoStartTitleTextView.setText(TextStyleUtils.applySpan(titleText, boldText, new StyleSpan(Typeface.BOLD), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE));
                String descText = context.getString(R.string.y9, context.getString(R.string.ji));
                boldText = context.getString(R.string.ji);
                autoStartDescTextView.setText(TextStyleUtils.applySpan(descText, boldText, new StyleSpan(Typeface.BOLD), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE));
                unauthorizedCardView.setOnKeyPressListener(keyPressListener);
                unauthorizedCardView.setOnTouchListener(touchListener);
                addOverlay(unauthorizedCardView);
                // Recorded when the card is attached; the click handler compares the tap time
                // against it with a 5000 ms threshold.
                final long currentTime = System.currentTimeMillis();
                unauthorizedCardView.findViewById(R.id.aow).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A tap soon after the guide appears asks the user to confirm first
                                if (System.currentTimeMillis() - currentTime < 5000) {
                                    // The reminder depends on the saved language: one string when
                                    // it equals "en", and a shared string otherwise, which the
                                    // battery card also uses.
                                    String reminderString = TextUtils.equals("en", LanguageUtils.getSavedLanguage()) ?
                                            context.getString(R.string.g8)
                                            : context.getString(R.string.a5t);
                                    // In this dialog onConfirm only closes it. onCancel closes it
                                    // and records auto-start as opened, through KeepAliveSettings
                                    // for the watch-dog flow and under its own key for keep-alive.
                                    final PermissionDialog dialog = new PermissionDialog(context, reminderString);
                                    final Runnable doubleCheckAutoStartRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            if (PermissionGuideOverlay.this.fromWatchDog) {
                                                KeepAliveSettings.setWatchDogAutoStartOpened(true);
                                            } else {
                                                PrefsStore.get(HSApplication.xv(), "optimizer_miui_permission")
                                                        .putBoolean("MMKV_KEY_IS_KEEP_ALIVE_AUTO_START_OPENED", true);
                                            }
                                        }
                                    };
                                    dialog.listener = new PermissionDialog.PermissionDialogListener() {
                                        @Override
                                        public void onConfirm() {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onCancel() {
                                            dialog.dismiss();
                                            doubleCheckAutoStartRunnable.run();
                                        }
                                    };
                                    dialog.show();
                                } else {
                                    // A tap after 5000 ms, for example 6 s after the card
                                    // appeared, writes the flag at once without asking.
                                    if (PermissionGuideOverlay.this.fromWatchDog) {
                                        KeepAliveSettings.setWatchDogAutoStartOpened(true);
                                    } else {
                                        PrefsStore.get(HSApplication.xv(), "optimizer_miui_permission")
                                                .putBoolean("MMKV_KEY_IS_KEEP_ALIVE_AUTO_START_OPENED", true);
                                    }
                                }
                            }
                        }

                );
                // The view is logged both to the general tracker and as a topic event.
                AnalyticsTracker.logEvent("autostart_viewed");
                AnalyticsEvents.logTopicEvent("topic-76svv9qbi", "autostart_viewed");
            } else if (!MiuiPermissionUtils.isPostNotificationAllowed(activity, fromWatchDog)) {
                // Opens the notification access screen through an explicit Settings component. The
                // extras carry the app label, the package name and the fragment name.
                try {
                    AppLockProvider.setOnceIgnoreAppPackageName("com.android.settings");
                    AppLockScene.suspendLock(120000L);
                    Context ctx = context;
                    Intent intent = new Intent();
                    ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.Settings$NotificationFilterActivity");
                    Bundle bundle = new Bundle();
                    // labelRes is the application's label resource id. If the label is declared as
                    // a literal, it is 0 and getString throws, which the catch below absorbs
                    // before the poll and card are set up.
                    bundle.putString("appName", ctx.getResources().getString(ctx.getApplicationInfo().labelRes));
                    bundle.putString("packageName", ctx.getPackageName());
                    bundle.putString(":android:show_fragment", "NotificationAccessSettings");
                    intent.putExtras(bundle);
                    intent.setComponent(cn);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivityForResult(intent, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                    StringBuilder sb = new StringBuilder("Exception: ");
                    String message = e.getMessage();
                    String errorMessage = message;
                    sb.append(errorMessage);
                }

                // Same poll setup as auto-start but under code 101, whose callback also logs
                // notification_access_opened.
                handler.removeMessages(101);
                Message message = Message.obtain();
                message.what = 101;
                message.obj = notificationInteractionRunnable;
                handler.sendMessageDelayed(message, 500);
                InterceptKeyCardView unauthorizedCardView = (InterceptKeyCardView) View.inflate(context, R.layout.jt, null);
                View findViewById = unauthorizedCardView.findViewById(R.id.ap5);
                TextView notificationCheckDescTextView = (TextView) findViewById;
                findViewById = unauthorizedCardView.findViewById(R.id.ap7);
                TextView notificationCheckTitleTextView = (TextView) findViewById;
                String descText = context.getString(R.string.a53, context.getString(R.string.a2y));
                String descBoldText = context.getString(R.string.a2y);
                StyleSpan span = new StyleSpan(Typeface.BOLD);
                notificationCheckDescTextView.setText(TextStyleUtils.applySpan(descText, descBoldText, span, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE));
                // The title reuses the template and inserted string that the auto-start card uses
                // for its description.
                String titleText = context.getString(R.string.y9, context.getString(R.string.ji));
                String titleBoldText = context.getString(R.string.ji);
                notificationCheckTitleTextView.setText(TextStyleUtils.applySpan(titleText, titleBoldText, new StyleSpan(Typeface.BOLD), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE));

                unauthorizedCardView.setOnKeyPressListener(keyPressListener);
                unauthorizedCardView.setOnTouchListener(touchListener);
                addOverlay(unauthorizedCardView);
                final long currentTime = System.currentTimeMillis();
                unauthorizedCardView.findViewById(R.id.ap3).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A tap soon after the guide appears asks the user to confirm first
                                if (System.currentTimeMillis() - currentTime < 5000) {
                                    // Unlike the auto-start reminder, this confirmation text does
                                    // not depend on the language and bolds the inserted string
                                    // itself.
                                    String confirmMessage = context.getString(R.string.g_, context.getString(R.string.a2y));
                                    final Runnable doubleCheckNotificationAllowRebootRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            if (PermissionGuideOverlay.this.fromWatchDog) {
                                                KeepAliveSettings.setWatchDogPostNotificationOpened(true);
                                            } else {
                                                PrefsStore.get(HSApplication.xv(), "optimizer_miui_permission")
                                                        .putBoolean("MMKV_KEY_IS_KEEP_ALIVE_POST_NOTIFICATION_OPENED", true);
                                            }
                                        }
                                    };

                                    String boldText = context.getString(R.string.a2y);
                                    // Same confirm and cancel pattern: only cancelling records
                                    // notification access as opened for the current flow.
                                    final PermissionDialog dialog = new PermissionDialog(context, TextStyleUtils.applySpan(confirmMessage, boldText, new StyleSpan(Typeface.BOLD), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE));
                                    dialog.listener = new PermissionDialog.PermissionDialogListener() {
                                        @Override
                                        public void onConfirm() {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onCancel() {
                                            dialog.dismiss();
                                            doubleCheckNotificationAllowRebootRunnable.run();
                                        }
                                    };
                                    dialog.show();
                                } else {
                                    // A late tap records notification access as opened straight
                                    // away.
                                    if (PermissionGuideOverlay.this.fromWatchDog) {
                                        KeepAliveSettings.setWatchDogPostNotificationOpened(true);
                                    } else {
                                        PrefsStore.get(HSApplication.xv(), "optimizer_miui_permission")
                                                .putBoolean("MMKV_KEY_IS_KEEP_ALIVE_POST_NOTIFICATION_OPENED", true);
                                    }
                                }
                            }
                        }

                );
                // This branch logs only to the general tracker, not as a topic event.
                AnalyticsTracker.logEvent("notification_access_viewed");
            } else if (!MiuiPermissionUtils.isBatteryUnrestricted(fromWatchDog)) {
                try {
                    AppLockProvider.setOnceIgnoreAppPackageName("com.android.settings");
                    AppLockScene.suspendLock(120000L);
                    // Names this package and its app label as extras for the screen behind the
                    // HIDDEN_APPS_CONFIG_ACTIVITY action.
                    Intent intent = new Intent("miui.intent.action.HIDDEN_APPS_CONFIG_ACTIVITY");
                    intent.putExtra("package_name", context.getPackageName());
                    intent.putExtra("package_label", context.getString(R.string.ci));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivityForResult(intent, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                    StringBuilder sb = new StringBuilder("Exception: ");
                    String message = e.getMessage();
                    String errorMessage = message;
                    sb.append(errorMessage);
                }
                // Poll code 102 carries batteryUnrestrictedRunnable, the only one of the three
                // callbacks that logs nothing.
                handler.removeMessages(102);
                Message message = Message.obtain();
                message.what = 102;
                message.obj = batteryUnrestrictedRunnable;
                handler.sendMessageDelayed(message, 500);
                InterceptKeyCardView unauthorizedCardView = (InterceptKeyCardView) View.inflate(context, R.layout.jr, null);
                View findViewById = unauthorizedCardView.findViewById(R.id.ht);
                TextView batteryCheckTitleTextView = (TextView) findViewById;
                findViewById = unauthorizedCardView.findViewById(R.id.hw);
                TextView batteryCheckDescTextView = (TextView) findViewById;
                batteryCheckTitleTextView.setText(TextStyleUtils.applySpan(context.getString(R.string.l9, context.getString(R.string.xy)),
                        context.getString(R.string.xy), new StyleSpan(Typeface.BOLD), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE));
                // Two inserted strings are bolded by position, using indexOf to find the first
                // occurrence of each. If either is absent, indexOf gives -1, setSpan throws, and
                // the catch skips setText, so the layout's own text stays.
                String descriptionText = context.getString(R.string.dg, context.getString(R.string.xy), context.getString(R.string.ji));
                SpannableString string = new SpannableString(descriptionText);
                int firstKeywordIndex = descriptionText.indexOf(context.getString(R.string.xy));
                int secondKeywordIndex = descriptionText.indexOf(context.getString(R.string.ji));
                try {
                    string.setSpan(new StyleSpan(Typeface.BOLD), firstKeywordIndex, firstKeywordIndex + context.getString(R.string.xy).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    string.setSpan(new StyleSpan(Typeface.BOLD), secondKeywordIndex, secondKeywordIndex + context.getString(R.string.ji).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    batteryCheckDescTextView.setText(string);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                unauthorizedCardView.setOnKeyPressListener(keyPressListener);
                unauthorizedCardView.setOnTouchListener(touchListener);
                addOverlay(unauthorizedCardView);
                final long currentTime = System.currentTimeMillis();
                unauthorizedCardView.findViewById(R.id.hr).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A tap soon after the guide appears asks the user to confirm first
                                if (System.currentTimeMillis() - currentTime < 5000) {
                                    CharSequence text;
                                    // For English the reminder is formatted with the battery
                                    // keyword in bold; other languages get the plain shared
                                    // reminder also used by the auto-start card.
                                    if (TextUtils.equals("en", LanguageUtils.getSavedLanguage())) {
                                        text = TextStyleUtils.applySpan(context.getString(R.string.g9, context.getString(R.string.xy)),
                                                context.getString(R.string.xy), new StyleSpan(Typeface.BOLD), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    } else {
                                        text = context.getString(R.string.a5t);
                                    }

                                    final Runnable doubleCheckBatteryRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            if (PermissionGuideOverlay.this.fromWatchDog) {
                                                KeepAliveSettings.setWatchDogBatteryUnrestricted(true);
                                            } else {
                                                PrefsStore.get(HSApplication.xv(), "optimizer_miui_permission")
                                                        .putBoolean("MMKV_KEY_IS_KEEP_ALIVE_BATTERY_NO_RESTRICTION", true);
                                            }
                                        }
                                    };
                                    // Only cancelling this dialog records the battery flag;
                                    // confirming just closes it.
                                    final PermissionDialog dialog = new PermissionDialog(context, text);
                                    dialog.listener = new PermissionDialog.PermissionDialogListener() {
                                        @Override
                                        public void onConfirm() {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onCancel() {
                                            dialog.dismiss();
                                            doubleCheckBatteryRunnable.run();
                                        }
                                    };

                                    dialog.show();
                                } else {
                                    // A late tap records the battery flag at once for the current
                                    // flow.
                                    if (PermissionGuideOverlay.this.fromWatchDog) {
                                        KeepAliveSettings.setWatchDogBatteryUnrestricted(true);
                                    } else {
                                        PrefsStore.get(HSApplication.xv(), "optimizer_miui_permission")
                                                .putBoolean("MMKV_KEY_IS_KEEP_ALIVE_BATTERY_NO_RESTRICTION", true);
                                    }
                                }
                            }
                        }

                );
                // The view is logged both to the general tracker and as a topic event.
                AnalyticsTracker.logEvent("norestriction_viewed");
                AnalyticsEvents.logTopicEvent("topic-76svv9qbi", "norestriction_viewed");
            }
        }
    }

    /**
     * Removes the card only when a dismiss or open request is pending or all three permissions
     * hold, and then clears both request flags. In every case it drops all pending poll messages,
     * so polling stops even while a card for a still-missing permission stays on screen.
     */
    public final void reset() {
        if (settingsOpened
                || dismissRequested
                || (MiuiPermissionUtils.isAutoStartAllowed(context, fromWatchDog)
                && MiuiPermissionUtils.isPostNotificationAllowed(context, fromWatchDog)
                && MiuiPermissionUtils.isBatteryUnrestricted(fromWatchDog))) {
            removeOverlay();
            dismissRequested = false;
            settingsOpened = false;
        }
        // A null token removes every message and callback of any code, ending all three poll loops
        // at once.
        handler.removeCallbacksAndMessages(null);
    }
}
