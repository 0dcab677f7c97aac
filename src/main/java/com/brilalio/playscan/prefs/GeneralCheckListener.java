/*
 * Keeps the m3 and litre checkboxes exclusive on screen: checking one disables the other,
 * unchecking it enables the other again. Both branches compare the clicked preference's key, so
 * any other preference changes nothing.
 */
package com.brilalio.playscan.prefs;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

class GeneralCheckListener implements Preference.OnPreferenceClickListener {

	final PrefsActivity.PrefsFragmentGeneral fragment;

	GeneralCheckListener(final PrefsActivity.PrefsFragmentGeneral fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceClick(final Preference p) {

		final CheckBoxPreference cb = (CheckBoxPreference) p;

		// Grisage paragraphe
		if (p.getKey().equals("prefm3") && cb.isChecked()) {
			PrefsActivity.litrePref.setEnabled(false);
		} else if (p.getKey().equals("preflitre") && cb.isChecked()) {
			PrefsActivity.m3Pref.setEnabled(false);
		}

		// Degrisage paragraphe
		if (p.getKey().equals("prefm3") && !cb.isChecked()) {
			PrefsActivity.litrePref.setEnabled(true);
		} else if (p.getKey().equals("preflitre") && !cb.isChecked()) {
			PrefsActivity.m3Pref.setEnabled(true);
		}
		// False lets the preference's own click handling continue after this.
		return false;
	}
}
