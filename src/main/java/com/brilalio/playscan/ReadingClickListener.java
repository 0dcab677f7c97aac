package com.brilalio.playscan;

import android.view.View;

/**
 * classe pour le clic sur le bouton de lecture de la tournee
 *
 */
class ReadingClickListener implements View.OnClickListener {
	final TourneeReadingActivity activity;
	
	ReadingClickListener(TourneeReadingActivity activity) {
		this.activity = activity;
	}

	public void onClick(final View view) {
		// Only the reading button is handled; other ids do nothing.
		switch(view.getId()) {	
		case R.id.buttonReading :
			this.activity.readSelectedTournee(); 
			break;
		}
		
	}
}
