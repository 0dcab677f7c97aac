/*
 * Drives SupportMapFragment and MapsInitializer against a maps service placed in the static
 * CreatorLoader.service, and checks what reaches it. The service logs each factory it creates and
 * each call on the fragment delegate it hands out, so the tests compare the log with the expected
 * order of calls. CreatorLoader.service is static, so each instance saves the value found at
 * construction and writes it back after the test. The static factory delegates are cleared by
 * reflection for the same reason.
 */
package com.google.android.gms.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import com.google.android.gms.R;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.internal.CreatorLoader;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.ICreator;
import com.google.android.gms.maps.internal.IMapFragmentDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest
{
  /**
   * Read when the test instance is built, before any test replaces it, and written back in
   * restoreTheStandIn.
   */
  private final ICreator standIn = CreatorLoader.service;
  private final List<Object> log = new ArrayList<>();
  private final View mapView = new View(Robolectric.buildActivity(Activity.class).get());
  /**
   * When set, the camera factory call throws RemoteException, so that initialisation's handling of
   * a remote failure can be checked.
   */
  private boolean failing;

  /** A maps service that logs what reaches it. */
  private final ICreator service = new ICreator() {
    public ICameraUpdateFactoryDelegate newCameraUpdateFactoryDelegate() throws RemoteException
    {
      if (failing) {
        throw new RemoteException("gone");
      }
      ICameraUpdateFactoryDelegate factory = new ICameraUpdateFactoryDelegate() {};
      log.add(factory);
      return factory;
    }

    public IBitmapDescriptorFactoryDelegate newBitmapDescriptorFactoryDelegate()
    {
      IBitmapDescriptorFactoryDelegate factory = new IBitmapDescriptorFactoryDelegate() {};
      log.add(factory);
      return factory;
    }

    // Each call returns a new delegate that logs its lifecycle calls as strings, and on inflation
    // logs the unwrapped activity and map type. onCreateView returns mapView wrapped, so the
    // fragment's view can be compared by identity.
    public IMapFragmentDelegate newMapFragmentDelegate(IObjectWrapper activity)
    {
      return new IMapFragmentDelegate() {
        public IObjectWrapper onCreateView(IObjectWrapper inflater, IObjectWrapper container, Bundle state) { log.add("createView"); return ObjectWrapper.wrap(mapView); }
        public void onInflate(IObjectWrapper activity, GoogleMapOptions options, Bundle state) { log.add(ObjectWrapper.unwrap(activity)); log.add(options.getMapType()); }
        // Reads the options from the bundle's MapOptions entry; a null bundle or a missing entry
        // would throw here.
        public void onCreate(Bundle state) { log.add("create " + ((GoogleMapOptions) state.getParcelable("MapOptions")).getMapType()); }
        public void onSaveInstanceState(Bundle state) { log.add("save"); }
        public void onResume() { log.add("resume"); }
        public void onPause() { log.add("pause"); }
        public void onDestroyView() { log.add("destroyView"); }
        public void onDestroy() { log.add("destroy"); }
        public void onLowMemory() { log.add("lowMemory"); }
      };
    }
  };

  @After
  public void restoreTheStandIn()
  {
    CreatorLoader.service = standIn;
  }

  @Test
  public void fragmentHandsItsLifecycleToTheServiceDelegate()
  {
    // Installed before the activity is built, so the fragment finds this service when it asks for
    // its delegate.
    CreatorLoader.service = service;
    ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
    SupportMapFragment fragment = new SupportMapFragment();
    Bundle arguments = new Bundle();
    // Map type 4 in the arguments must reach the delegate's onCreate through the MapOptions entry,
    // and is logged as "create 4".
    arguments.putParcelable("MapOptions", new GoogleMapOptions().mapType(4));
    fragment.setArguments(arguments);
    // commitNow attaches the fragment at once to the already resumed activity, so its view exists
    // on the next line.
    controller.get().getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    assertSame(mapView, fragment.getView());
    fragment.onLowMemory();
    // pause, then saveInstanceState, then stop and destroy, so "save" follows "pause" in the log;
    // "lowMemory" falls between "resume" and "pause" because it was called by hand.
    controller.pause().saveInstanceState(new Bundle()).stop().destroy();
    // The first two log entries are skipped, so that only the delegate's calls are compared.
    assertEquals(Arrays.asList("create 4", "createView", "resume", "lowMemory", "pause", "save", "destroyView",
        "destroy"), log.subList(2, log.size()));

    // Inflated from XML, the delegate receives the options read from the attributes.
    log.clear();
    Activity activity = controller.get();
    // onInflate reads the mapType attribute "3" into the options, so the delegate logs the
    // activity itself and then 3.
    new SupportMapFragment().onInflate(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.mapType, "3").build(), null);
    assertEquals(Arrays.asList(activity, 3), log.subList(2, log.size()));

    // Without the service the fragment shows nothing and does not fail.
    CreatorLoader.service = null;
    fragment = new SupportMapFragment();
    Robolectric.buildActivity(Activity.class).setup().get().getFragmentManager().beginTransaction()
        .add(android.R.id.content, fragment).commitNow();
    // With no service, getView stays null and no exception reaches the test.
    assertNull(fragment.getView());
  }

  @Test
  public void initialisationKeepsTheFirstFactoriesAndWrapsRemoteFailures() throws Exception
  {
    Activity activity = Robolectric.buildActivity(Activity.class).get();
    // Both factories keep their delegate in a static field that earlier tests may have set;
    // clearing the fields makes initialize fill them here.
    Field first = CameraUpdateFactory.class.getDeclaredField("delegate");
    Field second = BitmapDescriptorFactory.class.getDeclaredField("delegate");
    first.setAccessible(true);
    second.setAccessible(true);
    first.set(null, null);
    second.set(null, null);
    CreatorLoader.service = service;
    MapsInitializer.initialize(activity);
    MapsInitializer.initialize(activity);
    // Both calls reach the service, two factories each, giving four entries. The fields still hold
    // entries 0 and 1, so a later call does not replace factories already stored.
    assertEquals(4, log.size());
    assertSame(log.get(0), first.get(null));
    assertSame(log.get(1), second.get(null));

    // Now the camera factory throws RemoteException, and initialize must rethrow it wrapped in
    // RuntimeRemoteException with the original as cause.
    failing = true;
    try {
      MapsInitializer.initialize(activity);
      fail();
    }
    catch (RuntimeRemoteException e) {
      assertEquals("gone", e.getCause().getMessage());
    }
    // A missing service is reported as GooglePlayServicesNotAvailableException, and a null context
    // as NullPointerException.
    CreatorLoader.service = null;
    try {
      MapsInitializer.initialize(activity);
      fail();
    }
    catch (GooglePlayServicesNotAvailableException expected) {
    }
    try {
      MapsInitializer.initialize(null);
      fail();
    }
    catch (NullPointerException expected) {
    }
  }
}
