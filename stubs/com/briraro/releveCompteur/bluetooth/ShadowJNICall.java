package com.briraro.releveCompteur.bluetooth;

import com.brilalio.playscan.reader.MeterFrameDecoder;
import com.briraro.releveCompteur.IdSharky;
import com.briraro.releveCompteur.ReleveSappel;
import com.briraro.releveCompteur.ReleveSharky;
import com.briraro.releveCompteur.SappelProgram;
import com.briraro.releveCompteur.TabTramesMBus;
import com.briraro.releveCompteur.TrameMBus;

import org.openmuc.jmbus.DataRecord;
import org.openmuc.jmbus.DecodingException;
import org.openmuc.jmbus.SecondaryAddress;
import org.openmuc.jmbus.VariableDataStructure;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Stand-in for the native library ndkmain (the PRT receiver's driver and the maker's decoders),
 * which is not available here: a Robolectric shadow of JNICall, registered in
 * robolectric.properties, for the native methods Java calls. What the receiver or the optical head
 * hears is queued by a test or a try with queueFrame and queueOptoAnswer.
 * - CallReleveMBus, CallReleveMBusMinol: hand the queued frames over (once each), after the
 *   receiver has listened up to LISTEN_MS for one when none is queued; -1 when IsConnected() is
 *   false, else 0.
 * - AnalyseTrameR3 and SappelReadRadioByOpto: decode with the project's MeterFrameDecoder.
 * - AnalyseTrameSharky: the meter number from the address field and the twelve values from the
 *   telegram's data records (EN 13757-3, decoded with the served jmbus, unencrypted): id the raw
 *   value, multiplier 10 to the power of its exponent, unit its unit; a value not in the telegram
 *   stays 0. -1 when the telegram cannot be read.
 * - Encode: the number unchanged. SappelProgRadioByOpto: keeps the program (getLastProgram).
 */
@Implements(JNICall.class)
public class ShadowJNICall
{
  private static final ArrayList<TrameMBus> heardFrames = new ArrayList<TrameMBus>();
  private static final ArrayList<byte[]> optoAnswers = new ArrayList<byte[]>();
  private static SappelProgram lastProgram;

  /**
   * How long the receiver listens for a frame, in milliseconds, when none is waiting.
   */
  private static final long LISTEN_MS = 250;

  @RealObject
  private JNICall realObject;

  /**
   * Frames the PRT receiver heard, handed over together by the next CallReleveMBus(Minol).
   */
  public static void queueFrame(TrameMBus... frames)
  {
    synchronized (heardFrames)
    {
      heardFrames.addAll(Arrays.asList(frames));
      heardFrames.notifyAll();
    }
  }

  /**
   * The meter's answer frame to the next optical read.
   */
  public static void queueOptoAnswer(byte[] frame)
  {
    synchronized (optoAnswers)
    {
      optoAnswers.add(frame);
    }
  }

  public static SappelProgram getLastProgram()
  {
    return lastProgram;
  }

  /**
   * Forgets what was queued and kept; Robolectric does not do it between tests.
   */
  public static void reset()
  {
    synchronized (heardFrames)
    {
      heardFrames.clear();
    }
    synchronized (optoAnswers)
    {
      optoAnswers.clear();
    }
    lastProgram = null;
  }

  @Implementation
  protected static void __staticInitializer__()
  {
  }

  @Implementation
  protected int CallReleveMBus(TabTramesMBus relObject, String address)
  {
    return handOver(relObject);
  }

  @Implementation
  protected int CallReleveMBusMinol(boolean firstConnect, TabTramesMBus relObject, String command)
  {
    return handOver(relObject);
  }

  private int handOver(TabTramesMBus relObject)
  {
    synchronized (heardFrames)
    {
      if (heardFrames.isEmpty())
      {
        try
        {
          heardFrames.wait(LISTEN_MS);
        }
        catch (InterruptedException e)
        {
          Thread.currentThread().interrupt();
        }
      }
      if (!realObject.IsConnected())
      {
        return -1;
      }
      for (TrameMBus frame : heardFrames)
      {
        relObject.addTramesMBus(frame);
      }
      heardFrames.clear();
    }
    return 0;
  }

  @Implementation
  protected int AnalyseTrameR3(String immatriculation, ReleveSappel relObject, byte[] receivedFrame)
  {
    return decodeR3(immatriculation, relObject, receivedFrame);
  }

  /**
   * Fills the reading from the frame as the native decoder does: strings empty and unit "l"
   * before decoding, the raw frame kept, valid when the frame decoded.
   */
  private int decodeR3(String immatriculation, ReleveSappel releve, byte[] frame)
  {
    releve.init();
    int ret = new MeterFrameDecoder().analyseFrame("", frame, releve, immatriculation);
    if (releve.getDateAnnuel() == null)
    {
      releve.setDateAnnuel("");
    }
    releve.setTrameBrute(frame);
    releve.setValide(ret == 0);
    return ret;
  }

  @Implementation
  protected int AnalyseTrameSharky(ReleveSharky relObject, byte[] receivedFrame)
  {
    SecondaryAddress address = SecondaryAddress.newFromWMBusHeader(receivedFrame, 2);
    relObject.setNumCompteur(address.getDeviceId().toString());
    relObject.setIdCurEnergy(value("Energie", "kWh"));
    relObject.setIdCurVolume(value("Volume", "m3"));
    relObject.setIdCurFlow(value("Debit", "m3/h"));
    relObject.setIdCurPower(value("Puissance", "kW"));
    relObject.setIdCurForwardTemp(value("Temp. aller", "C"));
    relObject.setIdCurReturnTemp(value("Temp. retour", "C"));
    relObject.setIdCurDiffTemp(value("Ecart temp.", "K"));
    relObject.setIdCurTarifEnrg1(value("Energie tarif 1", "kWh"));
    relObject.setIdCurTarifEnrg2(value("Energie tarif 2", "kWh"));
    relObject.setIdPulseIn1(value("Impulsions 1", ""));
    relObject.setIdPulseIn2(value("Impulsions 2", ""));
    relObject.setIdError(value("Erreur", ""));
    VariableDataStructure data = new VariableDataStructure(receivedFrame, 10, (receivedFrame[0] & 0xFF) - 9, address,
        new HashMap<SecondaryAddress, byte[]>());
    try
    {
      data.decode();
    }
    catch (DecodingException e)
    {
      return -1;
    }
    for (DataRecord record : data.getDataRecords())
    {
      IdSharky id = sharkyValue(relObject, record);
      if (id != null && record.getDataValue() instanceof Number)
      {
        id.setId(((Number) record.getDataValue()).longValue());
        id.setMultiplicateur(Math.pow(10, record.getMultiplierExponent()));
        if (record.getUnit() != null)
        {
          id.setUnite(record.getUnit().getUnit());
        }
      }
    }
    return 0;
  }

  /**
   * The value a current record (storage 0) gives: inputs 1 and 2 (subunits) are the pulse inputs;
   * energy by its tariff (0 the total); the others at tariff 0 by their kind. null for the rest.
   */
  private static IdSharky sharkyValue(ReleveSharky releve, DataRecord record)
  {
    if (record.getStorageNumber() != 0)
    {
      return null;
    }
    if (record.getSubunit() != 0)
    {
      return record.getSubunit() == 1 ? releve.getIdPulseIn1() : record.getSubunit() == 2 ? releve.getIdPulseIn2() : null;
    }
    if (record.getDescription() == DataRecord.Description.ENERGY)
    {
      IdSharky[] byTariff = {releve.getIdCurEnergy(), releve.getIdCurTarifEnrg1(), releve.getIdCurTarifEnrg2()};
      return record.getTariff() < byTariff.length ? byTariff[record.getTariff()] : null;
    }
    if (record.getTariff() != 0)
    {
      return null;
    }
    switch (record.getDescription())
    {
      case VOLUME:
        return releve.getIdCurVolume();
      case VOLUME_FLOW:
        return releve.getIdCurFlow();
      case POWER:
        return releve.getIdCurPower();
      case FLOW_TEMPERATURE:
        return releve.getIdCurForwardTemp();
      case RETURN_TEMPERATURE:
        return releve.getIdCurReturnTemp();
      case TEMPERATURE_DIFFERENCE:
        return releve.getIdCurDiffTemp();
      case ERROR_FLAGS:
        return releve.getIdError();
      default:
        return null;
    }
  }

  private static IdSharky value(String name, String unit)
  {
    IdSharky id = new IdSharky(name);
    id.setUnite(unit);
    id.setMultiplicateur(1.0);
    id.setCommentaire("");
    return id;
  }

  @Implementation
  protected String Encode(String param)
  {
    return param;
  }

  @Implementation
  protected String SappelReadRadioByOpto(ReleveSappel rel, String immatriculation)
  {
    byte[] answer;
    synchronized (optoAnswers)
    {
      if (optoAnswers.isEmpty())
      {
        return "Pas de reponse";
      }
      answer = optoAnswers.remove(0);
    }
    int ret = decodeR3(immatriculation, rel, answer);
    return ret == 0 ? "" : "Trame illisible : " + ret;
  }

  @Implementation
  protected String SappelProgRadioByOpto(SappelProgram prog, boolean progActivated)
  {
    lastProgram = prog;
    return "";
  }
}
