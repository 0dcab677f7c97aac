/*
 * Names and fills a report file in a CRDM folder under the external storage root. start() fixes a
 * file name from the current local time and getFileName() hands it out. writeLines appends to
 * whatever name it is given, so callers pass the name start() made. Each call opens the file,
 * appends and closes it.
 */
package com.brilalio.playscan.reader;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Writes the scan report: one file per scan in the CRDM folder of the external storage, where
 * the transfer screen lists it, named Releves_<yyyyMMdd>_<HHmmss>.csv after the time start() ran.
 * Each reading is one tab-separated line, ending in CRLF, appended as it comes.
 */
public class ReportWriter
{
  private final String tag = "ReportWriter";
  private String fileName = "";

  public ReportWriter(Context context)
  {
  }

  /**
   * Names a new report file; nothing is written until the first lines come.
   */
  public void start()
  {
    // The name uses the default time zone, to the second, so two starts within one second give the
    // same name and their lines go into one file.
    fileName = "Releves_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".csv";
  }

  public String getFileName()
  {
    return fileName;
  }

  /**
   * Appends the lines to the named file in CRDM, creating both as needed. A write error is only
   * logged.
   */
  public void writeLines(String name, ArrayList<String> lines)
  {
    File folder = new File(Environment.getExternalStorageDirectory() + "/CRDM");
    folder.mkdirs();
    // The true flag opens the file in append mode, so each call adds after the lines already
    // written instead of replacing them.
    try (FileOutputStream out = new FileOutputStream(new File(folder, name), true))
    {
      for (String line : lines)
      {
        out.write((line + "\r\n").getBytes());
      }
    }
    catch (IOException e)
    {
      Log.e(tag, "Ecriture du rapport impossible : " + e.getMessage());
    }
  }
}
