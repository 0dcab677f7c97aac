/*
 * Drives the Android GPS provider for an activity. start records the accuracy limit, creates the
 * LocationManager and listener on first use, and either starts updates or, if GPS is switched off,
 * shows a dialog on the UI thread that sends the user to the location settings. The settings
 * screen returns through onActivityResult with request code 2530. startUpdates notifies the
 * callback, uses a recent last-known fix, then has GpsUpdateTask register the listener on the UI
 * thread. Each fix reaches handleLocation under lock; accurate fixes are copied into lastPosition,
 * which the coordinate getters serve for up to maxAgeMinutes.
 */
package com.brilalio.playscan.gps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.brilalio.playscan.ActivityResultListener;
import com.brilalio.playscan.MainActivity;
import com.brilalio.playscan.R;
import com.brilalio.playscan.util.ExceptionFormatter;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class GpsConnector implements ActivityResultListener {

	private final String tag = "GpsConnector";
	/**
	 * Package-visible so that SettingsClickListener can launch the settings screen from it.
	 * release sets it to null.
	 */
	Activity activity;
	LocationManager locationManager;
	GpsLocationListener locationListener;
	private boolean running;
	/**
	 * Upper bound in metres for a fix to count as valid. It defaults to 1000 and start replaces it
	 * with its precision argument.
	 */
	private double accuracyLimit;
	private GpsPosition gpsPosition;
	
	/**
	 * Guards gpsPosition and lastPosition between the location callback and the readers.
	 */
	private Object lock;
	private boolean closing;
	private boolean ready;

	/**
	 * Age limit for fixes: 3 minutes, which is 3*1000*60 = 180000 ms in the checks below.
	 */
	private int maxAgeMinutes;
	
	private GpsCallback callback;
	
	public GpsConnector(Activity activity) {
		this.activity = activity;
		this.running = false;
		this.gpsPosition = new GpsPosition();
		this.lock = new Object();
		this.ready = true;
		this.maxAgeMinutes = 3;
		this.accuracyLimit = 1000.0;
		this.resetPosition();
	}

	/**
	 * Every fix overwrites gpsPosition, but the fix is valid only if an accuracy is reported,
	 * above 0 and at most accuracyLimit. With a limit of 50, an accuracy of 35 is valid and 80 is
	 * not. The timestamp is the device clock at arrival, not the fix time.
	 */
	void handleLocation(Location location) {
		try {
			synchronized (lock) {
				if (gpsPosition == null) {
					String err = "onLocationChanged - gpsPosition = null !";
					this.log(err, true);
				} else {
					boolean valid = 
							location.hasAccuracy()
							&& (location.getAccuracy() > 0.0f)
							&& (location.getAccuracy() <= accuracyLimit);
					gpsPosition.setValid(valid);
					gpsPosition.setLatitude(location.getLatitude());
					gpsPosition.setLongitude(location.getLongitude());
					gpsPosition.setAccuracy(location.getAccuracy());
					gpsPosition.setTime(new Date());
					gpsPosition.setAltitude(location.getAltitude());
					gpsPosition.setSpeed(location.getSpeed());
					gpsPosition.setBearing(location.getBearing());
					if (gpsPosition.isValid()) {
						// Only valid fixes reach lastPosition. copyPosition takes the same lock
						// again, which Java monitors allow because they are reentrant.
						this.lastPosition = copyPosition();
					
					}
					
				}
			}
		} catch (Exception e) {
			String err = "onLocationChanged - "
					+ ExceptionFormatter.formatThrowable(e);
			this.log(err, true);
			e.printStackTrace();
		}
	}

	void logInfo(String msg) {
		log(msg, false);
	}

	final void log(String message, boolean severe) {
		if (severe) {
			Log.e(tag, message);
		} else {
			Log.d(tag, message);
		}
	}
	
	/**
	 * Lists every provider, including disabled ones, so this tells whether the device has GPS at
	 * all.
	 */
	private boolean hasGpsProvider(LocationManager locationManager) {
		List<String> providers = locationManager.getAllProviders();
		if (providers != null) {
			for (Iterator<String> i = providers.iterator(); i.hasNext();) {
				if (i.next().equals(LocationManager.GPS_PROVIDER))
					return true;
			}
		}
		return false;
	}

	/**
	 * getProviders(true) lists only enabled providers, so this tells whether GPS is switched on.
	 */
	private boolean isGpsEnabled(LocationManager locationManager) {
		List<String> providers = locationManager.getProviders(true);
		if (providers != null) {
			for (Iterator<String> i = providers.iterator(); i.hasNext();) {
				if (i.next().equals(LocationManager.GPS_PROVIDER))
					return true;
			}
		}
		return false;
	}

	/**
	 * The callback runs before the listener is registered. The listener registration is posted to
	 * the UI thread rather than done here.
	 */
	private void startUpdates() {
		this.running = true;
		if (callback != null) {
			callback.onGpsReady();
		}
		// Démarrage de l'écoute
		Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location != null) {
			long now = new Date().getTime();
			long locTime = location.getTime();
			// A fix 2 minutes old gives 120000 < 180000 and is used; one 4 minutes old is ignored.
			if ((now - locTime) < (maxAgeMinutes * 1000 * 60)) {
				handleLocation(location);
			}
		}
		activity.runOnUiThread(new GpsUpdateTask(this));
	}

	final void showGpsDialog() {
		OnClickListener positiveListener = new SettingsClickListener(this);
		OnClickListener negativeListener = new CancelClickListener(this);

		AlertDialog alert = new AlertDialog.Builder(
				new ContextThemeWrapper(activity, R.style.Theme_Sherlock_Light_Dialog))
				.setTitle(activity.getResources().getString(R.string.msg_DemandeActivationGPS))
				.setCancelable(false)
				.setPositiveButton(activity.getResources().getString(R.string.msg_ActiverGPS), positiveListener)
				.setNegativeButton(activity.getResources().getString(R.string.msg_Annuler), negativeListener)
				.create();
		alert.show();
	}

	public void release() {
		// libération de la référence vers l'activité
		synchronized (lock) {
			this.gpsPosition = null;
			this.activity = null;
		}
	}
	
	/**
	 * The manager and listener are created once and reused by later start and restart calls. With
	 * no GPS hardware, only an error is logged.
	 */
	public void start(final int precision) {
		synchronized(this) {
			this.accuracyLimit = (double)precision;
		}
		logInfo("Opening Gps");
		if (locationManager == null) {
			locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
			locationListener = new GpsLocationListener(this);
		
		}
		if (hasGpsProvider(locationManager)) {
			if (isGpsEnabled(locationManager)) {
				startUpdates();
			} else {
				activity.runOnUiThread(new GpsDialogTask(this));
			}
		} else {
			String err = "startGPSWithPrecision - GPS is not available on current device";
			log(err, true);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 2530 is the request code SettingsClickListener uses. The connector unregisters itself so
		// it handles only one result, then checks GPS again and shows the dialog again if it is
		// still off.
		if (requestCode == 2530) {
			((MainActivity) activity).getResultListeners().remove(this);
			// Verifie si le GPS est maintenant active
			if (!isGpsEnabled(locationManager)) {
				showGpsDialog();
			} else {
				startUpdates();
			}
		}
	}
	
	public void setCallback(GpsCallback cb) {
		this.callback = cb;
	}

	/**
	 * Updates are removed only if they were started. The method then polls every 10 ms until ready
	 * is true.
	 */
	public void stop() {
		this.requestClose();
		if (running) {
			this.stopUpdates();
		}
		// attente que le GPS soit prêt
		while (!this.ready) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}
	}
	
	public boolean isRunning() {
		return this.running;
	}
	
	/**
	 * Restarts with the last limit; it came from an int, so the cast back to int is exact.
	 */
	public void restart() {
		start((int)accuracyLimit);
	}
	
	/**
	 * Requires locationManager, which only start creates.
	 */
	public void stopUpdates() {
		logInfo("Closing Gps");
		locationManager.removeUpdates(locationListener);
		this.running = false;
	}
	
	public void requestClose() {
		if (!closing) {
			closing = true;
		}
	}

	/**
	 * Snapshot of the last fix that passed the accuracy check; it stays null until one arrives.
	 */
	private GpsPosition lastPosition;

	/**
	 * Returns 0 when there is no valid fix, or when the last one is at least maxAgeMinutes old.
	 */
	public double getLatitude() {
		synchronized (lock) {
			if ((lastPosition != null) 
					&& (lastPosition.getTime() != null) 
					&& (new Date().getTime() - lastPosition.getTime().getTime() < (maxAgeMinutes * 1000 * 60)) ) {
				return lastPosition.getLatitude();
			} else {
				return 0;
			}
		}
	}

	/**
	 * Same freshness rule as getLatitude.
	 */
	public double getLongitude() {
		synchronized (lock) {
			if ((lastPosition != null) 
					&& (lastPosition.getTime() != null) 
					&& (new Date().getTime() - lastPosition.getTime().getTime() < (maxAgeMinutes * 1000 * 60))
					) {
				return lastPosition.getLongitude();
			} else {
				return 0; 
			}
		}
	}
	
	/**
	 * Copies each field under lock so the caller gets a consistent snapshot. The Date object
	 * itself is shared rather than cloned.
	 */
	public GpsPosition copyPosition() {
		GpsPosition result = new GpsPosition();
		synchronized (lock) {
			result.setValid(gpsPosition.isValid());
			result.setLatitude(gpsPosition.getLatitude());
			result.setLongitude(gpsPosition.getLongitude());
			result.setAccuracy(gpsPosition.getAccuracy());
			result.setTime(gpsPosition.getTime());
			result.setAltitude(gpsPosition.getAltitude());
			result.setSpeed(gpsPosition.getSpeed());
			result.setBearing(gpsPosition.getBearing());
		}
		return result;
	}

	/**
	 * Marks "no fix": invalid, accuracy -1 and time null. The constructor calls this after
	 * creating gpsPosition.
	 */
	public void resetPosition() {
		synchronized (lock) {
			gpsPosition.setValid(false);
			gpsPosition.setLatitude(0);
			gpsPosition.setLongitude(0);
			gpsPosition.setAccuracy(-1);
			gpsPosition.setTime(null);
			gpsPosition.setAltitude(0);
			gpsPosition.setSpeed(0);
			gpsPosition.setBearing(0);		
		}
	}
}
