/*
 * Puts AddPrtConfirmClickListener on the positive button once the dialog is shown; getButton
 * returns the button only after the dialog has been shown, so this is the earliest point to
 * replace the auto-dismissing handler.
 */
package com.brilalio.playscan.prefs;

import android.app.AlertDialog;
import android.content.DialogInterface;

class AddPrtDialogShowListener implements DialogInterface.OnShowListener {
	private final AlertDialog dialog;
	private final DialogInterface.OnClickListener listener;
	
	AddPrtDialogShowListener(AlertDialog dialog, DialogInterface.OnClickListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onShow(DialogInterface dialogInterface) {	   
		dialog.getButton(AlertDialog.BUTTON_POSITIVE)
	       .setOnClickListener(new AddPrtConfirmClickListener(this, listener, dialog));
	 }
}
