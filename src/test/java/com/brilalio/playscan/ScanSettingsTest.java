/*
 * Robolectric tests of how the general settings, the GPS and the volume unit reach the scan and
 * the CSV report. Before each test the main screen is built, its tracking fragment is found, one
 * receiver is stored under the "prt" preference and the shadow LocationManager is kept so the GPS
 * provider can be switched and fed a fix. start() clicks Start scan, drains the looper and returns
 * the latest toast, or null when none showed. read() passes one Sappel reading through
 * addSappelReadings and returns the report's last line split into columns.
 */
package com.brilalio.playscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.brilalio.playscan.prefs.PrefsActivity;
import com.brilalio.playscan.prefs.SettingsTest;
import com.briraro.releveCompteur.ReleveSappel;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScanSettingsTest
{
  private MainActivity main;
  private TrackingActivity tracking;
  private SharedPreferences prefs;
  private ShadowLocationManager gps;

  @Before
  public void openTheAppWithOneReceiver()
  {
    main = Robolectric.buildActivity(MainActivity.class).setup().get();
    tracking = (TrackingActivity)main.getSupportFragmentManager().findFragmentById(R.id.fragment_tracking);
    prefs = PreferenceManager.getDefaultSharedPreferences(main);
    // As the PRT screen stores a receiver whose licence matched.
    prefs.edit().putString("prt", "00126F2A3B4C!(MBT1) Camion").commit();
    gps = shadowOf((LocationManager)main.getSystemService(Context.LOCATION_SERVICE));
  }

  private String start()
  {
    ShadowToast.reset();
    shadowOf(main).clickMenuItem(R.id.menu_start_scan);
    shadowOf(Looper.getMainLooper()).idle();
    // Null means the scan showed no toast, as when it asks to turn on the GPS.
    return ShadowToast.getTextOfLatestToast();
  }

  /** One Sappel reading of 123456 litres handed to the reading path; returns its report line. */
  private String[] read() throws Exception
  {
    ReleveSappel sappel = new ReleveSappel();
    sappel.init();
    sappel.setNumCompteur("A15BC123456");
    sappel.setIndexCourant(123456);
    ArrayList<ReleveSappel> readings = new ArrayList<ReleveSappel>();
    readings.add(sappel);
    tracking.addSappelReadings(prefs, readings);
    // The report file is named by csvExporter, so tests call csvExporter.start() before the first
    // read().
    List<String> lines = Files.readAllLines(new File(Environment.getExternalStorageDirectory(), "CRDM/" + tracking.csvExporter.getFileName()).toPath());
    // Limit -1 keeps trailing empty fields, so blank latitude and longitude columns still have an
    // index.
    return lines.get(lines.size() - 1).split("\t", -1);
  }

  @Test
  public void theGeneralSwitchesAreSavedAndReadByTheScan() throws Exception
  {
    // Both receivers on (the defaults): the scan asks to choose one.
    assertEquals(main.getString(R.string.msg_ChoixReleve), start());

    Activity settings = SettingsTest.open(PrefsActivity.PrefsFragmentGeneral.class).get();
    PreferenceFragment general = SettingsTest.shown(settings);
    String[] switchedOff = {"pref_general_minoenabled", "pref_general_relsappel_mbt1", "pref_general_relsharky_mbt1",
        "pref_general_rel3plays_mbt1", "pref_general_relkampm21_mbt1", "pref_general_relzenner_mbt1"};
    for (String key : switchedOff) {
      SettingsTest.tap(general, general.findPreference(key));
      // The default of true in the lookup makes a missing key fail too, not only a switch left on.
      assertFalse(key, prefs.getBoolean(key, true));
    }
    // Litre is the default unit, so m3 cannot be chosen with it.
    assertTrue(prefs.getBoolean("preflitre", false));
    // The m3 preference is disabled while litre is checked.
    assertFalse(general.findPreference("prefm3").isEnabled());

    // MBT1 alone with no meter type to read.
    assertEquals(main.getString(R.string.msg_ChoixReleve2), start());
    // With MINO and every MBT1 meter type off, the scan is refused and stays inactive.
    assertFalse(tracking.isScanActive());

    tracking.csvExporter.start();
    read();
    // In litres the index shows as 123456 l; after switching to m3 the same reading shows as
    // 123.456 m3, that is 123456 / 1000, in a second row.
    assertTrue(TrackingActivity.readingAdapter.getItem(0).currentIndex.contains("123456 l,"));
    prefs.edit().putBoolean("preflitre", false).putBoolean("prefm3", true).commit();
    read();
    assertTrue(TrackingActivity.readingAdapter.getItem(1).currentIndex.contains("123.456 m3,"));
  }

  @Test
  public void startAsksToTurnTheGpsOnAndOpensTheLocationSettings()
  {
    prefs.edit().putBoolean("pref_general_gpsenabled", true).commit();
    gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);

    // With the GPS setting on but the provider off, the scan shows no toast and asks instead with
    // a dialog.
    assertEquals(null, start());
    AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(main.getString(R.string.msg_DemandeActivationGPS), shadowOf(ask).getTitle());
    ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
    assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
    // The location settings are started for a result with request code 2530, and GPS tracking has
    // not begun.
    assertEquals(2530, settings.requestCode);
    assertFalse(tracking.gpsHelper.isRunning());

    // Back from the settings with the GPS on: the scan starts.
    gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    ShadowToast.reset();
    // The result code is RESULT_CANCELED, yet the scan starts, so only the provider's state is
    // checked on return.
    shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(tracking.gpsHelper.isRunning());
    assertEquals(main.getString(R.string.msg_ChoixReleve), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void withAFixTheReportLinesCarryLatitudeAndLongitude() throws Exception
  {
    // What a receiver session's start does before the first readings.
    tracking.csvExporter.start();
    String[] line = read();
    // Without a GPS fix, the latitude and longitude columns, indexes 7 and 8, are empty.
    assertEquals("", line[7]);
    assertEquals("", line[8]);

    prefs.edit().putBoolean("pref_general_gpsenabled", true).commit();
    gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    start();
    assertTrue(tracking.gpsHelper.isRunning());
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(48.8566);
    fix.setLongitude(2.3522);
    fix.setAccuracy(12);
    fix.setTime(System.currentTimeMillis());
    gps.simulateLocation(fix);
    // Idling delivers the simulated fix to the running GPS helper before the next reading is
    // written.
    shadowOf(Looper.getMainLooper()).idle();

    line = read();
    assertEquals("A15BC123456", line[1]);
    assertEquals("48.8566", line[7]);
    assertEquals("2.3522", line[8]);
  }
}
