/*
 * Registers GpsConnector's listener for GPS fixes every 5000 ms with no minimum distance. Any
 * exception is logged as severe instead of being thrown.
 */
package com.brilalio.playscan.gps;

import android.location.LocationManager;

import com.brilalio.playscan.util.ExceptionFormatter;

class GpsUpdateTask implements Runnable {
	final GpsConnector connector;

	GpsUpdateTask(GpsConnector connector) {
		this.connector = connector;
	}

	 @Override
	 public void run() {
			try {
			connector.locationManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, 5000, 0,
						connector.locationListener);
			} catch (Exception e) {
				String err = "startGPSWithPrecision - "
						+ ExceptionFormatter.formatThrowable(e);
				connector.log(err, true);
			}
	}

}
