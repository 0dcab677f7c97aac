/*
 * Mutable holder for one GPS fix: coordinates, accuracy, time, altitude, speed, bearing and a
 * validity flag. GpsConnector keeps one instance as the latest fix, updated under its lock, and
 * hands out copies through copyPosition.
 */
package com.brilalio.playscan.gps;

import java.util.Date;

public class GpsPosition {

	private double latitude;
	private double longitude;
	/**
	 * Set to -1 by resetPosition to mean no fix.
	 */
	private double accuracy;
	/**
	 * Null until the first fix arrives; GpsConnector stores the arrival time here, not the fix
	 * time.
	 */
	private Date time;
	private double altitude;
	private double speed;
	private double bearing;
	private boolean valid;
	
	public GpsPosition() {
		super();
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}
	
	public boolean isValid() {
		return this.valid;
	}
	
	public double getLatitude() {
		return latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setAccuracy(double accuracy) {
		this.accuracy = accuracy;
	}

	public double getAccuracy() {
		return accuracy;
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	public Date getTime() {
		return time;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	public double getAltitude() {
		return altitude;
	}

	public void setBearing(double bearing) {
		this.bearing = bearing;
	}

	public double getSpeed() {
		return speed;
	}

	public double getBearing() {
		return bearing;
	}

	
	
}
