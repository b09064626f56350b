/*
 * Describes one holiday entry: key, type, date, a solar-calendar flag, an owner name-card key, a
 * first flag, a user-defined name and a separate date string. setJSONToHolyday fills only part of
 * it from JSON; the remaining fields change only through their setters.
 */
package com.lanrobex.model.org;

import java.util.Date;

import net.sf.json.JSONObject;

public class Holyday {
	private Integer holidayKey = 0;
	private String holidayType = "";
	private Date holidayDate = null;
	private Integer solarCalendarYn = 0;
	/**
	 * Unlike the other numeric fields, namecardKey starts null rather than 0.
	 */
	private Integer namecardKey = null;
	private Integer firstYn = 0;
	private String userDefineName = "";
	/**
	 * Kept apart from holidayDate; setting one never updates the other.
	 */
	private String holidayDateString = "";
	
	
	
	
	public String getUserDefineName() {
		return userDefineName;
	}
	public void setUserDefineName(String userDefineName) {
		this.userDefineName = userDefineName;
	}
	public String getHolidayDateString() {
		return holidayDateString;
	}
	public void setHolidayDateString(String holidayDateString) {
		this.holidayDateString = holidayDateString;
	}
	public Integer getHolidayKey() {
		return holidayKey;
	}
	public void setHolidayKey(Integer holidayKey) {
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
	public Integer getSolarCalendarYn() {
		return solarCalendarYn;
	}
	public void setSolarCalendarYn(Integer solarCalendarYn) {
		this.solarCalendarYn = solarCalendarYn;
	}
	public Integer getNamecardKey() {
		return namecardKey;
	}
	public void setNamecardKey(Integer namecardKey) {
		this.namecardKey = namecardKey;
	}
	public Integer getFirstYn() {
		return firstYn;
	}
	public void setFirstYn(Integer firstYn) {
		this.firstYn = firstYn;
	}
	
	
	/**
	 * Reads holidayKey, holidayType, solarCalendarYn and holidayDate, each only if present, and
	 * leaves every other field untouched. holidayDate arrives as epoch milliseconds, so a value of
	 * 86400000 yields a Date one day after the epoch.
	 */
	public void setJSONToHolyday(JSONObject jsonObject) {
		if(jsonObject.has("holidayKey")) {
			this.holidayKey = jsonObject.getInt("holidayKey");
		}
		if(jsonObject.has("holidayType")) {
			this.holidayType = jsonObject.getString("holidayType");
		}
		if(jsonObject.has("solarCalendarYn")) {
			this.solarCalendarYn = jsonObject.getInt("solarCalendarYn");
		}
		if(jsonObject.has("holidayDate")) {
			this.holidayDate = new Date(jsonObject.getLong("holidayDate"));
		}
		
	}
	
}
