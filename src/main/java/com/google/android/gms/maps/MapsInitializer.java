/*
 * Prepares the static map factory holders. It fetches the creator from CreatorLoader and installs
 * a camera-update delegate and a bitmap-descriptor delegate obtained from it.
 * GooglePlayServicesNotAvailableException is not caught here, so it reaches the caller.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.internal.CreatorLoader;
import com.google.android.gms.maps.internal.ICreator;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public final class MapsInitializer {
    /**
     * Passes the loader's two remote objects to the static holders; a RemoteException is rethrown
     * wrapped in RuntimeRemoteException.
     */
    public static void initialize(Context context) throws GooglePlayServicesNotAvailableException {
        // A null context is rejected here, before the loader is consulted.
        Preconditions.checkNotNull(context);
        ICreator loader = CreatorLoader.getCreator(context);
        try {
            CameraUpdateFactory.initialize(loader.newCameraUpdateFactoryDelegate());
            // Runs after the camera holder is set. If this call throws, CameraUpdateFactory is
            // already initialized and BitmapDescriptorFactory is not.
            BitmapDescriptorFactory.initialize(loader.newBitmapDescriptorFactoryDelegate());
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
