/*
 * Drives the flash in torch mode through the legacy Camera API while a preview and repeated
 * autofocus run. open only probes the camera: it opens it, forces flash off, releases it and
 * records the state. turnOn reopens the camera, registers the preview surface callbacks, lights
 * the torch and starts autofocus, whose callback asks for focus again after each result. turnOff
 * and close both cancel autofocus and release the camera. setSurface must come before turnOn,
 * because openCamera reads surfaceView.
 */
package com.solvivan.rocket.applock.free;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public final class AutoFocusFlashlight extends FlashlightDriver implements android.hardware.Camera.AutoFocusCallback {
    Camera camera;
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    /**
     * Re-arms itself, because every finished focus pass requests another. Focusing repeats until a
     * request throws, for example once the camera field is null after release, and that exception
     * is swallowed.
     */
    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        public final void onAutoFocus(boolean success, Camera camera) {
            try {
                AutoFocusFlashlight.this.camera.autoFocus(AutoFocusFlashlight.this.autoFocusCallback);
            } catch (Exception e) {}

        }
    };
    /**
     * Runs on the main looper. turnOn posts one message 100 ms after starting, and it issues one
     * extra focus request with no callback.
     */
    private Handler autoFocusHandler = new Handler(Looper.getMainLooper()) {
        public final void handleMessage(Message mes) {
            try {
                AutoFocusFlashlight.this.camera.autoFocus(null);
            } catch (Exception e) {}

        }
    };
    /**
     * Attaches the preview display when the surface is created and starts the preview when it
     * changes. Both steps are skipped while no camera is held.
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (camera != null) {
                try {

                    camera.startPreview();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        public final void surfaceCreated(SurfaceHolder holder) {
            if (camera != null) {
                try {
                    camera.setPreviewDisplay(surfaceHolder);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        public final void surfaceDestroyed(SurfaceHolder holder) {
        }
    };

    /**
     * Sets flash off, cancels autofocus and releases the camera. Exceptions are not caught here
     * and reach the caller after the camera is released.
     */
    private void stopCamera() {
        if (camera != null) {
            try {
                Camera.Parameters parameter = camera.getParameters();

                parameter.setFlashMode("off");

                camera.setParameters(parameter);
                camera.cancelAutoFocus();
            } finally {
                // Runs even when the parameter calls throw, so the field is never left pointing at
                // a released camera.
                camera.release();
                camera = null;
            }
        }
    }

    /**
     * Opens the camera only if none is held, then registers surfaceCallback on the view's holder.
     * A null surfaceView makes getHolder throw, which is caught, so true is still returned with no
     * preview display attached.
     */
    private boolean openCamera() {
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        try {
            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.addCallback(surfaceCallback);
            surfaceHolder.setType(3);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    public final void setSurface(SurfaceView surface) {
        surfaceView = surface;
    }

    public final void close() {
        stopCamera();
    }

    public final boolean open() {
        try {
            // A RuntimeException from Camera.open sets state to FLASHLIGHT_USING and reports
            // failure, with no camera held.
            camera = Camera.open();
        } catch (RuntimeException e) {
            state = FlashlightState.FLASHLIGHT_USING;
            return false;
        }

        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode("off");
            camera.setParameters(parameters);
        } finally {
            // The probe always releases the camera, so turnOn must open it again.
            camera.release();
            camera = null;
        }
        state = FlashlightState.FLASHLIGHT_OK;
        return true;
    }

    public final boolean turnOn() {
        if(openCamera()) {
            try {
                Camera.Parameters parameter = camera.getParameters();

                parameter.setFlashMode("torch");
                camera.setParameters(parameter);
                camera.startPreview();
                // Passing autoFocusCallback rather than this starts the self-repeating focus loop.
                camera.autoFocus(autoFocusCallback);
                autoFocusHandler.sendEmptyMessageDelayed(0, 100L);
                parameter.setFlashMode("off");
            } catch(Exception e) {
                e.printStackTrace();
                // Any failure after opening releases the camera, so the next turnOn opens a fresh
                // one.
                if (camera != null) {
                    camera.release();
                    camera = null;
                }
                return false;
            }
            return true;
        }

        // Returns false when the camera could not be opened.
        return false;
    }

    public final void onAutoFocus(boolean success, Camera camera) {
    }

    public final boolean turnOff() {
        stopCamera();
        return true;
    }
}
