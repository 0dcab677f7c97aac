/*
 * Keeps readings in the order they were added. The list only grows, and getReadings gives callers
 * the list itself.
 */
package com.briraro.releveCompteur;

import java.util.ArrayList;

/**
 * The Zenner readings decoded from one pass of the Mino receiver, in the order they were heard.
 */
public class ZennerReadingList
{
  private final ArrayList<ZennerReading> readings = new ArrayList<ZennerReading>();

  public void addReading(ZennerReading reading)
  {
    // No check for duplicates or null; the same reading added twice appears twice.
    readings.add(reading);
  }

  /**
   * Returns the live list, not a copy.
   */
  public ArrayList<ZennerReading> getReadings()
  {
    return readings;
  }
}
