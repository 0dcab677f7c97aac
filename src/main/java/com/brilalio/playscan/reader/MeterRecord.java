/*
 * Builds one line of a scan report by filling a fixed row of 46 text columns. Each setter stores
 * its value at the column its constant names, turning numbers into decimal text and null into an
 * empty string. toTabSeparated joins the row in column order. Setters may be called in any order,
 * and the last value given for a column is the one written.
 */
package com.brilalio.playscan.reader;

import java.util.Arrays;

/**
 * One reading of the scan report: what the reader gave for one meter, written as one
 * tab-separated line. The columns, in order: maker's code, meter number, date, time, index,
 * annual index and date, latitude, longitude, the heat and temperature values, then the alarm
 * and error flags (0 or 1, the battery state as given). A column never set is left empty.
 */
public class MeterRecord
{
  /**
   * Each constant is a field's index in columns and so its place in the line, counted from 0; the
   * order here is the column order of the output.
   */
  private static final int MANUFACTURER_CODE = 0;
  private static final int METER_NUMBER = 1;
  private static final int READ_DATE = 2;
  private static final int READ_TIME = 3;
  private static final int INDEX = 4;
  private static final int ANNUAL_INDEX = 5;
  private static final int ANNUAL_DATE = 6;
  private static final int LATITUDE = 7;
  private static final int LONGITUDE = 8;
  private static final int TEMPERATURE = 9;
  private static final int ENERGY = 10;
  private static final int VOLUME = 11;
  private static final int FLOW = 12;
  private static final int POWER = 13;
  private static final int FORWARD_TEMP = 14;
  private static final int RETURN_TEMP = 15;
  private static final int DIFF_TEMP = 16;
  private static final int TARIFF1_ENERGY = 17;
  private static final int TARIFF2_ENERGY = 18;
  private static final int PULSE_IN1 = 19;
  private static final int PULSE_IN2 = 20;
  private static final int ERROR_VALUE = 21;
  /**
   * From LEAK on, every setter takes an int and stores it as decimal text.
   */
  private static final int LEAK = 22;
  private static final int PAST_LEAK = 23;
  private static final int BLOCKED = 24;
  private static final int RETURN_FLOW = 25;
  private static final int BACKFLOW = 26;
  private static final int UNDERFLOW = 27;
  private static final int OVERFLOW = 28;
  private static final int MECHANICAL_FRAUD = 29;
  private static final int PAST_MECHANICAL_FRAUD = 30;
  private static final int MAGNETIC_FRAUD = 31;
  private static final int PAST_MAGNETIC_FRAUD = 32;
  private static final int BATTERY_STATE = 33;
  private static final int TEMPORARY_ERROR = 34;
  private static final int PERMANENT_ERROR = 35;
  private static final int ABNORMAL_CONDITION = 36;
  private static final int DEVICE_BUSY = 37;
  private static final int RAM_ERROR = 38;
  private static final int POWER_OFF = 39;
  private static final int TEMP_MEASURE_ERROR = 40;
  private static final int ULTRASOUND_ERROR = 41;
  private static final int AIR_IN_PIPE = 42;
  private static final int SENSOR_REVERSED = 43;
  private static final int DIRECTION_REVERSED = 44;
  private static final int CAPACITY_FAILURE = 45;

  /**
   * Sized 46 for indexes 0 to CAPACITY_FAILURE (45); a new column needs a new constant and a
   * larger array, or set throws ArrayIndexOutOfBoundsException.
   */
  private final String[] columns = new String[46];

  public MeterRecord()
  {
    // Without this fill, String.join would write each unset column as the text "null" instead of
    // leaving it empty.
    Arrays.fill(columns, "");
  }

  private void set(int column, Object value)
  {
    // String.valueOf turns numbers into decimal text: setIndex(1234567) stores "1234567" and
    // setLeak(1) stores "1". A null string, as from setMeterNumber(null), gives "" because
    // String.valueOf would give "null". Setting a column again replaces its value.
    columns[column] = value == null ? "" : String.valueOf(value);
  }

  public void setManufacturerCode(String manufacturerCode)
  {
    set(MANUFACTURER_CODE, manufacturerCode);
  }

  public void setMeterNumber(String meterNumber)
  {
    set(METER_NUMBER, meterNumber);
  }

  public void setReadDate(String readDate)
  {
    set(READ_DATE, readDate);
  }

  public void setReadTime(String readTime)
  {
    set(READ_TIME, readTime);
  }

  /**
   * The index is the only column taken as long; it is written in full, without grouping or
   * padding, and may be negative.
   */
  public void setIndex(long index)
  {
    set(INDEX, index);
  }

  /**
   * The annual index is text, unlike the current index, so its format is whatever the caller
   * passes.
   */
  public void setAnnualIndex(String annualIndex)
  {
    set(ANNUAL_INDEX, annualIndex);
  }

  public void setAnnualDate(String annualDate)
  {
    set(ANNUAL_DATE, annualDate);
  }

  /**
   * Coordinates are stored as given, so their precision and decimal separator come from the
   * caller.
   */
  public void setLatitude(String latitude)
  {
    set(LATITUDE, latitude);
  }

  public void setLongitude(String longitude)
  {
    set(LONGITUDE, longitude);
  }

  /**
   * From here to ERROR_VALUE every value is text stored unchanged, with null written as empty.
   */
  public void setTemperature(String temperature)
  {
    set(TEMPERATURE, temperature);
  }

  public void setEnergy(String energy)
  {
    set(ENERGY, energy);
  }

  public void setVolume(String volume)
  {
    set(VOLUME, volume);
  }

  public void setFlow(String flow)
  {
    set(FLOW, flow);
  }

  public void setPower(String power)
  {
    set(POWER, power);
  }

  public void setForwardTemp(String forwardTemp)
  {
    set(FORWARD_TEMP, forwardTemp);
  }

  public void setReturnTemp(String returnTemp)
  {
    set(RETURN_TEMP, returnTemp);
  }

  public void setDiffTemp(String diffTemp)
  {
    set(DIFF_TEMP, diffTemp);
  }

  public void setTariff1Energy(String tariff1Energy)
  {
    set(TARIFF1_ENERGY, tariff1Energy);
  }

  public void setTariff2Energy(String tariff2Energy)
  {
    set(TARIFF2_ENERGY, tariff2Energy);
  }

  public void setPulseIn1(String pulseIn1)
  {
    set(PULSE_IN1, pulseIn1);
  }

  public void setPulseIn2(String pulseIn2)
  {
    set(PULSE_IN2, pulseIn2);
  }

  public void setErrorValue(String errorValue)
  {
    set(ERROR_VALUE, errorValue);
  }

  /**
   * No range check is made: a flag of 2 is written as 2, so keeping flags to 0 or 1 is up to the
   * callers.
   */
  public void setLeak(int leak)
  {
    set(LEAK, leak);
  }

  public void setPastLeak(int pastLeak)
  {
    set(PAST_LEAK, pastLeak);
  }

  public void setBlocked(int blocked)
  {
    set(BLOCKED, blocked);
  }

  public void setReturnFlow(int returnFlow)
  {
    set(RETURN_FLOW, returnFlow);
  }

  public void setBackflow(int backflow)
  {
    set(BACKFLOW, backflow);
  }

  public void setUnderflow(int underflow)
  {
    set(UNDERFLOW, underflow);
  }

  public void setOverflow(int overflow)
  {
    set(OVERFLOW, overflow);
  }

  public void setMechanicalFraud(int mechanicalFraud)
  {
    set(MECHANICAL_FRAUD, mechanicalFraud);
  }

  public void setPastMechanicalFraud(int pastMechanicalFraud)
  {
    set(PAST_MECHANICAL_FRAUD, pastMechanicalFraud);
  }

  public void setMagneticFraud(int magneticFraud)
  {
    set(MAGNETIC_FRAUD, magneticFraud);
  }

  public void setPastMagneticFraud(int pastMagneticFraud)
  {
    set(PAST_MAGNETIC_FRAUD, pastMagneticFraud);
  }

  public void setBatteryState(int batteryState)
  {
    set(BATTERY_STATE, batteryState);
  }

  public void setTemporaryError(int temporaryError)
  {
    set(TEMPORARY_ERROR, temporaryError);
  }

  public void setPermanentError(int permanentError)
  {
    set(PERMANENT_ERROR, permanentError);
  }

  public void setAbnormalCondition(int abnormalCondition)
  {
    set(ABNORMAL_CONDITION, abnormalCondition);
  }

  public void setDeviceBusy(int deviceBusy)
  {
    set(DEVICE_BUSY, deviceBusy);
  }

  public void setRamError(int ramError)
  {
    set(RAM_ERROR, ramError);
  }

  public void setPowerOff(int powerOff)
  {
    set(POWER_OFF, powerOff);
  }

  public void setTempMeasureError(int tempMeasureError)
  {
    set(TEMP_MEASURE_ERROR, tempMeasureError);
  }

  public void setUltrasoundError(int ultrasoundError)
  {
    set(ULTRASOUND_ERROR, ultrasoundError);
  }

  public void setAirInPipe(int airInPipe)
  {
    set(AIR_IN_PIPE, airInPipe);
  }

  public void setSensorReversed(int sensorReversed)
  {
    set(SENSOR_REVERSED, sensorReversed);
  }

  public void setDirectionReversed(int directionReversed)
  {
    set(DIRECTION_REVERSED, directionReversed);
  }

  /**
   * Last column; its value ends the line, with no trailing tab.
   */
  public void setCapacityFailure(int capacityFailure)
  {
    set(CAPACITY_FAILURE, capacityFailure);
  }

  /**
   * Always 46 fields and 45 tabs, even when nothing was set; with only the meter number 12345678
   * set, the line is one tab, 12345678, then 44 tabs. A value holding a tab or line break is
   * written unchanged and would split into extra fields.
   */
  public String toTabSeparated()
  {
    return String.join("\t", columns);
  }
}
