package com.google.android.gms.d.b;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Binder;
import android.os.Parcel;
import android.os.Parcelable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TileTest
{
  private static Object roundTrip(Parcelable value, Parcelable.Creator creator)
  {
    Parcel parcel = Parcel.obtain();
    value.writeToParcel(parcel, 0);
    parcel.setDataPosition(0);
    return creator.createFromParcel(parcel);
  }

  @Test
  public void tilesAndTileOverlayOptionsCrossAParcel()
  {
    u tile = (u) roundTrip(new u(256, 128, new byte[] {1, 2, 3}), u.a);
    assertEquals(1, tile.a());
    assertEquals(256, tile.b);
    assertEquals(128, tile.c);
    assertArrayEquals(new byte[] {1, 2, 3}, tile.d);

    u none = (u) roundTrip(z.b, u.a);
    assertEquals(-1, none.b);
    assertEquals(-1, none.c);
    assertNull(none.d);

    Binder provider = new Binder();
    w options = (w) roundTrip(new w(1, provider, false, 2.5f), w.a);
    assertEquals(1, options.a());
    assertFalse(options.d());
    assertEquals(2.5f, options.c(), 0);
    assertSame(provider, options.b());
  }
}
