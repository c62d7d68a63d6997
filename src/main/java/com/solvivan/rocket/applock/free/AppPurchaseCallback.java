/*
 * IInterface subtype that declares nothing of its own beyond asBinder.
 */
package com.solvivan.rocket.applock.free;

import android.os.IInterface;

public interface AppPurchaseCallback extends IInterface {
}
