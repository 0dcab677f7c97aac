/*
 * Receives selection events for the transfer list. Both callbacks do nothing, so checked state
 * comes only from the row checkboxes.
 */
package com.brilalio.playscan;

import android.view.View;
import android.widget.AdapterView;

class TransferItemSelectListener implements android.widget.AdapterView.OnItemSelectedListener {
	TransferItemSelectListener(TransferFileActivity activity){
		super();
		fileActivity = activity;
	}
	final TransferFileActivity fileActivity;
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}
