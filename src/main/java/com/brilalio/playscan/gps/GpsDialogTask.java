/*
 * Shows GpsConnector's enable-GPS dialog; it is posted with runOnUiThread so the dialog is built
 * on the UI thread.
 */
package com.brilalio.playscan.gps;

class GpsDialogTask implements Runnable {
	final GpsConnector connector;

	GpsDialogTask(GpsConnector connector) {
		this.connector = connector;
	}

	 @Override
	 public void run() {
		 connector.showGpsDialog();
	}

}
