package com.brilalio.playscan.prefs;

import android.app.Activity;
import android.view.View;

import com.brilalio.playscan.R;

/**
 * Opens the add-PRT dialog with a fresh save listener on each click.
 */
class AddPrtClickListener implements View.OnClickListener {

	private final Activity activity;

	AddPrtClickListener(final Activity activity) {
		this.activity = activity;
	}

	public void onClick(final View v) {

		final PrtSaveClickListener saveListener = new PrtSaveClickListener(this, activity);

		PrefsActivity.showAddPrtDialog(activity, saveListener, activity.getString(R.string.pref_prt_addprt));

	}
}
