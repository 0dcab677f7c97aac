package com.brilalio.playscan;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * gere le choix du menu : lecture, envoi ou telechargement de tournee
 * 
 */
class MenuDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	MenuDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(final DialogInterface dialog, final int item) {
		// Item index follows the menu order: 0 read, 1 fetch from the server, 2 send to the server.
		switch (item) {
		case 0:
	        Intent readIntent = new Intent(this.activity, TourneeReadingActivity.class);
	        // The request codes tell the read and send results apart when they return;
	        // the fetch screen returns no result.
	        activity.startActivityForResult(readIntent, activity.requestRead);
			break;
		case 1:
	        Intent fetchIntent = new Intent(this.activity, TourneeUploadActivity.class);
	        activity.startActivity(fetchIntent);
			break;
		case 2:
	        Intent sendIntent = new Intent(this.activity, TourneeDownloadActivity.class);
	        activity.startActivityForResult(sendIntent, activity.requestClear);			
			break;
	}
	}

	
}
