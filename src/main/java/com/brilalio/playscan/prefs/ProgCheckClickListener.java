/*
 * Does for the pref_prog_mensuel and pref_prog_annuel checkboxes what the unit listener does for
 * prefm3 and preflitre: checking one disables the other, and unchecking it re-enables the other.
 */
package com.brilalio.playscan.prefs;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

class ProgCheckClickListener implements Preference.OnPreferenceClickListener {
			final PrefsActivity activity;
			
			ProgCheckClickListener(PrefsActivity activity) {
				this.activity = activity;
			}

			@Override
			public boolean onPreferenceClick(Preference preference) {
				// isChecked already reflects the toggle caused by this click.
				CheckBoxPreference check = (CheckBoxPreference)preference;
				if(preference.getKey().equals("pref_prog_mensuel") && check.isChecked()) {
					PrefsActivity.annuelPref.setEnabled(false);
				} else if(preference.getKey().equals("pref_prog_annuel") && check.isChecked()) {
					PrefsActivity.mensuelPref.setEnabled(false);
				}
				
				if(preference.getKey().equals("pref_prog_mensuel") && !check.isChecked()) {
					PrefsActivity.annuelPref.setEnabled(true);
				} else if(preference.getKey().equals("pref_prog_annuel") && !check.isChecked()) {
					PrefsActivity.mensuelPref.setEnabled(true);
				}
				
				// Returning false does not consume the click.
				return false;
			}
		}
