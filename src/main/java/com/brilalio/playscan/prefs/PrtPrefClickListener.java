/*
 * Builds the dialog each time a PRT preference is clicked and hands the clicked preference to
 * PrtDeleteConfirmListener, so the positive button knows which entry to drop.
 */
package com.brilalio.playscan.prefs;

import android.app.Activity;
import android.app.AlertDialog;
import android.preference.Preference;

import com.brilalio.playscan.R;

/**
 * Confirmation dialog for a PRT preference; only the positive button removes the stored
 * PRT.
 */
class PrtPrefClickListener implements Preference.OnPreferenceClickListener {

	/**
	 * Supplies the dialog context and the strings, and is the activity the confirm step works on.
	 */
	private final Activity activity;

	PrtPrefClickListener(final Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(final Preference pref) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(this.activity.getResources().getString(R.string.dialog_pref_prt));
		builder.setNegativeButton(this.activity.getResources().getString(R.string.msg_Annuler,
				new EmptyClickListener(this)), null);
		builder.setPositiveButton(activity.getResources().getString(R.string.msg_OK),
				new PrtDeleteConfirmListener(this, activity, pref));
		// show returns at once; any removal happens later, in the positive button's listener.
		builder.show();
		// Returning true marks the click as handled.
		return true;
	}
}
