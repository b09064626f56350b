/*
 * Plan record extending OOModel with a time span, a full-day flag, repeat settings, a progress
 * percent and alarm settings. Setting either plan date also stores a formatted string copy. That
 * is the only way the string fields change, because they have getters but no setters. The other
 * members are plain accessors.
 */
package com.lanrobex.model.org;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OOPlanContents extends OOModel {



	private Integer planContentsKey;
	private String planType;
	private Boolean fullDayYn;
	private Date planFromDate;
	private Date planToDate;
	/**
	 * These two strings stay null until the matching Date setter runs. They are computed once at
	 * that point and are not recomputed if the Date object is changed later.
	 */
	private String strPlanFromDate;
	private String strPlanToDate;	
	
	private String repeatType;
	private Integer repeatValue;
	/**
	 * The repeat flag, count and repeat dates are separate fields, and the class sets none of them
	 * from the others or checks any combination.
	 */
	private Boolean repeatCountYn;
	private Integer repeatCount;
	private String repeatWeekValue;
	private Integer repeatWeekTh;
	private Date repeatFromDate;
	private Date repeatToDate;	
	/**
	 * planPercent is an Integer with no range check, so any value, negative or above 100, is
	 * stored as given.
	 */
	private Integer planPercent;
	private String alarmMethod;
	private String alarmTimeType;
	private Date alarmTime;
	
	
	
	public void setPlanFromDate(Date planFromDate) {
		this.planFromDate = planFromDate;
		// The pattern prints single-digit months and days as one digit, while hours, minutes and
		// seconds always print as two digits on a 24-hour clock, in the JVM's default time zone.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
		// A new formatter is built on each call, so no formatter instance is shared between calls
		// or threads.
		strPlanFromDate = fmt.format(planFromDate);
	}


	public void setPlanToDate(Date planToDate) {
		this.planToDate = planToDate;
		// Uses the same formatting as setPlanFromDate, applied to the end of the plan.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
		strPlanToDate = fmt.format(planToDate);
	}
	
	
	public String getStrPlanFromDate() {
		return strPlanFromDate;
	}
		
	public String getStrPlanToDate() {
		return strPlanToDate;
	}
	
	
	
	public Date getRepeatFromDate() {
		return repeatFromDate;
	}


	public void setRepeatFromDate(Date repeatFromDate) {
		this.repeatFromDate = repeatFromDate;
	}


	public Date getRepeatToDate() {
		return repeatToDate;
	}


	public void setRepeatToDate(Date repeatToDate) {
		this.repeatToDate = repeatToDate;
	}


	public Boolean getRepeatCountYn() {
		return repeatCountYn;
	}


	public void setRepeatCountYn(Boolean repeatCountYn) {
		this.repeatCountYn = repeatCountYn;
	}


	public Integer getRepeatCount() {
		return repeatCount;
	}


	public void setRepeatCount(Integer repeatCount) {
		this.repeatCount = repeatCount;
	}


	public Integer getRepeatWeekTh() {
		return repeatWeekTh;
	}


	public void setRepeatWeekTh(Integer repeatWeekTh) {
		this.repeatWeekTh = repeatWeekTh;
	}


	public Integer getPlanContentsKey() {
		return planContentsKey;
	}


	public void setPlanContentsKey(Integer planContentsKey) {
		this.planContentsKey = planContentsKey;
	}


	public String getPlanType() {
		return planType;
	}


	public void setPlanType(String planType) {
		this.planType = planType;
	}


	public Boolean getFullDayYn() {
		return fullDayYn;
	}


	public void setFullDayYn(Boolean fullDayYn) {
		this.fullDayYn = fullDayYn;
	}


	public Date getPlanFromDate() {
		return planFromDate;
	}



	public Date getPlanToDate() {
		return planToDate;
	}



	public String getRepeatType() {
		return repeatType;
	}


	public void setRepeatType(String repeatType) {
		this.repeatType = repeatType;
	}


	public Integer getRepeatValue() {
		return repeatValue;
	}


	public void setRepeatValue(Integer repeatValue) {
		this.repeatValue = repeatValue;
	}


	public String getRepeatWeekValue() {
		return repeatWeekValue;
	}


	public void setRepeatWeekValue(String repeatWeekValue) {
		this.repeatWeekValue = repeatWeekValue;
	}


	public Integer getPlanPercent() {
		return planPercent;
	}


	public void setPlanPercent(Integer planPercent) {
		this.planPercent = planPercent;
	}


	public String getAlarmMethod() {
		return alarmMethod;
	}


	public void setAlarmMethod(String alarmMethod) {
		this.alarmMethod = alarmMethod;
	}


	public String getAlarmTimeType() {
		return alarmTimeType;
	}


	public void setAlarmTimeType(String alarmTimeType) {
		this.alarmTimeType = alarmTimeType;
	}


	public Date getAlarmTime() {
		return alarmTime;
	}


	public void setAlarmTime(Date alarmTime) {
		this.alarmTime = alarmTime;
	}

	
}
