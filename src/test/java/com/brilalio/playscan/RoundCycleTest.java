/*
 * End-to-end Robolectric tests of the round cycle and the report transfer, run against an Apache
 * FtpServer started once for the class on a temporary home. Before each test the home is emptied,
 * its two folders are recreated and the app's FTP preferences are pointed at the server; local
 * files live under CRDM/ in external storage. click() presses a button and then waitFor() pumps
 * the main looper until the background task's progress dialog closes, after which toast() reads
 * the outcome. readRound drives the rounds menu through to a read round handed back to
 * MainActivity. Static round and reading state is cleared after every test.
 */
package com.brilalio.playscan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.brilalio.playscan.database.CoproRecord;
import com.brilalio.playscan.database.PlayScanDatabase;
import com.brilalio.playscan.ftp.FileItem;
import com.briraro.releveCompteur.TrameMBus;
import com.briraro.releveCompteur.bluetooth.BluetoothConstants;
import com.briraro.releveCompteur.bluetooth.ConnectionManager;
import com.briraro.releveCompteur.bluetooth.PrtConnection;
import com.briraro.releveCompteur.bluetooth.ShadowJNICall;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The round cycle and the report transfer through the screens, against a local FTP server on
 * 127.0.0.1:21 whose user home holds TOURNEES/ and RETOUR/.
 */
@RunWith(RobolectricTestRunner.class)
public class RoundCycleTest
{
  /**
   * Worked through the app, the second CPT line becomes a reading row with meter number
   * A15BC654321 from its ninth field, apartment APT2 from its second, and serial number B01 from
   * the COPRO line's building reference.
   */
  static final String ROUND = "COPRO;B01;Les Tilleuls;1 rue Haute;;BA;Bat A;E1;Esc 1;2\n"
      + "CPT;APT1;12;Dupont;2;Cuisine;EF;SAP;A15BC123456;R3;;\n"
      + "CPT;APT2;14;Martin;3;SdB;EF;SAP;A15BC654321;R3;;\n";

  /** An R3 index frame of meter A15BC123456: 12 pulses of 100 l, battery 10 (as in PrtReadingTest). */
  static final byte[] R3_FRAME = {
    0x19, 0x00, 0x30, 0x4C, 0x00, (byte) 0xC4, (byte) 0xE6, 0x60, (byte) 0x88, 0x00,
    (byte) 0xA0, 0x00, 0x0A, 0x00, (byte) 0x90, 0x00, 0x0C, 0x00, 0x00, 0x00,
    0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

  /**
   * The server and its home are static because one server serves every test in the class; the
   * context is fetched again per test.
   */
  private static FtpServer server;
  private static File home;
  private Context context;

  @BeforeClass
  public static void startServer() throws Exception
  {
    home = Files.createTempDirectory("ftp-home").toFile();
    FtpServerFactory factory = new FtpServerFactory();
    ListenerFactory listener = new ListenerFactory();
    // Binding to loopback keeps the server reachable only from this machine.
    listener.setServerAddress("127.0.0.1");
    listener.setPort(21);
    factory.addListener("default", listener.createListener());
    BaseUser user = new BaseUser();
    user.setName("releveur");
    user.setPassword("secret");
    user.setHomeDirectory(home.getPath());
    // Write permission lets the app upload returns into RETOUR and remove fetched rounds from
    // TOURNEES.
    user.setAuthorities(Collections.singletonList(new WritePermission()));
    factory.getUserManager().save(user);
    server = factory.createServer();
    server.start();
  }

  @AfterClass
  public static void stopServer()
  {
    server.stop();
    // The server is stopped first, so no transfer is still using the home when its files are
    // deleted.
    emptyHome();
    home.delete();
  }

  /**
   * Deletes files and folders down to one level below the home, which covers TOURNEES, RETOUR and
   * TOURNEES/ARCHIVE; File.delete returns false rather than throwing when it cannot delete.
   */
  static void emptyHome()
  {
    for (File f : home.listFiles()) {
      if (f.isDirectory()) {
        for (File g : f.listFiles()) {
          g.delete();
        }
      }
      f.delete();
    }
  }

  @Before
  public void emptyServerAndSetPrefs() throws Exception
  {
    emptyHome();
    new File(home, "TOURNEES").mkdir();
    new File(home, "RETOUR").mkdir();
    context = RuntimeEnvironment.getApplication();
    // commit() writes synchronously, so the screens built next read these values.
    PreferenceManager.getDefaultSharedPreferences(context).edit()
        .putString("prefFileTransferIp", "127.0.0.1")
        .putString("prefFileTransferLogin", "releveur")
        .putString("prefFileTransferPassword", "secret").commit();
    MainActivity.isOpto = false;
  }

  @After
  public void forgetTheRound()
  {
    // Both are static, so a round read in one test would otherwise show up in the next.
    MainActivity.tours = null;
    TrackingActivity.clearReadings();
  }

  static File local(String path)
  {
    return new File(Environment.getExternalStorageDirectory(), path);
  }

  static void write(File file, String text) throws Exception
  {
    // mkdirs creates missing folders such as CRDM/TOURNEES before the write.
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
  }

  static String read(File file) throws Exception
  {
    return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
  }

  /** Runs the main looper until done holds, for at most 10 s, while background tasks work. */
  static void waitFor(BooleanSupplier done) throws Exception
  {
    // Each pass idles the main looper so posted task results and dialog dismissals run, then tests
    // done; between passes it sleeps 10 ms so background threads can progress, and after about
    // 1000 passes the "timed out" assertion fails.
    long end = System.currentTimeMillis() + 10000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
      if (done.getAsBoolean()) {
        return;
      }
      assertTrue("timed out", System.currentTimeMillis() < end);
      Thread.sleep(10);
    }
  }

  /** Clicks the button and waits for the task it starts to close its progress dialog. */
  static void click(Activity activity, int button) throws Exception
  {
    // Resetting first makes toast() return only what this click showed, or null.
    ShadowToast.reset();
    activity.findViewById(button).performClick();
    // Taken right after the click, this is the task's progress dialog; when the click only toasts,
    // it is null or an earlier dialog already closed, and either ends the wait at once.
    Dialog progress = ShadowDialog.getLatestDialog();
    waitFor(() -> progress == null || !progress.isShowing());
  }

  static String toast()
  {
    return ShadowToast.getTextOfLatestToast();
  }

  static ListView list(Activity activity, int id)
  {
    return (ListView)activity.findViewById(id);
  }

  static List<String> names(ListView list)
  {
    // Sorting makes assertions independent of the server's listing order.
    ArrayList<String> names = new ArrayList<String>();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      names.add(((FileItem)list.getAdapter().getItem(i)).getFileName());
    }
    Collections.sort(names);
    return names;
  }

  /** Ticks the row's box as the user does, through the adapter's row view and its listener. */
  static void tick(ListView list, String name)
  {
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      if (((FileItem)list.getAdapter().getItem(i)).getFileName().equals(name)) {
        // Going through getView and the box's click listener marks the item just as a user tap
        // does; ticking the same row again clicks its box a second time, which the malformed-round
        // test uses to untick a row.
        list.getAdapter().getView(i, null, list).findViewById(R.id.checkBox1).performClick();
        return;
      }
    }
    throw new AssertionError(name + " not listed");
  }

  /** Rounds > read as the main screen starts it, then the result handed back to the main screen. */
  static TourneeReadingActivity readRound(MainActivity main, String name) throws Exception
  {
    ShadowActivity shadow = shadowOf(main);
    shadow.clickMenuItem(R.id.menu_tournee);
    // Item 0 of the rounds dialog is the reading screen, started for a result.
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    IntentForResult request = shadow.getNextStartedActivityForResult();
    TourneeReadingActivity screen = Robolectric.buildActivity(TourneeReadingActivity.class, request.intent).setup().get();
    tick(list(screen, R.id.listViewTournee), name);
    click(screen, R.id.buttonReading);
    // Only an accepted round finishes the screen; its result is then delivered to the main screen,
    // whose own progress dialog must close before the round's rows are there.
    if (screen.isFinishing()) {
      shadow.receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
      Dialog progress = ShadowDialog.getLatestDialog();
      waitFor(() -> !progress.isShowing());
    }
    return screen;
  }

  @Test
  public void roundsAreListedOnTheServerAndFetched() throws Exception
  {
    write(new File(home, "TOURNEES/T01.txt"), ROUND);
    write(new File(home, "TOURNEES/T02.txt"), ROUND);
    new File(home, "TOURNEES/ARCHIVE").mkdir();
    write(local("CRDM/RETOUR/T01.txt"), "old return");
    // An empty IP makes the first refresh fail with the missing-configuration message before any
    // connection.
    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("prefFileTransferIp", "").commit();
    TourneeUploadActivity screen = Robolectric.buildActivity(TourneeUploadActivity.class).setup().get();
    ListView rounds = list(screen, R.id.listViewTournee);

    click(screen, R.id.buttonRefresh);
    assertEquals(screen.getString(R.string.msg_no_config_server_ftp), toast());

    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("prefFileTransferIp", "127.0.0.1").commit();
    click(screen, R.id.buttonRefresh);
    assertEquals(screen.getString(R.string.msg_refresh_ok), toast());
    // Files only: the sub-folder is not a round.
    assertEquals(Arrays.asList("T01.txt", "T02.txt"), names(rounds));

    tick(rounds, "T01.txt");
    // This button copies the ticked round from the server into CRDM/TOURNEES, deletes the stale
    // local return of the same name, and removes the round from the server and from the list.
    click(screen, R.id.buttonUpload);
    assertEquals(screen.getString(R.string.msg_upload_ok), toast());
    assertEquals(ROUND, read(local("CRDM/TOURNEES/T01.txt")));
    assertFalse(local("CRDM/RETOUR/T01.txt").exists());
    // The .txt filter leaves out the ARCHIVE folder, which stays on the server.
    assertArrayEquals(new String[] {"T02.txt"}, new File(home, "TOURNEES").list((d, n) -> n.endsWith(".txt")));
    assertEquals(Arrays.asList("T02.txt"), names(rounds));
  }

  @Test
  public void aFetchedRoundReplacesTheDatabaseAndFillsTheMainList() throws Exception
  {
    PlayScanDatabase db = new PlayScanDatabase(context);
    // A building from an older round is inserted so that the fetch can be seen to replace the
    // table rather than add to it.
    db.insertBuilding(new CoproRecord("OLD", "Ancien", "", "", "", "", "", "", 0));
    write(local("CRDM/TOURNEES/T01.txt"), ROUND);
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    assertTrue(readRound(main, "T01.txt").isFinishing());

    ArrayList<CoproRecord> buildings = db.getAllBuildings();
    assertEquals(1, buildings.size());
    assertEquals("B01", buildings.get(0).getReference());
    assertEquals("T01.txt", db.getFileName());
    // Each CPT line of ROUND becomes one row, so two rows; row 1 is the APT2 meter.
    assertEquals(2, TrackingActivity.readingAdapter.getCount());
    ReadingItem row = TrackingActivity.readingAdapter.getItem(1);
    assertEquals("A15BC654321", row.meterNumber);
    assertEquals("B01", row.serialNumber);
    assertEquals("APT2", row.name);
    assertTrue(MainActivity.hasTours());
  }

  @Test
  public void aMalformedRoundIsRefusedAndNoneSelectedAsksForOne() throws Exception
  {
    PlayScanDatabase db = new PlayScanDatabase(context);
    // A round recorded as read before, so the refusal can be seen to leave it in place.
    db.insertFileName("T00.txt");
    // CPT_FIRST has a CPT line before the COPRO header, and BAD_LINE ends with an unknown COMPTEUR
    // line; each is refused with its own message.
    write(local("CRDM/TOURNEES/CPT_FIRST.txt"), "CPT;APT1;12;Dupont;2;Cuisine;EF;SAP;A15BC123456;R3;;\n" + ROUND);
    write(local("CRDM/TOURNEES/BAD_LINE.txt"), ROUND + "COMPTEUR;APT3\n");
    TourneeReadingActivity screen = Robolectric.buildActivity(TourneeReadingActivity.class).setup().get();
    ListView rounds = list(screen, R.id.listViewTournee);

    // With nothing ticked, the screen asks for a round to be selected.
    click(screen, R.id.buttonReading);
    assertEquals(screen.getString(R.string.msg_pl_rounds_selected), toast());

    tick(rounds, "CPT_FIRST.txt");
    click(screen, R.id.buttonReading);
    assertEquals(screen.getString(R.string.err_incorrect_format_compteur), toast());

    tick(rounds, "CPT_FIRST.txt");
    tick(rounds, "BAD_LINE.txt");
    click(screen, R.id.buttonReading);
    assertEquals(screen.getString(R.string.err_unknow_entete), toast());
    // Refused: the database still holds the round read before, and the screen stays open.
    assertEquals("T00.txt", db.getFileName());
    assertFalse(screen.isFinishing());
  }

  @Test
  public void readingsOfTheRoundsMetersAreSavedAndStopWritesTheReturnFile() throws Exception
  {
    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("prefStructSap", "01100111111").commit();
    write(local("CRDM/TOURNEES/T01.txt"), ROUND);
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    readRound(main, "T01.txt");
    TrackingActivity tracking = (TrackingActivity)main.getSupportFragmentManager().findFragmentById(R.id.fragment_tracking);
    // The PRT receiver's link, connected, and what it heard: a meter of the round and another.
    ShadowJNICall.reset();
    ConnectionManager.getInstance().disconnectAll();
    BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
    PrtConnection prt = new PrtConnection("MBT1BLUE", device.getAddress());
    prt.open(device.createRfcommSocketToServiceRecord(BluetoothConstants.SPP_UUID));
    ConnectionManager.getInstance().getConnections().add(prt);
    // Only the second frame's meter belongs to the round, so the count below must reach 1 and
    // never 2.
    ShadowJNICall.queueFrame(new TrameMBus(true, "A15BC999999", "R3", "SAP", R3_FRAME));
    ShadowJNICall.queueFrame(new TrameMBus(true, "A15BC123456", "R3", "SAP", R3_FRAME));

    // What the connect task calls once the link is up; once the round's meter is counted the
    // reader is stopped so that it no longer spins on the stand-in's empty answers.
    tracking.bluetoothTask.startTracking();
    long end = System.currentTimeMillis() + 10000;
    // idleFor moves the looper clock 200 ms per pass so delayed posts run, and gives up after 10
    // s.
    while (!"1".equals(((TextView)main.findViewById(R.id.txtNbCompteurs)).getText().toString())) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
      Thread.sleep(5);
    }
    tracking.dataSource.stop();
    // Another 600 ms of looper time lets the posts queued before the stop drain.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

    // Row 0 is APT1, whose meter the second frame matched; row 1, APT2, got nothing, and the meter
    // outside the round added neither a row nor a count.
    assertTrue(TrackingActivity.readingAdapter.getItem(0).currentIndex.startsWith(main.getString(R.string.label_indexcourant) + "1200000 l"));
    assertEquals("", TrackingActivity.readingAdapter.getItem(1).currentIndex);
    assertEquals("1", ((TextView)main.findViewById(R.id.txtNbCompteurs)).getText().toString());

    // Stopping the scan writes CRDM/RETOUR/T01.txt with CRLF line endings; its last step closes a
    // dialog, which the wait below watches.
    shadowOf(main).clickMenuItem(R.id.menu_stop_scan);
    waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    // Written from the database: the reading saved under the meter's building and apartment.
    String[] lines = read(local("CRDM/RETOUR/T01.txt")).split("\r\n");
    // The REL line with the saved reading comes right after its meter's CPT line, and APT2's CPT
    // line ends the five lines.
    assertEquals(5, lines.length);
    assertEquals("CPT;APT1;12;Dupont;2;Cuisine;EF;SAP;A15BC123456;R3;;", lines[1]);
    assertTrue(lines[2], lines[2].startsWith("REL;") && lines[2].endsWith(";1200000.0;l;0.0;;10"));
    assertEquals("CPT;APT2;14;Martin;3;SdB;EF;SAP;A15BC654321;R3;;", lines[4]);
  }

  @Test
  public void theReturnFileIsSentToTheServerAndTheCountersCleared() throws Exception
  {
    write(local("CRDM/TOURNEES/T01.txt"), ROUND);
    // A return file with one reading, and counters set above zero, so the clearing after the
    // download can be seen.
    write(local("CRDM/RETOUR/T01.txt"), ROUND + "REL;01/02/2024;10:00:00;1200.0;m3;0.0;;10\r\n");
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    TrackingActivity.readingAdapter.add(new ReadingItem());
    TrackingActivity.readingCount = 1;
    ShadowActivity shadow = shadowOf(main);
    shadow.clickMenuItem(R.id.menu_tournee);
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
    IntentForResult request = shadow.getNextStartedActivityForResult();
    TourneeDownloadActivity screen = Robolectric.buildActivity(TourneeDownloadActivity.class, request.intent).setup().get();
    ListView returns = list(screen, R.id.listViewTournee);
    assertEquals(Arrays.asList("T01.txt"), names(returns));

    tick(returns, "T01.txt");
    // This button sends the ticked local return to the server's RETOUR folder, then deletes both
    // the local return and the local round.
    click(screen, R.id.buttonDownload);

    assertEquals(screen.getString(R.string.msg_download_ok), toast());
    assertEquals(ROUND + "REL;01/02/2024;10:00:00;1200.0;m3;0.0;;10\r\n", read(new File(home, "RETOUR/T01.txt")));
    assertFalse(local("CRDM/RETOUR/T01.txt").exists());
    assertFalse(local("CRDM/TOURNEES/T01.txt").exists());
    assertTrue(screen.isFinishing());
    // Delivering the finished screen's result to the main screen empties the rows, zeroes the
    // count and resets its label.
    shadow.receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    assertTrue(TrackingActivity.readingAdapter.isEmpty());
    assertEquals(0, TrackingActivity.getReadingCount());
    assertEquals("0", ((TextView)main.findViewById(R.id.txtNbCompteurs)).getText().toString());
  }

  @Test
  public void reportFilesAreListedSentAndDeleted() throws Exception
  {
    // Report names carry the date and time; the checks below expect the description to give them
    // as day/month/year and hours:minutes:seconds.
    write(local("CRDM/Releves_20240201_100000.csv"), "A15BC123456\t1200\r\n");
    write(local("CRDM/Releves_20240202_110000.csv"), "A15BC654321\t800\r\n");
    // An empty TOURNEES folder sits beside the reports, yet only the two files are listed.
    local("CRDM/TOURNEES").mkdirs();
    TransferFileActivity screen = Robolectric.buildActivity(TransferFileActivity.class).setup().get();
    ListView files = list(screen, R.id.listView1);
    assertEquals(Arrays.asList("Releves_20240201_100000.csv", "Releves_20240202_110000.csv"), names(files));
    for (int i = 0; i < 2; i++) {
      FileItem item = (FileItem)files.getAdapter().getItem(i);
      assertEquals(item.getFileName().startsWith("Releves_20240201") ? "01/02/2024 10:00:00" : "02/02/2024 11:00:00", item.getDescription());
    }

    // With nothing ticked, both send and delete refuse with the same message.
    click(screen, R.id.buttonSend);
    assertEquals(screen.getString(R.string.msg_no_files_selected), toast());
    click(screen, R.id.buttonDelete);
    assertEquals(screen.getString(R.string.msg_no_files_selected), toast());

    tick(files, "Releves_20240201_100000.csv");
    click(screen, R.id.buttonSend);
    // A sent report lands in the server's home root, and the local copy is deleted.
    assertEquals(screen.getString(R.string.msg_transfer_ok), toast());
    assertEquals("A15BC123456\t1200\r\n", read(new File(home, "Releves_20240201_100000.csv")));
    assertFalse(local("CRDM/Releves_20240201_100000.csv").exists());

    tick(files, "Releves_20240202_110000.csv");
    click(screen, R.id.buttonDelete);
    assertEquals(screen.getString(R.string.msg_delete_ok), toast());
    assertFalse(local("CRDM/Releves_20240202_110000.csv").exists());
    // A deleted report also leaves the list.
    assertEquals(0, files.getAdapter().getCount());
  }

  @Test
  public void aFailedSendOrDeleteShowsItsMessage() throws Exception
  {
    write(local("CRDM/Releves_20240201_100000.csv"), "A15BC123456\t1200\r\n");
    TransferFileActivity screen = Robolectric.buildActivity(TransferFileActivity.class).setup().get();
    ListView files = list(screen, R.id.listView1);
    tick(files, "Releves_20240201_100000.csv");
    // Gone behind the screen's back: the upload and then the delete of that one file fail.
    local("CRDM/Releves_20240201_100000.csv").delete();

    click(screen, R.id.buttonSend);
    assertEquals(screen.getString(R.string.msg_err_send_file_on_ftp), toast());
    click(screen, R.id.buttonDelete);
    assertEquals(screen.getString(R.string.msg_err_suppr_file), toast());
    // After the failed delete the row stays listed.
    assertEquals(1, files.getAdapter().getCount());
  }
}
