/*
 * Shows an upload list and wires the refresh and upload buttons to one shared
 * UploadButtonListener. populateUploadList builds the list empty and must run after
 * setContentView, because it looks up the ListView there.
 */
package com.brilalio.playscan;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;

public class TourneeUploadActivity extends SherlockActivity
{
  UploadListAdapter adapter = null;
  SharedPreferences prefs;
  private final String toursFolder = "TOURNEES";
  private final String logTag = "3PlayScan";
  private View.OnClickListener uploadClickListener = new UploadButtonListener(this);
  
  private void populateUploadList()
  {
    ArrayList arrayListTours = new ArrayList();
    arrayListTours.clear();
    // The adapter starts over an empty list.
    this.adapter = new UploadListAdapter(this, this, R.layout.file_item, arrayListTours);
    ListView listView = (ListView)findViewById(R.id.listViewTournee);
    listView.setAdapter(this.adapter);
    // Item selection goes to a NoOpItemSelectedListener built with this activity.
    listView.setOnItemSelectedListener(new NoOpItemSelectedListener(this));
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
    // prefs is loaded before the layout is set and is kept in a package-visible field.
    this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    setContentView(R.layout.activity_upload_tournees);
    populateUploadList();
    ((Button)findViewById(R.id.buttonRefresh)).setOnClickListener(this.uploadClickListener);
    ((Button)findViewById(R.id.buttonUpload)).setOnClickListener(this.uploadClickListener);
  }
}
