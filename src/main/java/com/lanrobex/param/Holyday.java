/*
 * Holds one holiday entry with its key, type, solar-calendar flag, owning address key, date and a
 * first flag. The entry is filled through setters or from a JSON object by setJSONToHolyday.
 */
package com.lanrobex.param;

import java.util.Date;

import net.sf.json.JSONObject;

public class Holyday {
	
	private int holidayKey = 0;
	private String holidayType = "";
	private int solarCalendarYn = 0;
	private int addressKey = 0;
	private Date holidayDate = null;
	private int firstYn = 0;

	public int getFirstYn() {
		return firstYn;
	}
	public void setFirstYn(int firstYn) {
		this.firstYn = firstYn;
	}
	public int getAddressKey() {
		return addressKey;
	}
	public void setAddressKey(int addressKey) {
		this.addressKey = addressKey;
	}
	public int getSolarCalendarYn() {
		return solarCalendarYn;
	}
	public void setSolarCalendarYn(int solarCalendarYn) {
		this.solarCalendarYn = solarCalendarYn;
	}
	public int getHolidayKey() {
		return holidayKey;
	}
	public void setHolidayKey(int holidayKey) {
		this.holidayKey = holidayKey;
	}
	public String getHolidayType() {
		return holidayType;
	}
	public void setHolidayType(String holidayType) {
		this.holidayType = holidayType;
	}
	public Date getHolidayDate() {
		return holidayDate;
	}
	public void setHolidayDate(Date holidayDate) {
		this.holidayDate = holidayDate;
	}

	/**
	 * Reads holidayKey, holidayType, solarCalendarYn and holidayDate, each only when present.
	 * Absent keys keep the current values, and addressKey and firstYn are never set here.
	 */
	public void setJSONToHolyday(JSONObject _json){
		if(_json.has("holidayKey")){
			this.holidayKey = _json.getInt("holidayKey");
		}
		if(_json.has("holidayType")){
			this.holidayType = _json.getString("holidayType");
		}
		if(_json.has("solarCalendarYn")){
			this.solarCalendarYn = _json.getInt("solarCalendarYn");
		}
		if(_json.has("holidayDate")){
			// The JSON value is taken as milliseconds since the epoch, so 86400000 becomes one day
			// after it; without this key holidayDate stays null.
			this.holidayDate = new Date(_json.getLong("holidayDate"));
		}
	}

}
