/*
 * Runs a Bluetooth connection attempt off the UI thread in three steps. onPreExecute picks the
 * manager and shows a progress dialog, doInBackground connects and records the outcome in
 * connected, and onPostExecute dismisses the dialog, shows a toast and calls the matching
 * ScanController method. In opto mode ConnectionManager is always used. Otherwise the two general
 * preferences decide between the Mino and MBT1 paths, and each of the three methods reads them
 * again.
 */
package com.brilalio.playscan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.briraro.releveCompteur.bluetooth.ConnectionManager;
import com.briraro.releveCompteur.bluetooth.MinoConnectionManager;
import com.briraro.releveCompteur.util.ActivityHelper;
import com.briraro.releveCompteur.util.HexUtils;

/**
 * Connects through MinoConnectionManager or ConnectionManager, chosen by opto mode and preferences,
 * then reports success or failure to the callback.
 */
class BluetoothConnectTask extends AsyncTask<Void, Void, Void>{
	public BluetoothConnectTask(TrackingActivity activity, Activity ctx, ScanController callback){
		super();
		trackingActivity = activity;
		context = ctx;
		this.callback = callback;
	}
	/**
	 * Receives the outcome. It may be null, and every call on it is guarded.
	 */
	private ScanController callback;
	private Activity context;
	private ProgressDialog progressDialog;	
	/**
	 * Stays false unless a connect call returns true. An exception leaves it false, so
	 * onPostExecute reports a failure.
	 */
	private boolean connected = false;
	private ConnectionManager bluetooth;
	private MinoConnectionManager mino;

	@Override
	protected Void doInBackground(Void... params){
		ActivityHelper.prepare(context);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if (MainActivity.isOptoMode() == false)
		{
			// Both preferences default to true. A connection is tried only when at least one is
			// off, so with both on nothing connects and connected stays false.
			if (prefs.getBoolean("pref_general_minoenabled", true) == false || prefs.getBoolean("pref_general_mbt1enabled", true) == false){
				if (prefs.getBoolean("pref_general_minoenabled", true)){
					try{
						// mino was fetched in onPreExecute on this same branch. discover()
						// supplies the target that connect receives.
						boolean ok = mino.connect(mino.discover());				
						if (ok){
							connected = true;
						}
						else{
							connected = false;
						}
					}
					catch(Exception e){
						e.printStackTrace();
					}
				}
				else if (prefs.getBoolean("pref_general_mbt1enabled", true)){
					String address = trackingActivity.findMbt1Address();
					if (address != ""){
						address = HexUtils.insertColons(address);
						try{
							// bluetooth was fetched in onPreExecute on this same branch.
							boolean ok = bluetooth.connect(address);
							if (ok){
								connected = true;
							}
							else{
								connected = false;
							}
						}
						catch(Exception e){
							e.printStackTrace();
						}
					}
				}
			}
		}
		else if (MainActivity.isOptoMode())
		{
			try{
				// The opto path ignores both preferences and always connects ConnectionManager to
				// a discovered target.
				boolean ok = bluetooth.connect(bluetooth.discover());
				if (ok)
				{
					connected = true;
				}
				else
					connected = false;
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}
		return null;
	}
	@Override
	protected void onPreExecute(){
		super.onPreExecute();
		// Runs on the UI thread before doInBackground and fetches the manager singleton that
		// doInBackground uses on the same branch. When no branch matches, no dialog is shown.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if (MainActivity.isOptoMode() == false)
		{
			if (prefs.getBoolean("pref_general_minoenabled", true) == false || prefs.getBoolean("pref_general_mbt1enabled", true) == false)
			{
				if (prefs.getBoolean("pref_general_minoenabled", true))
				{
					mino = MinoConnectionManager.getInstance();
					// The final true makes the dialog indeterminate.
					progressDialog = ProgressDialog.show(context, trackingActivity.getActivity().getString(R.string.msg_DetectBluetooth), trackingActivity.getActivity().getString(R.string.msg_PatientezRecherchePRT), true);
				}
				else if (prefs.getBoolean("pref_general_mbt1enabled", true))
				{
					bluetooth = ConnectionManager.getInstance();
					progressDialog = ProgressDialog.show(context, trackingActivity.getActivity().getString(R.string.msg_DetectBluetooth), trackingActivity.getActivity().getString(R.string.msg_PatientezRecherchePRT), true);
				}
			}
		}
		else
		{
			bluetooth = ConnectionManager.getInstance();
			progressDialog = ProgressDialog.show(context, trackingActivity.getActivity().getString(R.string.msg_DetectBluetooth), trackingActivity.getActivity().getString(R.string.msg_PatientezRecherchePRT), true);
		}
	}
	@Override
	protected void onPostExecute(Void result){
		// progressDialog is null when onPreExecute took no branch.
		if (progressDialog != null)
			progressDialog.dismiss();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if (MainActivity.isOptoMode() == false)
		{
			if (connected){
				Toast.makeText(context, trackingActivity.getActivity().getString(R.string.msg_PRTConnecte), Toast.LENGTH_SHORT).show();
				if (callback != null)
				{
					// Uses the same priority as the connect step: minoenabled enables Mino
					// mode, otherwise mbt1enabled starts tracking.
					if (prefs.getBoolean("pref_general_minoenabled", true))
					{
						callback.enableMinoMode();
						Log.d("3PlayScan", "Minol");
					}
					else if (prefs.getBoolean("pref_general_mbt1enabled", true))
					{
						callback.startTracking();
						Log.d("3PlayScan", "Mbt1");
					}
				}
			}
			else{
				Toast.makeText(context, trackingActivity.getActivity().getString(R.string.msg_ConnexionImpossible), Toast.LENGTH_SHORT).show();
				if (callback != null)
				{
					// Unlike the success path, a failure clears flags only under the same
					// at-least-one-off guard that was used for connecting.
					if (prefs.getBoolean("pref_general_minoenabled", true) == false || prefs.getBoolean("pref_general_mbt1enabled", true) == false)
					{
						if (prefs.getBoolean("pref_general_minoenabled", true))
						{
							callback.clearMinoMode();
							Log.d("3PlayScan", "Minol");
						}
						else if (prefs.getBoolean("pref_general_mbt1enabled", true))
						{
							callback.clearTrackingFlag();
							Log.d("3PlayScan", "Mbt1");
						}
					}
				}
			}
		}
		else
		{
			// In opto mode both outcomes use the MBT1 tracking calls, startTracking or
			// clearTrackingFlag.
			if (connected)
			{
				Toast.makeText(context, trackingActivity.getActivity().getString(R.string.msg_PRTConnecte), Toast.LENGTH_SHORT).show();
				if (callback != null)
					callback.startTracking();
			}
			else
			{
				Toast.makeText(context, trackingActivity.getActivity().getString(R.string.msg_ConnexionImpossible), Toast.LENGTH_SHORT).show();
				if (callback != null)
					callback.clearTrackingFlag();
			}
		}
	}
	/**
	 * Supplies the resource strings and the MBT1 address lookup.
	 */
	final TrackingActivity trackingActivity;
}
