/*
 * Keeps the flash lit in torch mode through the legacy Camera API, with a preview bound to the
 * supplied SurfaceView. open opens the camera, rejects it unless "torch" is a supported flash
 * mode, and registers a surface callback that attaches the preview display and starts the preview
 * as the surface appears. turnOn and turnOff switch the flash mode between torch and off on the
 * camera already held. close unregisters the callbacks and releases the camera. setSurface must
 * precede open for the preview to be bound.
 */
package com.solvivan.rocket.applock.free;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

public final class SurfaceTorchFlashlight extends FlashlightDriver implements SurfaceHolder.Callback {
    Camera camera = null;
    private SurfaceView surfaceView;
    /**
     * Read only by this class's own surface callbacks, which act only while it is true.
     */
    private boolean surfaceReady;
    private SurfaceHolder.Callback holderCallback;
    private boolean torchSupported = false;

    /**
     * A camera already held counts as success without being checked again. A RuntimeException from
     * Camera.open sets state to FLASHLIGHT_USING.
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

            try {
                Camera.Parameters parameters = camera.getParameters();

                // With null parameters the torch check is skipped, so result stays true while
                // state stays FLASHLIGHT_NOT_EXIST.
                if (parameters != null) {
                    List<String> flashModes = parameters.getSupportedFlashModes();

                    // The camera stays open on this return. FlashlightManager.initDriver closes
                    // the driver after the false result, which releases it.
                    if (flashModes == null || !flashModes.contains("torch")) {
                        return false;
                    }

                    torchSupported = true;
                    state = FlashlightState.FLASHLIGHT_OK;
                }

                if (surfaceView != null) {
                    SurfaceHolder holder = surfaceView.getHolder();
                    holderCallback = new SurfaceHolder.Callback() {
                        public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                            // Both anonymous callbacks skip their work while lifecycleEvent is
                            // ACTIVITY_RESTART or while no camera is held.
                            if (lifecycleEvent != ActivityEvent.ACTIVITY_RESTART &&
                                    camera != null) {
                                try {
                                    camera.startPreview();
                                } catch (RuntimeException e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                        public final void surfaceCreated(SurfaceHolder holder) {
                            try {
                                if (lifecycleEvent != ActivityEvent.ACTIVITY_RESTART &&
                                        camera != null) {
                                    camera.setPreviewDisplay(holder);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }

                        }

                        public final void surfaceDestroyed(SurfaceHolder holder) {
                        }
                    };
                    holder.addCallback(holderCallback);
                    holder.setType(3);
                }
            } catch (Exception e) {
                // Failures while reading parameters or registering the callback are reported as
                // false.
                e.printStackTrace();
                result = false;
            }
        }

        return result;
    }

    public final void setSurface(SurfaceView surface) {
        surfaceView = surface;
    }

    public final void close() {
        if (camera != null) {
            if (surfaceView != null) {
                try {
                    SurfaceHolder holder = surfaceView.getHolder();
                    // Both this object and the anonymous callback are removed from the holder
                    // before release, so neither callback runs against this driver after close.
                    holder.removeCallback(this);
                    holder.removeCallback(holderCallback);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }

            camera = null;
        }
    }

    public final boolean open() {

        return openCamera();
    }

    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // This driver's own callbacks act only while lifecycleEvent is ACTIVITY_CREATE,
        // surfaceReady is true and a camera is held.
        if (lifecycleEvent == ActivityEvent.ACTIVITY_CREATE && surfaceReady && camera != null) {
            try {
                camera.startPreview();
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    public final void surfaceCreated(SurfaceHolder holder) {
        if (lifecycleEvent == ActivityEvent.ACTIVITY_CREATE && surfaceReady && camera != null) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Neither opens the camera nor starts the preview; it relies on open and the surface callbacks
     * for that. It returns true even when no camera is held or torch is unsupported.
     */
    public final boolean turnOn() {
        if (camera != null) {
            try {
                Camera.Parameters parameter = camera.getParameters();

                if (parameter != null) {
                    List<String> flashModes = parameter.getSupportedFlashModes();

                    if (flashModes != null) {
                        if (flashModes.contains("torch")) {
                            parameter.setFlashMode("torch");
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

    /**
     * Leaves the camera open so turnOn can relight it. Only close releases it.
     */
    public final boolean turnOff() {
        if (camera != null) {
            try {
                Camera.Parameters parameter = camera.getParameters();

                if (parameter != null) {
                    List<String> flashModes = parameter.getSupportedFlashModes();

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
