package com.google.android.gms.d;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.maps.internal.ICreator;
import com.google.android.gms.maps.internal.bc;
import com.google.android.gms.maps.internal.co;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.transport.t;

public final class d {
    /**
     * Passes the loader's two remote objects to the static holders; a RemoteException is rethrown
     * wrapped in t.
     */
    public static void a(Context context) throws com.google.android.gms.a.a_2 {
        co.a(context);
        ICreator loader = bc.a(context);
        try {
            a_2.a(loader.a());
            BitmapDescriptorFactory.a(loader.b());
        } catch (RemoteException e) {
            throw new t(e);
        }
    }
}
