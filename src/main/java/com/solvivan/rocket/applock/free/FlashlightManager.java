/*
 * Holds one process-wide flashlight driver and chooses it by mode number. setMode releases the
 * current driver and builds a new one, passing previewSurface to the drivers that take it, so
 * previewSurface must be set before setMode. turnOn and turnOff record flashOn and forward the
 * call to the driver, swallowing exceptions and always returning true.
 */
package com.solvivan.rocket.applock.free;

import android.view.SurfaceView;

public final class FlashlightManager {
    private final String logTag = "flashlight manager";
    public SurfaceView previewSurface = null;
    /**
     * Set to true by modes 4 and 5. Nothing in this class sets it back to false.
     */
    public boolean cameraMode = false;
    public FlashlightDriver driver = null;
    public boolean flashOn = false;

    private FlashlightManager() {
    }

    /**
     * Tries the torch driver first and falls back to CameraFlashlight. Returns false when
     * both fail to open or an exception is thrown here.
     */
    private boolean initDriver() {
        boolean result = true;

        try {
            driver = new SurfaceTorchFlashlight();
            driver.setSurface(previewSurface);

            // If the torch driver fails to open, it is closed and replaced by CameraFlashlight. If
            // that also fails, driver still holds the closed CameraFlashlight.
            if(!driver.open()) {
                driver.close();

                driver = new CameraFlashlight();
                driver.setSurface(previewSurface);

                if(!driver.open()) {
                    result = false;
                    driver.close();
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    @Override
    protected final Object clone()
    {
        return new CloneNotSupportedException();
    }

    /**
     * Returns true even when no driver is set or the driver reports failure, so the result tells
     * callers nothing.
     */
    public final boolean turnOn()
    {
        try {
            flashOn = true;

            if(driver != null) {
                driver.turnOn();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    public final boolean turnOff() {
        try {
            flashOn = false;

            if(driver != null) {
                driver.turnOff();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    private void releaseDriver() {
        if(driver != null) {
            try {
                driver.close();
            } catch(Exception e) {
                e.printStackTrace();
            }
            driver = null;
        }
    }

    /**
     * Modes 0, 3, 4 and 5 each release the current driver before building a new one. Any other
     * value returns false and leaves the current driver in place. A failed open closes the new
     * driver but keeps it assigned.
     */
    public final boolean setMode(int mode) {
        boolean result = false;

        switch(mode) {
            case 0:
            try {
                releaseDriver();
                result = initDriver();
            } catch(Exception e) {
                e.printStackTrace();
            }
            break;
            case 3:
            try {
                releaseDriver();
                driver = new HardwareServiceFlashlight();
                result = driver.open();
                if(!result) {
                    driver.close();
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
            break;
            case 4:
            try {
                cameraMode = true;
                releaseDriver();
                driver = new HandlerCameraFlashlight();
                result = driver.open();
                if(!result) {
                    driver.close();
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
            break;
            case 5:
            try {
                cameraMode = true;
                releaseDriver();
                driver = new AutoFocusFlashlight();
                driver.setSurface(previewSurface);
                result = driver.open();
                if(!result) {
                    driver.close();
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * The instance is created when InstanceHolder is first initialized, which the JVM performs
     * exactly once even under concurrent access.
     */
    public static final class InstanceHolder {
        private static final FlashlightManager instance = new FlashlightManager();

        public static FlashlightManager getInstance() {
            return InstanceHolder.instance;
        }

    }
}
