/*
 * Switches the flash through the system hardware service, reached by reflection, by calling its
 * setFlashlightEnabled(boolean). open resolves the service and caches the service object and the
 * method. turnOn and turnOff invoke that method with true or false. close clears both cached
 * references, after which turnOn and turnOff do nothing and return true.
 */
package com.solvivan.rocket.applock.free;

import android.os.IBinder;
import android.view.SurfaceView;

import java.lang.reflect.Method;

public final class HardwareServiceFlashlight extends FlashlightDriver {
    private Object hardwareService = null;
    private Method setFlashMethod = null;

    public final void setSurface(SurfaceView surfaceView) {
    }

    public final void close() {
        hardwareService = null;
        setFlashMethod = null;
    }

    // Reaches the hidden hardware service through reflection
    public final boolean open() {
        try {
            // Set up front so every early return leaves state at FLASHLIGHT_NOT_EXIST. Only full
            // success reaches FLASHLIGHT_OK.
            state = FlashlightState.FLASHLIGHT_NOT_EXIST;

            Class clsServiceManager = Class.forName("android.os.ServiceManager");
            if (clsServiceManager == null) {
                return false;
            }

            Method methodGetService = clsServiceManager.getMethod(
                    "getService", String.class);
            // A null target is passed because getService is static.
            Object service = methodGetService.invoke((Object) null, "hardware");
            if (service == null) {
                return false;
            }

            Class clsHardwareStub = Class.forName("android.os.IHardwareService$Stub");
            if (clsHardwareStub == null) {
                return false;
            }

            Method methodAsInterface = clsHardwareStub.getMethod(
                    "asInterface", IBinder.class);
            if (methodAsInterface == null) {
                return false;
            }

            // asInterface wraps the raw binder in the service interface, and that object's class
            // then supplies the flash method.
            hardwareService = methodAsInterface.invoke((Object) null, (IBinder) service);
            if (hardwareService == null) {
                return false;
            }

            Class clsHardwareService = hardwareService.getClass();

            if (clsHardwareService == null) {
                return false;
            }

            setFlashMethod = clsHardwareService.getMethod(
                    "setFlashlightEnabled", boolean.class);
            if (setFlashMethod == null) {
                return false;
            }
        } catch (Exception e) {
            state = FlashlightState.FLASHLIGHT_NOT_EXIST;
            return false;
        }

        state = FlashlightState.FLASHLIGHT_OK;
        return true;
    }

    public final boolean turnOn() {
        // With no cached method, as before open succeeds or after close, nothing is invoked and
        // true is still returned. Only a failed invocation yields false.
        if(setFlashMethod != null) {
            try {
                setFlashMethod.invoke(hardwareService, true);
            } catch(Exception e) {
                return false;
            }
        }

        return true;
    }

    public final boolean turnOff() {
        if(setFlashMethod != null) {
            try {
                setFlashMethod.invoke(hardwareService, false);
            } catch(Exception e) {
                return false;
            }
        }

        return true;
    }


}
