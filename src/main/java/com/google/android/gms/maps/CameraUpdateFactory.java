/*
 * Keeps one static ICameraUpdateFactoryDelegate for every caller in the process; initialize,
 * visible only inside the package, stores it once.
 */
package com.google.android.gms.maps;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;

public final class CameraUpdateFactory {

	private static ICameraUpdateFactoryDelegate delegate;

	static void initialize(ICameraUpdateFactoryDelegate factoryDelegate) {
		// Only the first delegate passed in is kept; later calls leave it unchanged.
		if (delegate == null) {
			delegate = Preconditions.checkNotNull(factoryDelegate);
		}
	}
}
