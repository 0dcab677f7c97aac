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
    parcel.setDataPosition(0);
    return (GoogleMapOptions) GoogleMapOptions.a.createFromParcel(parcel);
  }

  private static byte[] flags(GoogleMapOptions options)
  {
    return new byte[] {options.b(), options.c(), options.d(), options.e(), options.f(), options.g(), options.h(),
        options.i()};
  }

  @Test
  public void optionsComeFromXmlAttributesAndCrossAParcel()
  {
    Context context = RuntimeEnvironment.getApplication();
    assertNull(GoogleMapOptions.a(context, null));

    // The getters b() to i() in turn, and the attribute feeding each.
    int[] attrs = {R.attr.zOrderOnTop, R.attr.useViewLifecycle, R.attr.uiZoomControls, R.attr.uiCompass,
        R.attr.uiScrollGestures, R.attr.uiZoomGestures, R.attr.uiTiltGestures, R.attr.uiRotateGestures};
    for (int n = 0; n < attrs.length; n++) {
      GoogleMapOptions options = GoogleMapOptions.a(context, Robolectric.buildAttributeSet().addAttribute(attrs[n], "false").build());
      for (int m = 0; m < attrs.length; m++) {
        assertEquals("attribute " + n + ", getter " + m, TriStateBoolean.a(m == n ? Boolean.FALSE : null), flags(options)[m]);
      }
      assertEquals(-1, options.j());
      assertNull(options.k());
    }

    AttributeSet set = Robolectric.buildAttributeSet()
        .addAttribute(R.attr.mapType, "2")
        .addAttribute(R.attr.zOrderOnTop, "true")
        .addAttribute(R.attr.cameraTargetLat, "45.5")
        .addAttribute(R.attr.cameraZoom, "12.5")
        .addAttribute(R.attr.cameraBearing, "90")
        .build();
    GoogleMapOptions options = roundTrip(GoogleMapOptions.a(context, set));
    assertEquals(1, options.a());
    assertEquals(2, options.j());
    assertEquals(TriStateBoolean.a(Boolean.TRUE), options.b());
    assertEquals(TriStateBoolean.a((Boolean) null), options.c());
    assertEquals(45.5, options.k().b.b, 0);
    assertEquals(0, options.k().b.c, 0);
    assertEquals(12.5f, options.k().c, 0);
    assertEquals(0f, options.k().d, 0);
    assertEquals(90f, options.k().e, 0);

    GoogleMapOptions built = roundTrip(new GoogleMapOptions().a(false).d(true));
    assertEquals(-1, built.j());
    assertEquals(TriStateBoolean.a(Boolean.FALSE), built.b());
    assertEquals(TriStateBoolean.a(Boolean.TRUE), built.e());
    assertEquals(TriStateBoolean.a((Boolean) null), built.i());
    assertNull(built.k());
  }

  @Test
  public void readerSkipsUnknownFieldsAndRefusesAnOverread()
  {
    Parcel parcel = Parcel.obtain();
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeFloat(parcel, 99, 1.5f);
    SafeParcelWriter.writeByte(parcel, 2, (byte) 1);
    SafeParcelWriter.finishVariableData(parcel, start);
    parcel.setDataPosition(0);
    GoogleMapOptions options = GoogleMapOptions.a.a(parcel);
    assertEquals(0, options.a());
    assertEquals(0, options.j());
    assertEquals(TriStateBoolean.a(Boolean.TRUE), options.b());
    assertEquals(TriStateBoolean.a(Boolean.FALSE), options.c());

    // An object whose size ends inside its first field: the field is read past the object's end.
    parcel = Parcel.obtain();
    start = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 4, 7);
    parcel.setDataPosition(start - 4);
    parcel.writeInt(8);
    parcel.setDataPosition(0);
    try {
      GoogleMapOptions.a.a(parcel);
      fail();
    }
    catch (ParseException e) {
      assertTrue(e.getMessage(), e.getMessage().startsWith("Overread allowed size end=" + (start + 8) + " "));
    }
  }
}
