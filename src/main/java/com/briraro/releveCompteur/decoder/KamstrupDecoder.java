/*
 * Turns one received wireless M-Bus frame into fields of a MeterData that the caller supplies.
 * decodeFrame builds the secondary address from the frame header and registers the optional key
 * under that address. It then lets the jmbus VariableDataStructure parse and decrypt the
 * application layer. The reading changes only once that decode succeeds, and each data record is
 * then matched by description and storage number onto the reading's setters.
 */
package com.briraro.releveCompteur.decoder;

import android.util.Log;

import com.briraro.releveCompteur.MeterData;

import org.openmuc.jmbus.DataRecord;
import org.openmuc.jmbus.DecodingException;
import org.openmuc.jmbus.DeviceType;
import org.openmuc.jmbus.SecondaryAddress;
import org.openmuc.jmbus.VariableDataStructure;

import java.util.HashMap;

/**
 * Decodes Kamstrup water meter telegrams as the PRT receiver hands them over: the EN 13757-4
 * telegram from its L field, block CRCs removed, whose application layer (EN 13757-3; extended
 * link layer 0x8D or short/long header) may be AES-128 encrypted with the meter's radio key.
 * Records read: volume at storage 0 (current index) and at the next storage (monthly index), and
 * the 16 error flag bits (VIF 0xFD 0x17): bits 0-3 dry, reverse, leak, burst now, then three bits
 * each for how long dry (4-6), reverse (7-9), leak (10-12) and burst (13-15) lasted.
 */
public class KamstrupDecoder
{
  private final String LOG = "KamstrupDecoder";

  /**
   * key is the meter's AES key, null when none is known. A telegram that cannot be read (encrypted
   * without the right key, or malformed) leaves the unit empty and the digits at 0.
   */
  public void decodeFrame(String meterNumber, byte[] frame, byte[] key, MeterData reading)
  {
    // The manufacturer and address fields take bytes 2 to 9, after the L and C fields, which is
    // why the application layer starts at byte 10.
    SecondaryAddress address = SecondaryAddress.newFromWMBusHeader(frame, 2);
    HashMap<SecondaryAddress, byte[]> keys = new HashMap<SecondaryAddress, byte[]>();
    if (key != null)
    {
      keys.put(address, key);
    }
    // frame[0] & 0xFF reads L as unsigned. L counts the bytes after itself, so taking away C and
    // the 8 header bytes leaves the rest: L = 46 gives 37 bytes, at offsets 10 to 46.
    VariableDataStructure data = new VariableDataStructure(frame, 10, (frame[0] & 0xFF) - 9, address, keys);
    try
    {
      data.decode();
    }
    catch (DecodingException e)
    {
      Log.d(LOG, "Trame Kamstrup illisible : " + e.getMessage());
      return;
    }
    reading.setName(meterNumber);
    DeviceType type = address.getDeviceType();
    if (type == DeviceType.WATER_METER || type == DeviceType.COLD_WATER_METER || type == DeviceType.WARM_WATER_METER
        || type == DeviceType.HOT_WATER_METER || type == DeviceType.DUAL_REGISTER_WATER_METER)
    {
      reading.setUnit("W");
    }
    for (DataRecord record : data.getDataRecords())
    {
      if (record.getDescription() == DataRecord.Description.VOLUME && record.getStorageNumber() == 0)
      {
        reading.setIndex(record.getScaledDataValue() * 1000.0);
        // Digits counts the storage 0 volume records, so it stays 0 when the telegram held none.
        reading.setDigits(reading.getDigits() + 1);
      }
      else if (record.getDescription() == DataRecord.Description.VOLUME && record.getStorageNumber() == 1)
      {
        reading.setMonthlyIndex(record.getScaledDataValue() * 1000.0);
      }
      else if (record.getDescription() == DataRecord.Description.ERROR_FLAGS)
      {
        // Example: flags 0x24 sets only leak now (bit 2), and valueDry comes out as (0x24 >> 4) &
        // 7 = 2.
        int flags = ((Number) record.getDataValue()).intValue();
        reading.setAlarmDry((flags & 0x01) != 0);
        reading.setAlarmReverse((flags & 0x02) != 0);
        reading.setAlarmLeak((flags & 0x04) != 0);
        reading.setAlarmBurst((flags & 0x08) != 0);
        reading.setValueDry((flags >> 4) & 0x07);
        reading.setValueReverse((flags >> 7) & 0x07);
        reading.setValueLeak((flags >> 10) & 0x07);
        reading.setValueBurst((flags >> 13) & 0x07);
      }
    }
  }
}
