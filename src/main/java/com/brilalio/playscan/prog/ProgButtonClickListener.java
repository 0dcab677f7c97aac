/*
 * Routes the programming screen's button clicks to ProgActivity: the alarm button opens the alarm
 * dialog with a title from resources, OK calls saveSettings, Cancel acts as back, and other ids
 * are ignored.
 */
package com.brilalio.playscan.prog;

import android.view.View;

import com.brilalio.playscan.R;

class ProgButtonClickListener implements View.OnClickListener {

	final ProgActivity activity;

	ProgButtonClickListener(final ProgActivity activity) {
		this.activity = activity;

	}

	public void onClick(final View v) {

		switch (v.getId()) {

		case R.id.prog_alarm_button:
			activity.showAlarmDialog(v.getContext(),
					null, activity
							.getText(R.string.prog_alarm_title).toString());
			break;

		case R.id.buttonOk:
			activity.saveSettings();
			break;

		case R.id.buttonCancel:
			activity.onBackPressed();

			break;

		default:
			break;
		}
	}

}
