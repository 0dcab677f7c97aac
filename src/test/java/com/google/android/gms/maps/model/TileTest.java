/*
 * Writes a Tile, the empty TileProvider.NO_TILE and a TileOverlayOptions holding a Binder into a
 * Parcel, reads each back through its CREATOR and checks that every field survives; Robolectric
 * supplies the Parcel and Binder.
 */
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
    // Rewinding is needed because writing leaves the position at the end, where the creator would
    // read past the written data.
    parcel.setDataPosition(0);
    return creator.createFromParcel(parcel);
  }

  @Test
  public void tilesAndTileOverlayOptionsCrossAParcel()
  {
    Tile tile = (Tile) roundTrip(new Tile(256, 128, new byte[] {1, 2, 3}), Tile.CREATOR);
    assertEquals(1, tile.getVersionCode());
    assertEquals(256, tile.width);
    assertEquals(128, tile.height);
    assertArrayEquals(new byte[] {1, 2, 3}, tile.data);

    Tile none = (Tile) roundTrip(TileProvider.NO_TILE, Tile.CREATOR);
    assertEquals(-1, none.width);
    assertEquals(-1, none.height);
    assertNull(none.data);

    Binder provider = new Binder();
    TileOverlayOptions options = (TileOverlayOptions) roundTrip(new TileOverlayOptions(1, provider, false, 2.5f), TileOverlayOptions.CREATOR);
    assertEquals(1, options.getVersionCode());
    assertFalse(options.isVisible());
    assertEquals(2.5f, options.getZIndex(), 0);
    // assertSame rather than assertEquals: within one process, the binder read back must be the
    // very provider object that was written.
    assertSame(provider, options.getTileProviderBinder());
  }
}
