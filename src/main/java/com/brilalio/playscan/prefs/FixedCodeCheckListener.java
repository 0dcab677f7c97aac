/*
 * When the checkbox is clicked and reads as checked, forces the shared structure-number preference
 * to a fixed value, copies its text into PrefsActivity.structValue and locks it; unchecked, the
 * field is only unlocked and keeps its text.
 */
package com.brilalio.playscan.prefs;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

class FixedCodeCheckListener implements Preference.OnPreferenceClickListener {

	final PrefsActivity.PrefsFragmentProg fragment;

	FixedCodeCheckListener(final PrefsActivity.PrefsFragmentProg fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceClick(final Preference p) {
		final CheckBoxPreference cb = (CheckBoxPreference) p;

		if (cb.isChecked()) {
			PrefsActivity.structNumPref.setText("01100111111");
			PrefsActivity.structValue = PrefsActivity.structNumPref
					.getText();
			PrefsActivity.structNumPref.setEnabled(false);
		} else {
			PrefsActivity.structNumPref.setEnabled(true);
		}
		// Returning false leaves the click unconsumed, so the preference's remaining click
		// handling still runs.
		return false;
	}
}
