/*
 * Validates the add-PRT dialog when its save button is clicked. The entered MAC is decoded and
 * must equal the licence field ignoring case, and one of the two type radios must be checked. On
 * success a PRT screen is added under PrefsActivity.rootScreen with the upper-cased MAC and a
 * description prefixed by the radio label in parentheses, such as "(label) text"; otherwise a
 * toast asks the user to check the input. The outcome goes to PrefsActivity.dialogConfirmed, and
 * the static dialog views must be set before the click.
 */
package com.brilalio.playscan.prefs;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.brilalio.playscan.R;
import com.brilalio.playscan.util.MacAddressDecoder;

class PrtSaveClickListener implements DialogInterface.OnClickListener {

	final AddPrtClickListener parent;
	private final Activity activity;

	PrtSaveClickListener(final AddPrtClickListener parent, final Activity activity) {
		this.parent = parent;
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		final String adrMacTmp = MacAddressDecoder.decodeMacAddress(PrefsActivity.adrMacInput.getText().toString());

		// findViewById also returns the view itself when its id matches, so the lookup works
		// whether the stored view is the group or a container of it.
		PrefsActivity.prtRadioGroup = (RadioGroup) PrefsActivity.prtRadioGroup.findViewById(R.id.radioGroup);

		final RadioButton radioMinoButton = (RadioButton) PrefsActivity.prtRadioGroup.findViewById(R.id.radioMino);
		final RadioButton radioMBT1Button = (RadioButton) PrefsActivity.prtRadioGroup.findViewById(R.id.radioMBT1);
		String radioTemp = "";
		switch (PrefsActivity.prtRadioGroup.getCheckedRadioButtonId()) {
		case R.id.radioMino:
			radioTemp = radioMinoButton.getText().toString();
			break;
		case R.id.radioMBT1:
			radioTemp = radioMBT1Button.getText().toString();
			break;
		default:
			radioTemp = "";
			break;
		}
		Log.d("PrefsActivity", "Valeur du boutton : " + radioTemp);

		// A null decode, a licence mismatch or no checked radio (radioTemp still the empty
		// literal) all take the failure branch.
		if ((adrMacTmp != null) && adrMacTmp.toUpperCase().contentEquals(PrefsActivity.licenceInput.getText().toString().toUpperCase()) && !(radioTemp == "")) {
			// Set content to "saisie des informations correcte"
			PrefsActivity.addPrtScreen(activity, PrefsActivity.prefManager, PrefsActivity.rootScreen, PrefsActivity.adrMacInput.getText().toString().toUpperCase(), "(" + radioTemp + ") " + PrefsActivity.descriptionInput.getText().toString(), true);
			PrefsActivity.dialogConfirmed = true;
		} else {
			Toast.makeText(this.activity, activity.getResources().getString(R.string.msg_verifInfoOK), Toast.LENGTH_SHORT).show();
			PrefsActivity.dialogConfirmed = false;
		}
	}
}
