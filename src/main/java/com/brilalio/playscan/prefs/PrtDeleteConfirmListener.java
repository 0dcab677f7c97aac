/*
 * Rebuilds the stored PRT list from a copy. It reads every entry, clears the prt key, then adds
 * back each entry that does not start with the preference's title followed by "!".
 */
package com.brilalio.playscan.prefs;

import android.app.Activity;
import android.content.DialogInterface;
import android.preference.Preference;

/**
 * Runs when the user confirms the removal dialog: removes the stored entry of the clicked PRT
 * (the one whose address is the row's title) and keeps the others, then leaves the screen.
 */
class PrtDeleteConfirmListener implements DialogInterface.OnClickListener {

	final PrtPrefClickListener parent;
	private final Activity activity;
	private final Preference pref;

	PrtDeleteConfirmListener(final PrtPrefClickListener parent, final Activity activity, final Preference pref) {
		this.parent = parent;
		this.activity = activity;
		this.pref = pref;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Read before removePrt clears the key, so the copy still holds every entry.
		String[] entries = PrefsActivity.getPrtList(activity);
		PrefsActivity.removePrt(activity, "prt");
		for (String entry : entries) {
			// The "!" stops partial matches: with title AB1, an entry AB12!x is kept, and every
			// entry starting with AB1! is dropped, duplicates included.
			if (!entry.startsWith(pref.getTitle() + "!")) {
				PrefsActivity.addPrt(activity, entry);
			}
		}
		// Called after the removal so the previous screen is shown once the entry is gone.
		activity.onBackPressed();
	}
}
