/*
 * Lights the flash by setting flash mode "on", then has a background thread restart the preview
 * and request autofocus every 50 ms until turnOff. open looks for a usable camera and checks that
 * "on" is among its flash modes, recording the outcome in state. keepRunning is shared between the
 * calling thread and that worker, which is why it is volatile. close releases the camera without
 * touching the flag.
 */
package com.solvivan.rocket.applock.free;

import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceView;

import java.util.List;

public final class CameraFlashlight extends FlashlightDriver {
    Camera camera = null;
    private boolean flashSupported = false;
    volatile boolean keepRunning = true;
    /**
     * Sets state to FLASHLIGHT_NOT_EXIST first, so every unsuccessful exit leaves that state
     * unless overwritten. When the default Camera.open yields null on API 9 or later, camera ids
     * are tried in order, keeping the first non-null one. With two cameras, for example, it tries
     * open(0) and then open(1).
     */
    private boolean openCamera() {
        boolean result = true;

        if (camera == null) {
            state = FlashlightState.FLASHLIGHT_NOT_EXIST;

            try {
                camera = Camera.open();

                if (camera == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    int cameraNumbers =

                           Camera.getNumberOfCameras();

                    int tryTime = 0;

                    while (tryTime < cameraNumbers) {
                        camera = Camera.open(tryTime);

                        if (camera != null) {
                            break;
                        }

                        ++tryTime;
                    }
                }
            } catch (RuntimeException e) {
                    // An open failure is reported as FLASHLIGHT_USING rather than
                    // FLASHLIGHT_NOT_EXIST.
                    state = FlashlightState.FLASHLIGHT_USING;
                    e.printStackTrace();
                    return false;
            }

            if (camera == null) {
                state = FlashlightState.FLASHLIGHT_NOT_EXIST;
                result = false;
            } else {
                Camera.Parameters parameters = camera.getParameters();

                // With null parameters, result stays true while state stays FLASHLIGHT_NOT_EXIST
                // and flashSupported stays false.
                if (parameters != null) {
                    List<String> flashModes =

                           parameters.getSupportedFlashModes();

                    if (flashModes != null
                            && flashModes.contains("on")) {
                        flashSupported = true;
                        state = FlashlightState.FLASHLIGHT_OK;
                    } else {
                        result = false;
                    }
                }
            }
        }

        return result;
    }

    public final void setSurface(SurfaceView surface) {
    }

    public final void close() {
        if (camera != null) {
            try {
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }

            camera = null;
        }
    }

    public final boolean open() {
        // flashSupported is reset before each probe. If a camera is already held, openCamera
        // returns true without checking it again.
        flashSupported = false;

        return openCamera();
    }

    public final boolean turnOn() {
        // Set before the worker starts, so an earlier turnOff does not stop the new loop at once.
        keepRunning = true;

        if (camera != null) {
            try {
                Camera.Parameters parameter = camera.getParameters();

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

        // Keeps restarting the preview so the flash stays lit until turnOff
        new Thread() {
            public final void run() {
                // Each pass restarts the preview and focus, then sleeps 50 ms. When turnOff clears
                // keepRunning, the loop ends at its next check. Any exception, including a null
                // camera after close, also clears the flag and exits the loop.
                while(keepRunning) {
                    try {
                        camera.startPreview();
                        camera.autoFocus(null);
                        Thread.sleep(50L);
                    } catch(Exception e) {
                        keepRunning = false;
                        e.printStackTrace();
                        break;
                    }
                }

            }
        }.start();

        return true;
    }

    public final boolean turnOff() {
        // Cleared before the mode change so the worker stops restarting the preview.
        keepRunning = false;

        if (camera != null) {
            try {
                Camera.Parameters parameter = camera.getParameters();

                if (parameter != null) {
                    List<String> flashModes =

                           parameter.getSupportedFlashModes();

                    if (flashModes != null) {
                        if (flashModes.contains("off")) {
                            parameter.setFlashMode("off");
                            camera.setParameters(parameter);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }
}
