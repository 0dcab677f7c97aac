package com.google.android.gms.maps.model;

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
    Tile tile = (Tile) roundTrip(new Tile(256, 128, new byte[] {1, 2, 3}), Tile.a);
    assertEquals(1, tile.a());
    assertEquals(256, tile.b);
    assertEquals(128, tile.c);
    assertArrayEquals(new byte[] {1, 2, 3}, tile.d);

    Tile none = (Tile) roundTrip(TileProvider.b, Tile.a);
    assertEquals(-1, none.b);
    assertEquals(-1, none.c);
    assertNull(none.d);

    Binder provider = new Binder();
    TileOverlayOptions options = (TileOverlayOptions) roundTrip(new TileOverlayOptions(1, provider, false, 2.5f), TileOverlayOptions.a);
    assertEquals(1, options.a());
    assertFalse(options.d());
    assertEquals(2.5f, options.c(), 0);
    assertSame(provider, options.b());
  }
}
