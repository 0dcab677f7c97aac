package com.google.android.gms.c;

import android.os.IInterface;

// Binder interface for the IMarkerDelegate descriptor: the marker a listener call is about.
public interface by extends IInterface {
}
