/*
 * Every field starts as an empty string rather than null, so a reading shows unset values as empty
 * text and can be filled one field at a time.
 */
package com.brilalio.playscan;

/**
 * One row of the readings list, as TrackingListAdapter shows it. In a round (tours), serialNumber
 * and name are the building and apartment codes the readings are saved under.
 */
class ReadingItem
{
  String meterNumber = "";
  String currentIndex = "";
  String indexSuffix = "";
  String dateTime = "";
  String defaults = "";
  String radioType = "";
  String annualIndex = "";
  String annualDate = "";
  String cadence = "";
  String battery = "";
  String serialNumber = "";
  String name = "";
  String title = "";
  String note = "";
  String comment = "";
}
