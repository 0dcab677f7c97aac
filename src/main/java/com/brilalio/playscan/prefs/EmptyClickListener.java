/*
 * Dialog button listener with an empty click handler, so pressing the button triggers nothing from
 * here.
 */
package com.brilalio.playscan.prefs;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {

	final PrtPrefClickListener parent;

	EmptyClickListener(final PrtPrefClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		
	}
}
