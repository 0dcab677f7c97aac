package com.google.android.gms.maps.internal;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate;

/**
 * Stand-in for the loader of the maps service, which lives in another package and cannot run here.
 * getCreator(Context) hands out the creator set in service: by default a plain one whose fragment
 * delegates show an empty FrameLayout and take the lifecycle calls without doing anything. With
 * service set to null the service counts as not installed.
 */
public final class CreatorLoader {
    public static ICreator service = new Service();

    public static ICreator getCreator(Context context) throws GooglePlayServicesNotAvailableException {
        Preconditions.checkNotNull(context);
        if (service == null) {
            throw new GooglePlayServicesNotAvailableException("The maps service is not installed");
        }
        return service;
    }

    private static final class Service implements ICreator {
        @Override
        public ICameraUpdateFactoryDelegate newCameraUpdateFactoryDelegate() {
            return new ICameraUpdateFactoryDelegate() {
            };
        }

        @Override
        public IBitmapDescriptorFactoryDelegate newBitmapDescriptorFactoryDelegate() {
            return new IBitmapDescriptorFactoryDelegate() {
            };
        }

        @Override
        public IMapFragmentDelegate newMapFragmentDelegate(IObjectWrapper activity) {
            return new Delegate();
        }
    }

    private static final class Delegate implements IMapFragmentDelegate {
        @Override
        public IObjectWrapper onCreateView(IObjectWrapper inflater, IObjectWrapper container, Bundle savedInstanceState) {
            return ObjectWrapper.wrap(new FrameLayout(((LayoutInflater) ObjectWrapper.unwrap(inflater)).getContext()));
        }

        @Override
        public void onInflate(IObjectWrapper activity, GoogleMapOptions options, Bundle savedInstanceState) {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onDestroyView() {
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void onLowMemory() {
        }
    }
}
