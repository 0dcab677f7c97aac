/*
 * Plain holder that pairs an int code with its text; the code starts at 0 and the text at null
 * until set.
 */
package com.brilalio.playscan.reader;

/**
 * One row of MeterFrameDecoder's VIF table: the VIF code (count) and its "multiplier unit" text
 * (name).
 */
public class ModelInfo
{
  private int count;
  private String name;

  public int getCount()
  {
    return count;
  }

  public void setCount(int count)
  {
    this.count = count;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }
}
