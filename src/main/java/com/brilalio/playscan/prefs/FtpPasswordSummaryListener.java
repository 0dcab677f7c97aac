/*
 * Runs in onPreferenceChange, before Android stores the new value, and writes newValue.toString()
 * into the summary of the static PrefsActivity.ftpPasswordPref rather than of the preference
 * passed in.
 */
package com.brilalio.playscan.prefs;

import android.preference.Preference;

class FtpPasswordSummaryListener implements Preference.OnPreferenceChangeListener {

	final PrefsActivity.PrefsFragmentTrfFTP fragment;

	FtpPasswordSummaryListener(final PrefsActivity.PrefsFragmentTrfFTP fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceChange(final Preference preference, final Object newValue) {
		// Writes the new value into ftpPasswordPref's summary.
		PrefsActivity.ftpPasswordPref.setSummary(newValue.toString());
		// True keeps the new value.
		return true;
	}

}
