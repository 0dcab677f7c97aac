/*
 * Checks the binder proxies and stubs for the map callback interfaces by calling through
 * asInterface and recording what each stub receives. A stub with no interface attached is wrapped
 * in a proxy. Each call is then written to a Parcel, sent with transact and read back by the
 * stub's onTransact, much as across processes. Interface arguments are recorded as binders and
 * parcelable ones as values, then compared at the end.
 */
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
  /**
   * Collects what each stub receives, in call order, so one list can be compared at the end.
   */
  private final List<Object> got = new ArrayList<>();
  private final IMarkerDelegateStub marker = new IMarkerDelegateStub() {};
  private final IObjectWrapperStub window = new IObjectWrapperStub() {};

  /**
   * Reduces an interface argument to its binder, keeping null, so identity with the marker stub
   * can be asserted.
   */
  private IBinder binderOf(IMarkerDelegate target)
  {
    return target == null ? null : target.asBinder();
  }

  @Test
  public void proxiesCarryTheCallsToTheStubs() throws RemoteException
  {
    // asInterface on this stub returns a proxy, not the stub, because no interface has been
    // attached to it; the last test shows the other case.
    IInfoWindowAdapter adapter = IInfoWindowAdapterStub.asInterface(new IInfoWindowAdapterStub() {
      public IObjectWrapper getInfoWindow(IMarkerDelegate target) { got.add(binderOf(target)); return window; }
      public IObjectWrapper getInfoContents(IMarkerDelegate target) { got.add(binderOf(target)); return null; }
    });
    assertTrue(adapter instanceof IInfoWindowAdapterProxy);
    // The returned wrapper is rebuilt from the reply, so its binder is compared with window rather
    // than the wrapper itself.
    assertSame(window, adapter.getInfoWindow(marker).asBinder());
    // A null marker goes out and a null result comes back, both without an exception.
    assertNull(adapter.getInfoContents(null));

    IOnInfoWindowClickListener click = IOnInfoWindowClickListenerStub.asInterface(new IOnInfoWindowClickListenerStub() {
      public void onInfoWindowClick(IMarkerDelegate target) { got.add(binderOf(target)); }
    });
    click.onInfoWindowClick(marker);

    IOnLocationChangeListener location = IOnLocationChangeListenerStub.asInterface(new IOnLocationChangeListenerStub() {
      public IBinder asBinder() { return this; }
      public void onLocationChanged(IObjectWrapper value) { got.add(value == null ? null : value.asBinder()); }
    });
    location.onLocationChanged(window);
    location.onLocationChanged(null);
    // In order: getInfoWindow with marker, getInfoContents with null, the click with marker, then
    // the location values window and null. The marker arrives as the very stub that was sent.
    assertEquals(Arrays.asList(marker, null, marker, window, null), got);

    IOnMarkerClickListener markerClick = IOnMarkerClickListenerStub.asInterface(new IOnMarkerClickListenerStub() {
      public boolean onMarkerClick(IMarkerDelegate target) { return target != null; }
    });
    assertTrue(markerClick.onMarkerClick(marker));
    assertFalse(markerClick.onMarkerClick(null));
    // Any nonzero reply counts as handled.
    assertTrue(IOnMarkerClickListenerStub.asInterface(new Binder() {
      protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      {
        reply.writeNoException();
        reply.writeInt(2);
        return true;
      }
    }).onMarkerClick(marker));
  }

  @Test
  public void parcelledValuesCrossAndNullArrivesAsNull() throws RemoteException
  {
    IOnCameraChangeListener camera = IOnCameraChangeListenerStub.asInterface(new IOnCameraChangeListenerStub() {
      public void onCameraChange(CameraPosition value) { got.add(value); }
    });
    camera.onCameraChange(new CameraPosition(new LatLng(1.5, -2.25), 10f, 30f, 45f));
    // A null CameraPosition crosses as null rather than as a default position.
    camera.onCameraChange(null);
    IOnMapClickListener mapClick = IOnMapClickListenerStub.asInterface(new IOnMapClickListenerStub() {
      public void onMapClick(LatLng value) { got.add(value); }
    });
    mapClick.onMapClick(new LatLng(3, 4));
    IOnMapLongClickListener longClick = IOnMapLongClickListenerStub.asInterface(new IOnMapLongClickListenerStub() {
      public void onMapLongClick(LatLng value) { got.add(value); }
    });
    longClick.onMapLongClick(null);
    longClick.onMapLongClick(new LatLng(-5, 6));

    // Every CameraPosition field survives the parcel; entries 1 and 3 are the nulls sent to the
    // camera and long-click listeners.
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
      public void onMapClick(LatLng value) { got.add(value); }
    };
    // A null binder gives a null interface.
    assertNull(IOnMapClickListenerStub.asInterface(null));
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    // INTERFACE_TRANSACTION is answered with the descriptor; Binder.transact rewinds the reply, so
    // it is read from the start without a setDataPosition call.
    assertTrue(stub.transact(IBinder.INTERFACE_TRANSACTION, data, reply, 0));
    assertEquals(descriptor, reply.readString());

    data = Parcel.obtain();
    // The token names the long-click interface, not this one, and is followed by one int as the
    // call's argument.
    data.writeInterfaceToken("com.google.android.gms.maps.internal.IOnMapLongClickListener");
    data.writeInt(0);
    reply = Parcel.obtain();
    // transact itself does not throw here, because the stub writes the SecurityException into the
    // reply.
    stub.transact(1, data, reply, 0);
    try {
      // The stub's exception travels back in the reply, as across processes.
      reply.readException();
      fail();
    }
    catch (SecurityException expected) {
      // onMapClick never ran, so a mismatched token stops the call before it reaches the listener.
      assertTrue(got.isEmpty());
    }

    // Once the stub is attached under its own descriptor, asInterface finds it locally and returns
    // the stub itself instead of a proxy.
    stub.attachInterface(stub, descriptor);
    assertSame(stub, IOnMapClickListenerStub.asInterface(stub));
  }
}
