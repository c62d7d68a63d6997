/*
 * Exception type extending zzae, built either empty or around a zzp response that is handed to the
 * superclass.
 */
package com.solvivan.rocket.applock.free;

import com.google.android.gms.internal.ads.zzae;
import com.google.android.gms.internal.ads.zzp;

public final class AdLoadRequest extends zzae {
	public AdLoadRequest() {
	}
	public AdLoadRequest(zzp response) {
		super(response);
	}
}
