/*
 * When prefsrtuctdefault is checked, writes the fixed code "01100111111" into the struct-number
 * field, copies it into PrefsActivity.structValue and locks the field; unchecking only unlocks the
 * field and leaves the fixed code in place.
 */
package com.brilalio.playscan.prefs;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

class StructDefaultClickListener implements Preference.OnPreferenceClickListener {
		final PrefsActivity activity;
		
		StructDefaultClickListener(PrefsActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public boolean onPreferenceClick(Preference preference) {
			CheckBoxPreference check = (CheckBoxPreference)preference;
			if(check.isChecked()) {
				PrefsActivity.structNumPref.setText("01100111111");
				PrefsActivity.structValue = PrefsActivity.structNumPref.getText();
				PrefsActivity.structNumPref.setEnabled(false);
			} else {
				PrefsActivity.structNumPref.setEnabled(true);
			}
			return false;
		}
		
	}
