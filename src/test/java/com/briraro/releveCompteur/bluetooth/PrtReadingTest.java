/*
 * Runs the meter-reading path over a Bluetooth PRT connection under Robolectric.
 * ShadowJNICall.queueFrame supplies frames, ConnectionManager.readMBusFrames collects them for a
 * meter-number structure, and analyseSappelFrame or MeterFrameDecoder.analyseFrame decodes the raw
 * bytes into a ReleveSappel. The manager is one shared instance, so each test first clears the
 * queue and drops earlier connections, then opens a fresh PRT and registers it in the manager's
 * connections list. The other tests alter copies of R3_FRAME to check a count past the signed int
 * range, truncation to the meter's capacity, pulse-value configuration and a lost link.
 */
package com.briraro.releveCompteur.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothDevice;

import com.brilalio.playscan.reader.MeterFrameDecoder;
import com.briraro.releveCompteur.ReleveSappel;
import com.briraro.releveCompteur.TrameMBus;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
public class PrtReadingTest
{
  /**
   * An R3 index frame: number "A15BC123456" (bytes 4-9, structure 01100111111), type 0xA0 (index
   * only), battery 10, VIF 0x90 (100000 l a pulse), 12 pulses (bytes 16-19, low byte first).
   */
  private static final byte[] R3_FRAME = {
    0x19, 0x00, 0x30, 0x4C, 0x00, (byte) 0xC4, (byte) 0xE6, 0x60, (byte) 0x88, 0x00,
    (byte) 0xA0, 0x00, 0x0A, 0x00, (byte) 0x90, 0x00, 0x0C, 0x00, 0x00, 0x00,
    0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

  private final ConnectionManager manager = ConnectionManager.getInstance();
  private PrtConnection prt;

  @Before
  public void connectPrt() throws Exception
  {
    // ConnectionManager is a singleton, so queued frames and connections from an earlier test
    // would otherwise carry over into this one.
    ShadowJNICall.reset();
    manager.disconnectAll();
    BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
    prt = new PrtConnection("MBT1BLUE", device.getAddress());
    prt.open(device.createRfcommSocketToServiceRecord(BluetoothConstants.SPP_UUID));
    // Adding the PRT to connections is what lets the manager read frames from it.
    manager.connections.add(prt);
  }

  @Test
  public void anR3FrameHeardByThePrtIsDecodedIntoASappelReading()
  {
    ShadowJNICall.queueFrame(new TrameMBus(true, "A15BC123456", "R3", "SAP", R3_FRAME));

    // One queued frame must give one TrameMBus, whose raw bytes are then decoded with the same
    // number structure.
    ArrayList<TrameMBus> heard = manager.readMBusFrames(false, "01100111111").getListReleve();
    assertEquals(1, heard.size());
    ReleveSappel sappel = manager.analyseSappelFrame("01100111111", heard.get(0).getTrameBrute());

    assertTrue(sappel.isValide());
    assertEquals("A15BC123456", sappel.getNumCompteur());
    // Twelve pulses at 100000 l each: 12 × 100000 = 1200000 l, compared exactly.
    assertEquals(1200000.0, sappel.getIndexCourant(), 0.0);
    assertEquals("l", sappel.getUniteReleve());
    assertEquals(10, sappel.getEtatPile());
  }

  @Test
  public void aCountFromTwoToTheThirtyFirstUpIsRead()
  {
    // Each test edits a clone so that R3_FRAME stays as written for the other tests.
    byte[] frame = R3_FRAME.clone();
    // Byte 14 becomes 0x10, and the count bytes 16 to 19, low byte first, become 00 00 00 80, that
    // is 0x80000000 = 2147483648, which would be negative as a signed int.
    frame[14] = 0x10;
    frame[16] = 0x00;
    frame[19] = (byte) 0x80;
    ReleveSappel sappel = new ReleveSappel();
    sappel.init();

    assertEquals(0, new MeterFrameDecoder().analyseFrame("", frame, sappel, "01100111111"));
    // 2147483648 divided by 1000 with the fraction dropped is 2147483, so the count must be read
    // as unsigned.
    assertEquals(2147483.0, sappel.getIndexCourant(), 0.0);
  }

  @Test
  public void indexesLongerThanTheMeterKeepTheirLastDigits()
  {
    // Same count as the previous test, with byte 10 changed and byte 23 given the 0x80 that byte
    // 19 has.
    byte[] frame = R3_FRAME.clone();
    frame[10] = (byte) 0xA1;
    frame[14] = 0x10;
    frame[16] = 0x00;
    frame[19] = (byte) 0x80;
    frame[23] = (byte) 0x80;
    ReleveSappel sappel = new ReleveSappel();
    sappel.init();
    // A capacity of 5 keeps only the last five digits of 2147483, that is 2147483 mod 100000 =
    // 47483; the annual index must come out the same.
    sappel.setCapacite(5);

    assertEquals(0, new MeterFrameDecoder().analyseFrame("", frame, sappel, "01100111111"));
    assertEquals(47483.0, sappel.getIndexCourant(), 0.0);
    assertEquals(47483.0, sappel.getIndexAnnuel(), 0.0);
  }

  @Test
  public void aPulseOfThreeTenthsOfACubicMetreIsThreeHundredLitres()
  {
    // configure returns its results through one-element arrays used as out-parameters; the call's
    // own return of 0 is checked as well.
    int[] vif = new int[1], mantissa = new int[1], coefficient = new int[1];
    double[] start = new double[1];

    assertEquals(0, new MeterFrameDecoder().configure(0.3, 6.0, "m3", "m3", vif, coefficient, mantissa, start));
    // 0.3 m3 is 300 l, that is 3 × 100 l, so the mantissa is 3.
    assertEquals(3, mantissa[0]);
  }

  @Test
  public void aLostLinkTellsTheListenerAndGivesNoFrames()
  {
    final boolean[] told = { false };
    manager.setConnectionLostListener(() -> told[0] = true);
    ShadowJNICall.queueFrame(new TrameMBus(true, "A15BC123456", "R3", "SAP", R3_FRAME));
    // Closing the PRT after a frame was queued means the read meets a lost link: it must return
    // null instead of the frame and call the listener.
    prt.close();

    assertNull(manager.readMBusFrames(false, "01100111111"));
    assertTrue(told[0]);
    // The manager outlives this test, so the listener is cleared to keep it from firing in later
    // tests.
    manager.setConnectionLostListener(null);
  }
}
