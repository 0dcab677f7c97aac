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
    public static void a(Context context) throws GooglePlayServicesNotAvailableException {
        Preconditions.a(context);
        ICreator loader = CreatorLoader.a(context);
        try {
            CameraUpdateFactory.a(loader.a());
            BitmapDescriptorFactory.a(loader.b());
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
