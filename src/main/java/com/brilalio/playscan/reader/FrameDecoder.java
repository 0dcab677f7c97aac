/*
 * Takes the address from the link-layer header, decodes the data records after it with jMBus, and
 * only then writes the reading's reference and amount.
 */
package com.brilalio.playscan.reader;

import android.util.Log;

import com.briraro.releveCompteur.Releve3Reading;

import org.openmuc.jmbus.DataRecord;
import org.openmuc.jmbus.DecodingException;
import org.openmuc.jmbus.SecondaryAddress;
import org.openmuc.jmbus.VariableDataStructure;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Decodes the 3Plays temperature sensors' telegrams as the PRT receiver hands them over: the
 * EN 13757-4 telegram from its L field, block CRCs removed, with an unencrypted EN 13757-3
 * application layer. The sensor's number is its identification number; the temperature is the
 * first external temperature record, in degrees Celsius.
 */
public class FrameDecoder
{
  private final String LOG = "FrameDecoder";

  /**
   * A telegram that cannot be read leaves the reading as it was.
   */
  public void handleFrame(byte[] frame, Releve3Reading reading)
  {
    // Offset 2 skips the L and C bytes, so the header is read from the manufacturer field on.
    SecondaryAddress address = SecondaryAddress.newFromWMBusHeader(frame, 2);
    // frame[0] is the L field, which counts the bytes after itself, so the telegram has L+1 bytes.
    // Data starts at index 10, after L, C, manufacturer and address, leaving L-9 bytes; for L = 46
    // that is 37. The empty key map gives no decryption key.
    VariableDataStructure data = new VariableDataStructure(frame, 10, (frame[0] & 0xFF) - 9, address, new HashMap<SecondaryAddress, byte[]>());
    try
    {
      data.decode();
    }
    catch (DecodingException e)
    {
      Log.d(LOG, "Trame 3Plays illisible : " + e.getMessage());
      return;
    }
    // A telegram with no temperature record still sets the reference and leaves the amount
    // unchanged.
    reading.setReference(address.getDeviceId().toString());
    for (DataRecord record : data.getDataRecords())
    {
      if (record.getDescription() == DataRecord.Description.EXTERNAL_TEMPERATURE)
      {
        // Scaled in decimal, so that 2258 e-2 gives 22.58 and not 22.580000000000002.
        reading.setAmount(BigDecimal.valueOf(((Number) record.getDataValue()).longValue()).scaleByPowerOfTen(record.getMultiplierExponent()).doubleValue());
        return;
      }
    }
  }
}
