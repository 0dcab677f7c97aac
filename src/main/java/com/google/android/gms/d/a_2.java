package com.google.android.gms.d;

import com.google.android.gms.maps.internal.co;

public final class a_2 {

	private static com.google.android.gms.d.a.a_2 a;

	static void a(com.google.android.gms.d.a.a_2 fragmentDelegate) {
		// Only the first delegate passed in is kept; later calls leave it unchanged.
		if (a == null) {
			a = (com.google.android.gms.d.a.a_2) co.a(fragmentDelegate);
		}
	}
}
