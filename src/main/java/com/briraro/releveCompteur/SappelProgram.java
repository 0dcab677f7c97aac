/*
 * Copies the screen's map into a map of its own, so later changes to params do not reach it.
 */
package com.briraro.releveCompteur;

import java.util.HashMap;
import java.util.Map;

/**
 * The settings to program into a Sappel meter through the optical head, as the programming screen
 * gives them (key to text: counter number, current index, pulse weight, unit, annual date and the
 * alarm thresholds). SappelInterface.program builds it; the ndkmain library reads it.
 */
public class SappelProgram
{
  private final Map<String, String> values = new HashMap<String, String>();

  public SappelProgram(Map<?, ?> params)
  {
    for (Map.Entry<?, ?> entry : params.entrySet())
    {
      // String.valueOf turns a null key or value into the text "null", so getValue returns "null",
      // not null, for a key given without a value; two keys with the same text keep the entry
      // iterated last.
      values.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
    }
  }

  /**
   * Null when the screen gave no value under that key.
   */
  public String getValue(String key)
  {
    return values.get(key);
  }
}
