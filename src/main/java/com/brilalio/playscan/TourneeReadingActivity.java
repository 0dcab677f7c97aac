/*
 * Lists every file in the rounds folder as an unchecked item and lets the user start reading one.
 * ReadingClickListener is attached to the read button. readSelectedTournee checks that exactly one
 * item is ticked and starts IntegrateFileTask with that item's full path.
 */
package com.brilalio.playscan;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.brilalio.playscan.ftp.FileItem;
import com.briraro.releveCompteur.util.ConvertUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * Lists the rounds in CRDM/TOURNEES. A round shows a date only if a file of the same name
 * exists in CRDM/RETOUR.
 */
public class TourneeReadingActivity extends SherlockActivity
{
  private ReadingListAdapter adapter = null;
  public final int alternateRequestCode = 12;
  private final String logTag = "3PlayScan";
  /**
   * Holds 10, the same value MainActivity checks as requestRead before it loads a tour.
   */
  public final int readRequestCode = 10;
  private View.OnClickListener readClickListener = new ReadingClickListener(this);
  
  private void populateTourList()
  {
    ArrayList<FileItem> arrayListTours = new ArrayList<FileItem>();
    arrayListTours.clear();
    // A missing or unreadable folder makes listFiles return null, so the list is empty.
    File[] tourFiles = new File(Environment.getExternalStorageDirectory() + "/CRDM/TOURNEES").listFiles();
    if (tourFiles != null) {
      for (File tourFile : tourFiles)
      {
        // Stays empty for a round that has no return file, so that round shows no date.
        String returnDate = "";
        // A round that was already read has a file of the same name in the return folder
        File returnFile = new File(Environment.getExternalStorageDirectory() + "/CRDM/RETOUR", tourFile.getName());
        if (returnFile.exists())
        {
          long lastModified = returnFile.lastModified();
          Date date = new Date();
          date.setTime(lastModified);
          // Uses the same day/month/year and 24-hour time pattern as the download screen.
          returnDate = ConvertUtils.formatDate(date, "dd/MM/yy HH:mm");
        }
        FileItem fileItem = new FileItem(tourFile.getName(), returnDate, false);
        arrayListTours.add(fileItem);
      }
    }
    this.adapter = new ReadingListAdapter(this, this, R.layout.file_item_releve, arrayListTours);
    ListView listView = (ListView)findViewById(R.id.listViewTournee);
    listView.setAdapter(this.adapter);
  }
  
  final void readSelectedTournee()
  {
    // Gathers the names of all ticked items in list order.
    ArrayList selectedNames = new ArrayList();
    for (int i = 0; i < this.adapter.getCount(); i++) {
      if (((FileItem)this.adapter.getItem(i)).isChecked()) {
        selectedNames.add(((FileItem)this.adapter.getItem(i)).getFileName());
      }
    }
    // Zero or several ticked items show the toast and start nothing.
    if (selectedNames.size() != 1)
    {
      Toast.makeText(getApplicationContext(), R.string.msg_pl_rounds_selected, Toast.LENGTH_LONG).show();
      return;
    }
    // The path is rebuilt from the selected name under CRDM/TOURNEES.
    String path = Environment.getExternalStorageDirectory() + "/CRDM/TOURNEES" + File.separator + (String)selectedNames.get(0);
    // The activity is passed as both of the first two arguments.
    new IntegrateFileTask(this, this, path).execute(new Void[0]);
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
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    setContentView(R.layout.activity_reading_tournees);
    // Called after setContentView because it looks up the ListView in that layout.
    populateTourList();
    ((Button)findViewById(R.id.buttonReading)).setOnClickListener(this.readClickListener);
  }
}
