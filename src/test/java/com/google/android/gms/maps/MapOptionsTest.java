/*
 * Checks GoogleMapOptions built from XML attributes or with its builder methods, and sent across a
 * Parcel through its writer and CREATOR. Each boolean option is kept as a tri-state byte,
 * TriStateBoolean.toByte of TRUE, FALSE or null for unset, which the byte getters expose. The
 * second test writes a parcel by hand with SafeParcelWriter. It checks that the reader skips
 * unknown field ids, leaves unwritten fields at their starting values, and refuses a field that
 * runs past the object's declared size.
 */
package com.google.android.gms.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Parcel;
import android.util.AttributeSet;
import com.google.android.gms.R;
import com.google.android.gms.common.internal.safeparcel.ParseException;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.maps.internal.TriStateBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapOptionsTest
{
  private static GoogleMapOptions roundTrip(GoogleMapOptions options)
  {
    Parcel parcel = Parcel.obtain();
    options.writeToParcel(parcel, 0);
    // Writing leaves the position at the end, so the parcel is rewound before the CREATOR reads
    // it.
    parcel.setDataPosition(0);
    return (GoogleMapOptions) GoogleMapOptions.CREATOR.createFromParcel(parcel);
  }

  /**
   * The eight tri-state bytes are returned in the same order as the attrs array below, so index n
   * of one matches index n of the other.
   */
  private static byte[] flags(GoogleMapOptions options)
  {
    return new byte[] {options.getZOrderOnTopByte(), options.getUseViewLifecycleInFragmentByte(),
        options.getZoomControlsEnabledByte(), options.getCompassEnabledByte(), options.getScrollGesturesEnabledByte(),
        options.getZoomGesturesEnabledByte(), options.getTiltGesturesEnabledByte(), options.getRotateGesturesEnabledByte()};
  }

  @Test
  public void optionsComeFromXmlAttributesAndCrossAParcel()
  {
    Context context = RuntimeEnvironment.getApplication();
    // A null attribute set gives null rather than default options.
    assertNull(GoogleMapOptions.createFromAttributes(context, null));

    // The byte getters in turn, and the attribute feeding each.
    int[] attrs = {R.attr.zOrderOnTop, R.attr.useViewLifecycle, R.attr.uiZoomControls, R.attr.uiCompass,
        R.attr.uiScrollGestures, R.attr.uiZoomGestures, R.attr.uiTiltGestures, R.attr.uiRotateGestures};
    for (int n = 0; n < attrs.length; n++) {
      // Each pass sets only one attribute to "false"; its getter must give the FALSE byte and the
      // other seven the unset byte.
      GoogleMapOptions options = GoogleMapOptions.createFromAttributes(context, Robolectric.buildAttributeSet().addAttribute(attrs[n], "false").build());
      for (int m = 0; m < attrs.length; m++) {
        assertEquals("attribute " + n + ", getter " + m, TriStateBoolean.toByte(m == n ? Boolean.FALSE : null), flags(options)[m]);
      }
      // Without a mapType attribute the type is -1, and without camera attributes there is no
      // camera.
      assertEquals(-1, options.getMapType());
      assertNull(options.getCamera());
    }

    AttributeSet set = Robolectric.buildAttributeSet()
        .addAttribute(R.attr.mapType, "2")
        .addAttribute(R.attr.zOrderOnTop, "true")
        .addAttribute(R.attr.cameraTargetLat, "45.5")
        .addAttribute(R.attr.cameraZoom, "12.5")
        .addAttribute(R.attr.cameraBearing, "90")
        .build();
    GoogleMapOptions options = roundTrip(GoogleMapOptions.createFromAttributes(context, set));
    // The version code written by writeToParcel reads back as 1.
    assertEquals(1, options.getVersionCode());
    assertEquals(2, options.getMapType());
    assertEquals(TriStateBoolean.toByte(Boolean.TRUE), options.getZOrderOnTopByte());
    assertEquals(TriStateBoolean.toByte(null), options.getUseViewLifecycleInFragmentByte());
    assertEquals(45.5, options.getCamera().target.latitude, 0);
    // Only latitude, zoom and bearing were given, so longitude and tilt come back as 0.
    assertEquals(0, options.getCamera().target.longitude, 0);
    assertEquals(12.5f, options.getCamera().zoom, 0);
    assertEquals(0f, options.getCamera().tilt, 0);
    assertEquals(90f, options.getCamera().bearing, 0);

    // Options made with the builder also keep -1 as map type and unset bytes for the options not
    // given, across the parcel.
    GoogleMapOptions built = roundTrip(new GoogleMapOptions().zOrderOnTop(false).compassEnabled(true));
    assertEquals(-1, built.getMapType());
    assertEquals(TriStateBoolean.toByte(Boolean.FALSE), built.getZOrderOnTopByte());
    assertEquals(TriStateBoolean.toByte(Boolean.TRUE), built.getCompassEnabledByte());
    assertEquals(TriStateBoolean.toByte(null), built.getRotateGesturesEnabledByte());
    assertNull(built.getCamera());
  }

  @Test
  public void readerSkipsUnknownFieldsAndRefusesAnOverread()
  {
    Parcel parcel = Parcel.obtain();
    // start is the position just after the header, whose last int is the object's size; the
    // overread case below relies on this.
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    // Field id 99 is not a GoogleMapOptions field, so the reader must skip it by its stored size
    // and go on to field 2.
    SafeParcelWriter.writeFloat(parcel, 99, 1.5f);
    SafeParcelWriter.writeByte(parcel, 2, (byte) 1);
    SafeParcelWriter.finishVariableData(parcel, start);
    parcel.setDataPosition(0);
    GoogleMapOptions options = GoogleMapOptions.CREATOR.fromParcel(parcel);
    // Fields never written keep their starting values: version code and map type read 0, and the
    // view-lifecycle byte equals the FALSE encoding.
    assertEquals(0, options.getVersionCode());
    assertEquals(0, options.getMapType());
    assertEquals(TriStateBoolean.toByte(Boolean.TRUE), options.getZOrderOnTopByte());
    assertEquals(TriStateBoolean.toByte(Boolean.FALSE), options.getUseViewLifecycleInFragmentByte());

    // An object whose size ends inside its first field: the field is read past the object's end.
    parcel = Parcel.obtain();
    start = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 4, 7);
    // Stepping back one int from start and writing 8 there makes the object claim to end at start
    // + 8, inside field 4, so reading that field must throw ParseException naming that end.
    parcel.setDataPosition(start - Integer.BYTES);
    parcel.writeInt(8);
    parcel.setDataPosition(0);
    try {
      GoogleMapOptions.CREATOR.fromParcel(parcel);
      fail();
    }
    catch (ParseException e) {
      assertTrue(e.getMessage(), e.getMessage().startsWith("Overread allowed size end=" + (start + 8) + " "));
    }
  }
}
