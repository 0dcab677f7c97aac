/*
 * Keeps a local SQLite store of buildings (COPRO), their meters (CPT) and one reading table per
 * meter family, and exports it through ReleveWriter. Building and meter rows are inserted as they
 * are loaded. The save methods upsert one reading per building code, apartment code and meter
 * number, and the find methods read that row back by the same three keys. Every read helper pulls
 * columns by position from SELECT *, so each one depends on the column order written in onCreate.
 * Text in COPRO and CPT is stored with single quotes doubled and turned back on reading, and
 * exportData walks COPRO, then CPT, then the matching reading table for each meter.
 */
package com.brilalio.playscan.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.briraro.releveCompteur.IdSharky;
import com.briraro.releveCompteur.MeterData;
import com.briraro.releveCompteur.Releve3Reading;
import com.briraro.releveCompteur.ReleveSappel;
import com.briraro.releveCompteur.ReleveSharky;
import com.briraro.releveCompteur.ZennerReading;
import com.briraro.releveCompteur.bluetooth.JNICall;
import com.briraro.releveCompteur.util.ConvertUtils;

import java.util.ArrayList;

/**
 * Each public method fetches the database handle itself, so callers need no open or close step.
 * The insert and save methods close the handle when done; the query methods close only their
 * cursors.
 */
public class PlayScanDatabase extends SQLiteOpenHelper {

	/**
	 * Kept only so deleteDatabaseFile can remove the file through the Context.
	 */
	private Context context;
	/**
	 * Tag for the Log.d lines that report new row ids and update counts.
	 */
	public final String logTag = "3PlayScan";

	/**
	 * Values of the TYPE_RADIO column, read back as getTariff, that exportData compares to choose
	 * which reading table to export for a meter.
	 */
	private final String typeKmp = "KMP";
	private final String typeR3 = "R3";
	private final String typeSha = "SHA";
	private final String type3P = "3P";
	private final String typeZen = "ZEN";	

	/**
	 * Opens the file PLAYSCAN at schema version 6. SQLiteOpenHelper runs onCreate on first use and
	 * onUpgrade when an existing file carries a lower version number.
	 */
	public PlayScanDatabase(Context context) {
		super(context, "PLAYSCAN", null, 6);
		this.context = context;		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// INFO holds one text column; insertFileName adds rows to it and getFileName reads the
		// first row back.
		db.execSQL("CREATE TABLE INFO("
				+ "FILE_NAME TEXT)");

		
		// One row per building. readBuilding maps positions 0 to 8 in this order, so adding or
		// moving a column shifts every later field it reads.
		db.execSQL("CREATE TABLE COPRO("
				+ "CODE TEXT,"
				+ "NOM TEXT,"
				+ "ADRESSE TEXT,"
				+ "ACCES TEXT,"
				+ "CODE_BAT TEXT,"
				+ "NOM_BAT TEXT,"
				+ "CODE_ESC TEXT,"	
				+ "NOM_ESC TEXT,"
				+ "NB_CPT INTEGER"
				+ ")");		
		
		// One row per meter, linked to its building by CODE_COPRO. readApartment maps positions 0
		// to 11 in this order, and findRadioKey reads CLE_RADIO by NUM_CPT or NUM_RADIO together
		// with TYPE_RADIO.
		db.execSQL("CREATE TABLE CPT("
				+ "CODE_COPRO TEXT,"
				+ "CODE_APT TEXT,"
				+ "NUM_APT TEXT,"
				+ "NOM_OCC TEXT,"
				+ "ETAGE TEXT,"
				+ "EMPL TEXT,"
				+ "TYPE_CPT TEXT,"
				+ "CODE_FAB TEXT,"
				+ "NUM_CPT TEXT,"
				+ "TYPE_RADIO TEXT,"
				+ "NUM_RADIO TEXT,"
				+ "CLE_RADIO TEXT"
				+ ")");
		
		
		// Every reading table starts with CODE_COPRO, CODE_APT and NUM_CPT, the key used by the
		// save and find methods, followed by DATE and HEURE at positions 3 and 4. The readers skip
		// positions 0 to 2.
		db.execSQL("CREATE TABLE REL_SAPPEL_R3("
				+ "CODE_COPRO TEXT,"
				+ "CODE_APT TEXT,"
				+ "NUM_CPT TEXT,"
				+ "DATE TEXT,"
				+ "HEURE TEXT,"
				+ "IDX_CUR DOUBLE,"
				+ "IDX_MEM DOUBLE,"
				+ "UNIT TEXT,"
				+ "DATE_MEM TEXT,"
				+ "ETAT_PILE INTEGER,"
				+ "FUITE INTEGER,"
				+ "EU_FUITE INTEGER,"
				+ "MAGNE INTEGER,"
				+ "EU_MAGNE INTEGER,"
				+ "MECA INTEGER,"
				+ "EU_MECA INTEGER,"
				+ "BLOQUE INTEGER,"
				+ "RETOUR INTEGER,"
				+ "SUR_DEB INTEGER,"
				+ "SOUS_DEB INTEGER"

				+ ")");
		
		
		// saveSharky stores each measure here as text of the form value;unit, and the eight alarm
		// flags occupy positions 16 to 23.
		db.execSQL("CREATE TABLE REL_SHARKY("
				+ "CODE_COPRO TEXT,"
				+ "CODE_APT TEXT,"
				+ "NUM_CPT TEXT,"
				+ "DATE TEXT,"
				+ "HEURE TEXT,"
				+ "ENERGY TEXT,"
				+ "VOLUME TEXT,"
				+ "FLOW TEXT,"
				+ "POWER TEXT,"
				+ "FORW_TEMP TEXT,"
				+ "RETURN_TEMP TEXT,"
				+ "TARIF1 TEXT,"
				+ "TARIF2 TEXT,"	
				+ "PULSE1 TEXT,"	
				+ "PULSE2 TEXT,"
				+ "ERROR TEXT,"
		
				+ "ALAR_RAM INTEGER,"
				+ "ALAR_ALIM_OFF INTEGER,"
				+ "ALAR_MES_TEMP INTEGER,"
				+ "ALAR_MES_ULTRASON INTEGER,"
				+ "ALAR_AIR INTEGER,"
				+ "ALAR_CAP_INV INTEGER,"
				+ "ALAR_DIR_INV INTEGER,"	
				+ "ALAR_CAPACITE_HS INTEGER"
				+ ")");		
		
		// Holds a single reading value, TEMP, at position 5, which readReleve3Play maps to the
		// amount.
		db.execSQL("CREATE TABLE REL_3PLAY("
				+ "CODE_COPRO TEXT,"
				+ "CODE_APT TEXT,"
				+ "NUM_CPT TEXT,"
				+ "DATE TEXT,"
				+ "HEURE TEXT,"
				+ "TEMP DOUBLE"
				+ ")");

		// Filled by saveZenner, which writes each alarm flag as 1 or 0 in the same order as these
		// columns.
		db.execSQL("CREATE TABLE REL_ZENNER("
				+ "CODE_COPRO TEXT,"
				+ "CODE_APT TEXT,"
				+ "NUM_CPT TEXT,"
				+ "DATE TEXT,"
				+ "HEURE TEXT,"
				+ "IDX_CUR DOUBLE,"
				+ "IDX_MENS DOUBLE,"

				+ "ALAR_GENE INTEGER,"
				+ "ALAR_MECA INTEGER,"
				+ "ALAR_MAGNE INTEGER,"
				+ "ALAR_FUITE INTEGER,"

				+ "ALAR_EST_FUITE INTEGER,"
				+ "ALAR_TEMP INTEGER,"
				+ "ALAR_PERM INTEGER,"
				+ "ALAR_BATT_FAIBLE INTEGER,"

				+ "ALAR_COND_ANORMALE INTEGER,"
				+ "ALAR_APP_OCCUPE INTEGER,"
				+ "ALAR_FRAUDE INTEGER,"
				+ "ALAR_SOUS_DIM INTEGER,"

				+ "ALAR_SUR_DIM INTEGER,"
				+ "ALAR_RETOUR INTEGER,"
				+ "ALAR_EST_RETOUR INTEGER,"
				+ "ALAR_BLOQUE INTEGER,"

				+ "ALAR_EST_EXPLOSE INTEGER"
				+ ")");
		
		// Four alarm flags at positions 7 to 10 are followed by four integer values at positions
		// 11 to 14, as readKamstrup expects.
		db.execSQL("CREATE TABLE REL_KAMSTRUP("
				+ "CODE_COPRO TEXT,"
				+ "CODE_APT TEXT,"
				+ "NUM_CPT TEXT,"
				+ "DATE TEXT,"
				+ "HEURE TEXT,"
				+ "IDX_CUR DOUBLE,"
				+ "IDX_CIBLE DOUBLE,"
		
				+ "ALAR_DRY INTEGER,"
				+ "ALAR_BURST INTEGER,"
				+ "ALAR_REVERSE INTEGER,"
				+ "ALAR_LEAK INTEGER,"
		
				+ "VAL_DRY INTEGER,"
				+ "VAL_BURST INTEGER,"
				+ "VAL_REVERSE INTEGER,"
				+ "VAL_LEAK INTEGER"
				+ ")");		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops these five tables, discarding their rows, and then runs onCreate to build the
		// schema again.
		db.execSQL("DROP TABLE IF EXISTS INFO");
		db.execSQL("DROP TABLE IF EXISTS COPRO");
		db.execSQL("DROP TABLE IF EXISTS CPT");
		db.execSQL("DROP TABLE IF EXISTS REL_SAPPEL_R3");
		db.execSQL("DROP TABLE IF EXISTS REL_KAMSTRUP");
		onCreate(db);
	}

	/**
	 * Removes the PLAYSCAN database file named in the constructor, taking every table with it.
	 */
	public void deleteDatabaseFile() {
		context.deleteDatabase("PLAYSCAN");
	}

	/**
	 * Adds one INFO row per call without clearing older rows; getFileName returns only the first
	 * row its query yields.
	 */
	public void insertFileName(String filename) {
		SQLiteDatabase db = getWritableDatabase();

		ContentValues insertValues = new ContentValues();

		insertValues.put("FILE_NAME", filename);
		

		db.insert("INFO", null, insertValues);
		db.close();
	}	
	
	/**
	 * Columns are filled from the CoproRecord getters in the order shown, which follows the COPRO
	 * column order whatever the getter names suggest. Each text value goes through escapeQuotes,
	 * so every getter must return a non-null string, since replaceAll on null throws
	 * NullPointerException. NB_CPT takes the integer from getErrorCount.
	 */
	public void insertBuilding(CoproRecord building) {
		SQLiteDatabase db = getWritableDatabase();

		ContentValues insertValues = new ContentValues();

		insertValues.put("CODE", escapeQuotes(building.getReference()));
		insertValues.put("NOM", escapeQuotes(building.getDate()));
		insertValues.put("ADRESSE", escapeQuotes(building.getTime()));
		insertValues.put("ACCES", escapeQuotes(building.getEnergyIndex()));
		insertValues.put("CODE_BAT", escapeQuotes(building.getVolumeIndex()));
		insertValues.put("NOM_BAT", escapeQuotes(building.getFlowRate()));
		insertValues.put("CODE_ESC", escapeQuotes(building.getPower()));
		insertValues.put("NOM_ESC", escapeQuotes(building.getStatus()));
		insertValues.put("NB_CPT", building.getErrorCount());

		// insert returns the new row id, or -1 if the row could not be written. The id is only
		// logged and is not passed back to the caller.
		long new_id = db.insert("COPRO", null, insertValues);

		Log.d(logTag, String.valueOf(new_id));
		db.close();
	}
	
	/**
	 * The building code is stored with its quotes doubled, so later lookups in CPT must pass the
	 * escaped code, as getAllBuildings and exportData do. The CounterRecord getters fill CPT
	 * columns 2 to 12 in order, and each must be non-null.
	 */
	public void insertApartment(String building, CounterRecord apartment) {
		SQLiteDatabase db = getWritableDatabase();

		ContentValues insertValues = new ContentValues();

		insertValues.put("CODE_COPRO", escapeQuotes(building));
		insertValues.put("CODE_APT", escapeQuotes(apartment.getDate()));
		insertValues.put("NUM_APT", escapeQuotes(apartment.getTime()));
		insertValues.put("NOM_OCC", escapeQuotes(apartment.getIndex()));
		insertValues.put("ETAGE", escapeQuotes(apartment.getUnit()));
		insertValues.put("EMPL", escapeQuotes(apartment.getAnnualIndex()));
		insertValues.put("TYPE_CPT", escapeQuotes(apartment.getAnnualDate()));
		insertValues.put("CODE_FAB", escapeQuotes(apartment.getBatteryState()));
		insertValues.put("NUM_CPT", escapeQuotes(apartment.getAlarmCode()));
		insertValues.put("TYPE_RADIO", escapeQuotes(apartment.getTariff()));
		insertValues.put("NUM_RADIO", escapeQuotes(apartment.getStatus()));
		insertValues.put("CLE_RADIO", escapeQuotes(apartment.getComment()));		

		db.insert("CPT", null, insertValues);
		db.close();
	}
	
	
	/**
	 * Returns a raw ArrayList of CoproRecord, each holding the CPT rows whose CODE_COPRO matches
	 * its code. An empty COPRO table yields an empty list, and a building with no meters is still
	 * added with no records.
	 */
	public ArrayList getAllBuildings() {
		
		
		ArrayList buildingList = new ArrayList();
		CoproRecord building = null;
		CounterRecord apartment;
		

		String selectQuery = "SELECT  * FROM COPRO";

		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);		
		
		if (cursor.moveToFirst()) {
			do {
				building = readBuilding(cursor);
				
				String selectQuery2 = "SELECT * FROM CPT WHERE CODE_COPRO=?";
				// CPT.CODE_COPRO holds the building code with its quotes doubled, as insertApartment
				// stored it.
				Cursor cursor2 = db.rawQuery(selectQuery2, new String[] { escapeQuotes(building.getReference()) });		
				
				if (cursor2.moveToFirst()) {
					do {
						apartment = readApartment(cursor2);
						// The note is computed from the meter number (NUM_CPT, read as
						// getAlarmCode) through the native Encode call. getApartmentsByBuilding
						// builds records without this step.
						apartment.setNote(JNICall.getInstance().Encode(apartment.getAlarmCode()));
						building.addRecord(apartment);
					} while (cursor2.moveToNext());
				}
				cursor2.close();
				buildingList.add(building);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return buildingList;
	
	}
	
	/**
	 * Matches CODE_COPRO exactly, so the caller must pass the code in its stored form, with quotes
	 * doubled. A null argument becomes the text "null" through String.valueOf. Returns an empty
	 * list when nothing matches.
	 */
	public ArrayList getApartmentsByBuilding(String building) {

		ArrayList apartmentList = new ArrayList();
		CounterRecord apartment = null;

		String selectQuery = "SELECT  * FROM CPT WHERE CODE_COPRO = ?";

		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(building) });

		if (cursor.moveToFirst()) {
			do {
				apartment = readApartment(cursor);
				apartmentList.add(apartment);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return apartmentList;
	}

	
	
	
	/**
	 * Maps DATE to the label, HEURE to the value and TEMP to the amount. DATE and HEURE must be
	 * non-null because unescapeQuotes calls replaceAll on them.
	 */
	private Releve3Reading readReleve3Play(Cursor cursor) {
		Releve3Reading r3play = new Releve3Reading();
		
		r3play.setLabel(unescapeQuotes(cursor.getString(3)));
		r3play.setValue(unescapeQuotes(cursor.getString(4)));
		r3play.setAmount(cursor.getDouble(5));		
		
		return r3play;
	}
	
	/**
	 * Reads REL_KAMSTRUP by position: 3 and 4 are the date and time, 5 is IDX_CUR and 6 is
	 * IDX_CIBLE, which becomes the monthly index.
	 */
	private MeterData readKamstrup(Cursor cursor) {
		MeterData kamstrup = new MeterData();
		
		kamstrup.setReadingDate(unescapeQuotes(cursor.getString(3)));
		kamstrup.setReadingTime(unescapeQuotes(cursor.getString(4)));
		kamstrup.setIndex(cursor.getDouble(5));
		kamstrup.setMonthlyIndex(cursor.getDouble(6));
		
		// saveKamstrup writes the flags as the strings "1" and "0". The INTEGER column stores them
		// as the numbers 1 and 0, so comparing with 1 gives true only for a flag that was set.
		kamstrup.setAlarmDry(cursor.getInt(7) == 1);
		kamstrup.setAlarmBurst(cursor.getInt(8) == 1);
		kamstrup.setAlarmReverse(cursor.getInt(9) == 1);
		kamstrup.setAlarmLeak(cursor.getInt(10) == 1);
		
		kamstrup.setValueDry(cursor.getInt(11));
		kamstrup.setValueBurst(cursor.getInt(12));
		kamstrup.setValueReverse(cursor.getInt(13));
		kamstrup.setValueLeak(cursor.getInt(14));		
		
		return kamstrup;
	}
	
	/**
	 * Reads REL_SAPPEL_R3 by position from 3 to 19. UNIT and DATE_MEM are unescaped like the date
	 * and time, ETAT_PILE is taken as an int, and the ten flags follow from position 10.
	 */
	private ReleveSappel readSappel(Cursor cursor) {
		ReleveSappel sappel = new ReleveSappel();

		sappel.setDateReleve(unescapeQuotes(cursor.getString(3)));
		sappel.setHeureReleve(unescapeQuotes(cursor.getString(4)));

		sappel.setIndexCourant(cursor.getDouble(5));
		sappel.setIndexAnnuel(cursor.getDouble(6));

		sappel.setUniteReleve(unescapeQuotes(cursor.getString(7)));
		sappel.setDateAnnuel(unescapeQuotes(cursor.getString(8)));
		sappel.setEtatPile(cursor.getInt(9));

		sappel.setIl_y_a_fuite(cursor.getInt(10) == 1);
		sappel.setIl_y_a_eu_fuite(cursor.getInt(11) == 1);
		sappel.setIl_y_a_fraude_magne(cursor.getInt(12) == 1);
		sappel.setIl_y_a_eu_fraude_magne(cursor.getInt(13) == 1);
		sappel.setIl_y_a_fraude_meca(cursor.getInt(14) == 1);
		sappel.setIl_y_a_eu_fraude_meca(cursor.getInt(15) == 1);
		sappel.setCpt_bloque(cursor.getInt(16) == 1);
		sappel.setRetour(cursor.getInt(17) == 1);
		sappel.setSur_debit(cursor.getInt(18) == 1);
		sappel.setSous_debit(cursor.getInt(19) == 1);

		return sappel;
	}
	
	/**
	 * Hands the ten measure columns at positions 5 to 14, each stored as value;unit text by
	 * saveSharky, to the IdSharky constructor. The ERROR text at position 15 is passed the same
	 * way, followed by eight flags where a stored 1 means true.
	 */
	private ReleveSharky readSharky(Cursor cursor) {
		ReleveSharky sharky = new ReleveSharky();		

		sharky.setDateReleve(unescapeQuotes(cursor.getString(3)));
		sharky.setHeureReleve(unescapeQuotes(cursor.getString(4)));

		sharky.setIdCurEnergy(new IdSharky(cursor.getString(5)));
		sharky.setIdCurVolume(new IdSharky(cursor.getString(6)));
		sharky.setIdCurFlow(new IdSharky(cursor.getString(7)));
		sharky.setIdCurPower(new IdSharky(cursor.getString(8)));
		sharky.setIdCurForwardTemp(new IdSharky(cursor.getString(9)));
		sharky.setIdCurReturnTemp(new IdSharky(cursor.getString(10)));
		sharky.setIdCurTarifEnrg1(new IdSharky(cursor.getString(11)));
		sharky.setIdCurTarifEnrg2(new IdSharky(cursor.getString(12)));		
		sharky.setIdPulseIn1(new IdSharky(cursor.getString(13)));
		sharky.setIdPulseIn2(new IdSharky(cursor.getString(14)));
		
		sharky.setIdError(new IdSharky(cursor.getString(15)));
		sharky.setErreurRAM(cursor.getInt(16) == 1);
		sharky.setAlimOFF(cursor.getInt(17) == 1);
		sharky.setErreurMesureTemp(cursor.getInt(18) == 1);
		sharky.setErreurMesureUltrason(cursor.getInt(19) == 1);
		sharky.setAirDansTube(cursor.getInt(20) == 1);
		sharky.setCapteurInverse(cursor.getInt(21) == 1);
		sharky.setDirectionInverse(cursor.getInt(22) == 1);	
		sharky.setCapaciteHS(cursor.getInt(23) == 1);
		
		return sharky;
	}

	/**
	 * Fills the record from CPT positions 0 to 11 in order. Serial takes CODE_COPRO, date takes
	 * CODE_APT, alarmCode takes NUM_CPT and tariff takes TYPE_RADIO; exportData relies on these
	 * last three. Every column must be non-null for unescapeQuotes.
	 */
	private CounterRecord readApartment(Cursor cursor) {
		CounterRecord apartment = new CounterRecord();
		apartment.setSerial(unescapeQuotes(cursor.getString(0)));
		apartment.setDate(unescapeQuotes(cursor.getString(1)));
		apartment.setTime(unescapeQuotes(cursor.getString(2)));
		apartment.setIndex(unescapeQuotes(cursor.getString(3)));
		apartment.setUnit(unescapeQuotes(cursor.getString(4)));
		apartment.setAnnualIndex(unescapeQuotes(cursor.getString(5)));
		apartment.setAnnualDate(unescapeQuotes(cursor.getString(6)));
		apartment.setBatteryState(unescapeQuotes(cursor.getString(7)));
		apartment.setAlarmCode(unescapeQuotes(cursor.getString(8)));
		apartment.setTariff(unescapeQuotes(cursor.getString(9)));
		apartment.setStatus(unescapeQuotes(cursor.getString(10)));
		apartment.setComment(unescapeQuotes(cursor.getString(11)));
		return apartment;
	}
	

	/**
	 * Fills the record from COPRO positions 0 to 8 in order. Reference takes CODE, the building
	 * code used to find its meters, and errorCount takes the integer NB_CPT.
	 */
	private CoproRecord readBuilding(Cursor cursor) {
		CoproRecord building = new CoproRecord();
		building.setReference(unescapeQuotes(cursor.getString(0)));
		building.setDate(unescapeQuotes(cursor.getString(1)));
		building.setTime(unescapeQuotes(cursor.getString(2)));
		building.setEnergyIndex(unescapeQuotes(cursor.getString(3)));
		building.setVolumeIndex(unescapeQuotes(cursor.getString(4)));
		building.setFlowRate(unescapeQuotes(cursor.getString(5)));
		building.setPower(unescapeQuotes(cursor.getString(6)));
		building.setStatus(unescapeQuotes(cursor.getString(7)));
		building.setErrorCount(cursor.getInt(8));
		return building;
	}

	/**
	 * Turns each pair of single quotes back into one; for example, O''Neil becomes O'Neil. The
	 * argument must not be null.
	 */
	private String unescapeQuotes(String field) {
		return field.replaceAll("''", "'");
	}
	
	/**
	 * Doubles each single quote; for example, O'Neil becomes O''Neil. A value that already holds a
	 * pair survives the round trip: a''b is stored as a''''b and read back as a''b.
	 */
	private String escapeQuotes(String field) {
		return field.replaceAll("'", "''");
	}

	/**
	 * Upserts the reading for one building, apartment and meter number. When RelcurIndex is true,
	 * both indexes and the unit are stored as given. When it is false, both indexes are scaled
	 * down and the unit is forced to m3.
	 */
	public void saveSappel(String buildingReference,
			String apartmentReference, String sappel_date,
			String sappel_time, ReleveSappel sappel, boolean RelcurIndex) {
		SQLiteDatabase db = getWritableDatabase();

		ContentValues insertValues = new ContentValues();

		
		insertValues.put("DATE", sappel_date);
		insertValues.put("HEURE", sappel_time);
		if(RelcurIndex){
			insertValues.put("IDX_CUR", ConvertUtils.formatNumber(0, sappel.getIndexCourant()));
			insertValues.put("IDX_MEM", ConvertUtils.formatNumber(0, sappel.getIndexAnnuel()));
			insertValues.put("UNIT", escapeQuotes(sappel.getUniteReleve()));
		}else{
			// Raw indexes are divided by 1000 and stored in m3
			insertValues.put("IDX_CUR", ConvertUtils.formatNumber(0, sappel.getIndexCourant()/1000.0f));
			// For example, a raw annual index of 12345 becomes 12.345 before formatNumber is
			// applied.
			insertValues.put("IDX_MEM", ConvertUtils.formatNumber(0, sappel.getIndexAnnuel()/1000.0f));
			insertValues.put("UNIT", escapeQuotes("m3"));
		}
		
		// DATE_MEM is escaped here, and readSappel unescapes it on reading.
		insertValues.put("DATE_MEM", escapeQuotes(sappel.getDateAnnuel()));
		insertValues.put("ETAT_PILE", sappel.getEtatPile());

		insertValues.put("FUITE", sappel.isIl_y_a_fuite() ? "1" : "0");
		insertValues.put("EU_FUITE", sappel.isIl_y_a_eu_fuite() ? "1" : "0");
		insertValues.put("MAGNE", sappel.isIl_y_a_fraude_magne() ? "1" : "0");
		insertValues.put("EU_MAGNE", sappel.isIl_y_a_eu_fraude_magne() ? "1"
				: "0");
		insertValues.put("MECA", sappel.isIl_y_a_fraude_meca() ? "1" : "0");
		insertValues.put("EU_MECA", sappel.isIl_y_a_eu_fraude_meca() ? "1" : "0");
		insertValues.put("BLOQUE", sappel.isCpt_bloque() ? "1" : "0");
		insertValues.put("RETOUR", sappel.isRetour() ? "1" : "0");
		insertValues.put("SUR_DEB", sappel.isSur_debit() ? "1" : "0");
		insertValues.put("SOUS_DEB", sappel.isSous_debit() ? "1" : "0");

		// The update runs first and matches the key columns. If several rows share the key, all of
		// them are overwritten.
		int affectedRows = db.update("REL_SAPPEL_R3", insertValues,
				"CODE_COPRO=? AND CODE_APT=? AND NUM_CPT=?", new String[] {
						buildingReference, apartmentReference,
						sappel.getNumCompteur() });

		Log.d(logTag, "" + affectedRows);

		// The key columns are added to the values only when no row matched, so the inserted row
		// carries the full key and a later save with the same three keys updates it.
		if (affectedRows == 0) {
			insertValues.put("CODE_COPRO", buildingReference);
			insertValues.put("CODE_APT", apartmentReference);
			insertValues.put("NUM_CPT", sappel.getNumCompteur());
			long nb = db.insert("REL_SAPPEL_R3", null, insertValues);
			Log.d(logTag, "" + nb);
		}
		db.close();
	}
	
	/**
	 * Upserts the heat-meter reading keyed by building, apartment and sharky.getNumCompteur(), in
	 * the same update-then-insert way as saveSappel.
	 */
	public void saveSharky(String buildingReference, 
			String apartmentReference, String sharky_date,
			String sharky_time, ReleveSharky sharky) {
		SQLiteDatabase db = getWritableDatabase();

		ContentValues insertValues = new ContentValues();

		insertValues.put("DATE", sharky_date);
		insertValues.put("HEURE", sharky_time);
		// Each measure is stored as "value;unit"
		double nct;
		// Each stored number is the IdSharky id multiplied by its multiplier; for example, id 1234
		// with multiplier 0.01 gives 12.34 before formatNumber, and the unit is appended after a
		// semicolon.
		nct = sharky.getIdCurEnergy().getId() * sharky.getIdCurEnergy().getMultiplicateur();
		insertValues.put("ENERGY", ConvertUtils.formatNumber(0, nct) + ";" + sharky.getIdCurEnergy().getUnite());
		nct = sharky.getIdCurVolume().getId() * sharky.getIdCurVolume().getMultiplicateur();
		insertValues.put("VOLUME", ConvertUtils.formatNumber(0, nct) + ";" + sharky.getIdCurVolume().getUnite());
		nct = sharky.getIdCurFlow().getId() * sharky.getIdCurFlow().getMultiplicateur();
		insertValues.put("FLOW", ConvertUtils.formatNumber(0, nct) + ";" + sharky.getIdCurFlow().getUnite());
		nct = sharky.getIdCurPower().getId() * sharky.getIdCurPower().getMultiplicateur();
		insertValues.put("POWER", ConvertUtils.formatNumber(0, nct) + ";" + sharky.getIdCurPower().getUnite());
		nct = sharky.getIdCurForwardTemp().getId() * sharky.getIdCurForwardTemp().getMultiplicateur();
		insertValues.put("FORW_TEMP", ConvertUtils.formatNumber(0, nct) + ";" + sharky.getIdCurForwardTemp().getUnite());
		nct = sharky.getIdCurReturnTemp().getId() * sharky.getIdCurReturnTemp().getMultiplicateur();
		insertValues.put("RETURN_TEMP", ConvertUtils.formatNumber(0, nct) + ";" + sharky.getIdCurReturnTemp().getUnite());
		nct = sharky.getIdCurTarifEnrg1().getId() * sharky.getIdCurTarifEnrg1().getMultiplicateur();
		insertValues.put("TARIF1", ConvertUtils.formatNumber(0, nct) + ";" + sharky.getIdCurTarifEnrg1().getUnite());
		nct = sharky.getIdCurTarifEnrg2().getId() * sharky.getIdCurTarifEnrg2().getMultiplicateur();
		insertValues.put("TARIF2", ConvertUtils.formatNumber(0, nct) + ";" + sharky.getIdCurTarifEnrg2().getUnite());
		nct = sharky.getIdPulseIn1().getId() * sharky.getIdPulseIn1().getMultiplicateur();
		insertValues.put("PULSE1", ConvertUtils.formatNumber(0, nct) + ";" + sharky.getIdPulseIn1().getUnite());
		nct = sharky.getIdPulseIn2().getId() * sharky.getIdPulseIn2().getMultiplicateur();
		insertValues.put("PULSE2", ConvertUtils.formatNumber(0, nct) + ";" + sharky.getIdPulseIn2().getUnite());
		
		// The error text is escaped before it is stored; the alarm flags that follow are stored as
		// "1" or "0".
		insertValues.put("ERROR", escapeQuotes(sharky.getIdError().getCommentaire()));

		insertValues.put("ALAR_RAM", sharky.getErreurRAM() ? "1" : "0");
		insertValues.put("ALAR_ALIM_OFF", sharky.getAlimOFF() ? "1" : "0");
		insertValues.put("ALAR_MES_TEMP", sharky.getErreurMesureTemp() ? "1" : "0");
		insertValues.put("ALAR_MES_ULTRASON", sharky.getErreurMesureUltrason() ? "1" : "0");
		insertValues.put("ALAR_AIR", sharky.getAirDansTube() ? "1" : "0");
		insertValues.put("ALAR_CAP_INV", sharky.getCapteurInverse() ? "1" : "0");
		insertValues.put("ALAR_DIR_INV", sharky.getDirectionInverse() ? "1" : "0");
		insertValues.put("ALAR_CAPACITE_HS", sharky.getCapaciteHS() ? "1" : "0");
		

		// If this update matches no row, a new row is inserted with the key columns added.
		int affectedRows = db.update("REL_SHARKY", insertValues,
				"CODE_COPRO=? AND CODE_APT=? AND NUM_CPT=?", new String[] {
						buildingReference, apartmentReference,
						sharky.getNumCompteur() });

		Log.d(logTag, "" + affectedRows);

		if (affectedRows == 0) {
			insertValues.put("CODE_COPRO", buildingReference);
			insertValues.put("CODE_APT", apartmentReference);
			insertValues.put("NUM_CPT", sharky.getNumCompteur());
			long nb = db.insert("REL_SHARKY", null, insertValues);
			Log.d(logTag, "" + nb);
		}
		db.close();
	}
	
	/**
	 * Upserts a single TEMP value taken from getAmount. The meter key comes from getReference, and
	 * the update-then-insert order is the same as in saveSappel.
	 */
	public void save3Play(String buildingReference, 
			String apartmentReference, String r3_date,
			String r3_time, Releve3Reading runitie) {
		SQLiteDatabase db = getWritableDatabase();

		ContentValues insertValues = new ContentValues();

		insertValues.put("DATE", r3_date);
		insertValues.put("HEURE", r3_time);
		insertValues.put("TEMP", ConvertUtils.formatNumber(0, runitie.getAmount()));

		int affectedRows = db.update("REL_3PLAY", insertValues,
				"CODE_COPRO=? AND CODE_APT=? AND NUM_CPT=?", new String[] {
						buildingReference, apartmentReference,
						runitie.getReference() });

		Log.d(logTag, "" + affectedRows);

		if (affectedRows == 0) {
			insertValues.put("CODE_COPRO", buildingReference);
			insertValues.put("CODE_APT", apartmentReference);
			insertValues.put("NUM_CPT", runitie.getReference());
			long nb = db.insert("REL_3PLAY", null, insertValues);
			Log.d(logTag, "" + nb);
		}
		db.close();
	}
	
	/**
	 * Upserts the REL_KAMSTRUP row keyed by getName. The indexes are formatted with formatNumber,
	 * the four alarms are stored as 1 or 0 and the four values as integers.
	 */
	public void saveKamstrup(String buildingReference, String apartmentReference, String date, String time, MeterData runitie) {
		
		SQLiteDatabase db = getWritableDatabase();

		ContentValues insertValues = new ContentValues();

		insertValues.put("DATE", date);
		insertValues.put("HEURE", time);
		insertValues.put("IDX_CUR", ConvertUtils.formatNumber(0, runitie.getIndex()));
		insertValues.put("IDX_CIBLE", ConvertUtils.formatNumber(0, runitie.getMonthlyIndex()));
		
		insertValues.put("ALAR_DRY", runitie.isAlarmDry() ? "1" : "0");
		insertValues.put("ALAR_BURST", runitie.isAlarmBurst() ? "1" : "0");
		insertValues.put("ALAR_REVERSE", runitie.isAlarmReverse() ? "1" : "0");
		insertValues.put("ALAR_LEAK", runitie.isAlarmLeak() ? "1" : "0");
		
		insertValues.put("VAL_DRY", runitie.getValueDry());
		insertValues.put("VAL_BURST", runitie.getValueBurst());
		insertValues.put("VAL_REVERSE", runitie.getValueReverse());
		insertValues.put("VAL_LEAK", runitie.getValueLeak());

		int affectedRows = db.update("REL_KAMSTRUP", insertValues,
				"CODE_COPRO=? AND CODE_APT=? AND NUM_CPT=?", new String[] {
						buildingReference, apartmentReference,
						runitie.getName() });

		Log.d(logTag, "" + affectedRows);

		if (affectedRows == 0) {
			insertValues.put("CODE_COPRO", buildingReference);
			insertValues.put("CODE_APT", apartmentReference);
			insertValues.put("NUM_CPT", runitie.getName());
			long nb = db.insert("REL_KAMSTRUP", null, insertValues);
			Log.d(logTag, "" + nb);
		}
		db.close();
	}
	
	/**
	 * Upserts the REL_ZENNER row keyed by getMeterNumber. The current and monthly indexes are
	 * followed by seventeen alarm flags, each stored as 1 or 0.
	 */
	public void saveZenner(String buildingReference, String apartmentReference, String date, String time, ZennerReading runitie) {
		
		SQLiteDatabase db = getWritableDatabase();

		ContentValues insertValues = new ContentValues();

		insertValues.put("DATE", date);
		insertValues.put("HEURE", time);
		insertValues.put("IDX_CUR", ConvertUtils.formatNumber(0, runitie.getCurrentIndex()));
		insertValues.put("IDX_MENS", ConvertUtils.formatNumber(0, runitie.getMonthlyIndex()));
		
		insertValues.put("ALAR_GENE", runitie.isAlarmGene() ? "1" : "0");
		insertValues.put("ALAR_MECA", runitie.isAlarmMeca() ? "1" : "0");
		insertValues.put("ALAR_MAGNE", runitie.isAlarmMagne() ? "1" : "0");
		insertValues.put("ALAR_FUITE", runitie.isAlarmFuite() ? "1" : "0");
		
		insertValues.put("ALAR_EST_FUITE", runitie.isAlarmEstFuite() ? "1" : "0");
		insertValues.put("ALAR_TEMP", runitie.isAlarmTemp() ? "1" : "0");
		insertValues.put("ALAR_PERM", runitie.isAlarmPerm() ? "1" : "0");
		insertValues.put("ALAR_BATT_FAIBLE", runitie.isAlarmBattFaible() ? "1" : "0");
		
		insertValues.put("ALAR_COND_ANORMALE", runitie.isAlarmCondAnormale() ? "1" : "0");
		insertValues.put("ALAR_APP_OCCUPE", runitie.isAlarmAppOccupe() ? "1" : "0");
		insertValues.put("ALAR_FRAUDE", runitie.isAlarmFraude() ? "1" : "0");
		insertValues.put("ALAR_SOUS_DIM", runitie.isAlarmSousDim() ? "1" : "0");
		
		insertValues.put("ALAR_SUR_DIM", runitie.isAlarmSurDim() ? "1" : "0");
		insertValues.put("ALAR_RETOUR", runitie.isAlarmRetour() ? "1" : "0");
		insertValues.put("ALAR_EST_RETOUR", runitie.isAlarmEstRetour() ? "1" : "0");
		insertValues.put("ALAR_BLOQUE", runitie.isAlarmBloque() ? "1" : "0");
		
		insertValues.put("ALAR_EST_EXPLOSE", runitie.isAlarmEstExplose() ? "1" : "0");

		int affectedRows = db.update("REL_ZENNER", insertValues,
				"CODE_COPRO=? AND CODE_APT=? AND NUM_CPT=?", new String[] {
						buildingReference, apartmentReference,
						runitie.getMeterNumber() });

		Log.d(logTag, "" + affectedRows);

		if (affectedRows == 0) {
			insertValues.put("CODE_COPRO", buildingReference);
			insertValues.put("CODE_APT", apartmentReference);
			insertValues.put("NUM_CPT", runitie.getMeterNumber());
			long nb = db.insert("REL_ZENNER", null, insertValues);
			Log.d(logTag, "" + nb);
		}
		db.close();
	}
	
	/**
	 * Returns the first REL_SAPPEL_R3 row for the three keys, or null when none exists. The keys
	 * are compared with the values saveSappel was given, without escaping.
	 */
	public ReleveSappel findSappel(String buildingReference,
			String apartmentReference, String referenceNumber) {

		ReleveSappel sappel = null;

		String selectQuery = "SELECT  * FROM REL_SAPPEL_R3 " +
				"WHERE CODE_COPRO = ? AND CODE_APT = ? AND NUM_CPT = ?";
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] {
				String.valueOf(buildingReference), String.valueOf(apartmentReference),
				String.valueOf(referenceNumber) });

		if (cursor.moveToFirst()) {
			sappel = new ReleveSappel();
			sappel = readSappel(cursor);
		}
		cursor.close();
		return sappel;
	}
	
	/**
	 * Returns the FILE_NAME of the first INFO row, or an empty string when the table is empty.
	 */
	public String getFileName() {		
		String filename = "";

		String selectQuery = "SELECT  * FROM INFO";

		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			filename = cursor.getString(0);
		}
		cursor.close();
		
		return filename;
	}
	
	/**
	 * Writes every building, then each of its meters, then the one reading found for that meter.
	 * The writer is opened before any query and closed after the last building. Zero buildings
	 * produce a file with no records.
	 */
	public void exportData(String filename) {
		
		ReleveWriter writer = new ReleveWriter(filename);
		writer.open(true);

		String selectQuery = "SELECT  * FROM COPRO";

		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor2 = db.rawQuery(selectQuery, null);

		if (cursor2.moveToFirst()) {
			do {
				CoproRecord coprop = readBuilding(cursor2);	
				writer.writeCopro(coprop);
						
				// CPT stores the building code escaped, so it is escaped again for this lookup.
				// The reading lookups below use the unescaped code, which matches how the save
				// methods stored it.
				ArrayList apartments = getApartmentsByBuilding(escapeQuotes(coprop.getReference()));
				for(Object o: apartments) {
					CounterRecord apt = (CounterRecord) o;
					writer.writeCounter(apt);
					
					// Meters without a radio type: try each reading table in turn
					if(apt.getTariff().equals("")) {
						//find sappel
						ReleveSappel sappel = findSappel(coprop.getReference(), apt.getDate(), apt.getAlarmCode());
						// The tables are tried in the order REL_SAPPEL_R3, REL_SHARKY, REL_3PLAY
						// and REL_KAMSTRUP, and only the first hit is written. For example, a
						// meter with both a Sappel and a Sharky row exports only the Sappel
						// reading.
						if(sappel != null) {
							writer.writeSappel(sappel);
						} else {
							ReleveSharky sharky = findSharky(coprop.getReference(), apt.getDate(), apt.getAlarmCode());								
							if(sharky != null) {
								writer.writeSharky(sharky);
							} else {
								Releve3Reading r3p = find3Play(coprop.getReference(), apt.getDate(), apt.getAlarmCode());
								if(r3p != null) {
									writer.writeReleveShort(r3p);									
								} else {
									MeterData kmp = findKamstrup(coprop.getReference(), apt.getDate(), apt.getAlarmCode());
									if(kmp != null) {
										writer.writeReleveLong(kmp);										
									}
								}
							}
						}
					}
					
					// An empty type matches none of these branches, so an untyped meter is never
					// written twice. A type outside the four listed writes no reading.
					if(apt.getTariff().equals(typeR3)) {
						ReleveSappel sappel = findSappel(coprop.getReference(), apt.getDate(), apt.getAlarmCode());
						if(sappel != null) {
							writer.writeSappel(sappel);
						}
					} else if (apt.getTariff().equals(typeSha)) {
						ReleveSharky sharky = findSharky(coprop.getReference(), apt.getDate(), apt.getAlarmCode());								
						if(sharky != null) {
							writer.writeSharky(sharky);
						}
					} else if (apt.getTariff().equals(type3P)) {
						Releve3Reading r3p = find3Play(coprop.getReference(), apt.getDate(), apt.getAlarmCode());
						if(r3p != null) {
							writer.writeReleveShort(r3p);									
						}
					} else if(!apt.getTariff().equals(typeZen) && apt.getTariff().equals(typeKmp)) {
						// Zenner readings are not exported
						MeterData kmp = findKamstrup(coprop.getReference(), apt.getDate(), apt.getAlarmCode());
						if(kmp != null) {
							writer.writeReleveLong(kmp);										
						}
					}
				}
			} while (cursor2.moveToNext());
		}		
		cursor2.close();
		
		writer.close();
	}
	
	/**
	 * Returns the first REL_SHARKY row matching the three keys, or null. The keys are compared as
	 * saveSharky stored them.
	 */
	public ReleveSharky findSharky(String buildingReference,
			String apartmentReference, String referenceNumber) {

		ReleveSharky sharky = null;

		String selectQuery = "SELECT  * FROM REL_SHARKY " +
				"WHERE CODE_COPRO = ? AND CODE_APT = ? AND NUM_CPT = ?";
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] {
				String.valueOf(buildingReference), String.valueOf(apartmentReference),
				String.valueOf(referenceNumber) });

		if (cursor.moveToFirst()) {
			sharky = new ReleveSharky();
			sharky = readSharky(cursor);
		}
		cursor.close();
		return sharky;
	}
	
	/**
	 * Returns the first REL_3PLAY row matching the three keys, or null when none exists.
	 */
	public Releve3Reading find3Play(String buildingReference,
			String apartmentReference, String referenceNumber) {

		Releve3Reading r3play = null;

		String selectQuery = "SELECT  * FROM REL_3PLAY " +
				"WHERE CODE_COPRO = ? AND CODE_APT = ? AND NUM_CPT = ?";
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] {
				String.valueOf(buildingReference), String.valueOf(apartmentReference),
				String.valueOf(referenceNumber) });

		if (cursor.moveToFirst()) {
			r3play = new Releve3Reading();
			r3play = readReleve3Play(cursor);
		}
		cursor.close();
		return r3play;
	}
	
	/**
	 * Returns the first REL_KAMSTRUP row matching the three keys, or null when none exists.
	 */
	public MeterData findKamstrup(String buildingReference,
			String apartmentReference, String referenceNumber) {		
		MeterData runit = null;

		String selectQuery = "SELECT  * FROM REL_KAMSTRUP "
				+ "WHERE CODE_COPRO = ? AND CODE_APT = ? AND NUM_CPT = ?";
		
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] {
				String.valueOf(buildingReference), String.valueOf(apartmentReference),
				String.valueOf(referenceNumber) });

		if (cursor.moveToFirst()) {
			runit = new MeterData();
			runit = readKamstrup(cursor);
		}
		cursor.close();

		return runit;	
	}
	
	/**
	 * Looks up CLE_RADIO for a meter of the given radio type. The meterNum flag chooses whether
	 * radioNum is matched against NUM_CPT or NUM_RADIO.
	 */
	public String findRadioKey(String radioType, String radioNum, boolean meterNum) {
		
		String radioKey = "";

		// The column name comes from one of two fixed literals, and both values are bound as
		// parameters. Because CPT stores escaped text, a value containing a quote must be passed
		// with its quotes doubled.
		String selectQuery = "SELECT CLE_RADIO FROM CPT " +
				"WHERE " + (meterNum ? "NUM_CPT=" : "NUM_RADIO=") + "? AND "
				+ "TYPE_RADIO=?";
		
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] {
				String.valueOf(radioNum), String.valueOf(radioType) });

		// When several rows match, only the first is used; when none match, the empty string set
		// above is returned.
		if (cursor.moveToFirst()) {
			radioKey = cursor.getString(0);
		}
		cursor.close();

		return radioKey;	
	}

}
