package com.google.android.gms.dynamic;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the library's lifecycle delegate of a fragment, which DeferredLifecycleHelper calls:
 * inflate a(Activity, Bundle, Bundle), create a(Bundle), create view, resume a(), pause b(), save
 * b(Bundle), destroy view c(), destroy d(), low memory e().
 */
public interface LifecycleDelegate {
    View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void a();

    void a(Activity activity, Bundle attributes, Bundle savedInstanceState);

    void a(Bundle savedInstanceState);

    void b();

    void b(Bundle outState);

    void c();

    void d();

    void e();
}
