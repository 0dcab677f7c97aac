/*
 * Writes meter readings as semicolon-separated, CRLF-terminated lines to a named file in the
 * CRDM/RETOUR folder of external storage. A caller opens the file with open, calls any of the
 * write methods, then calls close. Every public method returns an empty string on success, and an
 * error message otherwise, which is also logged. A write made before open returns "file closed".
 * Each line starts with a tag (CPT, COPRO, REL or ALARME), and the Sappel, Sharky and long-reading
 * writers follow their REL line with an ALARME line.
 */
package com.brilalio.playscan.database;

import android.os.Environment;
import android.util.Log;

import com.briraro.releveCompteur.MeterData;
import com.briraro.releveCompteur.Releve3Reading;
import com.briraro.releveCompteur.ReleveSappel;
import com.briraro.releveCompteur.ReleveSharky;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ReleveWriter {

	/**
	 * Log tag for the IOException messages logged by every method.
	 */
	private final String tag = "3PlayScan";
	private String fileName = "";
	/**
	 * Set only after open creates the stream and cleared only after a successful close; every
	 * write method checks it first.
	 */
	private boolean opened = false;
	private FileOutputStream stream = null;

	public ReleveWriter(String fileName) {
		super();
		this.fileName = fileName;
	}
	
	/**
	 * Builds "CPT;" followed by 11 fields. Serial and note are left out, and a null getter appears
	 * as "null".
	 */
	private String formatCounter(CounterRecord releveCpt) {
		StringBuilder sb = new StringBuilder();
		
		sb.append("CPT");
		sb.append(";");
		sb.append(releveCpt.getDate()); // Date
			sb.append(";");
		sb.append(releveCpt.getTime()); // Heure
			sb.append(";");
		sb.append(releveCpt.getIndex()); // Index compteur
			sb.append(";");
		sb.append(releveCpt.getUnit()); // Unite compteur
			sb.append(";");
		sb.append(releveCpt.getAnnualIndex()); // Index annuel 
			sb.append(";");
		sb.append(releveCpt.getAnnualDate()); // Date index annuel
			sb.append(";");
		sb.append(releveCpt.getBatteryState());// Etat pile
			sb.append(";");
		sb.append(releveCpt.getAlarmCode());// Alarme

		sb.append(";");
		sb.append(releveCpt.getTariff());
		sb.append(";");
		sb.append(releveCpt.getStatus());
		sb.append(";");
		sb.append(releveCpt.getComment());
		sb.append("\r\n");
						
		return sb.toString();
	}
	
	/**
	 * Builds "COPRO;" followed by 9 fields. The error count is written as decimal text, so 3 gives
	 * "...;3" at the end of the line.
	 */
	private String formatCopro(CoproRecord copro) {
		StringBuilder sb = new StringBuilder();
	
		sb.append("COPRO");
		sb.append(";");
		sb.append(copro.getReference());
			sb.append(";");
		sb.append(copro.getDate());
			sb.append(";");
		sb.append(copro.getTime());
			sb.append(";");
		sb.append(copro.getEnergyIndex());
			sb.append(";");
		sb.append(copro.getVolumeIndex());
			sb.append(";");
		sb.append(copro.getFlowRate());
			sb.append(";");
		sb.append(copro.getPower());
			sb.append(";");
		sb.append(copro.getStatus());
			sb.append(";");
		sb.append(String.valueOf(copro.getErrorCount()));
		sb.append("\r\n");
			
		return sb.toString();
	}

	/**
	 * Builds "REL;" followed by 7 fields: date, time, current index, unit, annual index, annual
	 * date and battery state.
	 */
	private String formatSappel(ReleveSappel sappel) {
		StringBuilder sb = new StringBuilder();
		
		sb.append("REL");
		sb.append(";");
		sb.append(sappel.getDateReleve()); // Date
			sb.append(";");
		sb.append(sappel.getHeureReleve()); // Heure
			sb.append(";");
		sb.append(sappel.getIndexCourant()); // Index compteur
			sb.append(";");
		sb.append(sappel.getUniteReleve()); // Unite compteur
			sb.append(";");
		sb.append(sappel.getIndexAnnuel()); // Index annuel 
			sb.append(";");
		sb.append(sappel.getDateAnnuel()); // Date index annuel
			sb.append(";");
		sb.append(sappel.getEtatPile());// Etat pile
		sb.append("\r\n");
		
		return sb.toString();
	}
	
	/**
	 * Every field after the date and time is the getNomId of an identifier object. A null
	 * identifier throws here, before anything is written, and the exception reaches the caller of
	 * writeSharky.
	 */
	private String formatSharky(ReleveSharky sharky) {
		StringBuilder sb = new StringBuilder();
		
		sb.append("REL");
		sb.append(";");
		sb.append(sharky.getDateReleve()); // Date
			sb.append(";");
		sb.append(sharky.getHeureReleve()); // Heure
			sb.append(";");
		sb.append(sharky.getIdCurEnergy().getNomId());
			sb.append(";");
		sb.append(sharky.getIdCurVolume().getNomId());
			sb.append(";");
		sb.append(sharky.getIdCurFlow().getNomId());
			sb.append(";");
		sb.append(sharky.getIdCurPower().getNomId());
			sb.append(";");
		sb.append(sharky.getIdCurForwardTemp().getNomId());
			sb.append(";");
		sb.append(sharky.getIdCurReturnTemp().getNomId());
			sb.append(";");
		sb.append(sharky.getIdCurTarifEnrg1().getNomId());
			sb.append(";");
		sb.append(sharky.getIdCurTarifEnrg2().getNomId());
			sb.append(";");
		sb.append(sharky.getIdPulseIn1().getNomId());
			sb.append(";");
		sb.append(sharky.getIdPulseIn2().getNomId());
		sb.append("\r\n");
		
		return sb.toString();
	}
	
	/**
	 * Three fields after the tag: label, value and amount.
	 */
	private String formatReleveShort(Releve3Reading releve3reading) {
		StringBuilder sb = new StringBuilder();
		sb.append("REL");
		sb.append(";");
		sb.append(releve3reading.getLabel());
		sb.append(";");
		sb.append(releve3reading.getValue());
		sb.append(";");
		sb.append(releve3reading.getAmount());
		sb.append("\r\n");
							
		return sb.toString();
	}
	
	/**
	 * Four fields after the tag: date, time, index and monthly index.
	 */
	private String formatReleveLong(MeterData meterData) {
		StringBuilder sb = new StringBuilder();
		sb.append("REL");
		sb.append(";");
		sb.append(meterData.getReadingDate());
		sb.append(";");
		sb.append(meterData.getReadingTime());
		sb.append(";");
		sb.append(meterData.getIndex());
		sb.append(";");
		sb.append(meterData.getMonthlyIndex());
		sb.append("\r\n");

		return sb.toString();
	}
		
	/**
	 * Ten flags, each written as 1 or 0. With only the first flag set, the line is
	 * "ALARME;1;0;0;0;0;0;0;0;0;0".
	 */
	private String alarmSappel(ReleveSappel releve) {
		StringBuilder sb = new StringBuilder();
		sb.append("ALARME");
		sb.append(";");
		sb.append(releve.isIl_y_a_fuite() ? "1" : "0");
		sb.append(";");
		sb.append(releve.isIl_y_a_eu_fuite() ? "1" : "0");
		sb.append(";");
		sb.append(releve.isIl_y_a_fraude_magne() ? "1" : "0");
		sb.append(";");
		sb.append(releve.isIl_y_a_eu_fraude_magne() ? "1" : "0");
		sb.append(";");
		sb.append(releve.isIl_y_a_fraude_meca() ? "1" : "0");
		sb.append(";");
		sb.append(releve.isIl_y_a_eu_fraude_meca() ? "1" : "0");
		sb.append(";");
		sb.append(releve.isCpt_bloque() ? "1" : "0");
		sb.append(";");
		sb.append(releve.isRetour() ? "1" : "0");
		sb.append(";");
		sb.append(releve.isSous_debit() ? "1" : "0");
		sb.append(";");
		sb.append(releve.isSur_debit() ? "1" : "0");
		sb.append("\r\n");
		
		return sb.toString();
	}
	
	/**
	 * The error identifier name comes first, then eight flags written as 1 or 0.
	 */
	private String alarmSharky(ReleveSharky releve) {
		StringBuilder sb = new StringBuilder();
		sb.append("ALARME");
		sb.append(";");
		sb.append(releve.getIdError().getNomId());
		sb.append(";");
		sb.append(releve.getErreurRAM() ? "1" : "0");
		sb.append(";");
		sb.append(releve.getAlimOFF() ? "1" : "0");
		sb.append(";");
		sb.append(releve.getErreurMesureTemp() ? "1" : "0");
		sb.append(";");
		sb.append(releve.getErreurMesureUltrason() ? "1" : "0");
		sb.append(";");
		sb.append(releve.getAirDansTube() ? "1" : "0");
		sb.append(";");
		sb.append(releve.getCapteurInverse() ? "1" : "0");
		sb.append(";");
		sb.append(releve.getDirectionInverse() ? "1" : "0");
		sb.append(";");
		sb.append(releve.getCapaciteHS() ? "1" : "0");
		sb.append("\r\n");
		
		return sb.toString();
	}
	
	/**
	 * Each alarm flag is followed by its value, in the order dry, leak, burst, reverse. That
	 * order is the file layout.
	 */
	private String alarmReleveLong(MeterData meterData) {
		StringBuilder sb = new StringBuilder();
		sb.append("ALARME");
		sb.append(";");
		sb.append(meterData.isAlarmDry() ? "1" : "0");
		sb.append(";");
		sb.append(meterData.getValueDry());
		sb.append(";");
		sb.append(meterData.isAlarmLeak() ? "1" : "0");
		sb.append(";");
		sb.append(meterData.getValueLeak());
		sb.append(";");
		sb.append(meterData.isAlarmBurst() ? "1" : "0");
		sb.append(";");
		sb.append(meterData.getValueBurst());
		sb.append(";");
		sb.append(meterData.isAlarmReverse() ? "1" : "0");
		sb.append(";");
		sb.append(meterData.getValueReverse());
		sb.append("\r\n");
		
		return sb.toString();
	}
	
	/**
	 * Closing a writer that is not open does nothing and returns "". If the close throws, opened
	 * stays true, so close can be called again.
	 */
	public String close() {
		if (!this.opened) {
			return "";
		}
		try {
			if (this.stream != null) {
				this.stream.close();
			}
		} catch (IOException e) {
			Log.d(tag, e.getMessage());
			return e.getMessage();
		}
		this.opened = false;
		
		return "";
	}
	
	/**
	 * The line is formatted before the write. getBytes() encodes with the platform's default
	 * charset.
	 */
	public String writeCounter(CounterRecord releveCpt) {
		if (!this.opened) {
			return "file closed";
		}
		
		String line = formatCounter(releveCpt);
				
		try {
			this.stream.write(line.getBytes());
		} catch (IOException e) {
			Log.d(tag, e.getMessage());
			return e.getMessage();
		}
		
		return "";		
	}
	
	public String writeCopro(CoproRecord copro) {
		if (!this.opened) {
			return "file closed";
		}
		
		String line = formatCopro(copro);
				
		try {
			this.stream.write(line.getBytes());
		} catch (IOException e) {
			Log.d(tag, e.getMessage());
			return e.getMessage();
		}
		
		return "";		
	}

	
	/**
	 * The REL line is written before its ALARME line. If the first write fails, no alarm is
	 * written; if the second fails, the REL line is already in the file.
	 */
	public String writeSappel(ReleveSappel sappel) {
		if (!this.opened) {
			return "file closed";
		}
		
		String line = formatSappel(sappel);
		String alarm = alarmSappel(sappel);
		
		try {
			this.stream.write(line.getBytes());
			this.stream.write(alarm.getBytes());
		} catch (IOException e) {
			Log.d(tag, e.getMessage());
			return e.getMessage();
		}
		
		return "";		
	}
	
	/**
	 * Same two-line order and failure behaviour as writeSappel.
	 */
	public String writeSharky(ReleveSharky sharky) {
		if (!this.opened) {
			return "file closed";
		}

		String line = formatSharky(sharky);
		String alarm = alarmSharky(sharky);
		
		try {
			this.stream.write(line.getBytes());
			this.stream.write(alarm.getBytes());
		} catch (IOException e) {
			Log.d(tag, e.getMessage());
			return e.getMessage();
		}
		
		return "";		
	}
	
	public String writeReleveShort(Releve3Reading releveShort) {
		if (!this.opened) {
			return "file closed";
		}
		
		String line = formatReleveShort(releveShort);
		
		try {
			this.stream.write(line.getBytes());
		} catch (IOException e) {
			Log.d(tag, e.getMessage());
			return e.getMessage();
		}
		
		return "";		
	}
	
	/**
	 * Writes a REL line, then an ALARME line, as writeSappel does.
	 */
	public String writeReleveLong(MeterData releveLong) {
		if (!this.opened) {
			return "file closed";
		}
		
		String line = formatReleveLong(releveLong);
		
		String alarm = alarmReleveLong(releveLong);
		
		try {
			this.stream.write(line.getBytes());
			this.stream.write(alarm.getBytes());
		} catch (IOException e) {
			Log.d(tag, e.getMessage());
			return e.getMessage();
		}
		
		return "";		
	}
	
	/**
	 * If the file is already open this returns "" and keeps the current mode. Otherwise
	 * overwrite=true truncates the file and overwrite=false appends to it.
	 */
	public String open(boolean overwrite) {
		if (this.opened) {
			return "";
		}
		
		String path = Environment.getExternalStorageDirectory() + "/CRDM/RETOUR";
		
		File file = new File(path,fileName);
		File folder = new File(path);
		// The result of mkdirs is not checked. If the folder still does not exist, the
		// FileOutputStream constructor fails with a FileNotFoundException, which the catch below
		// handles.
		folder.mkdirs();
		
		try {
			// ajout en fin de fichier sauf en mode écrasement
			this.stream = new FileOutputStream(file, !overwrite);
		} catch (IOException e) {
			Log.d(tag, e.getMessage());
			return e.getMessage();
		}
		
		this.opened = true;
		return "";		
	}
}
