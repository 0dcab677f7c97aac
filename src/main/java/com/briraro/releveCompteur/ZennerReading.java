/*
 * Holds one decoded reading. ZennerFrameDecoder, in the same package, writes the package-private
 * fields directly, and other code reads them through the getters. A new reading starts as reset()
 * leaves it. Because the decoder only sets what a telegram carries, reuse for another telegram
 * needs reset() first.
 */
package com.briraro.releveCompteur;

/**
 * One Zenner water meter reading decoded by ZennerFrameDecoder from a wM-Bus telegram. Indexes are
 * in litres. The alarm names follow the REL_ZENNER columns.
 */
public class ZennerReading
{
  /**
   * True only once a current index was decoded; meterNumber can already be filled while this stays
   * false.
   */
  boolean valid;
  String meterNumber;
  double currentIndex;
  double monthlyIndex;
  boolean alarmGene;
  boolean alarmMeca;
  boolean alarmMagne;
  boolean alarmFuite;
  boolean alarmEstFuite;
  boolean alarmTemp;
  boolean alarmPerm;
  boolean alarmBattFaible;
  boolean alarmCondAnormale;
  boolean alarmAppOccupe;
  boolean alarmFraude;
  boolean alarmSousDim;
  boolean alarmSurDim;
  boolean alarmRetour;
  boolean alarmEstRetour;
  boolean alarmBloque;
  boolean alarmEstExplose;

  public ZennerReading()
  {
    // Running reset here makes meterNumber start as an empty string instead of null.
    reset();
  }

  /**
   * Back to an empty, invalid reading with no alarm.
   */
  public void reset()
  {
    // Every field the decoder writes is cleared, so a reused reading carries nothing over from its
    // last telegram.
    valid = false;
    meterNumber = "";
    currentIndex = 0.0;
    monthlyIndex = 0.0;
    alarmGene = alarmMeca = alarmMagne = alarmFuite = alarmEstFuite = alarmTemp = false;
    alarmPerm = alarmBattFaible = alarmCondAnormale = alarmAppOccupe = alarmFraude = false;
    alarmSousDim = alarmSurDim = alarmRetour = alarmEstRetour = alarmBloque = alarmEstExplose = false;
  }

  /**
   * True once a telegram gave the meter number and its current index.
   */
  public boolean isValid()
  {
    return valid;
  }

  public String getMeterNumber()
  {
    return meterNumber;
  }

  public double getCurrentIndex()
  {
    return currentIndex;
  }

  public double getMonthlyIndex()
  {
    return monthlyIndex;
  }

  public boolean isAlarmGene()
  {
    return alarmGene;
  }

  public boolean isAlarmMeca()
  {
    return alarmMeca;
  }

  public boolean isAlarmMagne()
  {
    return alarmMagne;
  }

  public boolean isAlarmFuite()
  {
    return alarmFuite;
  }

  public boolean isAlarmEstFuite()
  {
    return alarmEstFuite;
  }

  public boolean isAlarmTemp()
  {
    return alarmTemp;
  }

  public boolean isAlarmPerm()
  {
    return alarmPerm;
  }

  public boolean isAlarmBattFaible()
  {
    return alarmBattFaible;
  }

  public boolean isAlarmCondAnormale()
  {
    return alarmCondAnormale;
  }

  public boolean isAlarmAppOccupe()
  {
    return alarmAppOccupe;
  }

  public boolean isAlarmFraude()
  {
    return alarmFraude;
  }

  public boolean isAlarmSousDim()
  {
    return alarmSousDim;
  }

  public boolean isAlarmSurDim()
  {
    return alarmSurDim;
  }

  public boolean isAlarmRetour()
  {
    return alarmRetour;
  }

  public boolean isAlarmEstRetour()
  {
    return alarmEstRetour;
  }

  public boolean isAlarmBloque()
  {
    return alarmBloque;
  }

  public boolean isAlarmEstExplose()
  {
    return alarmEstExplose;
  }
}
