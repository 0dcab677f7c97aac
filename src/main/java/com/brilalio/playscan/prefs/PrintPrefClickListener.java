package com.brilalio.playscan.prefs;

import android.app.Activity;
import android.app.AlertDialog;
import android.preference.Preference;

import com.brilalio.playscan.R;

/**
 * Confirmation dialog for the printer preference; only the positive button removes the stored
 * printer.
 */
class PrintPrefClickListener implements Preference.OnPreferenceClickListener {

	private final Activity activity;

	PrintPrefClickListener(final Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(final Preference pref) {
		final AlertDialog.Builder ad = new AlertDialog.Builder(activity);
		ad.setMessage(this.activity.getResources().getString(R.string.dialog_pref_prt));
		ad.setNegativeButton(this.activity.getResources().getString(R.string.msg_Annuler,
				new EmptyClickListener(this)), null);
		ad.setPositiveButton(activity.getResources().getString(R.string.msg_OK),
				new PrintConfirmListener(this, activity, pref));
		ad.show();
		// Returning true marks the click as handled.
		return true;
	}
}
