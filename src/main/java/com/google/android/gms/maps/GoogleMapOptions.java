/*
 * Collects optional map settings in Boolean fields where null means not set, plus a map type and a
 * camera position, and carries them across processes as a parcelable. Values arrive through
 * chained setters, from layout attributes through createFromAttributes, or from a parcel through
 * the package-private constructor that GoogleMapOptionsCreator calls. The byte getters turn each
 * Boolean into the form that the parcel stores, and writeToParcel hands the object to one of two
 * writers. GoogleMapOptionsCreator.fromParcel must read back the ids and types that its
 * writeToParcel writes.
 */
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
	public static final GoogleMapOptionsCreator CREATOR = new GoogleMapOptionsCreator();

	private final int versionCode;

	/**
	 * Stays null until zOrderOnTop is called; getZOrderOnTopByte passes that null on to
	 * TriStateBoolean.toByte.
	 */
	private Boolean zOrderOnTop;

	/**
	 * All of these flags follow the same rule: null until their setter runs, and turned into a
	 * byte only when written.
	 */
	private Boolean useViewLifecycleInFragment;
	private Boolean zoomControlsEnabled;
	private Boolean compassEnabled;
	private Boolean scrollGesturesEnabled;
	private Boolean zoomGesturesEnabled;
	private Boolean tiltGesturesEnabled;
	private Boolean rotateGesturesEnabled;
	/**
	 * This is not a Boolean, so unset shows as the -1 that the constructors start with rather than
	 * as null.
	 */
	private int mapType;
	/**
	 * Null until camera is called; createFromAttributes always calls it, with whatever
	 * CameraPosition.createFromAttributes returns.
	 */
	private CameraPosition camera;

	public GoogleMapOptions() {
		// mapType starts at -1, so an object built here with no value set reports -1 from getMapType().
		mapType = -1;
		// Objects built here always write version 1 as field 1 of the parcel.
		versionCode = 1;
	}

	/**
	 * The parameters follow parcel ids 1 to 11 in order, so a new field needs a matching id,
	 * writer line, reader case and parameter.
	 */
	GoogleMapOptions(int versionCode, byte zOrderOnTop, byte useViewLifecycleInFragment, int mapType,
			CameraPosition camera, byte zoomControlsEnabled, byte compassEnabled, byte scrollGesturesEnabled,
			byte zoomGesturesEnabled, byte tiltGesturesEnabled, byte rotateGesturesEnabled) {
		this.mapType = -1;
		this.versionCode = versionCode;
		// The flags arrive in the byte form that the byte getters write, and are turned back into
		// Boolean with TriStateBoolean.toBoolean.
		this.zOrderOnTop = TriStateBoolean.toBoolean(zOrderOnTop);
		this.useViewLifecycleInFragment = TriStateBoolean.toBoolean(useViewLifecycleInFragment);
		this.mapType = mapType;
		this.camera = camera;
		this.zoomControlsEnabled = TriStateBoolean.toBoolean(zoomControlsEnabled);
		this.compassEnabled = TriStateBoolean.toBoolean(compassEnabled);
		this.scrollGesturesEnabled = TriStateBoolean.toBoolean(scrollGesturesEnabled);
		this.zoomGesturesEnabled = TriStateBoolean.toBoolean(zoomGesturesEnabled);
		this.tiltGesturesEnabled = TriStateBoolean.toBoolean(tiltGesturesEnabled);
		this.rotateGesturesEnabled = TriStateBoolean.toBoolean(rotateGesturesEnabled);
	}

	public static GoogleMapOptions createFromAttributes(Context context, AttributeSet attrs) {
		// No attributes means no options: the caller gets null, not an object holding defaults.
		if (attrs == null) {
			return null;
		}
		// MapAttrs lists the attributes read below; obtainAttributes resolves only those from
		// attrs.
		TypedArray obtainAttributes = context.getResources().obtainAttributes(attrs, R.styleable.MapAttrs);
		GoogleMapOptions options = new GoogleMapOptions();
		// Each setter runs only when its attribute is present, so absent attributes stay null
		// rather than taking the getBoolean default.
		if (obtainAttributes.hasValue(R.styleable.MapAttrs_mapType)) {
			// The -1 fallback is never used because hasValue was checked first, so an explicit
			// value, even 0, is stored.
			options.mapType(obtainAttributes.getInt(R.styleable.MapAttrs_mapType, -1));
		}
		if (obtainAttributes.hasValue(R.styleable.MapAttrs_zOrderOnTop)) {
			options.zOrderOnTop(obtainAttributes.getBoolean(R.styleable.MapAttrs_zOrderOnTop, false));
		}
		if (obtainAttributes.hasValue(R.styleable.MapAttrs_useViewLifecycle)) {
			options.useViewLifecycleInFragment(obtainAttributes.getBoolean(R.styleable.MapAttrs_useViewLifecycle, false));
		}
		if (obtainAttributes.hasValue(R.styleable.MapAttrs_uiCompass)) {
			// The true and false fallbacks likewise never apply; only the attribute's own value
			// reaches the setter.
			options.compassEnabled(obtainAttributes.getBoolean(R.styleable.MapAttrs_uiCompass, true));
		}
		if (obtainAttributes.hasValue(R.styleable.MapAttrs_uiRotateGestures)) {
			options.rotateGesturesEnabled(obtainAttributes.getBoolean(R.styleable.MapAttrs_uiRotateGestures, true));
		}
		if (obtainAttributes.hasValue(R.styleable.MapAttrs_uiScrollGestures)) {
			options.scrollGesturesEnabled(obtainAttributes.getBoolean(R.styleable.MapAttrs_uiScrollGestures, true));
		}
		if (obtainAttributes.hasValue(R.styleable.MapAttrs_uiTiltGestures)) {
			options.tiltGesturesEnabled(obtainAttributes.getBoolean(R.styleable.MapAttrs_uiTiltGestures, true));
		}
		if (obtainAttributes.hasValue(R.styleable.MapAttrs_uiZoomGestures)) {
			options.zoomGesturesEnabled(obtainAttributes.getBoolean(R.styleable.MapAttrs_uiZoomGestures, true));
		}
		if (obtainAttributes.hasValue(R.styleable.MapAttrs_uiZoomControls)) {
			options.zoomControlsEnabled(obtainAttributes.getBoolean(R.styleable.MapAttrs_uiZoomControls, true));
		}
		// camera is set even when none of the camera attributes are present.
		options.camera(CameraPosition.createFromAttributes(context, attrs));
		// Recycled only after every read; the TypedArray must not be used after this.
		obtainAttributes.recycle();
		return options;
	}


	/**
	 * This is 1 for objects built here. For objects built from a parcel it is whatever id 1 held,
	 * or 0 when the parcel had no id 1.
	 */
	public int getVersionCode() {
		return versionCode;
	}

	/**
	 * Each setter stores its value and returns this, so calls chain. A later call overwrites an
	 * earlier one, and because the setters take a primitive, a flag once set never goes back to
	 * null.
	 */
	public GoogleMapOptions mapType(int value) {
		mapType = value;
		return this;
	}

	public GoogleMapOptions camera(CameraPosition value) {
		camera = value;
		return this;
	}

	public GoogleMapOptions zOrderOnTop(boolean value) {
		zOrderOnTop = value;
		return this;
	}

	/**
	 * Each byte getter hands its Boolean, possibly null, to TriStateBoolean.toByte. The creator
	 * writes these bytes, and the parcel constructor turns them back with toBoolean.
	 */
	public byte getZOrderOnTopByte() {
		return TriStateBoolean.toByte(zOrderOnTop);
	}

	public GoogleMapOptions useViewLifecycleInFragment(boolean value) {
		useViewLifecycleInFragment = value;
		return this;
	}

	public byte getUseViewLifecycleInFragmentByte() {
		return TriStateBoolean.toByte(useViewLifecycleInFragment);
	}

	public GoogleMapOptions zoomControlsEnabled(boolean value) {
		zoomControlsEnabled = value;
		return this;
	}

	public byte getZoomControlsEnabledByte() {
		return TriStateBoolean.toByte(zoomControlsEnabled);
	}

	public GoogleMapOptions compassEnabled(boolean value) {
		compassEnabled = value;
		return this;
	}

	/**
	 * 0 declares that the parcel form holds no special objects such as file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public byte getCompassEnabledByte() {
		return TriStateBoolean.toByte(compassEnabled);
	}


	public GoogleMapOptions scrollGesturesEnabled(boolean value) {
		scrollGesturesEnabled = value;
		return this;
	}

	public byte getScrollGesturesEnabledByte() {
		return TriStateBoolean.toByte(scrollGesturesEnabled);
	}


	public GoogleMapOptions zoomGesturesEnabled(boolean value) {
		zoomGesturesEnabled = value;
		return this;
	}

	public byte getZoomGesturesEnabledByte() {
		return TriStateBoolean.toByte(zoomGesturesEnabled);
	}

	public GoogleMapOptions tiltGesturesEnabled(boolean value) {
		tiltGesturesEnabled = value;
		return this;
	}


	public byte getTiltGesturesEnabledByte() {
		return TriStateBoolean.toByte(tiltGesturesEnabled);
	}


	public GoogleMapOptions rotateGesturesEnabled(boolean value) {
		rotateGesturesEnabled = value;
		return this;
	}


	public byte getRotateGesturesEnabledByte() {
		return TriStateBoolean.toByte(rotateGesturesEnabled);
	}

	/**
	 * This is -1 when never set on an object built with the no-arg constructor, and 0 for one read
	 * from a parcel without id 4.
	 */
	public int getMapType() {
		return mapType;
	}

	public CameraPosition getCamera() {
		return camera;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The choice of writer depends on WriterSwitch.useLibraryWriters(); the
		// GoogleMapOptionsCreator.writeToParcel path writes fields 1 to 11.
		if (WriterSwitch.useLibraryWriters()) {
			GoogleMapOptionsWriter.writeToParcel(this, parcel, flags);
		} else {
			GoogleMapOptionsCreator.writeToParcel(this, parcel, flags);
		}
	}
}
