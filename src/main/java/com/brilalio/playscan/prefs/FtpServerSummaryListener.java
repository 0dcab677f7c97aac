package com.brilalio.playscan.prefs;

import android.preference.Preference;

class FtpServerSummaryListener implements Preference.OnPreferenceChangeListener {

	final PrefsActivity.PrefsFragmentTrfFTP fragment;

	FtpServerSummaryListener(final PrefsActivity.PrefsFragmentTrfFTP fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceChange(final Preference p, final Object arg1) {
		// Shows the new value as the summary of ftpIpPref.
		PrefsActivity.ftpIpPref.setSummary(arg1.toString());
		// Returning true lets the new value be stored.
		return true;
	}

}
