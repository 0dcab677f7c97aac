/*
 * Sends clicks on the send and delete buttons to the matching activity method. Other view ids are
 * ignored.
 */
package com.brilalio.playscan;

import android.view.View;

class TransferClickListener implements android.view.View.OnClickListener {		
	TransferClickListener(TransferFileActivity activity){
		super();
		fileActivity = activity;
	}
	final TransferFileActivity fileActivity;
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
		case R.id.buttonSend:
			fileActivity.sendFiles();
			break;
		case R.id.buttonDelete:
			fileActivity.deleteFiles();
			break;
		}
		
	}

}
