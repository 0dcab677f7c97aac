/*
 * Wraps the library's optical read and program calls, turning their text answer into 0 or -1. read
 * repeats the library call until the answer is empty and releve reports itself valid. program
 * makes a single attempt.
 */
package com.brilalio.playscan.reader;

import android.util.Log;

import com.briraro.releveCompteur.ReleveSappel;
import com.briraro.releveCompteur.SappelProgram;
import com.briraro.releveCompteur.bluetooth.JNICall;

import java.util.Map;

/**
 * Reads and programs a Sappel meter through the optical head, by the ndkmain library's optical
 * functions. These answer an empty text on success, else what went wrong.
 */
public class SappelInterface
{
  private final String LOG = "SappelInterface";

  /**
   * Reads the meter into releve, decoding its number with the given structure. Tries once more
   * for each retry. Returns 0 when a valid reading came back, -1 otherwise.
   */
  public int read(ReleveSappel releve, int retries, String structure)
  {
    // retries counts extra attempts: 0 gives one read and 2 gives three, while a negative count
    // gives none and returns -1.
    for (int attempt = 0; attempt <= retries; attempt++)
    {
      String answer = JNICall.getInstance().SappelReadRadioByOpto(releve, structure);
      // An empty answer alone is not enough; the reading must also be marked valid, else the loop
      // tries again.
      if ("".equals(answer) && releve.isValide())
      {
        return 0;
      }
      Log.d(LOG, "Lecture opto : " + answer);
    }
    return -1;
  }

  /**
   * Programs the meter with the settings of the programming screen. Returns 0 on success, -1
   * otherwise.
   */
  public int program(Map params)
  {
    String answer = JNICall.getInstance().SappelProgRadioByOpto(new SappelProgram(params), true);
    Log.d(LOG, "Programmation opto : " + answer);
    return "".equals(answer) ? 0 : -1;
  }
}
