/*
 * Static entry points behind the notification toggle buttons: flashlight state and switching, a
 * memory usage percentage, and a set of open methods that each start an activity. Flashlight
 * handling splits on API level. On M and later it drives the torch through CameraManager and keeps
 * the on/off flag in SharedViewHolder.enabled. Below M it needs camera permission and goes through
 * the FlashlightManager singleton, attaching a 1x1 overlay window that holds the manager's preview
 * SurfaceView. Each open method checks that the user is present and that isAlertSupported holds;
 * if so it starts the target activity directly, otherwise it registers a dynamic content with
 * UserPresentPlacementProvider and then starts DismissLockScreenActivity.
 */
package com.solvivan.rocket.applock.free;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.notificationtoggle.DismissLockScreenActivity;
import com.bridazo.test.module.notificationtoggle.MainUserPresentDynamicContent;
import com.bridazo.test.module.notificationtoggle.NotificationToggleCloseAlertActivity;
import com.bridazo.test.module.notificationtoggle.NotificationToggleCloseAlertDynamicContent;
import com.bridazo.test.module.notificationtoggle.NotificationToggleNewCloseAlertActivity;
import com.bridazo.test.module.userpresent.UserPresentPlacementProvider;

public final class ToggleActivityLauncher {

    /**
     * Cached total memory in whatever units MemoryUtils returns; 0 means not yet read, so
     * getMemoryUsagePercent reads it again on each call until a non-zero value arrives.
     */
    private static long totalMemory = 0;

    /**
     * Reads the flash state from the same place toggleFlashlight writes it: the SharedViewHolder
     * flag on M and later, the FlashlightManager flag below M. Below M without camera permission
     * it returns false whatever the flag holds.
     */
    static boolean isFlashlightOn() {
        SharedViewHolder sharedViewHolder = SharedViewHolder.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return sharedViewHolder.enabled;
        } else {
            if (!VendorPermissionHelper.hasCameraPermission(HSApplication.xv())) {
                return false;
            }
            return FlashlightManager.InstanceHolder.getInstance().flashOn;
        }
    }

    /**
     * On M and later, flips torch mode on the first camera that reports a flash and faces back,
     * then inverts SharedViewHolder.enabled; if no such camera exists or a call throws before the
     * flip, the flag stays unchanged. Below M it returns early without camera permission,
     * otherwise tears down or builds the overlay depending on FlashlightManager.flashOn.
     */
    static void toggleFlashlight() {
        final SharedViewHolder sharedViewHolder = SharedViewHolder.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CameraManager cameraManager = (CameraManager) HSApplication.xv().getSystemService(Context.CAMERA_SERVICE);
            if (cameraManager != null) {
                try {
                    for (String id : cameraManager.getCameraIdList()) {
                        CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(id);
                        Boolean flashAvailable = cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                        Integer lensDirection = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                        // Both boxed values are null-checked before unboxing, so a camera missing
                        // either characteristic is skipped instead of throwing and ending the
                        // loop.
                        if (flashAvailable != null && flashAvailable && lensDirection != null && lensDirection == CameraCharacteristics.LENS_FACING_BACK) {
                            cameraManager.setTorchMode(id, !sharedViewHolder.enabled);
                            sharedViewHolder.enabled = !sharedViewHolder.enabled;
                            // Only the first matching camera is switched, so the flag is inverted
                            // at most once per call.
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (AssertionError e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (!VendorPermissionHelper.hasCameraPermission(HSApplication.xv())) {
                return;
            }
            // Off path: turn the light off, release the driver, then remove the overlay window
            // that the on path added.
            if (FlashlightManager.InstanceHolder.getInstance().flashOn) {
                FlashlightManager.InstanceHolder.getInstance().turnOff();
                FlashlightManager flashlightManager = FlashlightManager.InstanceHolder.getInstance();
                try {
                    // flashOn is cleared first, so the state reads as off even if close throws; in
                    // that case the null assignment is skipped and the driver reference is kept.
                    flashlightManager.flashOn = false;
                    if (flashlightManager.driver != null) {
                        flashlightManager.driver.close();
                    }
                    flashlightManager.driver = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (SharedViewHolder.sharedLayout != null) {
                    WindowManager windowManager = (WindowManager) HSApplication.xv().getSystemService(Context.WINDOW_SERVICE);
                    if (windowManager != null) {
                        try {
                            windowManager.removeView(SharedViewHolder.sharedLayout);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // sharedLayout is cleared only when a WindowManager was obtained.
                        SharedViewHolder.sharedLayout = null;
                    }
                }
            } else {
                // On path: a 1x1 window at the top-left corner, neither focusable nor touch-modal,
                // hosts the SurfaceView that is handed to FlashlightManager as its preview
                // surface.
                WindowManager windowManager = (WindowManager) HSApplication.xv().getSystemService(Context.WINDOW_SERVICE);
                WindowManager.LayoutParams layoutParams;
                layoutParams = new WindowManager.LayoutParams();
                // From O onward overlay windows of ordinary apps must use
                // TYPE_APPLICATION_OVERLAY; older releases use TYPE_PHONE.
                layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
                layoutParams.format = PixelFormat.RGBA_8888;
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                layoutParams.gravity = Gravity.TOP | Gravity.START;
                layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                layoutParams.width = 1;
                layoutParams.height = 1;
                layoutParams.x = 0;
                layoutParams.y = 0;
                SharedViewHolder.sharedLayout = new RelativeLayout(HSApplication.xv());
                SharedViewHolder.sharedLayout.setLayoutParams(layoutParams);
                if (windowManager != null) {
                    try {
                        // If addView throws, the failure is only logged and the method continues,
                        // inflating into a layout that is not attached to any window.
                        windowManager.addView(SharedViewHolder.sharedLayout, layoutParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Inflating with sharedLayout as root attaches the inflated content to it and
                // returns that root, so flashlightFrame is sharedLayout itself and the cast
                // depends on it being a RelativeLayout.
                RelativeLayout flashlightFrame = (RelativeLayout) LayoutInflater.from(HSApplication.xv()).inflate(R.layout.f8, SharedViewHolder.sharedLayout);
                SurfaceView flashlightPreview = new SurfaceView(HSApplication.xv());
                // The SurfaceView is sized 1x1, matching the overlay window.
                flashlightFrame.addView(flashlightPreview, new RelativeLayout.LayoutParams(1, 1));
                // The preview surface must be handed over before setMode and open below.
                FlashlightManager.InstanceHolder.getInstance().previewSurface = flashlightPreview;
                FlashlightManager flashlightManager = FlashlightManager.InstanceHolder.getInstance();
                // Reset before setMode so no state from a previous session is carried over.
                flashlightManager.cameraMode = false;
                final int phoneApi = Build.VERSION.SDK_INT;
                final String manufacturer = Build.MANUFACTURER;
                final String brand = Build.BRAND;
                final String model = Build.MODEL;
                // flashOn starts as false, so if setMode or open fails below, the state still
                // reads as off.
                flashlightManager.flashOn = false;
                // Device-specific camera mode for a few Samsung and Motorola models
                int cameraMode;
                // Manufacturer and model are compared case-insensitively: two listed models of one
                // manufacturer give 4, a third model of it gives 5, one model of the other
                // manufacturer gives 3, and every other device gives 0, which is then passed to
                // setMode.
                if ("samsung".equalsIgnoreCase(manufacturer)) {
                    if ("GT-S5830".equalsIgnoreCase(model) || "GT-P1000".equalsIgnoreCase(model)) {
                        cameraMode = 4;
                    } else if ("SCH-I500".equalsIgnoreCase(model)) {
                        cameraMode = 5;
                    } else {
                        cameraMode = 0;
                    }
                } else if ("motorola".equalsIgnoreCase(manufacturer)) {
                    cameraMode = "droid".equalsIgnoreCase(model) ? 3 : 0;
                } else {
                    cameraMode = 0;
                }
                // Short-circuit: open() runs only if setMode succeeded, and the light is
                // turned on only if both return true.
                if (flashlightManager.setMode(cameraMode) && flashlightManager.driver.open()) {
                    FlashlightManager.InstanceHolder.getInstance().turnOn();
                }
                SharedViewHolder.sharedLayout.invalidate();
            }
        }
    }

    /**
     * Jumps to MainActivity with the memory target. The extras carry the target name and mark the
     * origin as the toggle.
     */
    static void openMemoryScreen() {
        if (UserPresentPlacementProvider.isUserPresented() && isAlertSupported()) {
            Intent intent = new Intent(HSApplication.xv(), MainActivity.class);
            // NEW_TASK is needed because the start uses the application context rather than an
            // activity; CLEAR_TOP together with SINGLE_TOP reuses an existing MainActivity instead
            // of stacking another.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_MEMORY");
            intent.putExtra("EXTRA_ORIGIN_NAME", "Toggle");
            // This start has no catch, so an ActivityNotFoundException propagates to the caller,
            // unlike in openBatterySaveScreen and openScenesScreen.
            HSApplication.xv().startActivity(intent);
        } else {
            // The fallback registers the same target as dynamic content before starting the
            // dismiss activity.
            UserPresentPlacementProvider.registerDynamicContent(new MainUserPresentDynamicContent("EXTRA_VALUE_MEMORY"));
            openDismissLockScreen();
        }
    }

    /**
     * Picks one of two close-alert activities from a remote config string.
     */
    static void openCloseAlertScreen() {
        if (UserPresentPlacementProvider.isUserPresented() && isAlertSupported()) {
            Intent intent;
            // The string "A", which is also the default the call passes, selects
            // NotificationToggleCloseAlertActivity; any other value selects the new variant.
            if (TextUtils.equals("A", RemoteConfig.getString("topic-75c0s156v", "toggle_style", "A"))) {
                intent = new Intent(HSApplication.xv(), NotificationToggleCloseAlertActivity.class);
            } else {
                intent = new Intent(HSApplication.xv(), NotificationToggleNewCloseAlertActivity.class);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            HSApplication.xv().startActivity(intent);
        } else {
            // The fallback registers the same close-alert content whichever variant the config
            // would select.
            UserPresentPlacementProvider.registerDynamicContent(new NotificationToggleCloseAlertDynamicContent());
            openDismissLockScreen();
        }
    }

    /**
     * Same flow as openMemoryScreen with the battery-save target, except that a missing activity
     * is caught and logged.
     */
    static void openBatterySaveScreen() {
        if (UserPresentPlacementProvider.isUserPresented() && isAlertSupported()) {
            Intent intent = new Intent(HSApplication.xv(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_BATTERY_SAVE");
            intent.putExtra("EXTRA_ORIGIN_NAME", "Toggle");
            try {
                HSApplication.xv().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            UserPresentPlacementProvider.registerDynamicContent(new MainUserPresentDynamicContent("EXTRA_VALUE_BATTERY_SAVE"));
            openDismissLockScreen();
        }
    }

    /**
     * Returns used memory as a rounded percentage of total, computed in float as (total -
     * available) * 100 / total. With total 4000 and available 1000 this gives 3000 * 100 / 4000 =
     * 75.
     */
    static int getMemoryUsagePercent() {
        if (totalMemory == 0) {
            totalMemory = MemoryUtils.getTotalMemory();
        }
        // If total still reads as 0 it returns 0 instead of dividing by zero, and the read is
        // tried again on the next call.
        if (totalMemory == 0) {
            return 0;
        }
        long availableMemory = MemoryUtils.getAvailableMemory();
        return Math.round(((totalMemory - availableMemory) * 100f / totalMemory));
    }

    /**
     * Same flow as openMemoryScreen with the CPU target; the start is not wrapped in a catch.
     */
    static void openCpuScreen() {
        if (UserPresentPlacementProvider.isUserPresented() && isAlertSupported()) {
            Intent intent = new Intent(HSApplication.xv(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_CPU");
            intent.putExtra("EXTRA_ORIGIN_NAME", "Toggle");
            HSApplication.xv().startActivity(intent);
        } else {
            UserPresentPlacementProvider.registerDynamicContent(new MainUserPresentDynamicContent("EXTRA_VALUE_CPU"));
            openDismissLockScreen();
        }
    }

    /**
     * Same flow with the scenes target, catching and logging a missing activity.
     */
    static void openScenesScreen() {
        if (UserPresentPlacementProvider.isUserPresented() && isAlertSupported()) {
            Intent intent = new Intent(HSApplication.xv(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_SCENES");
            intent.putExtra("EXTRA_ORIGIN_NAME", "Toggle");
            try {
                HSApplication.xv().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            UserPresentPlacementProvider.registerDynamicContent(new MainUserPresentDynamicContent("EXTRA_VALUE_SCENES"));
            openDismissLockScreen();
        }
    }

    /**
     * Same flow with the junk target; the start is not wrapped in a catch.
     */
    static void openJunkScreen() {
        if (UserPresentPlacementProvider.isUserPresented() && isAlertSupported()) {
            Intent intent = new Intent(HSApplication.xv(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_JUNK");
            intent.putExtra("EXTRA_ORIGIN_NAME", "Toggle");
            HSApplication.xv().startActivity(intent);
        } else {
            UserPresentPlacementProvider.registerDynamicContent(new MainUserPresentDynamicContent("EXTRA_VALUE_JUNK"));
            openDismissLockScreen();
        }
    }

    /**
     * Opens MainActivity without a jump target and without NO_ANIMATION, the only opener here that
     * animates.
     */
    static void openMainScreen() {
        if (UserPresentPlacementProvider.isUserPresented() && isAlertSupported()) {
            Intent intent = new Intent(HSApplication.xv(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            HSApplication.xv().startActivity(intent);
        } else {
            // The fallback registers main content with an empty target.
            UserPresentPlacementProvider.registerDynamicContent((new MainUserPresentDynamicContent("")));
            openDismissLockScreen();
        }

    }

    /**
     * Opens MainActivity on the invasion target only when at least one invasion is recorded.
     */
    static void openInvasionScreen() {
        if (UserPresentPlacementProvider.isUserPresented() && isAlertSupported()) {
            Intent intent = new Intent(HSApplication.xv(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // With a count of zero no jump extra is set, so MainActivity opens without a target.
            if (InvasionStats.getInvasionCount() > 0) {
                intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_INVASION");
            }
            HSApplication.xv().startActivity(intent);
        } else {
            // The fallback registers close-alert content, the same as openCloseAlertScreen, rather
            // than a main-screen target.
            UserPresentPlacementProvider.registerDynamicContent(new NotificationToggleCloseAlertDynamicContent());
            openDismissLockScreen();
        }
    }

    /**
     * Direct launching needs usage-stats access and overlay permission, except for the one brand
     * named here on releases before M, where usage-stats access alone is enough.
     */
    private static boolean isAlertSupported() {
        return ("vivo".equalsIgnoreCase(Build.BRAND) && Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? VendorPermissionHelper.hasUsageStatsAccess()
                : (VendorPermissionHelper.hasUsageStatsAccess() && FloatWindowPermission.isOverlayPermitted()));
    }
    /**
     * Each fallback path registers its dynamic content before calling this, so the content is
     * registered before DismissLockScreenActivity starts.
     */
    private static void openDismissLockScreen() {
        try {
            Intent intent = new Intent(HSApplication.xv(), DismissLockScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            HSApplication.xv().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static int lastIndex = -1;
}
