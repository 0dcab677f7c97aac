/*
 * Loads every stored building into the static MainActivity.tours list in the background. Then, on
 * the UI thread, it turns each building's counter records into ReadingItems and appends them to
 * the static TrackingActivity.readingAdapter. onPreExecute runs first: it switches the screen to
 * reading mode and calls clearCounters before the dialog appears.
 */
package com.brilalio.playscan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.brilalio.playscan.database.CoproRecord;
import com.brilalio.playscan.database.CounterRecord;
import com.brilalio.playscan.database.PlayScanDatabase;
import com.briraro.releveCompteur.util.ActivityHelper;

/**
 * Class pour l'affichage de la tournee en tache de fond
 *
 */
class LoadTourneeTask extends AsyncTask<Void, Integer, Void> {
	final MainActivity activity;
	private ProgressDialog progressDialog;	
	private Activity host;
	 
	 public LoadTourneeTask(MainActivity activity, Activity host) {
	     this.activity = activity;
	     this.host = host;
	 }
	

	@Override
	protected Void doInBackground(Void... params) {		
		ActivityHelper.prepare(this.host);		
		PlayScanDatabase manager = new PlayScanDatabase(this.host);
		MainActivity.tours = manager.getAllBuildings();
		
		return null;
	}

protected void onPostExecute(Void nada) {
	if (progressDialog != null) {
		progressDialog.dismiss();
	}
	//transfert dans la liste des compteurs
	for (CoproRecord copro:MainActivity.tours) {
		for (CounterRecord record: copro.getRecords()) {
			ReadingItem item = new ReadingItem();
			item.meterNumber = record.getAlarmCode();
			item.note = "";
			item.comment = "";
			item.title = copro.getDate() + " - " + record.getIndex();
			item.annualIndex = record.getAnnualIndex();
			item.radioType = record.getTariff();
			item.serialNumber = record.getSerial();
			item.name = record.getDate();
			TrackingActivity.readingAdapter.add(item);
			
		}
	}
	TrackingActivity.readingAdapter.notifyDataSetChanged();
}


@Override
protected void onPreExecute() {
	super.onPreExecute();
	activity.optoCheckBox.setChecked(false);
	activity.optoCheckBox.setEnabled(false);
	activity.releveCheckBox.setChecked(true);
	// With opto mode off, ProgItemClickListener ignores list clicks while the tour is shown.
	MainActivity.isOpto = false;
	this.activity.clearCounters();
	progressDialog = ProgressDialog.show(this.host,
            this.activity.getResources().getString(R.string.msg_wait), 
            this.activity.getResources().getString(R.string.msg_affiche_tournee),
            true);
	
}
}
