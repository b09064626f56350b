/*
 * Place record extending OOModel with a key, a type, a value and a map string, all through plain
 * accessors.
 */
package com.lanrobex.model.org;

public class OOPlaceContents extends OOModel {

	private Integer placeContentsKey;
	/**
	 * placeType starts as "T" rather than null, so a new record already carries that type until
	 * setPlaceType changes it.
	 */
	private String placeType = "T";
	private String placeValue;
	private String placeMap;

	public Integer getPlaceContentsKey() {
		return placeContentsKey;
	}

	public void setPlaceContentsKey(Integer placeContentsKey) {
		this.placeContentsKey = placeContentsKey;
	}

	public String getPlaceType() {
		return placeType;
	}

	public void setPlaceType(String placeType) {
		this.placeType = placeType;
	}

	public String getPlaceValue() {
		return placeValue;
	}

	public void setPlaceValue(String placeValue) {
		this.placeValue = placeValue;
	}

	public String getPlaceMap() {
		return placeMap;
	}

	public void setPlaceMap(String placeMap) {
		this.placeMap = placeMap;
	}

}
