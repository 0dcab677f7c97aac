/*
 * Positive button of the enable-GPS dialog. It registers the connector as a result listener, then
 * opens the location settings with request code 2530, which GpsConnector.onActivityResult matches.
 */
package com.brilalio.playscan.gps;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;

import com.brilalio.playscan.MainActivity;

class SettingsClickListener implements OnClickListener {
		final GpsConnector connector;

		SettingsClickListener(GpsConnector connector) {
			this.connector = connector;
		}

		 @Override
		 public void onClick(DialogInterface dialog, int which) {
				((MainActivity) connector.activity).getResultListeners().add(connector);
				Intent intent = new Intent(
						android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				connector.activity.startActivityForResult(intent, 2530);
				dialog.dismiss();
		}

}
