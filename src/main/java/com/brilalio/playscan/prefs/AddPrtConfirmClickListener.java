/*
 * Handles the add-PRT dialog's positive button so that the dialog closes only when the real
 * listener accepts the input. The listener rejects input by clearing
 * PrefsActivity.dialogConfirmed. On acceptance, the shared input references are released before
 * the dialog is dismissed.
 */
package com.brilalio.playscan.prefs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

class AddPrtConfirmClickListener implements View.OnClickListener {
		final AddPrtDialogShowListener parent;
		private final DialogInterface.OnClickListener listener;
		private final AlertDialog dialog;
		
		AddPrtConfirmClickListener(AddPrtDialogShowListener parent, DialogInterface.OnClickListener listener, AlertDialog dialog) {
			this.parent = parent;
			this.listener = listener;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			 PrefsActivity.dialogConfirmed = true;
	         listener.onClick(dialog, 0);
	         // Still true means the input was accepted; false keeps the dialog open so the user
	         // can correct it.
	         if(PrefsActivity.dialogConfirmed) {
	        	 PrefsActivity.adrMacInput = null;
	     		 PrefsActivity.licenceInput = null;
	     		 PrefsActivity.descriptionInput = null;
	     		 PrefsActivity.prtRadioGroup = null;
	        	 dialog.dismiss();
	         }
		}
	}
