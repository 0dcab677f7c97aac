/*
 * Accepts a structure code of at most 12 characters, made only of '0' and '1', with no more than
 * three zeros, and shows an error toast otherwise.
 */
package com.brilalio.playscan.prefs;

import android.preference.Preference;
import android.widget.Toast;

import com.brilalio.playscan.R;

class StructPrefValidator implements Preference.OnPreferenceChangeListener {

		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			String value = (((String)newValue));
			Boolean valide = true;
			int nb0 = 0;
			// E.g. "01100111111" has 11 characters and three zeros, so it passes; an empty value
			// also passes.
			if(value.length() <= 12) {				
				for(int i=0; i<value.length(); i++) {
					if(value.charAt(i) == '0') {
						nb0++;
					} else if(value.charAt(i) != '1') {
						valide = false;
					}
				}
				if(nb0 > 3) {
					valide = false;
				}
			} else {
				valide = false;
			}
			
			if(!valide) {
				Toast.makeText(preference.getContext(), preference.getContext().getString(R.string.pref_srtuct_error), Toast.LENGTH_SHORT).show();
			}
			
			return valide;
		}

	}
