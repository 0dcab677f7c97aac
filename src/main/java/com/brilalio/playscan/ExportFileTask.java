/*
 * Exports the database to the file name it stores, off the UI thread and behind an indeterminate
 * progress dialog. onPreExecute shows the dialog on the host using strings from the activity,
 * doInBackground runs the export, and onPostExecute dismisses the dialog; nothing about the
 * export's outcome is reported.
 */
package com.brilalio.playscan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.brilalio.playscan.database.PlayScanDatabase;
import com.briraro.releveCompteur.util.ActivityHelper;

class ExportFileTask extends AsyncTask<Void, Integer, Void>{
	final MainActivity activity;
	private ProgressDialog progressDialog;	
	private Activity host;
	
	public ExportFileTask(MainActivity activity, Activity host) {
	     this.activity = activity;
	     this.host = host;
	}
	
	@Override
	protected Void doInBackground(Void... params) {		
		ActivityHelper.prepare(this.host);
		PlayScanDatabase dao = new PlayScanDatabase(this.host);
		dao.exportData(dao.getFileName());
		
		return null;
	}
	
	protected void onPostExecute(Void nada) {
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
		}		
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		this.progressDialog = ProgressDialog.show(this.host,
           	 this.activity.getResources().getString(R.string.msg_wait), 
        this.activity.getResources().getString(R.string.msg_export_file),
        true);
	}
}
