package com.google.android.gms.dynamic;

import android.os.IInterface;

// Binder interface for the IObjectWrapper descriptor: an object handed across a binder as an
// opaque wrapper.
public interface IObjectWrapper extends IInterface {
}
