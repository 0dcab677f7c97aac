/*
 * Mirrors each new FTP server value into the ftpIpPref summary; returning true lets the preference
 * accept and store that value.
 */
package com.brilalio.playscan.prefs;

import android.preference.Preference;

class FtpServerSummaryListener implements Preference.OnPreferenceChangeListener {

	final PrefsActivity.PrefsFragmentTrfFTP fragment;

	FtpServerSummaryListener(final PrefsActivity.PrefsFragmentTrfFTP fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceChange(final Preference preference, final Object newValue) {
		PrefsActivity.ftpIpPref.setSummary(newValue.toString());
		return true;
	}

}
