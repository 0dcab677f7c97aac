package com.google.android.gms.dynamic;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the library's lifecycle delegate of a fragment, which DeferredLifecycleHelper calls:
 * onInflate, onCreate, onCreateView, onResume, onPause, onSaveInstanceState, onDestroyView,
 * onDestroy, onLowMemory.
 */
public interface LifecycleDelegate {
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void onResume();

    void onInflate(Activity activity, Bundle attributes, Bundle savedInstanceState);

    void onCreate(Bundle savedInstanceState);

    void onPause();

    void onSaveInstanceState(Bundle outState);

    void onDestroyView();

    void onDestroy();

    void onLowMemory();
}
