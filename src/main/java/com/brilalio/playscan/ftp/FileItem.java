/*
 * The name and description are fixed at construction, while checked can change through setChecked.
 * The transfer tasks read isChecked and getFileName to choose the files to send or fetch, then
 * remove those same rows from the adapter.
 */
package com.brilalio.playscan.ftp;

/**
 * One file row of the transfer and round screens: the file name, a text shown with it (a date, or
 * the name again), and whether the row is checked.
 */
public class FileItem
{
  private final String fileName;
  private final String description;
  private boolean checked;

  public FileItem(String fileName, String description, boolean checked)
  {
    this.fileName = fileName;
    this.description = description;
    this.checked = checked;
  }

  public String getFileName()
  {
    return fileName;
  }

  public String getDescription()
  {
    return description;
  }

  public boolean isChecked()
  {
    return checked;
  }

  public void setChecked(boolean checked)
  {
    this.checked = checked;
  }
}
