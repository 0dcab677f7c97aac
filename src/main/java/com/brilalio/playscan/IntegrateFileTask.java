/*
 * Imports a semicolon-separated tour file into the local database in the background. readLines
 * loads the lines, parseLines groups each COPRO header with the CPT lines after it into
 * CoproRecord objects, and saveToDatabase replaces the stored data with them. errorMessage carries
 * the outcome across threads: onPostExecute shows it as a toast or, when it is empty, returns
 * RESULT_OK and finishes.
 */
package com.brilalio.playscan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.brilalio.playscan.database.CoproRecord;
import com.brilalio.playscan.database.CounterRecord;
import com.brilalio.playscan.database.PlayScanDatabase;
import com.briraro.releveCompteur.util.ActivityHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

class IntegrateFileTask extends AsyncTask<Void, Integer, Void> {
	final TourneeReadingActivity activity;
	private ProgressDialog progressDialog;	
	private Activity host;
	private String filePath = ""; //chemin du fichier a lire
	/**
	 * Empty means no error; doInBackground clears it first and only saves while it stays empty.
	 */
	private String errorMessage = "";
	
	public IntegrateFileTask(TourneeReadingActivity activity, Activity host, String filePath) {
	     this.activity = activity;
	     this.host = host;
	     this.filePath = filePath;
	}
	
	private CoproRecord parseCopro(String line) {
		CoproRecord copro = null;
		// The -1 limit keeps trailing empty fields, so "COPRO;a;b;c;d;e;f;g;h;3" gives 10 parts.
		String[] parts = line.split(";", -1);
		int nbOc = 0;
		// Part 0 is the COPRO tag, parts 1 to 8 are passed as text, and part 9 must parse as an
		// integer count, otherwise null is returned.
		if (parts.length >= 10) {
			try {
				nbOc = Integer.parseInt(parts[9]);
			}
			catch (NumberFormatException e) {					
				return copro;
			}				
		    copro = new CoproRecord(parts[1], parts[2], parts[3], parts[4], parts[5],
		    		parts[6], parts[7], parts[8], nbOc);	    		
		}
		return copro;
	}
	
	private CounterRecord parseCompteur(String line) {
		CounterRecord compteur = null;
		String[] parts = line.split(";", -1);
		// Needs 12 parts: the CPT tag plus eleven fields; the first constructor argument is always
		// an empty string.
		if (parts.length >= 12) {
			compteur = new CounterRecord("", parts[1], parts[2], parts[3], parts[4], parts[5],
					parts[6], parts[7], parts[8], parts[9], parts[10], parts[11]);				
		}
		return compteur;
	}
	
	/**
	 * Parsage des lignes lues
	 * @param lines lignes du fichier
	 * @return les coproprietes lues
	 */
	private ArrayList<CoproRecord> parseLines(ArrayList<String> lines) {
		ArrayList<CoproRecord> coproRecords = new ArrayList<CoproRecord>();
		CoproRecord currentCopro = null;		
		for (String line : lines) {
			// indexOf(...) == 0 is a prefix test; a building is only added when the next COPRO
			// line or the end of input closes it, so its CPT lines must follow it.
			if (line.indexOf("COPRO;") == 0) {
				if (currentCopro != null)
					coproRecords.add(currentCopro);
				currentCopro = this.parseCopro(line);				
				if (currentCopro == null) {
					this.errorMessage = this.host.getString(R.string.err_incorrect_format_copro);
					break;
				}
			} else if (line.indexOf("CPT;") == 0) {
				CounterRecord compteur = this.parseCompteur(line);
				// A CPT line before any COPRO line, or with too few fields, stops parsing with an
				// error.
				if (compteur != null && currentCopro != null)
				    currentCopro.addRecord(compteur);
				else {
					this.errorMessage = this.host.getString(R.string.err_incorrect_format_compteur);
					break;
				}
				
			} else if (line.indexOf("REL;") == 0) {
				//rien de spécial
			} else if (line.indexOf("ALARME;") == 0) {
				//rien de spécial
			} else {
				//ligne incorrect
				this.errorMessage = this.host.getString(R.string.err_unknow_entete);
				// Any other line, including an empty one, stops parsing with an error.
				break;
			}
		}
		// Runs after a break too, so a partly built building is returned, but doInBackground skips
		// saving whenever errorMessage is set.
		if (currentCopro != null)
		   coproRecords.add(currentCopro);
		return coproRecords;
	}
	
	/**
	 * Lecture du fichier
	 * @param filePath chemin du fichier
	 * @return les lignes lues
	 */
	private ArrayList<String> readLines(String filePath) {
		BufferedReader br = null;
		FileInputStream fis = null;
		ArrayList<String> lines = new ArrayList<String>();
		File file = new File(filePath);
		if (file.exists()) {
			try {
				String line = null;
				fis = new FileInputStream(file);
				br = new BufferedReader(new InputStreamReader(fis));	
				do {
					line = br.readLine();			
					if (line != null) {
						lines.add(line);
					}
				} while (line != null);
				br.close();
				fis.close();
			} catch (IOException e) {
				// On a read error the lines read so far are returned, but the error message makes
				// doInBackground skip saving.
				Log.d("3PlayScan", e.getMessage());
				this.errorMessage = this.host.getString(R.string.err_read_file);
			}
		} else {
			this.errorMessage = this.host.getString(R.string.err_file_no_exist);
		}
		return lines;
	}
	
	/**
	 * Sauvegarde dans la base
	 * @param filePath chemin du fichier importe
	 * @param records coproprietes a enregistrer
	 */
	private void saveToDatabase(String filePath, ArrayList<CoproRecord> records) {
		// The stored data is deleted before anything is inserted, so an import replaces the
		// previous tour instead of adding to it.
		PlayScanDatabase dao = new PlayScanDatabase(this.host);
		//effacement de la base
		dao.deleteDatabaseFile();
		//insert du nom du fichier d'import
		String fileName = filePath;
		// Keeps only the last path segment: "/sdcard/tours/t1.csv" gives "t1.csv", and a path with
		// no separator is kept whole.
		String[]parts = fileName.split(File.separator);
		if (parts.length > 0) {
			fileName = parts[parts.length - 1];
		}
		dao.insertFileName(fileName);
		
		for(CoproRecord copro:records) {
			dao.insertBuilding(copro);			
			for (CounterRecord counter:copro.getRecords()) {
				dao.insertApartment(copro.getReference(), counter);
			}
		}
	}
	
	@Override
	protected Void doInBackground(Void... params) {		
		ActivityHelper.prepare(this.host);
		this.errorMessage = "";
		//lecture du fichier
		ArrayList<String> lines = this.readLines(this.filePath);		
		if (lines != null) {
			//parse du fichier lu
			ArrayList<CoproRecord> records = this.parseLines(lines);
			// With no building parsed, or a line refused, the database is left untouched.
			if (records.size() > 0 && this.errorMessage.equals("")) {
				//enregistrement des lignes decodees
				this.saveToDatabase(this.filePath, records);
			}
		}
		
		return null;
	}

protected void onPostExecute(Void nada) {
	if (this.progressDialog != null) {
	    this.progressDialog.dismiss();
	}
	if (!this.errorMessage.equals("")) {
		Toast.makeText(this.activity.getApplicationContext(), this.errorMessage, Toast.LENGTH_LONG).show();
	} else {
		// On success, RESULT_OK is set on the host with its own intent, and then the reading
		// activity is finished.
		Intent intent = host.getIntent();
	    host.setResult(Activity.RESULT_OK, intent);
		this.activity.finish();
	}
}


@Override
protected void onPreExecute() {
	super.onPreExecute();
	
	this.progressDialog = ProgressDialog.show(this.host,
            this.activity.getResources().getString(R.string.msg_wait), 
            this.activity.getResources().getString(R.string.msg_integrate_file),
            true);
}
}
