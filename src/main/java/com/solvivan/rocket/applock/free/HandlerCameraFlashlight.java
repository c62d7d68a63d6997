/*
 * Fires the flash by setting flash mode "on", starting the preview and requesting focus. A
 * main-looper handler then switches the mode back to "off" 100 ms later. open only opens the
 * default camera, without checking flash support. turnOff releases the camera rather than changing
 * the mode, so turnOn reopens it.
 */
package com.solvivan.rocket.applock.free;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;

import java.util.List;

public final class HandlerCameraFlashlight extends FlashlightDriver {
    Camera camera = null;

    /**
     * A RuntimeException from Camera.open sets state to FLASHLIGHT_USING. A camera already held
     * counts as success without being reopened.
     */
    private boolean openCamera() {
        boolean result = true;

        if (camera == null) {
            state = FlashlightState.FLASHLIGHT_NOT_EXIST;

            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                state = FlashlightState.FLASHLIGHT_USING;
                e.printStackTrace();
                return false;
            }

            state = FlashlightState.FLASHLIGHT_OK;
        }

        return result;
    }

    // Switches the flash mode back to off shortly after turnOn
    private Handler flashOffHandler = new Handler(Looper.getMainLooper()) {
        // If turnOff released the camera before the message arrives, camera is null and nothing
        // happens.
        public final void handleMessage(Message mes) {
            if (camera != null) {
                try {
                    Camera.Parameters parameter = camera.getParameters();

                    if (parameter != null) {
                        List<String> flashModes = parameter.getSupportedFlashModes();

                        if (flashModes != null && flashModes.contains("off")) {
                            parameter.setFlashMode("off");
                            camera.setParameters(parameter);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public final void setSurface(SurfaceView surface) {
    }

    public final void close() {
        releaseCamera();
    }

    private void releaseCamera() {
        if(camera != null) {
            try {
                camera.release();
            } catch(Exception e) {
                e.printStackTrace();
            }

            camera = null;
        }

    }

    public final boolean open() {

        return openCamera();
    }

    public final boolean turnOn() {
        // Opening here lets turnOn work again after turnOff has released the camera.
        if(openCamera()) {
            if (camera != null) {
                try {
                    Camera.Parameters parameter =

                           camera.getParameters();

                    if (parameter != null) {
                        List<String> flashModes =

                               parameter.getSupportedFlashModes();

                        if (flashModes != null) {
                            if (flashModes.contains("on")) {
                                parameter.setFlashMode("on");
                                camera.setParameters(parameter);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Preview or focus failures are only logged; the off message is still posted and true
            // is returned.
            try {
                camera.startPreview();
                camera.autoFocus((Camera.AutoFocusCallback) null);
            } catch(Exception e) {
                e.printStackTrace();
            }

            flashOffHandler.sendEmptyMessageDelayed(0, 100L);
            return true;
        }

        return false;
    }

    /**
     * Releases the camera entirely, so the next turnOn must open a new one.
     */
    public final boolean turnOff() {
        releaseCamera();
        return true;
    }
}
