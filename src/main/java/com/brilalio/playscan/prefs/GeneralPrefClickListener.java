/*
 * Keeps the prefm3 and preflitre checkboxes exclusive while editing: checking one disables the
 * other, and unchecking it enables the other again, through the static references in
 * PrefsActivity.
 */
package com.brilalio.playscan.prefs;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

class GeneralPrefClickListener implements Preference.OnPreferenceClickListener {
			final PrefsActivity activity;
			
			GeneralPrefClickListener(PrefsActivity activity) {
				this.activity = activity;
			}

			@Override
			public boolean onPreferenceClick(Preference preference) {
				// The checkbox has already toggled when this listener runs, so isChecked gives the
				// new state.
				CheckBoxPreference check = (CheckBoxPreference)preference;
				if(preference.getKey().equals("prefm3") && check.isChecked()) {
					PrefsActivity.litrePref.setEnabled(false);
				} else if(preference.getKey().equals("preflitre") && check.isChecked()) {
					PrefsActivity.m3Pref.setEnabled(false);
				}
				
				if(preference.getKey().equals("prefm3") && !check.isChecked()) {
					PrefsActivity.litrePref.setEnabled(true);
				} else if(preference.getKey().equals("preflitre") && !check.isChecked()) {
					PrefsActivity.m3Pref.setEnabled(true);
				}
				
				// False leaves the click unconsumed.
				return false;
			}
		}
