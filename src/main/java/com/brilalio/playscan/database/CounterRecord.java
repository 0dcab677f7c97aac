/*
 * Holds one individual meter reading as strings: serial, timestamps, index and unit, annual index,
 * battery and alarm state, tariff, status, note and comment. ReleveWriter.formatCounter turns it
 * into a CPT line from every field except serial and note.
 */
package com.brilalio.playscan.database;

public class CounterRecord {

	private String serial;
	private String date;
	private String time;
	private String index;
	private String unit;
	private String annualIndex;
	private String annualDate;
	private String batteryState;
	private String alarmCode;
	/**
	 * Not a constructor argument: the full constructor sets it to an empty string and only setNote
	 * changes it.
	 */
	private String note;
	private String tariff;
	private String status;
	private String comment;
	
	/**
	 * Leaves every field null; a null field is appended by ReleveWriter as the text "null".
	 */
	public CounterRecord() {
		
	}
	
	/**
	 * Takes every field except note, in the same order as the CPT line, with serial first; serial
	 * is kept here but is not written to that line.
	 */
	public CounterRecord(String serial, String date, String time, String index, String unit, String annualIndex,
			String annualDate, String batteryState, String alarmCode, String tariff, String status, String comment) {
		this.serial = serial;
		this.date = date;
		this.time = time;
		this.index = index;
		this.unit = unit;
		this.annualIndex = annualIndex;
		this.annualDate = annualDate;
		this.batteryState = batteryState;
		this.alarmCode = alarmCode;
		this.note = "";
		this.tariff = tariff;
		this.status = status;
		this.comment = comment;		
	}
	
	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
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

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getAnnualIndex() {
		return annualIndex;
	}

	public void setAnnualIndex(String annualIndex) {
		this.annualIndex = annualIndex;
	}

	public String getAnnualDate() {
		return annualDate;
	}

	public void setAnnualDate(String annualDate) {
		this.annualDate = annualDate;
	}

	public String getBatteryState() {
		return batteryState;
	}

	public void setBatteryState(String batteryState) {
		this.batteryState = batteryState;
	}

	public String getAlarmCode() {
		return alarmCode;
	}

	public void setAlarmCode(String alarmCode) {
		this.alarmCode = alarmCode;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getTariff() {
		return tariff;
	}

	public void setTariff(String tariff) {
		this.tariff = tariff;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
			
}
