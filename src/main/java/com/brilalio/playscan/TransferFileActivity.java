/*
 * Lists the files directly under CRDM on external storage as checkable rows, each labelled with a
 * date and time parsed from its name. The send and delete buttons start TransferFileTask or
 * DeleteFilesTask. DeleteFilesTask reads fileAdapter to learn which rows are checked and which to
 * remove.
 */
package com.brilalio.playscan;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.brilalio.playscan.ftp.FileItem;

import java.io.File;
import java.util.ArrayList;

public class TransferFileActivity extends SherlockActivity{
	
	/**
	 * Package-visible because DeleteFilesTask reads and edits its items.
	 */
	FileListAdapter fileAdapter = null;
	private Button sendButton;
	private Button deleteButton;
	private ArrayList<FileItem> files = new ArrayList<FileItem>();
	private android.view.View.OnClickListener clickListener = new TransferClickListener(this);
	
	private void loadFiles()
	{
		files.clear();
		File releveDir = new File(Environment.getExternalStorageDirectory() + "/CRDM");
		File[] entries = releveDir.listFiles();
		File file;
		String[] splitFileName;
		
		// listFiles returns null when the folder is missing or unreadable, and the list is then
		// empty.
		if (entries != null)
			for (int i = 0; i < entries.length; i++) {
				// Subdirectories are skipped.
				if (entries[i].isFile()){
					file = entries[i];					
					String fileName = file.getName();
					String label;
					String baseName = fileName;
					int lastPointIndex = fileName.lastIndexOf(".");
					if (lastPointIndex > -1){
						baseName = fileName.substring(0, lastPointIndex);
					}					
					// The name without its extension must have at least two underscores, or the
					// [1] and [2] lookups throw. A part of any other length is shown unchanged.
					splitFileName = baseName.split("_");
					String date = splitFileName[1];
					// An 8-digit part read as yyyyMMdd is reordered to dd/MM/yyyy.
					if (date.length() == 8)
						date = date.substring(6) + "/" + date.substring(4,6) + "/" + date.substring(0,4);
					String time = splitFileName[2];
					// A 6-digit part such as 153000 becomes 15:30:00.
					if (time.length() == 6)
						time = time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4);
					
					label = date + " " + time;
					FileItem fi = new FileItem(fileName, label, false);
					files.add(fi);
				}
					
			}	
		
		// A new adapter is built on each load. The activity and DeleteFilesTask both reach it
		// through fileAdapter.
		fileAdapter = new FileListAdapter(this, this, R.layout.file_item, files);
		ListView list = (ListView) this.findViewById(R.id.listView1);
		list.setAdapter(fileAdapter);
		list.setOnItemSelectedListener(new TransferItemSelectListener(this));
	}
	final void sendFiles(){
		TransferFileTask transferTask = new TransferFileTask(this, this);
		transferTask.execute(new Void[0]);
	}
	final void deleteFiles(){
		DeleteFilesTask deleteTask = new DeleteFilesTask(this, this);
		deleteTask.execute(new Void[0]);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		// Home returns true after acting as Back; other items go to the superclass.
		boolean rc = true;
		switch (item.getItemId()){
			case android.R.id.home:
				this.onBackPressed();
				break;
			default:
				rc = super.onOptionsItemSelected(item);
		}
		return rc;
	}
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Must come before loadFiles, which looks up listView1 in this layout.
		setContentView(R.layout.activity_transfert);
		loadFiles();
		sendButton = (Button)findViewById(R.id.buttonSend);
		sendButton.setOnClickListener(clickListener);
		deleteButton = (Button)findViewById(R.id.buttonDelete);
		deleteButton.setOnClickListener(clickListener);
	}
	SharedPreferences preferences;
}
