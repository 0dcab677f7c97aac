/*
 * Runs a meter-reading round from a fragment. The start menu item loads the configured PRT
 * entries, can restart GPS first, and then connects or scans through one of two controllers: one
 * set up for Mino and one for MBT1. Batches of readings from dataSource are handled one meter
 * family at a time. Each reading becomes a row in the static adapter and a tab-separated line
 * written through csvExporter, and GPS coordinates are added only while GPS runs. Alert checks
 * against preferences can end a batch early. Static fields keep the adapter, the count and the
 * seen numbers beyond one fragment instance, and onDestroy releases both readers and GPS.
 */
package com.brilalio.playscan;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.brilalio.playscan.gps.GpsCallback;
import com.brilalio.playscan.gps.GpsConnector;
import com.brilalio.playscan.prefs.PrefsActivity;
import com.brilalio.playscan.reader.MeterReadTask;
import com.brilalio.playscan.reader.MeterRecord;
import com.brilalio.playscan.reader.ReportWriter;
import com.briraro.releveCompteur.MeterData;
import com.briraro.releveCompteur.ReleveSappel;
import com.briraro.releveCompteur.ReleveSharky;
import com.briraro.releveCompteur.Releve3Reading;
import com.briraro.releveCompteur.ZennerReading;
import com.briraro.releveCompteur.bluetooth.ConnectionLostListener;
import com.briraro.releveCompteur.bluetooth.ConnectionManager;
import com.briraro.releveCompteur.bluetooth.DeviceFilter;
import com.briraro.releveCompteur.bluetooth.MinoConnectionManager;
import com.briraro.releveCompteur.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * The fragment is also the GPS callback (onGpsReady starts scanning), the connection-lost listener
 * (it stops on the UI thread) and the device filter (it accepts only addresses listed in prtList).
 */
public class TrackingActivity extends SherlockFragment implements GpsCallback, ConnectionLostListener, DeviceFilter {
	
	/**
	 * Meter numbers already seen, shared by all instances. addKnownNumber appends without a check,
	 * so duplicates are possible. clearReadings and startBluetoothScan always empty the list,
	 * startScanForPrts empties it only when no round is loaded, and onCreate leaves it as it is.
	 */
	private static ArrayList<String> knownNumbers = new ArrayList<String>();
	
	/**
	 * Created in onCreate with this fragment as callback. Its isRunning state decides whether
	 * coordinates go into each CSV line, and onDestroy stops it before releasing it.
	 */
	GpsConnector gpsHelper;
	/**
	 * Controller initialised for the Mino reader in onCreate; startScanForPrts drives it, and
	 * stopScan and onDestroy stop and release it.
	 */
	ScanController scanTask;
	/**
	 * Second controller, initialised for MBT1; both start paths, stopScan and onDestroy use it.
	 */
	ScanController bluetoothTask;
	/**
	 * Every add method sends its whole batch of lines here in one writeLines call, to the file
	 * named by its own getFileName.
	 */
	ReportWriter csvExporter;
	/**
	 * Shows readingCount. It is set in onCreateView and refreshed by runnables posted to it when a
	 * scan starts.
	 */
	TextView countView;
	ListView listView;
	/**
	 * Decides which of the start and stop menu items is enabled, in onPrepareOptionsMenu and in
	 * updateScanMenu.
	 */
	boolean scanActive;
	/**
	 * While false, starting a round resets the MBT1 controller's tracking flag even if the
	 * connection is up.
	 */
	boolean btReady;
	boolean stopRequested;
	/**
	 * Backing list handed to the adapter in onCreate; rows reach it through readingAdapter.add.
	 */
	private ArrayList<ReadingItem> adapterItems;
	/**
	 * Static, so the list and count survive view recreation. Replaced each time the fragment is
	 * created in onCreate.
	 */
	public static TrackingListAdapter readingAdapter;
	/**
	 * Captured in onPrepareOptionsMenu. Below Honeycomb, updateScanMenu uses them directly, so
	 * that callback must have run first.
	 */
	private MenuItem startMenuItem;
	private MenuItem stopMenuItem;
	/**
	 * Rebuilt from preferences on each start. onFilterDevice and findMbt1Address read it, so both
	 * depend on loadPrtsAndStart having run.
	 */
	private ArrayList<ItemBase> prtList;
	static boolean running;
	ArrayList<ReleveSappel> records;
	/**
	 * Raised by one for every row any add method appends. It is reset in onCreate, in
	 * clearReadings and when a scan starts.
	 */
	static int readingCount;
	MeterReadTask dataSource;
	/**
	 * Message code for queued count refreshes. onDestroy() removes it so no refresh is handled after the
	 * readers are released.
	 */
	final int refreshWhat = 125;
	Handler handler = new TrackingRefreshHandler(this);
	
	/**
	 * Resets the count and the seen numbers but leaves adapter rows in place; the two scan-start
	 * methods also clear the rows.
	 */
	public static void clearReadings() {
		readingCount = 0;
		knownNumbers.clear();
	}
	
	public static int getReadingCount() {
		return readingCount;
	}
	
	/**
	 * From Honeycomb on, invalidating the menu makes the framework call onPrepareOptionsMenu
	 * again, which reapplies scanActive. Older versions keep the built menu, so the cached items
	 * are toggled here instead.
	 */
	final void updateScanMenu() {
    	
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
	    	getSherlockActivity().supportInvalidateOptionsMenu();
	    else {
	    	startMenuItem.setEnabled(!scanActive);
	    	stopMenuItem.setEnabled(scanActive);
	    }
    }
	
	/**
	 * Both the start menu path and onGpsReady call this, so with GPS enabled scanning begins only
	 * after GPS reports ready. Outside opto mode the reader preferences choose the reader; in opto
	 * mode MBT1 is always used.
	 */
	private void startScanning() {
    	
		if (!MainActivity.isOptoMode()) {
    		startScanForPrts();
    	}else {
    		startBluetoothScan();
    	}
    }
	
	/**
	 * Returns the code of the last PRT entry whose description contains "(MBT1)", because the loop
	 * does not stop on a match. With no match it returns an empty string. prtList must already be
	 * loaded.
	 */
	final String findMbt1Address() {
		
		String address="";
		
		for (ItemBase item:prtList) {
    		if (item.description.indexOf("(MBT1)")>-1)
    			address = item.code;    			
    	}
		
		return address;
	}
	
	/**
	 * Turns each reading from takeThreePlaysReadings into a row and a CSV line. The amount is
	 * shown after a temperature label and written as the temperature column. No alert check is
	 * made here, so the whole batch is processed and the method returns false.
	 */
	final boolean addCrdmReadings() {
    	
    	ArrayList<String> csvLines = new ArrayList<String>();
		boolean alert = false;
		
		for (Releve3Reading crdmItem:dataSource.takeThreePlaysReadings()) {
			// Add to list adapter...
			
			ReadingItem readingItem = new ReadingItem();
			readingItem.meterNumber = crdmItem.getReference();
			readingItem.currentIndex = getResources().getString(R.string.label_temperature)+ConvertUtils.formatNumber(1, crdmItem.getAmount());
			readingItem.indexSuffix = "";
			readingItem.dateTime = ConvertUtils.formatDate(new Date(), "dd/MM/yy HH:mm");
			readingItem.defaults = "";
			readingItem.radioType = "3P";
			
			readingAdapter.add(readingItem);
			++readingCount;
			
			// Write CSV line...
			
			MeterRecord item = new MeterRecord();
			item.setManufacturerCode("CRD");
			item.setMeterNumber(crdmItem.getReference());			
			item.setReadDate(ConvertUtils.formatDate(new Date(), "dd/MM/yyyy"));
			item.setReadTime(ConvertUtils.formatDate(new Date(), "HH:mm:ss"));
			
			// Coordinates are set only while GPS runs; otherwise MeterRecord keeps whatever it
			// holds for those columns.
			if (gpsHelper.isRunning()) {
	    		item.setLatitude(ConvertUtils.formatNumber(0, gpsHelper.getLatitude()));
	    		item.setLongitude(ConvertUtils.formatNumber(0, gpsHelper.getLongitude()));
	    	}	
	    	
			item.setTemperature(String.valueOf(crdmItem.getAmount()));
			
			csvLines.add(item.toTabSeparated());
		}
		
		// One write per batch. For an empty batch writeLines is not called at all.
		if (csvLines.size()>0)
			csvExporter.writeLines(csvExporter.getFileName(), csvLines);
    	
		return alert;
	}
    
    /**
     * Every measured Sharky value is its id multiplied by its multiplicateur; for example, id 1234
     * with multiplier 0.01 gives 12.34 before formatting. After each line is queued, isSharkyAlert
     * is checked. The first alert stops the loop: that reading is still shown and written, but
     * later readings in the batch are neither shown nor written.
     */
    final boolean addSharkyReadings() {
		
    	ArrayList<String> csvLines = new ArrayList<String>();
		boolean alert = false;
		
		for (ReleveSharky sharky:dataSource.takeSharkyReadings()) {		
			// Add to list adapter...
			
			double current = sharky.getIdCurEnergy().getId()*sharky.getIdCurEnergy().getMultiplicateur();
			// The row text shows tariff-1 energy first and then total energy, each as name, value
			// and unit.
			String energyString = sharky.getIdCurEnergy().getNomId() + ": " + ConvertUtils.formatNumber(0, current) + " " + sharky.getIdCurEnergy().getUnite();
			
			current = sharky.getIdCurTarifEnrg1().getId()*sharky.getIdCurTarifEnrg1().getMultiplicateur();
			String energyTarif1String = sharky.getIdCurTarifEnrg1().getNomId() + ": " + ConvertUtils.formatNumber(0, current) + " " + sharky.getIdCurTarifEnrg1().getUnite();
			
			ReadingItem readingItem = new ReadingItem();
			readingItem.meterNumber = sharky.getNumCompteur();
			readingItem.currentIndex = energyTarif1String + " - " + energyString;
			readingItem.indexSuffix = "";
			readingItem.dateTime = ConvertUtils.formatDate(new Date(), "dd/MM/yy HH:mm");
			readingItem.defaults = buildSharkyAlertText(sharky);
			readingItem.radioType = "SHA";
			
			readingAdapter.add(readingItem);
			++readingCount;
			
			// Write CSV line...
			
			MeterRecord item = new MeterRecord();
			item.setManufacturerCode("SAP");
			item.setMeterNumber(sharky.getNumCompteur());
			
			item.setReadDate(ConvertUtils.formatDate(new Date(), "dd/MM/yyyy"));
			item.setReadTime(ConvertUtils.formatDate(new Date(), "HH:mm:ss"));
			
			if (gpsHelper.isRunning()) {
	    		item.setLatitude(ConvertUtils.formatNumber(0, gpsHelper.getLatitude()));
	    		item.setLongitude(ConvertUtils.formatNumber(0, gpsHelper.getLongitude()));
	    	}	
			
			// The CSV columns repeat the same id times multiplicateur rule for every measured
			// quantity, and each status flag becomes a 1 or 0 column.
			item.setEnergy(ConvertUtils.formatNumber(0, sharky.getIdCurEnergy().getId()*sharky.getIdCurEnergy().getMultiplicateur()));
			item.setVolume(ConvertUtils.formatNumber(0, sharky.getIdCurVolume().getId()*sharky.getIdCurVolume().getMultiplicateur()));
			item.setFlow(ConvertUtils.formatNumber(0, sharky.getIdCurFlow().getId()*sharky.getIdCurFlow().getMultiplicateur()));
			item.setPower(ConvertUtils.formatNumber(0, sharky.getIdCurPower().getId()*sharky.getIdCurPower().getMultiplicateur()));
			item.setForwardTemp(ConvertUtils.formatNumber(0, sharky.getIdCurForwardTemp().getId()*sharky.getIdCurForwardTemp().getMultiplicateur()));
			item.setReturnTemp(ConvertUtils.formatNumber(0, sharky.getIdCurReturnTemp().getId()*sharky.getIdCurReturnTemp().getMultiplicateur()));
			item.setDiffTemp(ConvertUtils.formatNumber(0, sharky.getIdCurDiffTemp().getId()*sharky.getIdCurDiffTemp().getMultiplicateur()));
			item.setTariff1Energy(ConvertUtils.formatNumber(0, sharky.getIdCurTarifEnrg1().getId()*sharky.getIdCurTarifEnrg1().getMultiplicateur()));
			item.setTariff2Energy(ConvertUtils.formatNumber(0, sharky.getIdCurTarifEnrg2().getId()*sharky.getIdCurTarifEnrg2().getMultiplicateur()));
			item.setPulseIn1(ConvertUtils.formatNumber(0, sharky.getIdPulseIn1().getId()*sharky.getIdPulseIn1().getMultiplicateur()));
			item.setPulseIn2(ConvertUtils.formatNumber(0, sharky.getIdPulseIn2().getId()*sharky.getIdPulseIn2().getMultiplicateur()));
			item.setErrorValue(ConvertUtils.formatNumber(0, sharky.getIdError().getId()*sharky.getIdError().getMultiplicateur()));
			item.setRamError(sharky.getErreurRAM() ? 1:0);
			item.setPowerOff(sharky.getAlimOFF() ? 1:0);
			item.setTempMeasureError(sharky.getErreurMesureTemp() ? 1:0);
			item.setUltrasoundError(sharky.getErreurMesureUltrason() ? 1:0);
			item.setAirInPipe(sharky.getAirDansTube() ? 1:0);
			item.setSensorReversed(sharky.getCapteurInverse() ? 1:0);
			item.setDirectionReversed(sharky.getDirectionInverse() ? 1:0);
			item.setCapacityFailure(sharky.getCapaciteHS() ? 1:0);
			csvLines.add(item.toTabSeparated());
			
			if (isSharkyAlert(sharky)){
				alert = true;
				break;
			}
		}
		
		if (csvLines.size()>0)
			csvExporter.writeLines(csvExporter.getFileName(), csvLines);
    	
		return alert;
	}
	
	/**
	 * Same flow for MeterData readings. The row shows the main and monthly index. The CSV gets the
	 * index cast to long, which drops any fraction (1234.7 becomes 1234), plus four 1/0 alarm
	 * columns. The loop stops after the first reading that isKampmAlert accepts.
	 */
	final boolean addKampmReadings() {
    	
    	ArrayList<String> csvLines = new ArrayList<String>();
		boolean alert = false;
		
		for (MeterData kampmItem:dataSource.takeKampstrupReadings()) {
			// Add to list adapter...
			
			ReadingItem readingItem = new ReadingItem();
			readingItem.meterNumber = kampmItem.getName();
			readingItem.currentIndex = ConvertUtils.formatNumber(0, kampmItem.getIndex());
			readingItem.indexSuffix = ConvertUtils.formatNumber(0, kampmItem.getMonthlyIndex());
			readingItem.dateTime = ConvertUtils.formatDate(new Date(), "dd/MM/yy HH:mm");
			readingItem.defaults = buildKampmAlertText(kampmItem);
			readingItem.radioType = "KMP";
			
			readingAdapter.add(readingItem);
			++readingCount;
			
			// Write CSV line...
			
			MeterRecord item = new MeterRecord();
			item.setManufacturerCode("KAM");
			item.setMeterNumber(kampmItem.getName());
			item.setIndex((long) kampmItem.getIndex());
			item.setReadDate(ConvertUtils.formatDate(new Date(), "dd/MM/yyyy"));
			item.setReadTime(ConvertUtils.formatDate(new Date(), "HH:mm:ss"));
			
			item.setLeak(kampmItem.isAlarmLeak() ? 1:0);
			item.setReturnFlow(kampmItem.isAlarmReverse() ? 1:0);
			item.setUnderflow(kampmItem.isAlarmDry() ? 1:0);
			item.setOverflow(kampmItem.isAlarmBurst() ? 1:0);
			
			if (gpsHelper.isRunning()) {
	    		item.setLatitude(ConvertUtils.formatNumber(0, gpsHelper.getLatitude()));
	    		item.setLongitude(ConvertUtils.formatNumber(0, gpsHelper.getLongitude()));
	    	}
			
			csvLines.add(item.toTabSeparated());
			
			if (isKampmAlert(kampmItem)){
				alert = true;
				break;
			}
		}
		
		if (csvLines.size()>0)
			csvExporter.writeLines(csvExporter.getFileName(), csvLines);
    	
		return alert;
	}
	
	/**
	 * Same flow for ZennerReading. The row shows the current and monthly index, and the CSV gets
	 * the index cast to long plus a 1/0 column per alarm. The loop breaks after the first reading
	 * that isZennerAlert accepts, once that reading's line has been queued.
	 */
	final boolean addZennerReadings() {
    	
    	ArrayList<String> csvLines = new ArrayList<String>();
		boolean alert = false;
		
		for (ZennerReading zennerItem:dataSource.takeZennerReadings()) {
			// Add to list adapter...
			
			ReadingItem readingItem = new ReadingItem();
			readingItem.meterNumber = zennerItem.getMeterNumber();
			readingItem.currentIndex = ConvertUtils.formatNumber(0, zennerItem.getCurrentIndex());
			readingItem.indexSuffix = ConvertUtils.formatNumber(0, zennerItem.getMonthlyIndex());
			readingItem.dateTime = ConvertUtils.formatDate(new Date(), "dd/MM/yy HH:mm");
			readingItem.defaults = buildZennerAlertText(zennerItem);
			readingItem.radioType = "ZEN";
			
			readingAdapter.add(readingItem);
			++readingCount;
			
			// Write CSV line...
			
			MeterRecord item = new MeterRecord();
			item.setManufacturerCode("ZRI");
			item.setMeterNumber(zennerItem.getMeterNumber());
			item.setIndex((long) zennerItem.getCurrentIndex());
			item.setReadDate(ConvertUtils.formatDate(new Date(), "dd/MM/yyyy"));
			item.setReadTime(ConvertUtils.formatDate(new Date(), "HH:mm:ss"));
			item.setLeak(zennerItem.isAlarmFuite() ? 1:0);
			item.setPastLeak(zennerItem.isAlarmEstFuite() ? 1:0);
			item.setBlocked(zennerItem.isAlarmBloque() ? 1:0);
			item.setReturnFlow(zennerItem.isAlarmRetour() ? 1:0);
			item.setUnderflow(zennerItem.isAlarmSousDim() ? 1:0);
			item.setOverflow(zennerItem.isAlarmSurDim() ? 1:0);				
			item.setMechanicalFraud(zennerItem.isAlarmFraude() ? 1:0);
			item.setPastMechanicalFraud(zennerItem.isAlarmMeca() ? 1:0);
			item.setMagneticFraud(zennerItem.isAlarmFraude() ? 1:0);
			item.setPastMagneticFraud(zennerItem.isAlarmMagne() ? 1:0);
			item.setBatteryState(zennerItem.isAlarmBattFaible() ? 1:0);
			item.setTemporaryError(zennerItem.isAlarmTemp() ? 1:0);
			item.setPermanentError(zennerItem.isAlarmPerm() ? 1:0);
			item.setBackflow(zennerItem.isAlarmEstRetour() ? 1:0);
			item.setAbnormalCondition(zennerItem.isAlarmCondAnormale() ? 1:0);
			item.setDeviceBusy(zennerItem.isAlarmAppOccupe() ? 1:0);
			
			if (gpsHelper.isRunning()) {
	    		item.setLatitude(ConvertUtils.formatNumber(0, gpsHelper.getLatitude()));
	    		item.setLongitude(ConvertUtils.formatNumber(0, gpsHelper.getLongitude()));
	    	}
			
			csvLines.add(item.toTabSeparated());
			
			if (isZennerAlert(zennerItem)){
				alert = true;
				break;
			}
		}
		
		if (csvLines.size()>0)
			csvExporter.writeLines(csvExporter.getFileName(), csvLines);
    	
		return alert;
	}
	
	/**
	 * Stops both readers whatever was started, then exports the round if one is loaded. Always
	 * returns true.
	 */
	private boolean stopScan() {
		
		bluetoothTask.stopMbt1();
		scanTask.stopMino();
		
		// Stopping clears neither the list nor the count; the next start decides that.
		if (MainActivity.hasTours()) {			
			MainActivity.instance.exportTours();
		}
		
		return true;
	}
	
	/**
	 * Clears rows only when no round is loaded, so readings add up across starts within a loaded
	 * round. It then picks a reader from two preferences that both default to true. With both on,
	 * which is also the case when neither was ever set, a toast asks for a choice and nothing
	 * starts. With Mino alone it connects, or scans if isConnected(0) reports a connection. With
	 * MBT1 alone it also needs at least one meter family enabled. With neither on, it does nothing
	 * here.
	 */
	private void startScanForPrts() {
    	
    	if (!MainActivity.hasTours()) {
			readingAdapter.clear();
			readingCount = 0;
			knownNumbers.clear();
	    }

		// Posted to the view, so the count display updates on that view's thread after the reset.
		countView.post(new ShowCountRunnable(this));	    
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
    	
		// BlueTooth
    	
		if (prefs.getBoolean("pref_general_minoenabled", true) && prefs.getBoolean("pref_general_mbt1enabled", true)){
    		Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.msg_ChoixReleve), Toast.LENGTH_SHORT).show();
    	}else{
	    	if (prefs.getBoolean("pref_general_minoenabled", true)){
	    		if (!MinoConnectionManager.getInstance().isConnected(0)){
	    			scanTask.connectMino();
	    		}
	    		else{
	    			scanTask.startMinoScan();
	    		}
	    	}else{
	    		if (prefs.getBoolean("pref_general_mbt1enabled", true)){
	    			// All five meter-family switches default to true, so this toast appears only
	    			// when each one has been turned off explicitly.
	    			if (!prefs.getBoolean("pref_general_relsappel_mbt1", true) && !prefs.getBoolean("pref_general_relsharky_mbt1", true) && !prefs.getBoolean("pref_general_rel3plays_mbt1", true) && !prefs.getBoolean("pref_general_relkampm21_mbt1", true) && !prefs.getBoolean("pref_general_relzenner_mbt1", true)){
	    	    		Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.msg_ChoixReleve2), Toast.LENGTH_SHORT).show();    	    		
	    			}else{
	    		    	if (!ConnectionManager.getInstance().isConnected(0)){
	    		    		bluetoothTask.connectMbt1();
	    				}
	    				else{
	    					bluetoothTask.startMbt1Scan();
	    				}
	    			}
	    		}
	    	}
    	}
    }
    
    /**
     * Opto-mode start. It always clears rows, count and seen numbers, whether or not a round is
     * loaded. It then connects MBT1, or starts its scan if a connection is already reported.
     */
    private void startBluetoothScan() {
    	
    	readingAdapter.clear();
    	readingCount = 0;
    	knownNumbers.clear();
    	countView.post(new RefreshCountRunnable(this));
    	
		if (!ConnectionManager.getInstance().isConnected(0)){
			bluetoothTask.connectMbt1();
		}else{
			bluetoothTask.startMbt1Scan();
		}
    }
    
    /**
     * Short text for the list row. The four fraud flags, current and past, collapse into a single
     * msg_Fraude entry, followed in fixed order by leak, return, battery, blocked, under-flow,
     * over-flow and general alarm. The last character of the joined text is cut, so only the final
     * message loses its last character; with no flags set the result is empty.
     */
    String buildSappelSummary(ReleveSappel sappel) {
		
    	StringBuilder summaryBuilder = new StringBuilder("");
		
		if (sappel.isIl_y_a_fraude_meca() || sappel.isIl_y_a_fraude_magne() || sappel.isIl_y_a_eu_fraude_meca() || sappel.isIl_y_a_eu_fraude_magne())
			summaryBuilder.append(getResources().getString(R.string.msg_Fraude));
		
		if (sappel.isIl_y_a_fuite())
			summaryBuilder.append(getResources().getString(R.string.msg_Fuite));
		
		if (sappel.isRetour())
			summaryBuilder.append(getResources().getString(R.string.msg_EstRetour));
		
		if (sappel.isPile_faible())
			summaryBuilder.append(getResources().getString(R.string.msg_Pile));
		
		if (sappel.isCpt_bloque())
			summaryBuilder.append(getResources().getString(R.string.msg_Bloque));
		
		if (sappel.isSous_debit())
			summaryBuilder.append(getResources().getString(R.string.msg_SousDebit));
		
		if (sappel.isSur_debit())
			summaryBuilder.append(getResources().getString(R.string.msg_SurDebit));
		
		if (sappel.isAlarmeGene())
			summaryBuilder.append(getResources().getString(R.string.msg_Alarme));
		
		return summaryBuilder.length() > 0 ? summaryBuilder.toString().substring(0, summaryBuilder.length() - 1) : "";
	}
    
    /**
     * Longer variant that lists each current and past fraud flag separately. Unlike the other
     * builders, it removes the last character only when that character is '+' and otherwise
     * returns the text whole.
     */
    String buildSappelAlertText(ReleveSappel sappel){
		   
    	StringBuilder alertBuilder = new StringBuilder("");		
		
		if (sappel.isIl_y_a_fraude_meca())
			alertBuilder.append(getResources().getString(R.string.msg_fraudMeca));
		
		if (sappel.isIl_y_a_fraude_magne())
			alertBuilder.append(getResources().getString(R.string.msg_fraudMagne));
		
		if (sappel.isIl_y_a_eu_fraude_meca())
			alertBuilder.append(getResources().getString(R.string.msg_euFraudeMeca));
		
		if (sappel.isIl_y_a_eu_fraude_magne())
			alertBuilder.append(getResources().getString(R.string.msg_euFraudeMagne));
			
		if (sappel.isIl_y_a_fuite())
			alertBuilder.append(getResources().getString(R.string.msg_Fuite));
		
		if (sappel.isRetour())
			alertBuilder.append(getResources().getString(R.string.msg_EstRetour));
		
		if (sappel.isPile_faible())
			alertBuilder.append(getResources().getString(R.string.msg_Pile));
		
		if (sappel.isCpt_bloque())
			alertBuilder.append(getResources().getString(R.string.msg_Bloque));
		
		if (sappel.isSous_debit())
			alertBuilder.append(getResources().getString(R.string.msg_SousDebit));
		
		if (sappel.isSur_debit())
			alertBuilder.append(getResources().getString(R.string.msg_SurDebit));
		
		if (sappel.isAlarmeGene())
			alertBuilder.append(getResources().getString(R.string.msg_Alarme));  
		
		String alert;
		if (alertBuilder.toString().equals("")){
			alert = "";
		}else{
				
			if (alertBuilder.charAt(alertBuilder.length()-1)=='+'){
				alertBuilder.deleteCharAt(alertBuilder.length()-1);
				alert = alertBuilder.toString().substring(0, alertBuilder.length());
			}else{
				alert = alertBuilder.toString().substring(0, alertBuilder.length());
			}
				
		}
		
		return alert;	
	}
	
    /**
     * Joins a message for each set status flag in a fixed order and cuts the last character. An
     * empty builder yields an empty string, so substring never gets a negative end.
     */
    String buildSharkyAlertText(ReleveSharky sharky){
		   
		StringBuilder alertBuilder = new StringBuilder("");
		
		if (sharky.getErreurRAM())
			alertBuilder.append(getResources().getString(R.string.msg_ErreurRAM));
		
		if (sharky.getAlimOFF())
			alertBuilder.append(getResources().getString(R.string.msg_alimOFF));
		
		if (sharky.getErreurMesureTemp())
			alertBuilder.append(getResources().getString(R.string.msg_erreurMesureTemp));
		
		if (sharky.getErreurMesureUltrason())
			alertBuilder.append(getResources().getString(R.string.msg_erreurMesureUltrason));
		
		if (sharky.getAirDansTube())
			alertBuilder.append(getResources().getString(R.string.msg_airDansTube));
		
		if (sharky.getCapteurInverse())
			alertBuilder.append(getResources().getString(R.string.msg_capteurInverse));
		
		if (sharky.getDirectionInverse())
			alertBuilder.append(getResources().getString(R.string.msg_directionInverse));
		
		if (sharky.getCapaciteHS())
			alertBuilder.append(getResources().getString(R.string.msg_capaciteHS));
		
		return (alertBuilder.length()>0)?alertBuilder.toString().substring(0, alertBuilder.length()-1):"";
	}
    
    /**
     * The four alarms map onto the shared water messages: leak to msg_Fuite, reverse to
     * msg_EstRetour, dry to msg_SousDebit and burst to msg_SurDebit.
     */
    String buildKampmAlertText(MeterData kampm){
		   
		StringBuilder alertBuilder = new StringBuilder("");
		
		if (kampm.isAlarmLeak())
			alertBuilder.append(getResources().getString(R.string.msg_Fuite));
		
		if (kampm.isAlarmReverse())
			alertBuilder.append(getResources().getString(R.string.msg_EstRetour));
		
		if (kampm.isAlarmDry())
			alertBuilder.append(getResources().getString(R.string.msg_SousDebit));
		
		if (kampm.isAlarmBurst())
			alertBuilder.append(getResources().getString(R.string.msg_SurDebit));
		
		return (alertBuilder.length()>0)?alertBuilder.toString().substring(0, alertBuilder.length()-1):"";
	}
    
    /**
     * The three fraud flags collapse into one message, as do the two leak flags; every other
     * checked alarm adds its own message. isAlarmRetour adds nothing here, while isAlarmEstRetour
     * adds msg_EstRetour.
     */
    String buildZennerAlertText(ZennerReading zenner){
		   
		StringBuilder alertBuilder = new StringBuilder("");
		
		if (zenner.isAlarmMeca() || zenner.isAlarmMagne() || zenner.isAlarmFraude())
			alertBuilder.append(getResources().getString(R.string.msg_Fraude));
		
		if (zenner.isAlarmFuite() || zenner.isAlarmEstFuite())
			alertBuilder.append(getResources().getString(R.string.msg_Fuite));
		
		if (zenner.isAlarmBattFaible())
			alertBuilder.append(getResources().getString(R.string.msg_Pile));
		
		if (zenner.isAlarmBloque())
			alertBuilder.append(getResources().getString(R.string.msg_Bloque));
		
		if (zenner.isAlarmSousDim())
			alertBuilder.append(getResources().getString(R.string.msg_SousDebit));
		
		if (zenner.isAlarmSurDim())
			alertBuilder.append(getResources().getString(R.string.msg_SurDebit));
		
		if (zenner.isAlarmGene())
			alertBuilder.append(getResources().getString(R.string.msg_Alarme));
		
		if (zenner.isAlarmTemp())
			alertBuilder.append(getResources().getString(R.string.msg_ErrTemp));
		
		if (zenner.isAlarmPerm())
			alertBuilder.append(getResources().getString(R.string.msg_ErrPerm));
		
		if (zenner.isAlarmEstRetour())
			alertBuilder.append(getResources().getString(R.string.msg_EstRetour));
		
		if (zenner.isAlarmCondAnormale())
			alertBuilder.append(getResources().getString(R.string.msg_CondAnormale));
		
		if (zenner.isAlarmAppOccupe())
			alertBuilder.append(getResources().getString(R.string.msg_AppOccupee));
		
		return (alertBuilder.length()>0)?alertBuilder.toString().substring(0, alertBuilder.length()-1):"";
	}
    
    /**
     * No duplicate check is made; a caller that needs one must ask isKnownNumber first.
     */
    public static void addKnownNumber(String number) {
    	knownNumbers.add(number);
    }
    
    /**
     * Linear search with contentEquals, so each call costs one comparison per stored number until
     * a match. number must not be null, because contentEquals is called on it.
     */
    public static boolean isKnownNumber(String number) {
    	boolean existing = false;
    	
    	for (int i = 0; i < knownNumbers.size(); i++) {
    		String knownNumber = knownNumbers.get(i);
    		
    		if (number.contentEquals(knownNumber)) {
    			existing = true;
    			break;
    		}
    	}
    	
    	return existing;
    }
	
    /**
     * True only when the master switch pref_alerte_arretsuralerteenabled is on and at least one
     * set flag has its own preference on. Every key defaults to false, so nothing stops a batch
     * until these preferences are set to true. Example: leak set, master on and pref_alerte_fuite
     * on gives true, even with all other keys off. Preferences are read again on each call.
     */
    boolean isSappelAlert(ReleveSappel sappel){
		   
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
		
		return (sharedPref.getBoolean("pref_alerte_arretsuralerteenabled", false) && 
				((sappel.isAlarmeGene() && sharedPref.getBoolean("pref_alerte_alarme_gen", false)) ||
				(sappel.isIl_y_a_fuite() && sharedPref.getBoolean("pref_alerte_fuite", false)) ||
				(sappel.isIl_y_a_eu_fuite() && sharedPref.getBoolean("pref_alerte_eu_fuite", false)) ||
				(sappel.isCpt_bloque() && sharedPref.getBoolean("pref_alerte_bloque", false)) ||
				(sappel.isPile_faible() && sharedPref.getBoolean("pref_alerte_pile", false)) ||
				(sappel.isRetour() && sharedPref.getBoolean("pref_alerte_retour", false)) ||
				(sappel.isSous_debit() && sharedPref.getBoolean("pref_alerte_sous_debit", false)) ||
				(sappel.isSur_debit() && sharedPref.getBoolean("pref_alerte_sur_debit", false)) ||
				(sappel.isIl_y_a_fraude_magne() && sharedPref.getBoolean("pref_alerte_fraude_magn", false)) ||
				(sappel.isIl_y_a_eu_fraude_magne() && sharedPref.getBoolean("pref_alerte_eu_fraude_magn", false)) ||
				(sappel.isIl_y_a_fraude_meca() && sharedPref.getBoolean("pref_alerte_fraude_meca", false)) ||
				(sappel.isIl_y_a_eu_fraude_meca() && sharedPref.getBoolean("pref_alerte_eu_fraude_meca", false))
				));
	}
    
    /**
     * Same master-switch rule for Sharky readings, using the pref_alerte_sharky_ keys.
     */
    boolean isSharkyAlert(ReleveSharky sharky){   
		
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
		
		return (sharedPref.getBoolean("pref_alerte_arretsuralerteenabled", false) && 
				((sharky.getErreurRAM() && sharedPref.getBoolean("pref_alerte_sharky_erreur_ram", false)) ||
				(sharky.getAlimOFF() && sharedPref.getBoolean("pref_alerte_sharky_alim_off", false)) ||
				(sharky.getErreurMesureTemp() && sharedPref.getBoolean("pref_alerte_sharky_mesure_temp", false)) ||
				(sharky.getErreurMesureUltrason() && sharedPref.getBoolean("pref_alerte_sharky_mesure_ultrason", false)) ||
				(sharky.getAirDansTube() && sharedPref.getBoolean("pref_alerte_sharky_air_dans_tube", false)) ||
				(sharky.getCapteurInverse() && sharedPref.getBoolean("pref_alerte_sharky_capteur_inverse", false)) ||
				(sharky.getDirectionInverse() && sharedPref.getBoolean("pref_alerte_sharky_direction_inverse", false)) ||
				(sharky.getCapaciteHS() && sharedPref.getBoolean("pref_alerte_sharky_capacite_hs", false))
				));
	}
    
    /**
     * Reuses the Sappel keys: leak, reverse, dry and burst check fuite, retour, sous_debit and
     * sur_debit respectively.
     */
    boolean isKampmAlert(MeterData kampm){  
	   
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
		
		return (sharedPref.getBoolean("pref_alerte_arretsuralerteenabled", false) && 
				((kampm.isAlarmLeak() && sharedPref.getBoolean("pref_alerte_fuite", false)) ||
				(kampm.isAlarmReverse() && sharedPref.getBoolean("pref_alerte_retour", false)) ||
				(kampm.isAlarmDry() && sharedPref.getBoolean("pref_alerte_sous_debit", false)) ||
				(kampm.isAlarmBurst() && sharedPref.getBoolean("pref_alerte_sur_debit", false))
				));
	}
    
    /**
     * Same master-switch rule over seventeen flag and key pairs; any one true pair is enough.
     */
    boolean isZennerAlert(ZennerReading zenner){  
	   
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
		
		// Backflow and return flow use different keys, pref_alerte_est_retour and
		// pref_alerte_retour. isAlarmFraude is checked against both the magnetic and the mechanical
		// preference.
		return (sharedPref.getBoolean("pref_alerte_arretsuralerteenabled", false) && 
				((zenner.isAlarmGene() && sharedPref.getBoolean("pref_alerte_alarme_gen", false)) ||
				(zenner.isAlarmFuite() && sharedPref.getBoolean("pref_alerte_fuite", false)) ||
				(zenner.isAlarmEstFuite() && sharedPref.getBoolean("pref_alerte_eu_fuite", false)) ||
				(zenner.isAlarmBloque() && sharedPref.getBoolean("pref_alerte_bloque", false)) ||
				(zenner.isAlarmBattFaible() && sharedPref.getBoolean("pref_alerte_pile", false)) ||
				(zenner.isAlarmTemp() && sharedPref.getBoolean("pref_alerte_err_temp", false)) ||
				(zenner.isAlarmPerm() && sharedPref.getBoolean("pref_alerte_err_perm", false)) ||
				(zenner.isAlarmEstRetour() && sharedPref.getBoolean("pref_alerte_est_retour", false)) ||
				(zenner.isAlarmCondAnormale() && sharedPref.getBoolean("pref_alerte_cond_anormale", false)) ||
				(zenner.isAlarmAppOccupe() && sharedPref.getBoolean("pref_alerte_app_occupee", false)) ||
				(zenner.isAlarmRetour() && sharedPref.getBoolean("pref_alerte_retour", false)) ||
				(zenner.isAlarmSousDim() && sharedPref.getBoolean("pref_alerte_sous_debit", false)) ||
				(zenner.isAlarmSurDim() && sharedPref.getBoolean("pref_alerte_sur_debit", false)) ||
				(zenner.isAlarmFraude() && sharedPref.getBoolean("pref_alerte_fraude_magn", false)) ||
				(zenner.isAlarmMagne() && sharedPref.getBoolean("pref_alerte_eu_fraude_magn", false)) ||
				(zenner.isAlarmFraude() && sharedPref.getBoolean("pref_alerte_fraude_meca", false)) ||
				(zenner.isAlarmMeca() && sharedPref.getBoolean("pref_alerte_eu_fraude_meca", false))
				));
	}

    @Override
    public void onConnectionLost() {
    	getActivity().runOnUiThread(new TrackingStopRunnable(this));    	
    }
    
    /**
     * Returns the field itself, so callers share the same list.
     */
    public ArrayList<ReleveSappel> getRecords() {
    	return records;
    }
    
    /**
     * Rebuilt views bind to the same static adapter and show the current static count, so rows
     * outlive a view being torn down.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate a simple view and obtain a reference to the list...
    	View rootView = inflater.inflate(R.layout.tracking, container, false);
        
    	this.listView = (ListView)rootView.findViewById(R.id.listCompteurs);
	    // The adapter is created in onCreate before any view exists, so the list can be bound here
	    // directly.
	    this.listView.setAdapter(TrackingActivity.readingAdapter);	    
	    this.countView = (TextView)rootView.findViewById(R.id.txtNbCompteurs);
	    // Shows the count as it is now; later changes arrive through the runnables posted to this
	    // view.
	    this.countView.setText(String.valueOf(readingCount));
        
	    return rootView;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setHasOptionsMenu(true);
		this.scanActive = false;
		this.btReady = false;
		this.stopRequested = false;
		this.adapterItems = new ArrayList<ReadingItem>();
		readingAdapter = new TrackingListAdapter(this, getActivity(), 0, this.adapterItems);
		readingCount = 0;
		this.csvExporter = new ReportWriter(getActivity());
    	this.gpsHelper = new GpsConnector(getActivity());
    	this.gpsHelper.setCallback(this);		
	    
	    this.scanTask = new TrackingController(this);
		this.scanTask.initMino();
		this.bluetoothTask = new TrackingController(this);
		this.bluetoothTask.initMbt1();		
	}
	
	/**
	 * setEnabled returns the item, so each statement both toggles an item and caches it for
	 * updateScanMenu.
	 */
	@Override
    public void onPrepareOptionsMenu(Menu menu) {
    	this.startMenuItem = menu.findItem(R.id.menu_start_scan).setEnabled(!this.scanActive);
    	this.stopMenuItem = menu.findItem(R.id.menu_stop_scan).setEnabled(this.scanActive);
    	
    	super.onPrepareOptionsMenu(menu);
    }
	
	@Override
	public void onCreateOptionsMenu (Menu menu, MenuInflater inflater) {
		
		getSherlockActivity().getSupportMenuInflater().inflate(R.menu.tracking, menu);	
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	/**
	 * Start and stop report the event as handled; any other item is passed to the superclass,
	 * which decides the result.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
		boolean result = true;
		
        if (item.getItemId() == R.id.menu_start_scan) {
			this.loadPrtsAndStart(sharedPref);
        } else if (item.getItemId() == R.id.menu_stop_scan) {
            this.stopScan();
        } else
        	result = super.onOptionsItemSelected(item);
        
        return result;
    }
	
	/**
	 * Rebuilds prtList from the PRT entries in preferences. Splitting with limit -1 keeps trailing
	 * empty fields, so "A!B!" gives three parts, the last one empty. With no entries a dialog asks
	 * for one and nothing starts.
	 */
	private boolean loadPrtsAndStart(SharedPreferences prefs) {
		
		this.prtList = new ArrayList<ItemBase>();
		
		String[] prtEntries = PrefsActivity.getPrtList(getActivity());
		for (String item:prtEntries) {
			String[] parts = item.split("!", -1);
			PrtEntry entry = new PrtEntry(this, this, parts);
			this.prtList.add(entry);
		}
		
		if (this.prtList.size()==0) {
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
		    alertBuilder.setMessage(getResources().getString(R.string.msg_AddPRTInParametres));
		    alertBuilder.setPositiveButton("Ok", null);
		    alertBuilder.show();
		}else {
			// Both branches reset the MBT1 tracking flag when it is not ready or not connected.
			// Each then either restarts GPS (off by default), leaving onGpsReady to start
			// scanning, or starts at once. Only outside opto mode is a toast shown when both
			// readers are disabled, and it comes after the start attempt.
			if (!MainActivity.isOptoMode()){
				if (!this.btReady || !ConnectionManager.getInstance().isConnected(0)) {
					this.bluetoothTask.resetTrackingFlag();
				}
				
				if (prefs.getBoolean("pref_general_gpsenabled", false)) {
					this.gpsHelper.restart();
		    	}else {
		    		this.startScanning();
		    	}
				if (!prefs.getBoolean("pref_general_minoenabled", true) && !prefs.getBoolean("pref_general_mbt1enabled", true)){
		    		Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.msg_ChoixReleve2), Toast.LENGTH_SHORT).show();
		    	}
			}else {
				if (!this.btReady || !ConnectionManager.getInstance().isConnected(0)) {
					this.bluetoothTask.resetTrackingFlag();
				}
				
				if (prefs.getBoolean("pref_general_gpsenabled", false)) {
					this.gpsHelper.restart();
		    	}else {
		    		this.startScanning();
		    	}
			}
		}
		
		return true;
	}
    
    /**
     * Unlike the other add methods, the batch is passed in rather than taken from dataSource. With
     * preflitre on, indexes show in the reading's own unit. Otherwise they are divided by 1000 and
     * labelled m3, so 12345 becomes 12.345 before formatting. The CSV keeps the raw index cast to
     * long, and the loop stops after the first reading that isSappelAlert accepts.
     */
    boolean addSappelReadings(SharedPreferences prefs, ArrayList<ReleveSappel> sappels) {
    	
    	ArrayList<String> csvLines = new ArrayList<String>();
		boolean alert = false;
		
		for (ReleveSappel sappel:sappels) {
			// Add to list adapter...
			
			ReadingItem readingItem = new ReadingItem();
			readingItem.meterNumber = sappel.getNumCompteur();
			
			if (prefs.getBoolean("preflitre", false)) {
				readingItem.currentIndex = getResources().getString(R.string.label_indexcourant)+ConvertUtils.formatNumber(0, sappel.getIndexCourant())+" "+sappel.getUniteReleve()+", "+getResources().getString(R.string.label_indexsecondaire)+ConvertUtils.formatNumber(0, sappel.getIndexAnnuel()) +" "+sappel.getUniteReleve();
			}else {
				readingItem.currentIndex = getResources().getString(R.string.label_indexcourant)+ConvertUtils.formatNumber(0, sappel.getIndexCourant()/ 1000.0)+" m3, "+getResources().getString(R.string.label_indexsecondaire)+ConvertUtils.formatNumber(0, sappel.getIndexAnnuel()/ 1000.0) +" m3";
			}
			
			readingItem.dateTime = ConvertUtils.formatDate(new Date(), "dd/MM/yy HH:mm");
			// The row uses the short summary, not the full alert text.
			readingItem.defaults = buildSappelSummary(sappel);
			readingItem.radioType = "R3";
			
			readingAdapter.add(readingItem);
			++readingCount;
			
			// Write CSV line...
			
			MeterRecord item = new MeterRecord();
			// The manufacturer code comes from the reading itself, where the other families write
			// fixed codes.
			item.setManufacturerCode(sappel.getCodeFabricant());
			item.setMeterNumber(sappel.getNumCompteur());
			item.setIndex((long) sappel.getIndexCourant());
			item.setAnnualIndex(ConvertUtils.formatNumber(0, sappel.getIndexAnnuel()));
			item.setAnnualDate(sappel.getDateAnnuel());
			item.setReadDate(ConvertUtils.formatDate(new Date(), "dd/MM/yyyy"));
			item.setReadTime(ConvertUtils.formatDate(new Date(), "HH:mm:ss"));
			item.setLeak(sappel.isIl_y_a_fuite() ? 1:0);
			item.setPastLeak(sappel.isIl_y_a_eu_fuite() ? 1:0);
			item.setBlocked(sappel.isCpt_bloque() ? 1:0);
			item.setReturnFlow(sappel.isRetour() ? 1:0);
			item.setUnderflow(sappel.isSous_debit() ? 1:0);
			item.setOverflow(sappel.isSur_debit() ? 1:0);
			item.setMechanicalFraud(sappel.isIl_y_a_fraude_meca() ? 1:0);
			item.setPastMechanicalFraud(sappel.isIl_y_a_eu_fraude_meca() ? 1:0);
			item.setMagneticFraud(sappel.isIl_y_a_fraude_magne() ? 1:0);
			item.setPastMagneticFraud(sappel.isIl_y_a_eu_fraude_magne() ? 1:0);					
			// Battery state is written as the reading's own value rather than as a 1/0 flag.
			item.setBatteryState(sappel.getEtatPile());
			
			if (gpsHelper.isRunning()) {
	    		item.setLatitude(ConvertUtils.formatNumber(0, gpsHelper.getLatitude()));
	    		item.setLongitude(ConvertUtils.formatNumber(0, gpsHelper.getLongitude()));
	    	}
			
			csvLines.add(item.toTabSeparated());
			
			if (isSappelAlert(sappel)){
				alert = true;
				break;
			}
		}
		
		if (csvLines.size()>0)
			csvExporter.writeLines(csvExporter.getFileName(), csvLines);
    	
		return alert;
	}
	
	@Override
	public void onDestroy(){
		
		handler.removeMessages(refreshWhat);
		
		this.bluetoothTask.releaseMbt1();
		this.scanTask.releaseMino();
		
		this.gpsHelper.stop();
		this.gpsHelper.release();
		super.onDestroy();
	}

	@Override
	public void onGpsReady() {
		this.startScanning();
	}
	
	@Override
	public boolean onFilterDevice (String name, String address) {
    	
    	boolean accepted = false;
    	
    	for (ItemBase prtEntry:this.prtList) {
    		
    		try {
	    		if (prtEntry.code.contentEquals(address.replace(":", "").toUpperCase())) {
	    			accepted = true;
	    			break;
	    		}
    		}catch (Exception err) {
    			err.printStackTrace();
    		}
    	}
    	
    	return accepted;
    }
	
	public boolean isScanActive() {
		return this.scanActive;
	}
	
	/**
	 * Reads the static flag, so every instance reports the same value.
	 */
	public boolean isRunning() {
		return TrackingActivity.running;
	}
	
}
