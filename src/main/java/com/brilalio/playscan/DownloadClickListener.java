/*
 * Starts a SendReturnFilesTask when the download button is clicked, passing the activity as both
 * arguments; clicks from any other view id are ignored.
 */
package com.brilalio.playscan;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {
	final TourneeDownloadActivity activity;
	
	DownloadClickListener(TourneeDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.buttonDownload : new SendReturnFilesTask(this.activity, this.activity).execute();
								   				   					
		break;		
		}		
	}

}
