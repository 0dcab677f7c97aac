/*
 * Stores the selected spinner item's text, "l" or "m3" as filled in by onCreate, as the activity's
 * unit, which saveSettings later sends as unitySelected.
 */
package com.brilalio.playscan.prog;

import android.view.View;
import android.widget.AdapterView;

class UnitSpinnerListener implements AdapterView.OnItemSelectedListener {

	final ProgActivity activity;

	UnitSpinnerListener(final ProgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(final AdapterView<?> parent, final View view,
			final int pos, final long id) {

		activity.setUnity(parent.getItemAtPosition(pos).toString());

	}

	@Override
	public void onNothingSelected(final AdapterView<?> arg0) {

	}
}
