/*
 * Shows the files in the return folder as unchecked items with their modification times, and wires
 * the download button to DownloadClickListener. onCreate sets the content view before filling the
 * list, since populateFileList finds its ListView there.
 */
package com.brilalio.playscan;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.brilalio.playscan.ftp.FileItem;
import com.briraro.releveCompteur.util.ConvertUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * Lists the files in CRDM/RETOUR on external storage with their modification times, none of
 * them selected.
 */
public class TourneeDownloadActivity extends SherlockActivity
{
  FileItemAdapter adapter = null;
  SharedPreferences prefs;
  private final String returnFolder = "RETOUR";
  private final String logTag = "3PlayScan";
  private View.OnClickListener downloadClickListener = new DownloadClickListener(this);
  
  private void populateFileList()
  {
    ArrayList<FileItem> arrayListTours = new ArrayList<FileItem>();
    arrayListTours.clear();
    // listFiles returns null when the folder is missing or cannot be read, and the list is then
    // empty. The files come in no guaranteed order.
    File[] returnFiles = new File(Environment.getExternalStorageDirectory() + "/CRDM/RETOUR").listFiles();
    if (returnFiles != null) {
      for (File returnFile : returnFiles)
      {
        long lastModified = returnFile.lastModified();
        Date date = new Date();
        // File.lastModified gives 0 when the time cannot be read, which shows as the start of the
        // epoch.
        date.setTime(lastModified);
        // The pattern gives a two-digit day, month and year, then a 24-hour time.
        String modifiedText = ConvertUtils.formatDate(date, "dd/MM/yy HH:mm");
        FileItem fileItem = new FileItem(returnFile.getName(), modifiedText, false);
        arrayListTours.add(fileItem);
      }
    }
    // A fresh adapter replaces any previous one on each call.
    this.adapter = new FileItemAdapter(this, this, R.layout.file_item_releve, arrayListTours);
    ListView listView = (ListView)findViewById(R.id.listViewTournee);
    listView.setAdapter(this.adapter);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    boolean handled;
    switch (item.getItemId())
    {
    case android.R.id.home: 
      // The up button enabled in onCreate acts as Back.
      onBackPressed();
      handled = true;
      break;
    default: 
      handled = super.onOptionsItemSelected(item);
      break;
    }
    return handled;
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    setContentView(R.layout.activity_download_tournees);
    populateFileList();
    ((Button)findViewById(R.id.buttonDownload)).setOnClickListener(this.downloadClickListener);
  }
}
