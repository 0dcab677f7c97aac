/*
 * Drives MainActivity under Robolectric the way a user runs a scan, and checks what the screen,
 * the receiver and the report show. Each test first writes receiver and decoding preferences,
 * switches on a PrtReceiver, and queues frames or an optical answer through ShadowJNICall. It then
 * taps Start and polls the main looper until the count, the LED drawable or the menu reaches the
 * expected state. openTheApp clears the static receiver, JNI and connection state before the
 * activity is built, and starts a thread that keeps SystemClock moving; closeTheApp shuts both
 * down. Readings are read from the static TrackingActivity.readingAdapter and from the single CSV
 * file written under CRDM in external storage.
 */
package com.brilalio.playscan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilalio.playscan.prog.ProgActivity;
import com.briraro.releveCompteur.SappelProgram;
import com.briraro.releveCompteur.TrameMBus;
import com.briraro.releveCompteur.bluetooth.ConnectionManager;
import com.briraro.releveCompteur.bluetooth.MinoConnectionManager;
import com.briraro.releveCompteur.bluetooth.PrtReceiver;
import com.briraro.releveCompteur.bluetooth.ShadowJNICall;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Scans as the app runs them, from the Start menu item to the list, the count, the LED and the
 * report, with the receivers and the meters stood in for (PrtReceiver, ShadowJNICall).
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTest
{
  /**
   * Colon form of the receiver address. Tests pair it with the entry "001122334455" given to
   * configure, which holds the same digits without colons.
   */
  private static final String MBT1 = "00:11:22:33:44:55";

  /** An R3 index frame of meter A15BC123456: 12 pulses of 100000 l, battery 10. */
  private static final byte[] R3_FRAME = bytes(0x19, 0x00, 0x30, 0x4C, 0x00, 0xC4, 0xE6, 0x60, 0x88, 0x00,
      0xA0, 0x00, 0x0A, 0x00, 0x90, 0x00, 0x0C, 0x00, 0x00, 0x00, 0, 0, 0, 0, 0, 0);
  /** A heat meter's telegram: meter 11223344, 12345 kWh, tariff 1 1000 kWh, 456789 l, 70 and 45 degrees. */
  private static final byte[] SHARKY_FRAME = bytes(0x29, 0x44, 0x24, 0x23, 0x44, 0x33, 0x22, 0x11, 0x01, 0x04, 0x7A,
      0x01, 0x00, 0x00, 0x00, 0x04, 0x06, 0x39, 0x30, 0x00, 0x00, 0x84, 0x10, 0x06, 0xE8, 0x03, 0x00, 0x00,
      0x04, 0x13, 0x55, 0xF8, 0x06, 0x00, 0x02, 0x5B, 0x46, 0x00, 0x02, 0x5F, 0x2D, 0x00);
  /** A 3Plays temperature telegram: probe 87654321, 22.58 degrees. */
  private static final byte[] THREE_PLAYS_FRAME = bytes(0x10, 0x44, 0x44, 0x0E, 0x21, 0x43, 0x65, 0x87, 0x01,
      0x1B, 0x78, 0x02, 0x65, 0xD2, 0x08, 0x2F, 0x2F);
  /** A plain Kamstrup cold water telegram: meter 12345678, 54321 l, monthly 50000 l, "leak". */
  private static final byte[] KAMSTRUP_FRAME = bytes(0x1B, 0x44, 0x2D, 0x2C, 0x78, 0x56, 0x34, 0x12, 0x1B, 0x16,
      0x78, 0x04, 0x13, 0x31, 0xD4, 0x00, 0x00, 0x44, 0x13, 0x50, 0xC3, 0x00, 0x00, 0x02, 0xFD, 0x17, 0x04, 0x00);

  private ActivityController<MainActivity> controller;
  private MainActivity activity;
  private SharedPreferences prefs;
  /**
   * Read by the clock thread and cleared by closeTheApp on the test thread. It is volatile so the
   * loop sees the change, stops, and lets join return.
   */
  private volatile boolean clockRuns = true;
  /**
   * Started in openTheApp and joined in closeTheApp. It is the only thing that advances
   * SystemClock while a test waits.
   */
  private Thread clock;

  /**
   * Lets the frame tables be written as plain hex. Each int is narrowed to its low 8 bits, so 0xC4
   * (196) is stored as -60 without a cast at every entry.
   */
  private static byte[] bytes(int... values)
  {
    byte[] out = new byte[values.length];
    for (int i = 0; i < values.length; i++)
    {
      out[i] = (byte) values[i];
    }
    return out;
  }

  @Before
  public void openTheApp()
  {
    // These statics outlive a test, so they are reset before the activity is built; otherwise
    // frames, heard bytes or connections left by an earlier test would leak in.
    ShadowJNICall.reset();
    PrtReceiver.reset();
    ConnectionManager.getInstance().disconnectAll();
    MinoConnectionManager.getInstance().disconnectAll();
    // Bluetooth is enabled before setup(), so the activity is created, started and resumed with an
    // adapter that is on.
    shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    activity = controller.get();
    // The app's receive timeouts read Robolectric's clock: it goes on as real time does.
    clock = new Thread(() -> {
      // Each pass sleeps 10 ms of wall time and then moves Robolectric's clock by 10 ms, keeping
      // the two roughly in step. Any exception is swallowed so one bad tick cannot end the thread.
      // The loop ends only when clockRuns goes false.
      while (clockRuns)
      {
        try
        {
          Thread.sleep(10);
          SystemClock.sleep(10);
        }
        catch (InterruptedException | RuntimeException e)
        {
          // Next tick.
        }
      }
    });
    // A daemon thread never keeps the JVM alive if it is left unjoined.
    clock.setDaemon(true);
    clock.start();
  }

  @After
  public void closeTheApp() throws InterruptedException
  {
    // The activity is brought down first, then the clock thread. clockRuns must be false before
    // join, or join would never return.
    controller.pause().stop().destroy();
    clockRuns = false;
    clock.join();
    // isOpto is static and survives the destroyed activity, so it is put back for the next test.
    MainActivity.isOpto = false;
  }

  /**
   * The receivers as the settings screen stores them, "code!(type) description", the code being
   * the address without colons; the Mino reader or the MBT1 one.
   */
  private void configure(boolean mino, String... entries)
  {
    // Entries are joined with commas into the one "prt" string. The two enable flags are always
    // opposite, so exactly one reader type is on. commit() writes synchronously, so the values are
    // in place before Start is tapped.
    prefs.edit().putString("prt", String.join(",", entries)).putBoolean("pref_general_minoenabled", mino)
        .putBoolean("pref_general_mbt1enabled", !mino).commit();
  }

  private Menu optionsMenu()
  {
    // The menu is rebuilt on every call through the panel callbacks. The enabled states therefore
    // reflect the activity as it is now, not a menu built earlier.
    Menu menu = new RoboMenu(activity);
    activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
    activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
    return menu;
  }

  private boolean offersStart()
  {
    Menu menu = optionsMenu();
    // True only when Start is enabled and Stop is disabled. Both items are checked because a
    // running scan differs from an idle one in both.
    return menu.findItem(R.id.menu_start_scan).isEnabled() && !menu.findItem(R.id.menu_stop_scan).isEnabled();
  }

  private void click(int item)
  {
    // clickMenuItem returns false when nothing handled the item; the assertion turns that into a
    // test failure right at the tap.
    assertTrue(shadowOf(activity).clickMenuItem(item));
  }

  /** Runs the main looper until the condition holds; fails after 15 s. */
  private void waitUntil(String what, BooleanSupplier condition) throws InterruptedException
  {
    // The deadline uses wall time through nanoTime, not SystemClock, which the clock thread keeps
    // moving. A condition that already holds returns at once, before any idle. Each later pass
    // runs the main looper's posted UI work, then sleeps 10 ms so background threads can progress.
    long end = System.nanoTime() + 15_000_000_000L;
    while (!condition.getAsBoolean())
    {
      if (System.nanoTime() > end)
      {
        fail("waited for " + what);
      }
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
  }

  private String count()
  {
    return ((TextView) activity.findViewById(R.id.txtNbCompteurs)).getText().toString();
  }

  private int led()
  {
    // The LED is compared by the resource id its drawable was created from, so tests name
    // led_vert, led_vert_clair or led_rouge directly.
    return shadowOf(((ImageView) activity.findViewById(R.id.imageLed)).getDrawable()).getCreatedFromResId();
  }

  private List<String> numbersListed()
  {
    List<String> numbers = new ArrayList<String>();
    // Reads the static adapter in display order. Index i in the returned list is the i-th row on
    // screen.
    for (int i = 0; i < TrackingActivity.readingAdapter.getCount(); i++)
    {
      numbers.add(TrackingActivity.readingAdapter.getItem(i).meterNumber);
    }
    return numbers;
  }

  private List<String> report() throws Exception
  {
    // Exactly one file must exist in CRDM, named Releves_ followed by an eight-digit and a
    // six-digit group with a .csv suffix. A second file, or none, fails the test here.
    File[] files = new File(Environment.getExternalStorageDirectory(), "CRDM").listFiles();
    assertEquals(1, files.length);
    assertTrue(files[0].getName().matches("Releves_\\d{8}_\\d{6}\\.csv"));
    return Files.readAllLines(files[0].toPath(), StandardCharsets.UTF_8);
  }

  @Test
  public void anMbt1ScanListsEachMeterOnceCountsAndReportsItUntilStop() throws Exception
  {
    // Only the MBT1 reader is enabled.
    configure(false, "001122334455!(MBT1) Récepteur 1");
    prefs.edit().putString("prefStructSap", "01100111111").commit();
    PrtReceiver receiver = new PrtReceiver(MBT1, "MBT1BLUE").switchOn();
    // The fifth frame repeats the first meter number, so five frames must give four listed meters
    // and a count of 4.
    ShadowJNICall.queueFrame(new TrameMBus(true, "A15BC123456", "R3", "SAP", R3_FRAME),
        new TrameMBus(true, "11223344", "SH", "DME", SHARKY_FRAME),
        new TrameMBus(true, "87654321", "3P", "CRD", THREE_PLAYS_FRAME),
        new TrameMBus(true, "12345678", "KP", "KAM", KAMSTRUP_FRAME),
        new TrameMBus(true, "A15BC123456", "R3", "SAP", R3_FRAME));

    click(R.id.menu_start_scan);
    waitUntil("the LED to show five frames", () -> led() == R.drawable.led_vert);
    waitUntil("four meters", () -> "4".equals(count()));
    assertFalse(offersStart());
    // The wait comes before the byte comparison, so the assertion does not race the app's write to
    // the receiver.
    waitUntil("the receiver to get the start bytes", () -> receiver.received().length == 2);
    assertArrayEquals(new byte[] {0x12, 0x00}, receiver.received());
    // The second R3 frame is of a meter already listed.
    assertEquals(List.of("A15BC123456", "11223344", "87654321", "12345678"), numbersListed());
    // 12 pulses of 100000 l give 12 × 100000 = 1200000 l. No annual index was read, so it shows 0.
    assertEquals("Index : 1200000 l, Index annuel : 0 l", TrackingActivity.readingAdapter.getItem(0).currentIndex);
    // Both energies are shown in Wh: 1000 kWh becomes 1000000 Wh and 12345 kWh becomes 12345000
    // Wh. The tariff-1 figure comes first.
    assertEquals("Energie tarif 1: 1000000 Wh - Energie: 12345000 Wh", TrackingActivity.readingAdapter.getItem(1).currentIndex);
    assertEquals("Température : 22.58", TrackingActivity.readingAdapter.getItem(2).currentIndex);
    ReadingItem kamstrup = TrackingActivity.readingAdapter.getItem(3);
    // Three fields of the fourth reading are checked in one string: the current index, the monthly
    // index in brackets, and the defaults text.
    assertEquals("54321 (50000) Fuite", kamstrup.currentIndex + " (" + kamstrup.indexSuffix + ") " + kamstrup.defaults);

    // With 3Plays readings off, the 3Plays frame is passed over.
    prefs.edit().putBoolean("pref_general_rel3plays_mbt1", false).commit();
    // These frames are queued while the scan is still running, so the changed preference is in
    // force for them. The first frame is skipped; the second becomes the fifth meter listed.
    ShadowJNICall.queueFrame(new TrameMBus(true, "87650000", "3P", "CRD", THREE_PLAYS_FRAME),
        new TrameMBus(true, "12340000", "KP", "KAM", KAMSTRUP_FRAME));
    waitUntil("the LED to show two frames", () -> led() == R.drawable.led_vert_clair);
    waitUntil("a fifth meter", () -> "5".equals(count()));
    assertEquals("12340000", numbersListed().get(4));

    // Stopping ends the scan and writes the report, which is read only after the LED turns red.
    click(R.id.menu_stop_scan);
    waitUntil("the scan's end", () -> led() == R.drawable.led_rouge);
    assertTrue(offersStart());
    List<String> report = report();
    // One line per listed meter. The repeated first frame and the skipped probe frame add no line.
    assertEquals(5, report.size());
    assertTrue(report.get(0).startsWith("SAP\tA15BC123456\t"));
    // A tab-separated column holds the index in litres, 1200000.
    assertTrue(report.get(0).contains("\t1200000\t"));
    assertTrue(report.get(1).startsWith("SAP\t11223344\t"));
    // The heat meter's line carries its total energy in Wh, 12345000.
    assertTrue(report.get(1).contains("\t12345000\t"));
    assertTrue(report.get(2).startsWith("CRD\t87654321\t"));
    assertTrue(report.get(4).startsWith("KAM\t12340000\t"));
  }

  /**
   * The Mino's record of what it heard: AA, ?, 0x13, three bytes, the telegram of Zenner meter
   * 12345678 (12345 l, monthly 1234 l, "leak"), seven receiver bytes, the checksum of the 44 bytes
   * before it.
   */
  private static final byte[] MINO_RECORD = bytes(0xAA, 0x00, 0x13, 0x00, 0x00, 0x00,
      0x1E, 0x44, 0x49, 0x6A, 0x78, 0x56, 0x34, 0x12, 0x01, 0x07, 0x7A, 0x2A, 0x04, 0x00, 0x00,
      0x04, 0x13, 0x39, 0x30, 0x00, 0x00, 0x44, 0x13, 0xD2, 0x04, 0x00, 0x00, 0x01, 0xFD, 0x17, 0x04,
      0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x5C);

  @Test
  public void aMinoScanCutsTheZennerFramesOutOfWhatTheReceiverSends() throws Exception
  {
    configure(true, "AABBCCDDEEFF!(Mino) Récepteur 2");
    PrtReceiver mino = new PrtReceiver("AA:BB:CC:DD:EE:FF", "Mino 2").switchOn();
    // A copy with byte 10 changed is heard first. Byte 10 lies within the 44 bytes the final
    // checksum covers, so the copy no longer matches its checksum. The intact record heard after
    // it must still be decoded.
    byte[] garbled = MINO_RECORD.clone();
    garbled[10] = 0x21;
    mino.hear(garbled);
    mino.hear(MINO_RECORD);

    click(R.id.menu_start_scan);
    waitUntil("the Zenner meter", () -> "1".equals(count()));
    // The received bytes are read as ASCII. They must begin with these two CRLF-ended commands.
    assertTrue(new String(mino.received(), StandardCharsets.US_ASCII).startsWith("#comcl\r\n#com radio wmbus_t1\r\n"));
    // The garbled record, with a wrong checksum, gives nothing.
    assertEquals(List.of("12345678"), numbersListed());
    ReadingItem zenner = TrackingActivity.readingAdapter.getItem(0);
    // The index, the monthly index in brackets and radioType are joined into one string for a
    // single assertion.
    assertEquals("12345 (1234) ZEN", zenner.currentIndex + " (" + zenner.indexSuffix + ") " + zenner.radioType);

    click(R.id.menu_stop_scan);
    waitUntil("the scan's end", () -> led() == R.drawable.led_rouge);
    assertTrue(offersStart());
    List<String> report = report();
    // The report line opens with the code ZRI, then the meter number; the index 12345 follows in
    // its own column.
    assertTrue(report.get(0).startsWith("ZRI\t12345678\t"));
    assertTrue(report.get(0).contains("\t12345\t"));
  }

  /** What the optical head reads: an R3 annual frame, 12 and 10 pulses of 100000 l, 15/06/23, leak, alarm, battery 10. */
  private static final byte[] OPTO_FRAME = bytes(0x19, 0x00, 0x30, 0x4C, 0x00, 0xC4, 0xE6, 0x60, 0x88, 0x00,
      0xA1, 0x88, 0x8A, 0x00, 0x90, 0x00, 0x0C, 0x00, 0x00, 0x00, 0x0A, 0x00, 0x00, 0x00, 0xEF, 0x26);

  private void optoRead() throws Exception
  {
    optoRead(OPTO_FRAME);
  }

  /**
   * Shared setup for the opto tests. It enables the MBT1 receiver, sets prefStructNum, queues one
   * optical answer and clicks the opto checkbox before Start. It returns once one reading is
   * listed and both the menu and the LED show the read has ended.
   */
  private void optoRead(byte[] frame) throws Exception
  {
    configure(false, "001122334455!(MBT1) Récepteur 1");
    prefs.edit().putString("prefStructNum", "01100111111").commit();
    new PrtReceiver(MBT1, "MBT1BLUE").switchOn();
    ShadowJNICall.queueOptoAnswer(frame);
    // The checkbox is clicked before Start, so the scan that follows runs as an optical read.
    activity.findViewById(R.id.checkOpto).performClick();

    click(R.id.menu_start_scan);
    waitUntil("the opto reading", () -> "1".equals(count()));
    waitUntil("the read's end", () -> offersStart() && led() == R.drawable.led_rouge);
  }

  private String text(View row, int id)
  {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  @Test
  public void anOptoReadShowsOneSappelReadingAndReportsIt() throws Exception
  {
    optoRead();
    View row = TrackingActivity.readingAdapter.getView(0, null, null);
    assertEquals("A15BC123456", text(row, R.id.txtNumCompteurOpto));
    // 12 pulses × 100000 l = 1200000 l for the current index, and 10 × 100000 = 1000000 l for the
    // annual one.
    assertEquals("1200000 l", text(row, R.id.txtIndexCourantOpto));
    assertEquals("1000000 l", text(row, R.id.txtIndexAnnuelOpto));
    assertEquals("10 semestres", text(row, R.id.txtPileOpto));
    assertEquals("15/06/23", text(row, R.id.txtDateAnnuelleOpto));
    assertEquals("Fuite+Alarme", text(row, R.id.txtDefaultsOpto));
    assertEquals(activity.getString(R.string.read_async_valid_toast), ShadowToast.getTextOfLatestToast());
    List<String> report = report();
    assertEquals(1, report.size());
    // Unlike scan lines, an opto report line starts with an empty first column. The current and
    // annual indexes sit in adjacent columns.
    assertTrue(report.get(0).startsWith("\tA15BC123456\t"));
    assertTrue(report.get(0).contains("\t1200000\t1000000\t"));
  }

  /** On fresh settings (litre the default unit) the index typed is sent. */
  @Test
  public void theOptoReadingsRowProgramsTheMeter() throws Exception
  {
    optoRead();
    ListView list = (ListView) activity.findViewById(R.id.listCompteurs);
    // Clicking row 0 starts ProgActivity. Building it from that started intent fills the form from
    // the reading.
    list.performItemClick(null, 0, 0);
    ProgActivity prog = Robolectric.buildActivity(ProgActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    assertEquals("A15BC123456", ((EditText) prog.findViewById(R.id.editTextProgCounterNumber)).getText().toString());
    assertEquals("1200000", ((EditText) prog.findViewById(R.id.editTextProgIndexCurrent)).getText().toString());
    assertEquals("100000", ((EditText) prog.findViewById(R.id.editTextProgPulseWeigh)).getText().toString());

    // Annual programming is switched on with an empty anniversary date. OK is then refused with a
    // dialog, and no program reaches ShadowJNICall.
    prefs.edit().putBoolean("pref_prog_annuel", true).putString("pref_prog_date_anniv", "").commit();
    prog.findViewById(R.id.buttonOk).performClick();
    assertEquals(prog.getString(R.string.prog_date_anniv_vide), shadowOf(ShadowDialog.getLatestDialog()).getTitle());
    assertNull(ShadowJNICall.getLastProgram());

    prefs.edit().putString("pref_prog_date_anniv", "15/06").commit();
    // A lone point, as typing a number may start, is no index yet: the save is refused.
    ((EditText) prog.findViewById(R.id.editTextProgIndexCurrent)).setText(".");
    prog.findViewById(R.id.buttonOk).performClick();
    assertEquals(prog.getString(R.string.prog_content_error_dialogbox), shadowOf(ShadowDialog.getLatestDialog()).getTitle());
    ((EditText) prog.findViewById(R.id.editTextProgIndexCurrent)).setText("1300000");
    // A valid index is sent. Completion is detected when the latest alert dialog's message equals
    // the success string.
    prog.findViewById(R.id.buttonOk).performClick();
    waitUntil("the programming's end", () -> prog.getString(R.string.prog_async_valid_toast).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    SappelProgram sent = ShadowJNICall.getLastProgram();
    // Four values of the sent program are joined into one string for a single assertion.
    assertEquals("A15BC123456 1300000 100000 15/06", sent.getValue("editTextProgCounterNumber") + " " + sent.getValue("editTextProgIndexCurrent")
        + " " + sent.getValue("editTextProgPulseWeigh") + " " + sent.getValue("editTextAnnualIndexDate"));
  }

  /** In m3 the litres read are shown as decimals, so saving them unchanged sends them whole. */
  @Test
  public void inM3TheProgrammingScreenKeepsTheLitresRead() throws Exception
  {
    // A copy of OPTO_FRAME is changed at four offsets, so the read index differs from the other
    // opto tests; the expected values are fixed by the assertions below.
    byte[] frame = OPTO_FRAME.clone();
    frame[14] = 0x13;
    frame[16] = (byte) 0x87;
    frame[17] = (byte) 0xD6;
    frame[18] = 0x12;
    optoRead(frame);
    // prefm3 switches the unit to m3, and annual programming is on with a date, so OK goes
    // straight to sending.
    prefs.edit().putBoolean("prefm3", true).putBoolean("pref_prog_annuel", true).putString("pref_prog_date_anniv", "15/06").commit();
    ((ListView) activity.findViewById(R.id.listCompteurs)).performItemClick(null, 0, 0);
    ProgActivity prog = Robolectric.buildActivity(ProgActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    // The 1234567 l read are shown as 1234567 / 1000 = 1234.567 m3.
    assertEquals("1234.567", ((EditText) prog.findViewById(R.id.editTextProgIndexCurrent)).getText().toString());

    prog.findViewById(R.id.buttonOk).performClick();
    waitUntil("the programming's end", () -> ShadowJNICall.getLastProgram() != null);
    // Saving unchanged sends 1234.567 × 1000 = 1234567 l back, written as a double.
    assertEquals("1234567.0", ShadowJNICall.getLastProgram().getValue("editTextProgIndexCurrent"));
  }

  @Test
  public void aReadingWithAnAlarmTheUserStopsOnStopsTheScan() throws Exception
  {
    configure(false, "001122334455!(MBT1) Récepteur 1");
    // Both stop-on-alert and the leak alert are on. The queued frames both report a leak, so the
    // first one stops the scan.
    prefs.edit().putBoolean("pref_alerte_arretsuralerteenabled", true).putBoolean("pref_alerte_fuite", true).commit();
    new PrtReceiver(MBT1, "MBT1BLUE").switchOn();
    ShadowJNICall.queueFrame(new TrameMBus(true, "12345678", "KP", "KAM", KAMSTRUP_FRAME),
        new TrameMBus(true, "12340000", "KP", "KAM", KAMSTRUP_FRAME));

    click(R.id.menu_start_scan);
    waitUntil("the scan to stop", () -> offersStart() && led() == R.drawable.led_rouge);
    // The leaking meter is listed and reported; the one after it is not.
    assertEquals(List.of("12345678"), numbersListed());
    // Only the meter read before the stop is in the report.
    assertEquals(1, report().size());
  }

  @Test
  public void aLostLinkStopsTheScan() throws Exception
  {
    configure(false, "001122334455!(MBT1) Récepteur 1");
    PrtReceiver receiver = new PrtReceiver(MBT1, "MBT1BLUE").switchOn();
    ShadowJNICall.queueFrame(new TrameMBus(true, "12345678", "KP", "KAM", KAMSTRUP_FRAME));
    click(R.id.menu_start_scan);
    waitUntil("the meter", () -> "1".equals(count()));
    assertFalse(offersStart());

    // Dropping the receiver cuts the link without Stop being tapped. The scan must still end, with
    // Start offered again and the LED red.
    receiver.drop();
    waitUntil("the scan to stop", () -> offersStart() && led() == R.drawable.led_rouge);
    // The first connection slot is closed once the scan ends.
    assertFalse(ConnectionManager.getInstance().isConnected(0));
  }
}
