package com.google.android.gms.d;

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
  private static b_2 roundTrip(b_2 options)
  {
    Parcel parcel = Parcel.obtain();
    options.writeToParcel(parcel, 0);
    parcel.setDataPosition(0);
    return (b_2) b_2.a.createFromParcel(parcel);
  }

  private static byte[] flags(b_2 options)
  {
    return new byte[] {options.b(), options.c(), options.d(), options.e(), options.f(), options.g(), options.h(),
        options.i()};
  }

  @Test
  public void optionsComeFromXmlAttributesAndCrossAParcel()
  {
    Context context = RuntimeEnvironment.getApplication();
    assertNull(b_2.a(context, null));

    // The getters b() to i() in turn, and the attribute feeding each.
    int[] attrs = {R.attr.zOrderOnTop, R.attr.useViewLifecycle, R.attr.uiZoomControls, R.attr.uiCompass,
        R.attr.uiScrollGestures, R.attr.uiZoomGestures, R.attr.uiTiltGestures, R.attr.uiRotateGestures};
    for (int n = 0; n < attrs.length; n++) {
      b_2 options = b_2.a(context, Robolectric.buildAttributeSet().addAttribute(attrs[n], "false").build());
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
    b_2 options = roundTrip(b_2.a(context, set));
    assertEquals(1, options.a());
    assertEquals(2, options.j());
    assertEquals(TriStateBoolean.a(Boolean.TRUE), options.b());
    assertEquals(TriStateBoolean.a((Boolean) null), options.c());
    assertEquals(45.5, options.k().b.b, 0);
    assertEquals(0, options.k().b.c, 0);
    assertEquals(12.5f, options.k().c, 0);
    assertEquals(0f, options.k().d, 0);
    assertEquals(90f, options.k().e, 0);

    b_2 built = roundTrip(new b_2().a(false).d(true));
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
    int start = SafeParcelWriter.a(parcel);
    SafeParcelWriter.a(parcel, 99, 1.5f);
    SafeParcelWriter.a(parcel, 2, (byte) 1);
    SafeParcelWriter.a(parcel, start);
    parcel.setDataPosition(0);
    b_2 options = b_2.a.a(parcel);
    assertEquals(0, options.a());
    assertEquals(0, options.j());
    assertEquals(TriStateBoolean.a(Boolean.TRUE), options.b());
    assertEquals(TriStateBoolean.a(Boolean.FALSE), options.c());

    // An object whose size ends inside its first field: the field is read past the object's end.
    parcel = Parcel.obtain();
    start = SafeParcelWriter.a(parcel);
    SafeParcelWriter.a(parcel, 4, 7);
    parcel.setDataPosition(start - 4);
    parcel.writeInt(8);
    parcel.setDataPosition(0);
    try {
      b_2.a.a(parcel);
      fail();
    }
    catch (ParseException e) {
      assertTrue(e.getMessage(), e.getMessage().startsWith("Overread allowed size end=" + (start + 8) + " "));
    }
  }
}
