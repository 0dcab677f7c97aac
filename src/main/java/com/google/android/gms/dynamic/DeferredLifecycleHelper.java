/*
 * Forwards fragment lifecycle calls to a LifecycleDelegate that is made lazily. The calls that
 * create go through getOrCreateDelegate, which asks the subclass through createDelegate and then
 * reads the field that the private listener fills. The other calls only check that field, so they
 * do nothing until a delegate exists.
 */
package com.google.android.gms.dynamic;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Hands a fragment's lifecycle calls on to a lifecycle delegate that a subclass makes on demand.
 * The calls that bring the fragment up (inflate, create, create view) ask for the delegate through
 * createDelegate while there is none; the others reach the delegate only once it exists.
 */
public abstract class DeferredLifecycleHelper {
    private LifecycleDelegate delegate;

    /**
     * This is the only path that sets the delegate field, and each call replaces whatever delegate
     * was stored before.
     */
    private final OnDelegateCreatedListener listener = new OnDelegateCreatedListener() {
        @Override
        public void onDelegateCreated(LifecycleDelegate delegate) {
            DeferredLifecycleHelper.this.delegate = delegate;
        }
    };

    /**
     * Makes the delegate and hands it to the listener; it may hand none when it cannot be made.
     */
    protected abstract void createDelegate(OnDelegateCreatedListener listener);

    /**
     * The delegate, or null while none could be made.
     */
    public LifecycleDelegate getDelegate() {
        return this.delegate;
    }

    /**
     * createDelegate runs again on every creating call while the field is null. This call sees the
     * result only if the listener ran before createDelegate returned; a later hand-off is picked
     * up by the next call.
     */
    private LifecycleDelegate getOrCreateDelegate() {
        if (this.delegate == null) {
            createDelegate(this.listener);
        }
        return this.delegate;
    }

    public void onInflate(Activity activity, Bundle attributes, Bundle savedInstanceState) {
        if (getOrCreateDelegate() != null) {
            this.delegate.onInflate(activity, attributes, savedInstanceState);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if (getOrCreateDelegate() != null) {
            this.delegate.onCreate(savedInstanceState);
        }
    }

    /**
     * The delegate's view, or null when no delegate could be made.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getOrCreateDelegate() == null ? null : this.delegate.onCreateView(inflater, container, savedInstanceState);
    }

    public void onSaveInstanceState(Bundle outState) {
        // outState is left untouched until some creating call has produced a delegate.
        if (this.delegate != null) {
            this.delegate.onSaveInstanceState(outState);
        }
    }

    /**
     * Resume.
     */
    public void onResume() {
        // Like the other calls below, this never creates a delegate, so resuming before onCreate
        // does nothing.
        if (this.delegate != null) {
            this.delegate.onResume();
        }
    }

    /**
     * Pause.
     */
    public void onPause() {
        if (this.delegate != null) {
            this.delegate.onPause();
        }
    }

    /**
     * Destroy view.
     */
    public void onDestroyView() {
        if (this.delegate != null) {
            this.delegate.onDestroyView();
        }
    }

    /**
     * Destroy.
     */
    public void onDestroy() {
        if (this.delegate != null) {
            this.delegate.onDestroy();
        }
    }

    /**
     * Low memory.
     */
    public void onLowMemory() {
        if (this.delegate != null) {
            this.delegate.onLowMemory();
        }
    }
}
