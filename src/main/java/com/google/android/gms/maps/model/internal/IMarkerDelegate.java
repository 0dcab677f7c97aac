package com.google.android.gms.maps.model.internal;

import android.os.IInterface;

// Binder interface for the IMarkerDelegate descriptor: the marker a listener call is about.
public interface IMarkerDelegate extends IInterface {
}
