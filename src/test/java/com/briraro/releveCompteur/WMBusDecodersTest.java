/*
 * Feeds hand-built wireless M-Bus telegrams to the CRC calculator and to ZennerFrameDecoder,
 * KamstrupDecoder and FrameDecoder, and checks the readings they give. The ZennerFrameDecoder case
 * starts from a raw receiver record with a trailing checksum. The KamstrupDecoder case first
 * builds its frame by computing the payload CRC and encrypting with AES. The last case passes a
 * plain frame. Each decoder fills a reading object supplied by the caller rather than returning
 * one.
 */
package com.briraro.releveCompteur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.brilalio.playscan.reader.FrameDecoder;
import com.briraro.releveCompteur.crc.CrcCalculator;
import com.briraro.releveCompteur.decoder.KamstrupDecoder;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Telegrams built by hand after EN 13757-4 (link layer: L, C, M, ID, version, device type) and
 * EN 13757-3 (CI, headers, DIF/VIF data records), block CRCs removed as the receivers hand them.
 */
@RunWith(RobolectricTestRunner.class)
public class WMBusDecodersTest
{
  /**
   * Takes ints so that bytes above 0x7F need no cast at each call site; the narrowing cast keeps
   * only the low eight bits.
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

  @Test
  public void theCrcCalculatorGivesTheEn13757CheckValue()
  {
    byte[] data = "123456789".getBytes();
    // The nine ASCII digits are the usual check input for a CRC catalogue entry. The name is given
    // here in lower case and in kamstrupFrame in upper case, so forName is exercised with both
    // spellings.
    assertEquals(0xC2B7L, (long) CrcCalculator.forName("crc-16/en-13757").checksum(data, data.length));
  }

  /**
   * The Mino record: AA, ?, 0x13, three bytes, then the 39-byte payload: the telegram of ZRI meter
   * 12345678 (water), short header with status "power low", volume 12345 l, monthly volume
   * 1234 l, error flags "leak"; seven receiver bytes; the checksum of the 44 bytes before it.
   */
  private static final byte[] MINO_RECORD = bytes(0xAA, 0x00, 0x13, 0x00, 0x00, 0x00,
      0x1E, 0x44, 0x49, 0x6A, 0x78, 0x56, 0x34, 0x12, 0x01, 0x07, 0x7A, 0x2A, 0x04, 0x00, 0x00,
      0x04, 0x13, 0x39, 0x30, 0x00, 0x00, 0x44, 0x13, 0xD2, 0x04, 0x00, 0x00, 0x01, 0xFD, 0x17, 0x04,
      0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x5C);

  @Test
  public void aZennerPayloadGivesItsReadingAndABadChecksumIsSeen()
  {
    ZennerFrameDecoder decoder = new ZennerFrameDecoder();
    // computeChecksum covers the first 44 bytes, and the record's last byte, index 44, is the
    // stored checksum it must equal.
    assertEquals(MINO_RECORD[44], decoder.computeChecksum(MINO_RECORD, 44));
    byte[] damaged = MINO_RECORD.clone();
    // Changing this one payload byte must change the computed checksum, so the stored byte no
    // longer matches.
    damaged[25] = 0x31;
    assertNotEquals(damaged[44], decoder.computeChecksum(damaged, 44));

    ZennerReading reading = new ZennerReading();
    // parseReading gets the 39 bytes from index 6 to the end, that is the record without its six
    // leading bytes, with the checksum included.
    decoder.parseReading(Arrays.copyOfRange(MINO_RECORD, 6, 45), reading);
    assertTrue(reading.isValid());
    assertEquals("12345678", reading.getMeterNumber());
    assertEquals(12345.0, reading.getCurrentIndex(), 1e-6);
    assertEquals(1234.0, reading.getMonthlyIndex(), 1e-6);
    // The short header's status gives the low battery flag and the error-flags record gives the
    // leak flag; every other alarm must stay off.
    assertTrue(reading.isAlarmBattFaible());
    assertTrue(reading.isAlarmFuite());
    assertFalse(reading.isAlarmEstFuite() || reading.isAlarmGene() || reading.isAlarmTemp());
  }

  private static final byte[] KAMSTRUP_KEY = bytes(0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08,
      0x09, 0x0A, 0x0B, 0x0C, 0x0D, 0x0E, 0x0F, 0x10);

  /**
   * Kamstrup cold water meter 12345678 with an extended link layer (CI 0x8D, CC 0x20, ACC 1,
   * session number with ENC = 1): payload CRC, CI 0x78, volume 54321 l, target volume 50000 l,
   * error flags "leak" lasting code 1, fill bytes; AES-128 in counter mode with the meter's key.
   */
  private static byte[] kamstrupFrame() throws Exception
  {
    // Link layer in order: L, C, two manufacturer bytes, four ID bytes, version and device type,
    // then CI, CC, ACC and the four session-number bytes.
    byte[] head = bytes(0x26, 0x44, 0x2D, 0x2C, 0x78, 0x56, 0x34, 0x12, 0x1B, 0x16,
        0x8D, 0x20, 0x01, 0x00, 0x00, 0x00, 0x20);
    // The two leading zeros hold the place of the payload CRC filled in below; the rest is the
    // plaintext from CI 0x78 to the fill bytes.
    byte[] plain = bytes(0, 0, 0x78, 0x04, 0x13, 0x31, 0xD4, 0x00, 0x00, 0x44, 0x13, 0x50, 0xC3, 0x00, 0x00,
        0x02, 0xFD, 0x17, 0x04, 0x04, 0x2F, 0x2F);
    // The CRC covers the 20 bytes after the placeholder. It is stored low byte first in bytes 0
    // and 1 before encryption, so it is encrypted along with the data.
    long crc = CrcCalculator.forName("CRC-16/EN-13757").checksum(Arrays.copyOfRange(plain, 2, plain.length), plain.length - 2);
    plain[0] = (byte) crc;
    plain[1] = (byte) (crc >> 8);
    byte[] iv = new byte[16];
    // The IV is the eight bytes after L and C, then CC, then the four session-number bytes; the
    // last three IV bytes stay zero.
    System.arraycopy(head, 2, iv, 0, 8);
    System.arraycopy(head, 11, iv, 8, 1);
    System.arraycopy(head, 13, iv, 9, 4);
    // Counter mode needs no padding, so the 22 encrypted bytes replace the plaintext one for one
    // after the 17-byte head.
    Cipher aes = Cipher.getInstance("AES/CTR/NoPadding");
    aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KAMSTRUP_KEY, "AES"), new IvParameterSpec(iv));
    byte[] frame = Arrays.copyOf(head, head.length + plain.length);
    System.arraycopy(aes.doFinal(plain), 0, frame, head.length, plain.length);
    return frame;
  }

  @Test
  public void aKamstrupFrameIsReadWithItsKeyOnly() throws Exception
  {
    MeterData reading = new MeterData();
    // With the right key the reading gets unit "W", one digit, 54321 l as index, 50000 l as
    // monthly index, and the leak alarm with code 1.
    new KamstrupDecoder().decodeFrame("12345678", kamstrupFrame(), KAMSTRUP_KEY, reading);
    assertEquals("W", reading.getUnit());
    assertEquals(1, reading.getDigits());
    assertEquals("12345678", reading.getName());
    assertEquals(54321.0, reading.getIndex(), 1e-6);
    assertEquals(50000.0, reading.getMonthlyIndex(), 1e-6);
    assertTrue(reading.isAlarmLeak());
    assertEquals(1, reading.getValueLeak());
    assertFalse(reading.isAlarmDry() || reading.isAlarmBurst() || reading.isAlarmReverse());

    MeterData withoutKey = new MeterData();
    // With a different 16-byte key, decryption yields other bytes, and the reading must keep zero
    // digits and an empty unit rather than take wrong values.
    new KamstrupDecoder().decodeFrame("12345678", kamstrupFrame(), bytes(new int[16]), withoutKey);
    assertEquals(0, withoutKey.getDigits());
    assertEquals("", withoutKey.getUnit());
  }

  @Test
  public void a3PlaysFrameGivesItsTemperature()
  {
    byte[] frame = bytes(0x10, 0x44, 0x44, 0x0E, 0x21, 0x43, 0x65, 0x87, 0x01, 0x1B,
        0x78, 0x02, 0x65, 0xD2, 0x08, 0x2F, 0x2F);
    Releve3Reading reading = new Releve3Reading();
    // handleFrame fills the given Releve3Reading in place, as the other decoders do; the amount is
    // compared within 1e-9.
    new FrameDecoder().handleFrame(frame, reading);
    assertEquals("87654321", reading.getReference());
    assertEquals(22.58, reading.getAmount(), 1e-9);
  }
}
