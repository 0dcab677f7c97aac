/*
 * Handles a click meant to choose opto mode in MainActivity. It looks up the tracking fragment on
 * every click to learn whether a scan is running. With no scan, it clears the shared readings
 * list, sets the boxes and sets the static MainActivity.isOpto from them; during a scan it only
 * puts the boxes back in step.
 */
package com.brilalio.playscan;

import android.util.Log;
import android.view.View;

/**
 * Listeneur pour le changement de mode
 *
 */
class OptoModeListener implements View.OnClickListener {
	final MainActivity activity;
	
	OptoModeListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(final View view) {
		// fragment_tracking must hold a TrackingActivity, since the result is cast and used
		// without a null check.
		TrackingActivity trackingActivity = (TrackingActivity) this.activity.getSupportFragmentManager().findFragmentById(R.id.fragment_tracking);
		Log.d("3PlayScan", ""+trackingActivity.isScanActive());
		
		// Mode changes only while no scan runs; the readings list is cleared first so rows from
		// the other mode are not kept.
		if(trackingActivity.isScanActive() == false){
			// readingAdapter is static on TrackingActivity, so this clears the list that the
			// fragment shows; notifyDataSetChanged redraws it.
			TrackingActivity.readingAdapter.clear();
			TrackingActivity.readingAdapter.notifyDataSetChanged();
			// sur le clic, on inverse la combinaison des boutons radio
			//si le releve est coche, on decoche et on checke le opto
			if (this.activity.releveCheckBox.isChecked()) {
				this.activity.releveCheckBox.setChecked(false);
				this.activity.optoCheckBox.setChecked(true);
			}
			//si rien n'est coche, on checke le opto
			if (!this.activity.releveCheckBox.isChecked() && !activity.optoCheckBox.isChecked()) {
				this.activity.optoCheckBox.setChecked(true);
			}
			// isOpto follows the opto box alone.
			if (this.activity.optoCheckBox.isChecked()){ 
				MainActivity.isOpto = true;
				Log.d("3PlayScan", "Val isOpto : "+MainActivity.isOpto);
			}else{
				MainActivity.isOpto = false;
				Log.d("3PlayScan", "Val isOpto : "+MainActivity.isOpto);
			}

		}else{
			
			// During a scan isOpto is untouched; the boxes are just made exclusive again.
			if (this.activity.releveCheckBox.isChecked()) {
				this.activity.optoCheckBox.setChecked(false);
				this.activity.releveCheckBox.setChecked(true);
				
			} else {
				this.activity.optoCheckBox.setChecked(true);
				this.activity.releveCheckBox.setChecked(false);
				

			}
		}
			

	}

}
