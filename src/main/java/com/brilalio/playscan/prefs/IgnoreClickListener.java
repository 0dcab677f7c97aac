/*
 * Dialog button listener whose click does nothing at all.
 */
package com.brilalio.playscan.prefs;

import android.content.DialogInterface;

class IgnoreClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		
	}
}
