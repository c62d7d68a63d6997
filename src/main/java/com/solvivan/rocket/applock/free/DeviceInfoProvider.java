package com.solvivan.rocket.applock.free;

/**
 * Supplies the device data sent with ad requests. One instance lives in AdsServiceLocator.
 */
public final class DeviceInfoProvider {
}
