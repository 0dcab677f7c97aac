/*
 * Deletes the checked files from the CRDM folder on external storage. onPreExecute runs on the UI
 * thread and copies the names of checked FileItems into selectedFiles. doInBackground deletes each
 * one. If every delete succeeded, onPostExecute removes the checked rows from the adapter and
 * refreshes the ListView; otherwise the list is left as it is and an error toast is shown.
 */
package com.brilalio.playscan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ListView;
import android.widget.Toast;

import com.brilalio.playscan.ftp.FileItem;
import com.briraro.releveCompteur.util.ActivityHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

class DeleteFilesTask extends AsyncTask<Void, Void, Void>{

	public DeleteFilesTask(TransferFileActivity activity, Activity ctx){
		super();
		fileActivity = activity;		
		context=ctx;
	}
	final TransferFileActivity fileActivity;
	private Activity context;
	private ProgressDialog progressDialog;
	/**
	 * Bare file names, resolved against the CRDM directory in doInBackground.
	 */
	private ArrayList selectedFiles = new ArrayList<String>();
	/**
	 * Starts at 1 and drops by 1 per failed delete, so it stays positive only if every delete
	 * succeeds; any failure leaves the list untouched and shows the error. 0 also marks an empty
	 * selection.
	 */
	private int deleteResult=1;
	
	@Override
	protected Void doInBackground(Void... params) {
		ActivityHelper.prepare(context);		
		
		File targetDir;
		String pathname;

		pathname = Environment.getExternalStorageDirectory() + "/CRDM/";
		targetDir = new File(pathname);
		
		if (selectedFiles.size() < 1 )
			deleteResult=0;
		else
		{
			Iterator it = selectedFiles.iterator();			
			while (it.hasNext()){
				String oneFile = (String) it.next();
				
				File target = new File(targetDir, oneFile);
				// File.delete returns false when the file is missing or cannot be removed. Either
				// case counts as a failure.
				if( ! target.delete())
					deleteResult--;
				
			}
		}
		return null;
	}
	@Override
	protected void onPostExecute(Void result){
		if (progressDialog != null)
			progressDialog.dismiss();		
		if (selectedFiles.size() < 1 )
			Toast.makeText(fileActivity.getApplicationContext(), R.string.msg_no_files_selected, Toast.LENGTH_LONG).show();
		else
		{
			if ( deleteResult > 0 )
			{
				ArrayList fileList = fileActivity.fileAdapter.items;
				// Walks backwards so that removing index i never shifts an unvisited item. For
				// a,b,c with a and c checked: i=2 removes c, i=1 keeps b, i=0 removes a.
				for(int i = fileList.size()-1; i >=0; i--)
				{					
					if (((FileItem) fileList.get(i)).isChecked())
					{
						((FileItem) fileList.get(i)).setChecked(false);
						// The item is removed both from ArrayAdapter's own list and from the
						// separate items copy that getView reads, so the row count and the rows
						// shown stay in step.
						fileActivity.fileAdapter.remove((FileItem) fileList.get(i));
						fileList.remove(i);
					}
				}
				fileActivity.fileAdapter.notifyDataSetChanged();
				ListView filesList = (ListView)fileActivity.findViewById(R.id.listView1);
				filesList.setAdapter(fileActivity.fileAdapter);
				Toast.makeText(fileActivity.getApplicationContext(), R.string.msg_delete_ok, Toast.LENGTH_SHORT).show();
			}
			else
			{
				if (deleteResult < 1)
					Toast.makeText(fileActivity.getApplicationContext(), R.string.msg_err_suppr_file, Toast.LENGTH_SHORT).show();
			}
		}
	}
	@Override
	protected void onPreExecute(){
		super.onPreExecute();
		// Refilled from the adapter on the UI thread before the background work reads it.
		selectedFiles.clear();
		Iterator it = fileActivity.fileAdapter.items.iterator();
		while (it.hasNext())
		{
			FileItem oneItem = (FileItem) it.next();
			if (oneItem.isChecked() ){
				selectedFiles.add(oneItem.getFileName());
			}
		}
		progressDialog = ProgressDialog.show(context, fileActivity.getResources().getString(R.string.msg_wait), fileActivity.getResources().getString(R.string.msg_delete_files), true);			
	}
}
