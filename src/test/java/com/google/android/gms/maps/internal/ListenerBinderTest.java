package com.google.android.gms.maps.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.IObjectWrapperStub;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.internal.IMarkerDelegate;
import com.google.android.gms.maps.model.internal.IMarkerDelegateStub;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListenerBinderTest
{
  private final List<Object> got = new ArrayList<>();
  private final IMarkerDelegateStub marker = new IMarkerDelegateStub() {};
  private final IObjectWrapperStub window = new IObjectWrapperStub() {};

  private IBinder binderOf(IMarkerDelegate target)
  {
    return target == null ? null : target.asBinder();
  }

  @Test
  public void proxiesCarryTheCallsToTheStubs() throws RemoteException
  {
    IInfoWindowAdapter adapter = IInfoWindowAdapterStub.a(new IInfoWindowAdapterStub() {
      public IObjectWrapper a(IMarkerDelegate target) { got.add(binderOf(target)); return window; }
      public IObjectWrapper b(IMarkerDelegate target) { got.add(binderOf(target)); return null; }
    });
    assertTrue(adapter instanceof IInfoWindowAdapterProxy);
    assertSame(window, adapter.a(marker).asBinder());
    assertNull(adapter.b(null));

    IOnInfoWindowClickListener click = IOnInfoWindowClickListenerStub.a(new IOnInfoWindowClickListenerStub() {
      public void a(IMarkerDelegate target) { got.add(binderOf(target)); }
    });
    click.a(marker);

    IOnLocationChangeListener location = IOnLocationChangeListenerStub.a(new IOnLocationChangeListenerStub() {
      public IBinder asBinder() { return this; }
      public void a(IObjectWrapper value) { got.add(value == null ? null : value.asBinder()); }
    });
    location.a(window);
    location.a(null);
    assertEquals(Arrays.asList(marker, null, marker, window, null), got);

    IOnMarkerClickListener markerClick = IOnMarkerClickListenerStub.a(new IOnMarkerClickListenerStub() {
      public boolean a(IMarkerDelegate target) { return target != null; }
    });
    assertTrue(markerClick.a(marker));
    assertFalse(markerClick.a(null));
    // Any nonzero reply counts as handled.
    assertTrue(IOnMarkerClickListenerStub.a(new Binder() {
      protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      {
        reply.writeNoException();
        reply.writeInt(2);
        return true;
      }
    }).a(marker));
  }

  @Test
  public void parcelledValuesCrossAndNullArrivesAsNull() throws RemoteException
  {
    IOnCameraChangeListener camera = IOnCameraChangeListenerStub.a(new IOnCameraChangeListenerStub() {
      public void a(CameraPosition value) { got.add(value); }
    });
    camera.a(new CameraPosition(new LatLng(1.5, -2.25), 10f, 30f, 45f));
    camera.a(null);
    IOnMapClickListener mapClick = IOnMapClickListenerStub.a(new IOnMapClickListenerStub() {
      public void a(LatLng value) { got.add(value); }
    });
    mapClick.a(new LatLng(3, 4));
    IOnMapLongClickListener longClick = IOnMapLongClickListenerStub.a(new IOnMapLongClickListenerStub() {
      public void a(LatLng value) { got.add(value); }
    });
    longClick.a(null);
    longClick.a(new LatLng(-5, 6));

    CameraPosition position = (CameraPosition) got.get(0);
    assertEquals(1.5, position.target.latitude, 0);
    assertEquals(-2.25, position.target.longitude, 0);
    assertEquals(10f, position.zoom, 0);
    assertEquals(30f, position.tilt, 0);
    assertEquals(45f, position.bearing, 0);
    assertNull(got.get(1));
    assertEquals(4, ((LatLng) got.get(2)).longitude, 0);
    assertNull(got.get(3));
    assertEquals(-5, ((LatLng) got.get(4)).latitude, 0);
  }

  @Test
  public void stubsAnswerTheirDescriptorAndRefuseAnotherToken() throws RemoteException
  {
    String descriptor = "com.google.android.gms.maps.internal.IOnMapClickListener";
    IOnMapClickListenerStub stub = new IOnMapClickListenerStub() {
      public void a(LatLng value) { got.add(value); }
    };
    assertNull(IOnMapClickListenerStub.a((IBinder) null));
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    assertTrue(stub.transact(1598968902, data, reply, 0));
    assertEquals(descriptor, reply.readString());

    data = Parcel.obtain();
    data.writeInterfaceToken("com.google.android.gms.maps.internal.IOnMapLongClickListener");
    data.writeInt(0);
    reply = Parcel.obtain();
    stub.transact(1, data, reply, 0);
    try {
      // The stub's exception travels back in the reply, as across processes.
      reply.readException();
      fail();
    }
    catch (SecurityException expected) {
      assertTrue(got.isEmpty());
    }

    stub.attachInterface(stub, descriptor);
    assertSame(stub, IOnMapClickListenerStub.a(stub));
  }
}
