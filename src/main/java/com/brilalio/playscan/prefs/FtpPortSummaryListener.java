package com.brilalio.playscan.prefs;

import android.preference.Preference;

class FtpPortSummaryListener implements Preference.OnPreferenceChangeListener {

	final PrefsActivity.PrefsFragmentTrfFTP fragment;

	FtpPortSummaryListener(final PrefsActivity.PrefsFragmentTrfFTP fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceChange(final Preference p, final Object arg1) {
		// Writes the new value into ftpLoginPref's summary.
		PrefsActivity.ftpLoginPref.setSummary(arg1.toString());
		// True keeps the new value.
		return true;
	}

}
