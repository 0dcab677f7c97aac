/*
 * Runs in onPreferenceChange, before Android stores the new value, and writes that login into the
 * summary of the static PrefsActivity.ftpLoginPref rather than of the preference passed in.
 */
package com.brilalio.playscan.prefs;

import android.preference.Preference;

class FtpLoginSummaryListener implements Preference.OnPreferenceChangeListener {

	final PrefsActivity.PrefsFragmentTrfFTP fragment;

	FtpLoginSummaryListener(final PrefsActivity.PrefsFragmentTrfFTP fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceChange(final Preference preference, final Object newValue) {
		// Writes the new value into ftpLoginPref's summary.
		PrefsActivity.ftpLoginPref.setSummary(newValue.toString());
		// True keeps the new value.
		return true;
	}

}
