package com.google.android.gms.maps;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;

public final class CameraUpdateFactory {

	private static ICameraUpdateFactoryDelegate a;

	static void a(ICameraUpdateFactoryDelegate fragmentDelegate) {
		// Only the first delegate passed in is kept; later calls leave it unchanged.
		if (a == null) {
			a = (ICameraUpdateFactoryDelegate) Preconditions.a(fragmentDelegate);
		}
	}
}
