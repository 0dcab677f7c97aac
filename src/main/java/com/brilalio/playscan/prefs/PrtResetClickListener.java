package com.brilalio.playscan.prefs;

import android.content.DialogInterface;

/**
 * Clears the static references to the add-PRT dialog views before dismissing it; they are null
 * until a dialog sets them again.
 */
class PrtResetClickListener implements DialogInterface.OnClickListener {
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		PrefsActivity.adrMacInput = null;
		PrefsActivity.licenceInput = null;
		PrefsActivity.descriptionInput = null;
		PrefsActivity.prtRadioGroup = null;
		dialog.dismiss();
	}
}
