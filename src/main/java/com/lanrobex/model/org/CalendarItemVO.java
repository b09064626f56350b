/*
 * Carries one calendar cell: a date string, a display color that starts as white "#FFFFFF", and a
 * list of string arrays for its entries.
 */
package com.lanrobex.model.org;

import java.util.ArrayList;

public class CalendarItemVO {
	private String dispColor = "#FFFFFF";
	private String date;
	/**
	 * Null until set; the getter returns the stored list itself, so changes made through it affect
	 * this item.
	 */
	private ArrayList<String[]> contentsTitleList;
	
	public String getDispColor() {
		return dispColor;
	}
	public void setDispColor(String dispColor) {
		this.dispColor = dispColor;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	
	public ArrayList<String[]> getContentsTitleList() {
		return contentsTitleList;
	}
	public void setContentsTitleList(ArrayList<String[]> contentsTitleList) {
		this.contentsTitleList = contentsTitleList;
	}
	

}
