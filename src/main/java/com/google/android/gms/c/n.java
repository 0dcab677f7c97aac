package com.google.android.gms.c;

import android.os.IInterface;

// Binder interface for the IObjectWrapper descriptor: an object handed across a binder as an
// opaque wrapper.
public interface n extends IInterface {
}
