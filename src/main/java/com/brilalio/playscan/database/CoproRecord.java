/*
 * Holds one collective-meter reading as text fields plus an error count, and keeps a list of
 * individual counter readings attached to it. ReleveWriter.formatCopro writes the nine scalar
 * fields as one COPRO line; the attached counter records are not part of that line.
 */
package com.brilalio.playscan.database;

import java.util.ArrayList;

public class CoproRecord {

	private String reference;
	private String date;
	private String time;
	private String energyIndex;
	private String volumeIndex;
	private String flowRate;
	private String power;
	private String status;
	private int errorCount;
	
	/**
	 * Both constructors create an empty list, so addRecord can be called right away on a new
	 * instance.
	 */
	ArrayList<CounterRecord> records;
	
	public CoproRecord() {
		records = new ArrayList<CounterRecord>();
	}
	
	/**
	 * The argument order matches the column order of the COPRO line, with errorCount written last.
	 */
	public CoproRecord(String reference, String date, String time, String energyIndex, String volumeIndex, String flowRate, String power, String status,
			int errorCount) {
		this.reference = reference;
		this.date = date;
		this.time = time;
		this.energyIndex = energyIndex;
		this.volumeIndex = volumeIndex;
		this.flowRate = flowRate;
		this.power = power;
		this.status = status;
		this.errorCount = errorCount;
		this.records = new ArrayList<CounterRecord>();
	}
	
	public String getReference() {
		return reference;
	}

	public void setErrorCount(int errorCount) {
		this.errorCount = errorCount;
	}

	/**
	 * Appends as given; duplicates and nulls are not filtered.
	 */
	public void addRecord(CounterRecord record) {
		this.records.add(record);
	}
	
	public void setReference(String reference) {
		this.reference = reference;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	
	public String getEnergyIndex() {
		return energyIndex;
	}

	public void setEnergyIndex(String energyIndex) {
		this.energyIndex = energyIndex;
	}

	public String getVolumeIndex() {
		return volumeIndex;
	}

	public void setVolumeIndex(String volumeIndex) {
		this.volumeIndex = volumeIndex;
	}

	public String getFlowRate() {
		return flowRate;
	}

	public void setFlowRate(String flowRate) {
		this.flowRate = flowRate;
	}

	public String getPower() {
		return this.power;
	}
	
	public void setPower(String power) {
		this.power = power;
	}
	
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getErrorCount() {
		return errorCount;
	}

	/**
	 * Returns the live list, so changes made through it change this record.
	 */
	public ArrayList<CounterRecord> getRecords() {
		return records;
	}

			
}
