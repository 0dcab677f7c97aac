/*
 * Counterpart of OptoModeListener for reading mode. Both handlers look the tracking fragment up on
 * every click rather than holding it, and both share the static MainActivity.isOpto.
 */
package com.brilalio.playscan;

import android.util.Log;
import android.view.View;

class ReleveModeListener implements View.OnClickListener {
	final MainActivity activity;
	
	ReleveModeListener(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * With no scan running, this click returns to reading mode and sets isOpto from the reading
	 * box. During a scan the boxes are only made exclusive again and isOpto is left as it was.
	 */
	public void onClick(final View view) {
		// fragment_tracking must hold a TrackingActivity, since the result is cast and used
		// without a null check.
		TrackingActivity trackingActivity = (TrackingActivity) this.activity.getSupportFragmentManager().findFragmentById(R.id.fragment_tracking);
		Log.d("3PlayScan", ""+trackingActivity.isScanActive());
		
		// Unlike the opto handler, this branch leaves TrackingActivity.readingAdapter as it is.
		// The two steps below always end with reading checked and opto unchecked.
		if(trackingActivity.isScanActive() == false){
			//on decoche le releve si le opto est coché
			if (this.activity.optoCheckBox.isChecked()) {
				this.activity.optoCheckBox.setChecked(false);
				this.activity.releveCheckBox.setChecked(true);
			}
			//si rien n'est coché on coche le releve;
			if (!this.activity.optoCheckBox.isChecked() && !this.activity.releveCheckBox.isChecked()) {
				this.activity.releveCheckBox.setChecked(true);										
			}
			// isOpto is the inverse of the reading box.
			if (this.activity.releveCheckBox.isChecked()){
				MainActivity.isOpto = false;
				Log.d("3PlayScan", "Val isOpto : "+MainActivity.isOpto);
			}else{
				MainActivity.isOpto = true;
				Log.d("3PlayScan", "Val isOpto : "+MainActivity.isOpto);
			}

		}else{
			// Keeps opto if it is checked and reading otherwise, so a click during a scan never
			// changes the mode.
			if (this.activity.optoCheckBox.isChecked()) {
				this.activity.releveCheckBox.setChecked(false);
				this.activity.optoCheckBox.setChecked(true);
			} else {
				this.activity.releveCheckBox.setChecked(true);
				this.activity.optoCheckBox.setChecked(false);	
			}
		}
			


	}

}
