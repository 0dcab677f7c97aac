package com.brilalio.playscan.prefs;

import android.preference.Preference;

class FtpUserSummaryListener implements Preference.OnPreferenceChangeListener {

	final PrefsActivity.PrefsFragmentTrfFTP fragment;

	FtpUserSummaryListener(final PrefsActivity.PrefsFragmentTrfFTP fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceChange(final Preference p, final Object arg1) {
		// Writes the new value into ftpPasswordPref's summary.
		PrefsActivity.ftpPasswordPref.setSummary(arg1.toString());
		// True keeps the new value.
		return true;
	}

}
