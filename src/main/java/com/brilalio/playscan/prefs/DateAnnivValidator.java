/*
 * Checks a date typed as a two-digit day, optionally followed by a separator and a two-digit
 * month, and rejects the change with a toast on any failure.
 */
package com.brilalio.playscan.prefs;

import android.preference.Preference;
import android.widget.Toast;

import com.brilalio.playscan.R;

class DateAnnivValidator implements Preference.OnPreferenceChangeListener {
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			String date = (((String)newValue));			
			
			// The day is the first two characters and must be 1 to 30; a non-numeric pair such as
			// "ab" fails in parseInt and is rejected the same way.
			if(date.length() >= 2) {
				String day = date.substring(0, 2);
				try {
					int number = Integer.parseInt(day);
					if(number < 1 || number > 30) {
						Toast.makeText(preference.getContext(), preference.getContext().getString(R.string.pref_date_day_error), Toast.LENGTH_SHORT).show();
						return false;
					}
				} catch(NumberFormatException exc) {
					Toast.makeText(preference.getContext(), preference.getContext().getString(R.string.pref_date_day_error), Toast.LENGTH_SHORT).show();
					return false;
				}
			}
			
			// For five characters, e.g. "15/08", the month is taken from indices 3 and 4 and must
			// be 1 to 12; index 2 is not examined.
			if(date.length() == 5) {
				String month = date.substring(3, 5);
				try {
					int number = Integer.parseInt(month);
					if(number < 1 || number > 12) {
						Toast.makeText(preference.getContext(), preference.getContext().getString(R.string.pref_date_month_error), Toast.LENGTH_SHORT).show();
						return false;
					}
				} catch(NumberFormatException exc) {
					Toast.makeText(preference.getContext(), preference.getContext().getString(R.string.pref_date_month_error), Toast.LENGTH_SHORT).show();
					return false;
				}
			} else if(date.length() != 2) {
				Toast.makeText(preference.getContext(), preference.getContext().getString(R.string.pref_date_error), Toast.LENGTH_SHORT).show();
				return false;
			}
			
			return true;
		}
	}
