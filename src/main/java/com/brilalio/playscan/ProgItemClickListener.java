/*
 * In opto mode, a list click opens ProgActivity with four values taken from the tracking
 * fragment's first record, whatever position was clicked. The values are, in order, the meter
 * number, the current index truncated to an int (1234.7 gives "1234"), the annual date and VIF,
 * all under the extra "relrvedatalist".
 */
package com.brilalio.playscan;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brilalio.playscan.prog.ProgActivity;
import com.briraro.releveCompteur.ReleveSappel;

import java.util.ArrayList;

/**
 * classe pour le clic sur un element de la liste :
 * ouvre la programmation en mode opto
 *
 */
class ProgItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;
	
	ProgItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView parent, View v, int position, long id) {
		if(MainActivity.isOpto == true){
			TrackingActivity trackingActivity = (TrackingActivity) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_tracking);
			ArrayList<String> testData = new ArrayList<String>();


				testData.add(trackingActivity.getRecords().get(0).getNumCompteur());
				testData.add(String.valueOf((int) trackingActivity.getRecords().get(0).getIndexCourant()));
				testData.add(trackingActivity.getRecords().get(0).getDateAnnuel());
				testData.add(String.valueOf(trackingActivity.getRecords().get(0).getVIF()));
			
	

			
			// The launch is also skipped while the tracking fragment reports an active scan.
			if(MainActivity.isOpto == true && trackingActivity.isScanActive() == false){
				Intent go = new Intent(activity, ProgActivity.class);
				go.putStringArrayListExtra("relrvedatalist", testData);
				activity.startActivity(go);
			}

		}
	}
	}
