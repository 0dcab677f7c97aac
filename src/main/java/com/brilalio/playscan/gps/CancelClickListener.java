/*
 * Negative button of the enable-GPS dialog: it only closes the dialog, so GPS updates are not
 * started.
 */
package com.brilalio.playscan.gps;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class CancelClickListener implements OnClickListener {
		final GpsConnector connector;

		CancelClickListener(GpsConnector connector) {
			this.connector = connector;
		}

		 @Override
		 public void onClick(DialogInterface dialog, int which) {
			 dialog.dismiss();
		}

}
