/*
 * Holds one received frame's fields as the constructor set them, with no setters. display() logs
 * them all on one debug line with the raw bytes in hex.
 */
package com.briraro.releveCompteur;

import android.util.Log;

/**
 * One frame the PRT receiver heard, as its driver hands it over through
 * TabTramesMBus.addTramesMBus: whether it is valid, the meter number, the radio type ("R3", "SH",
 * "3P" or "KP"), the maker's code ("SAP", "MPR"...) and the raw frame.
 */
public class TrameMBus
{
  private final String LOG = "TrameMBus";
  private boolean isValide;
  private String numCompteur;
  private String typeRadio;
  private String codeFabricant;
  private byte[] trameBrute;

  public TrameMBus(boolean isValide, String numCompteur, String typeRadio, String codeFabricant, byte[] trameBrute)
  {
    this.isValide = isValide;
    this.numCompteur = numCompteur;
    this.typeRadio = typeRadio;
    this.codeFabricant = codeFabricant;
    this.trameBrute = trameBrute;
  }

  public void display()
  {
    StringBuilder hex = new StringBuilder();
    for (byte b : trameBrute)
    {
      // %02X prints each byte as two upper-case hex digits and shows negative bytes unsigned, so
      // bytes 0x2E and 0xFF give "2EFF".
      hex.append(String.format("%02X", b));
    }
    Log.d(LOG, "--Trame--:" + isValide + "-" + numCompteur + "-" + typeRadio + "-" + codeFabricant + "-" + hex);
  }

  public boolean isValide()
  {
    return isValide;
  }

  public String getNumCompteur()
  {
    return numCompteur;
  }

  public String getTypeRadio()
  {
    return typeRadio;
  }

  public String getCodeFabricant()
  {
    return codeFabricant;
  }

  public byte[] getTrameBrute()
  {
    // Returns the stored array itself, so changes to it change this frame.
    return trameBrute;
  }
}
