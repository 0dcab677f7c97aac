/*
 * Immutable holder for one CRC model's parameters: the fields are final and package-visible, so
 * code in the same package reads them directly, and the constructor stores every argument as given
 * without checking any of them.
 */
package com.briraro.releveCompteur.crc;

/**
 * One CRC model in the usual catalogue form: width, polynomial, initial value, input and output
 * reflection, final xor, the check value of "123456789", and the model's name.
 */
public class CrcParams
{
  final int width;
  final long poly;
  final long init;
  final boolean reflectIn;
  final boolean reflectOut;
  final long xorOut;
  final long check;
  final String name;

  public CrcParams(int width, long poly, long init, boolean reflectIn, boolean reflectOut, long xorOut, long check, String name)
  {
    this.width = width;
    this.poly = poly;
    this.init = init;
    this.reflectIn = reflectIn;
    this.reflectOut = reflectOut;
    this.xorOut = xorOut;
    this.check = check;
    this.name = name;
  }
}
