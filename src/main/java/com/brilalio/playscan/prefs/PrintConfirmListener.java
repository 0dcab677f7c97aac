package com.brilalio.playscan.prefs;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Runs when the user confirms the print dialog: removes the "prt" entry, then leaves the screen.
 */
class PrintConfirmListener implements DialogInterface.OnClickListener {

	final PrintPrefClickListener parent;
	private final Activity activity;

	PrintConfirmListener(final PrintPrefClickListener parent, final Activity activity) {
		this.parent = parent;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		PrefsActivity.removePrt(activity, "prt");
		// Called after the removal so the previous screen is shown once the entry is gone.
		activity.onBackPressed();
	}
}
