/*
 * Turns one received telegram into a ZennerReading with jmbus. parseReading takes the secondary
 * address from the link-layer header and decodes the application layer behind it. It then maps the
 * status byte and the volume and error-flag records onto the reading's fields, and the caller
 * checks isValid() afterwards.
 */
package com.briraro.releveCompteur;

import android.util.Log;

import org.openmuc.jmbus.DataRecord;
import org.openmuc.jmbus.DecodingException;
import org.openmuc.jmbus.SecondaryAddress;
import org.openmuc.jmbus.VariableDataStructure;

import java.util.HashMap;

/**
 * Decodes the Zenner telegrams the Mino receiver hands over in wM-Bus T1 mode.
 *
 * The payload starts with the EN 13757-4 telegram as the receiver passes it on, block CRCs
 * removed: L, C, M (2), A (ID 4 bytes BCD, version, device type), then the EN 13757-3 application
 * layer (CI 0x7A short header or 0x78 none) with its data records; the receiver's own bytes follow
 * up to the end. The records read are the volume at storage 0 (current index) and storage 1
 * (monthly index), and the error flags (VIF 0xFD 0x17). The alarms come from the status byte as
 * EN 13757-3 sets it (bits 1-0: 01 busy, 10 application error, 11 abnormal condition; bit 2 power
 * low; bit 3 permanent error; bit 4 temporary error) and from its maker's bits: status bit 5 fraud,
 * bit 6 blocked, bit 7 burst; error flags bit 0 mechanical fraud, 1 magnetic fraud, 2 leak, 3 past
 * leak, 4 underflow, 5 overflow, 6 return flow, 7 backflow.
 */
public class ZennerFrameDecoder
{
  private final String LOG = "ZennerFrameDecoder";

  /**
   * Sum of the first len bytes modulo 256, the EN 13757-2 frame checksum.
   */
  public byte computeChecksum(byte[] data, int len)
  {
    int sum = 0;
    for (int i = 0; i < len; i++)
    {
      // Masking with 0xFF adds each byte as 0 to 255, and the cast keeps the low 8 bits: bytes
      // 0x80 and 0x90 sum to 0x110 and give 0x10.
      sum += data[i] & 0xFF;
    }
    return (byte) sum;
  }

  /**
   * Fills the reading from the telegram; it stays invalid when the telegram does not decode or
   * carries no current index. Indexes are turned into litres.
   */
  public void parseReading(byte[] payload, ZennerReading reading)
  {
    // Offset 2 skips L and C; the address takes the next 8 bytes (M, ID, version, device type),
    // offsets 2 to 9.
    SecondaryAddress address = SecondaryAddress.newFromWMBusHeader(payload, 2);
    // L counts every byte after itself, and C, M and A take 9 of them, so L - 9 bytes remain from
    // CI at offset 10: with L = 46 that is 37 bytes, offsets 10 to 46, which leaves out the
    // receiver's trailing bytes.
    VariableDataStructure data = new VariableDataStructure(payload, 10, (payload[0] & 0xFF) - 9, address, new HashMap<SecondaryAddress, byte[]>());
    try
    {
      data.decode();
    }
    catch (DecodingException e)
    {
      Log.d(LOG, "Trame Zenner illisible : " + e.getMessage());
      // On a decode error nothing is written, so the reading keeps whatever it held before the
      // call.
      return;
    }
    reading.meterNumber = address.getDeviceId().toString();
    // The two low bits form one field, not two flags: status 0x26 gives 10, the application error,
    // plus bit 2 power low and bit 5 fraud.
    int status = data.getStatus();
    reading.alarmAppOccupe = (status & 0x03) == 0x01;
    reading.alarmGene = (status & 0x03) == 0x02;
    reading.alarmCondAnormale = (status & 0x03) == 0x03;
    reading.alarmBattFaible = (status & 0x04) != 0;
    reading.alarmPerm = (status & 0x08) != 0;
    reading.alarmTemp = (status & 0x10) != 0;
    reading.alarmFraude = (status & 0x20) != 0;
    reading.alarmBloque = (status & 0x40) != 0;
    reading.alarmEstExplose = (status & 0x80) != 0;
    // Records are taken in telegram order, so a later record of the same kind overwrites an
    // earlier one, and a field with no record keeps its previous value.
    for (DataRecord record : data.getDataRecords())
    {
      if (record.getDescription() == DataRecord.Description.VOLUME && record.getStorageNumber() == 0)
      {
        // The scaled volume is in cubic metres, so 12.345 becomes 12345 litres; only this record
        // sets valid.
        reading.currentIndex = record.getScaledDataValue() * 1000.0;
        reading.valid = true;
      }
      else if (record.getDescription() == DataRecord.Description.VOLUME && record.getStorageNumber() == 1)
      {
        reading.monthlyIndex = record.getScaledDataValue() * 1000.0;
      }
      else if (record.getDescription() == DataRecord.Description.ERROR_FLAGS)
      {
        // Flags 0x05 set the mechanical fraud and leak alarms and clear the other six.
        long flags = ((Number) record.getDataValue()).longValue();
        reading.alarmMeca = (flags & 0x01) != 0;
        reading.alarmMagne = (flags & 0x02) != 0;
        reading.alarmFuite = (flags & 0x04) != 0;
        reading.alarmEstFuite = (flags & 0x08) != 0;
        reading.alarmSousDim = (flags & 0x10) != 0;
        reading.alarmSurDim = (flags & 0x20) != 0;
        reading.alarmRetour = (flags & 0x40) != 0;
        reading.alarmEstRetour = (flags & 0x80) != 0;
      }
    }
  }
}
