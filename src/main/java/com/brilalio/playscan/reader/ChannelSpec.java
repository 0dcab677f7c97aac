/*
 * Mutable bean built without arguments: each field is set through its setter after construction.
 * An unset name stays null, while count and limit stay 0.
 */
package com.brilalio.playscan.reader;

/**
 * One row of MeterFrameDecoder's unit table: the unit's name, its group (count) and its power of
 * ten relative to the group's base unit (limit).
 */
public class ChannelSpec
{
  private String name;
  private int count;
  private int limit;

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public int getCount()
  {
    return count;
  }

  public void setCount(int count)
  {
    this.count = count;
  }

  public int getLimit()
  {
    return limit;
  }

  public void setLimit(int limit)
  {
    this.limit = limit;
  }
}
