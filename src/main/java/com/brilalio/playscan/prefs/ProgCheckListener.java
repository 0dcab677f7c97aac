/*
 * Keeps the monthly and annual programming checkboxes exclusive on screen: checking
 * pref_prog_mensuel disables annuelPref, checking pref_prog_annuel disables mensuelPref, and
 * unchecking either enables the other again. Keys are compared to the clicked preference's key.
 */
package com.brilalio.playscan.prefs;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

class ProgCheckListener implements Preference.OnPreferenceClickListener {

	final PrefsActivity.PrefsFragmentProg fragment;

	ProgCheckListener(final PrefsActivity.PrefsFragmentProg fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceClick(final Preference p) {

		final CheckBoxPreference cb = (CheckBoxPreference) p;

		// Grisage paragraphe
		if (p.getKey().equals("pref_prog_mensuel") && cb.isChecked()) {
			PrefsActivity.annuelPref.setEnabled(false);
		} else if (p.getKey().equals("pref_prog_annuel") && cb.isChecked()) {
			PrefsActivity.mensuelPref.setEnabled(false);
		}

		// Degrisage paragraphe
		if (p.getKey().equals("pref_prog_mensuel") && !cb.isChecked()) {
			PrefsActivity.annuelPref.setEnabled(true);
		} else if (p.getKey().equals("pref_prog_annuel") && !cb.isChecked()) {
			PrefsActivity.mensuelPref.setEnabled(true);
		}
		// False leaves the click unconsumed so normal preference handling continues.
		return false;
	}
}
