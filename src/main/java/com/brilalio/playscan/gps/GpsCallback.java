/*
 * Lets GpsConnector tell a client that GPS updates are starting.
 */
package com.brilalio.playscan.gps;

public interface GpsCallback {

	public void onGpsReady();
	
}
