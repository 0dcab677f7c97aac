package com.google.android.gms.c;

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
import com.google.android.gms.d.b.c;
import com.google.android.gms.d.b.j;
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
  private final bz marker = new bz() {};
  private final o window = new o() {};

  private IBinder binderOf(by target)
  {
    return target == null ? null : target.asBinder();
  }

  @Test
  public void proxiesCarryTheCallsToTheStubs() throws RemoteException
  {
    aa adapter = ab.a(new ab() {
      public n a(by target) { got.add(binderOf(target)); return window; }
      public n b(by target) { got.add(binderOf(target)); return null; }
    });
    assertTrue(adapter instanceof ac);
    assertSame(window, adapter.a(marker).asBinder());
    assertNull(adapter.b(null));

    ag click = ah.a(new ah() {
      public void a(by target) { got.add(binderOf(target)); }
    });
    click.a(marker);

    aj location = ak.a(new ak() {
      public IBinder asBinder() { return this; }
      public void a(n value) { got.add(value == null ? null : value.asBinder()); }
    });
    location.a(window);
    location.a(null);
    assertEquals(Arrays.asList(marker, null, marker, window, null), got);

    as markerClick = at.a(new at() {
      public boolean a(by target) { return target != null; }
    });
    assertTrue(markerClick.a(marker));
    assertFalse(markerClick.a(null));
    // Any nonzero reply counts as handled.
    assertTrue(at.a(new Binder() {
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
    ad camera = ae.a(new ae() {
      public void a(c value) { got.add(value); }
    });
    camera.a(new c(new j(1.5, -2.25), 10f, 30f, 45f));
    camera.a(null);
    am mapClick = an.a(new an() {
      public void a(j value) { got.add(value); }
    });
    mapClick.a(new j(3, 4));
    ap longClick = aq.a(new aq() {
      public void a(j value) { got.add(value); }
    });
    longClick.a(null);
    longClick.a(new j(-5, 6));

    c position = (c) got.get(0);
    assertEquals(1.5, position.b.b, 0);
    assertEquals(-2.25, position.b.c, 0);
    assertEquals(10f, position.c, 0);
    assertEquals(30f, position.d, 0);
    assertEquals(45f, position.e, 0);
    assertNull(got.get(1));
    assertEquals(4, ((j) got.get(2)).c, 0);
    assertNull(got.get(3));
    assertEquals(-5, ((j) got.get(4)).b, 0);
  }

  @Test
  public void stubsAnswerTheirDescriptorAndRefuseAnotherToken() throws RemoteException
  {
    String descriptor = "com.google.android.gms.maps.internal.IOnMapClickListener";
    an stub = new an() {
      public void a(j value) { got.add(value); }
    };
    assertNull(an.a((IBinder) null));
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
    assertSame(stub, an.a(stub));
  }
}
