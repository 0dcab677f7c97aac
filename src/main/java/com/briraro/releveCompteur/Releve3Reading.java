/*
 * Plain holder for one reading, with no checks. reference, label and value start null and amount
 * at 0.0 until set, and each setter stores what it is given.
 */
package com.briraro.releveCompteur;

/**
 * One 3Plays temperature reading: the sensor's number (reference) and the temperature in degrees
 * Celsius (amount). A stored reading keeps its date in label and its time in value.
 */
public class Releve3Reading
{
  private String reference;
  private double amount;
  private String label;
  private String value;

  public String getReference()
  {
    return reference;
  }

  public void setReference(String reference)
  {
    this.reference = reference;
  }

  public double getAmount()
  {
    return amount;
  }

  public void setAmount(double amount)
  {
    this.amount = amount;
  }

  public String getLabel()
  {
    return label;
  }

  public void setLabel(String label)
  {
    this.label = label;
  }

  public String getValue()
  {
    return value;
  }

  public void setValue(String value)
  {
    this.value = value;
  }
}
