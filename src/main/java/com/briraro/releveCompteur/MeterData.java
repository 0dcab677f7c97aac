/*
 * Plain data holder for one reading. Setters store the value as given and getters return it, with
 * no checks or conversion. The text fields start as empty strings, the numbers at 0 and the alarms
 * false until something sets them. Each alarm flag pairs with the int value of the same suffix
 * (alarmDry with valueDry, and so on), which keeps that alarm's duration.
 */
package com.briraro.releveCompteur;

/**
 * One Kamstrup water meter reading: the meter number (name), the current and monthly indexes in
 * litres, the four alarms with their durations, and what KamstrupDecoder found in the telegram
 * (unit: the medium, "W" for water meters; digits: how many current indexes it carried).
 * Date and time are those of the stored reading.
 */
public class MeterData
{
  private String name = "";
  private String unit = "";
  private int digits;
  /**
   * Both indexes are kept in litres as the caller gives them; nothing here converts or rounds
   * them.
   */
  private double index;
  private double monthlyIndex;
  /**
   * Date and time stay text in whatever form the caller gives; nothing here parses them.
   */
  private String readingDate = "";
  private String readingTime = "";
  private boolean alarmDry;
  private boolean alarmBurst;
  private boolean alarmReverse;
  private boolean alarmLeak;
  private int valueDry;
  private int valueBurst;
  private int valueReverse;
  private int valueLeak;

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getUnit()
  {
    return unit;
  }

  public void setUnit(String unit)
  {
    this.unit = unit;
  }

  public int getDigits()
  {
    return digits;
  }

  public void setDigits(int digits)
  {
    this.digits = digits;
  }

  public double getIndex()
  {
    return index;
  }

  public void setIndex(double index)
  {
    this.index = index;
  }

  public double getMonthlyIndex()
  {
    return monthlyIndex;
  }

  public void setMonthlyIndex(double monthlyIndex)
  {
    this.monthlyIndex = monthlyIndex;
  }

  public String getReadingDate()
  {
    return readingDate;
  }

  public void setReadingDate(String readingDate)
  {
    this.readingDate = readingDate;
  }

  public String getReadingTime()
  {
    return readingTime;
  }

  public void setReadingTime(String readingTime)
  {
    this.readingTime = readingTime;
  }

  public boolean isAlarmDry()
  {
    return alarmDry;
  }

  public void setAlarmDry(boolean alarmDry)
  {
    this.alarmDry = alarmDry;
  }

  public boolean isAlarmBurst()
  {
    return alarmBurst;
  }

  public void setAlarmBurst(boolean alarmBurst)
  {
    this.alarmBurst = alarmBurst;
  }

  public boolean isAlarmReverse()
  {
    return alarmReverse;
  }

  public void setAlarmReverse(boolean alarmReverse)
  {
    this.alarmReverse = alarmReverse;
  }

  public boolean isAlarmLeak()
  {
    return alarmLeak;
  }

  public void setAlarmLeak(boolean alarmLeak)
  {
    this.alarmLeak = alarmLeak;
  }

  public int getValueDry()
  {
    return valueDry;
  }

  public void setValueDry(int valueDry)
  {
    this.valueDry = valueDry;
  }

  public int getValueBurst()
  {
    return valueBurst;
  }

  public void setValueBurst(int valueBurst)
  {
    this.valueBurst = valueBurst;
  }

  public int getValueReverse()
  {
    return valueReverse;
  }

  public void setValueReverse(int valueReverse)
  {
    this.valueReverse = valueReverse;
  }

  public int getValueLeak()
  {
    return valueLeak;
  }

  public void setValueLeak(int valueLeak)
  {
    this.valueLeak = valueLeak;
  }
}
