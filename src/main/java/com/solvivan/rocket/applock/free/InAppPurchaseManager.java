/*
 * IInterface subtype that declares no methods of its own beyond asBinder.
 */
package com.solvivan.rocket.applock.free;

import android.os.IInterface;

public interface InAppPurchaseManager extends IInterface {
}
