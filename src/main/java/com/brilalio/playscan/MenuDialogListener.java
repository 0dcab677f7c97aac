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
		// Item index follows the menu order: 0 read, 1 upload, 2 download.
		switch (item) {
		case 0:
	        Intent il = new Intent(this.activity, TourneeReadingActivity.class);
	        // Request codes 10 and 11 tell the read and download results apart when they return;
	        // the upload screen returns no result.
	        activity.startActivityForResult(il, 10);
			break;
		case 1:
	        Intent i2 = new Intent(this.activity, TourneeUploadActivity.class);
	        activity.startActivity(i2);
			break;
		case 2:
	        Intent i1 = new Intent(this.activity, TourneeDownloadActivity.class);
	        activity.startActivityForResult(i1, 11);			
			break;
	}
	}

	
}
