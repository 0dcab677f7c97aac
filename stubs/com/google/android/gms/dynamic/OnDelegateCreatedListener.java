package com.google.android.gms.dynamic;

/**
 * Stand-in for the maps library's listener that receives a newly made lifecycle delegate.
 */
public interface OnDelegateCreatedListener {
    void onDelegateCreated(LifecycleDelegate delegate);
}
