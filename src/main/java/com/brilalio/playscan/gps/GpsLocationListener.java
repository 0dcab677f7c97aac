/*
 * Passes each GPS fix to GpsConnector.handleLocation, which validates and stores it, and logs when
 * a provider is turned on or off.
 */
package com.brilalio.playscan.gps;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class GpsLocationListener implements LocationListener {
	final GpsConnector connector;

	GpsLocationListener(GpsConnector connector) {
		this.connector = connector;
	}

	@Override
	 public void onLocationChanged(Location location) {
		connector.handleLocation(location);
	}

	@Override
	 public void onProviderDisabled(String provider) {
		 connector.logInfo(String.format("Location manager error : %s is disabled", provider));
	}

	@Override
	 public void onProviderEnabled(String provider) {
		 connector.logInfo(String.format("Location manager : %s is enabled", provider));
	}

	@Override
	 public void onStatusChanged(String provider, int status, Bundle extras) {

	}

}
