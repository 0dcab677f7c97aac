package com.google.android.gms.d;

import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.co;

public final class a_2 {

	private static ICameraUpdateFactoryDelegate a;

	static void a(ICameraUpdateFactoryDelegate fragmentDelegate) {
		// Only the first delegate passed in is kept; later calls leave it unchanged.
		if (a == null) {
			a = (ICameraUpdateFactoryDelegate) co.a(fragmentDelegate);
		}
	}
}
