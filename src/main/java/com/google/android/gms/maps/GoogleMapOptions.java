package com.google.android.gms.maps;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.util.AttributeSet;

import com.google.android.gms.R;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.maps.internal.GoogleMapOptionsWriter;
import com.google.android.gms.maps.internal.TriStateBoolean;
import com.google.android.gms.maps.internal.WriterSwitch;
import com.google.android.gms.maps.model.CameraPosition;

public final class GoogleMapOptions implements SafeParcelable {
	/**
	 * Creator used to rebuild instances from a parcel.
	 */
	public static final GoogleMapOptionsCreator a = new GoogleMapOptionsCreator();

	private final int b;

	private Boolean c_3;

	private Boolean d;
	private Boolean g;
	private Boolean h;
	private Boolean i;
	private Boolean j;
	private Boolean k;
	private Boolean l;
	private int e;
	private CameraPosition f;

	public GoogleMapOptions() {
		// e starts at -1, so an object built here with no value set reports -1 from j().
		e = -1;
		// Objects built here always write version 1 as field 1 of the parcel.
		b = 1;
	}

	GoogleMapOptions(int versionCode, byte cFlag, byte dFlag, int eValue, CameraPosition fValue, byte gFlag, byte hFlag, byte iFlag, byte jFlag, byte kFlag, byte lFlag) {
		this.e = -1;
		b = versionCode;
		// The flags arrive in the byte form that b() through i() write, and are turned back into
		// Boolean with TriStateBoolean.a.
		c_3 = TriStateBoolean.a(cFlag);
		d = TriStateBoolean.a(dFlag);
		e = eValue;
		this.f = fValue;
		g = TriStateBoolean.a(gFlag);
		h = TriStateBoolean.a(hFlag);
		i = TriStateBoolean.a(iFlag);
		j = TriStateBoolean.a(jFlag);
		k = TriStateBoolean.a(kFlag);
		l = TriStateBoolean.a(lFlag);
	}

	public static GoogleMapOptions a(Context context, AttributeSet attrs) {
		// No attributes means no options: the caller gets null, not an object holding defaults.
		if (attrs == null) {
			return null;
		}
		TypedArray obtainAttributes = context.getResources().obtainAttributes(attrs, R.styleable.MapAttrs);
		GoogleMapOptions options = new GoogleMapOptions();
		// Each setter runs only when its attribute is present, so absent attributes stay null
		// rather than taking the getBoolean default.
		if (obtainAttributes.hasValue(0)) {
			options.a(obtainAttributes.getInt(0, -1));
		}
		if (obtainAttributes.hasValue(13)) {
			options.a(obtainAttributes.getBoolean(13, false));
		}
		if (obtainAttributes.hasValue(12)) {
			options.b(obtainAttributes.getBoolean(12, false));
		}
		if (obtainAttributes.hasValue(6)) {
			options.d(obtainAttributes.getBoolean(6, true));
		}
		// Attribute indexes do not follow the setter letters: index 7 feeds h() and index 10 feeds
		// c().
		if (obtainAttributes.hasValue(7)) {
			options.h(obtainAttributes.getBoolean(7, true));
		}
		if (obtainAttributes.hasValue(8)) {
			options.e(obtainAttributes.getBoolean(8, true));
		}
		if (obtainAttributes.hasValue(9)) {
			options.g(obtainAttributes.getBoolean(9, true));
		}
		if (obtainAttributes.hasValue(11)) {
			options.f(obtainAttributes.getBoolean(11, true));
		}
		if (obtainAttributes.hasValue(10)) {
			options.c(obtainAttributes.getBoolean(10, true));
		}
		// f is set even when none of the indexed attributes are present.
		options.a(CameraPosition.a(context, attrs));
		// Recycled only after every read; the TypedArray must not be used after this.
		obtainAttributes.recycle();
		return options;
	}


	public int a() {
		return b;
	}

	public GoogleMapOptions a(int value) {
		e = value;
		return this;
	}

	public GoogleMapOptions a(CameraPosition value) {
		f = value;
		return this;
	}

	public GoogleMapOptions a(boolean value) {
		c_3 = value;
		return this;
	}

	public byte b() {
		return TriStateBoolean.a(c_3);
	}

	public GoogleMapOptions b(boolean value) {
		d = value;
		return this;
	}

	public byte c() {
		return TriStateBoolean.a(d);
	}

	public GoogleMapOptions c(boolean value) {
		g = value;
		return this;
	}

	public byte d() {
		return TriStateBoolean.a(g);
	}

	public GoogleMapOptions d(boolean value) {
		h = value;
		return this;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public byte e() {
		return TriStateBoolean.a(h);
	}


	public GoogleMapOptions e(boolean value) {
		i = value;
		return this;
	}

	public byte f() {
		return TriStateBoolean.a(i);
	}


	public GoogleMapOptions f(boolean value) {
		j = value;
		return this;
	}

	public byte g() {
		return TriStateBoolean.a(j);
	}

	public GoogleMapOptions g(boolean value) {
		k = value;
		return this;
	}


	public byte h() {
		return TriStateBoolean.a(k);
	}


	public GoogleMapOptions h(boolean value) {
		l = value;
		return this;
	}


	public byte i() {
		return TriStateBoolean.a(l);
	}

	public int j() {
		return e;
	}

	public CameraPosition k() {
		return f;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The choice of writer depends on WriterSwitch.a(); the GoogleMapOptionsCreator.a path writes
		// fields 1 to 11.
		if (WriterSwitch.a()) {
			GoogleMapOptionsWriter.a(this, parcel, flags);
		} else {
			GoogleMapOptionsCreator.a(this, parcel, flags);
		}
	}
}
