/*
 * Carries the inputs of an autocomplete search on top of PaginatedSearchCondition: the typed
 * value, its kind, the target kind and a code language, plus options to narrow the search by
 * address or department or to exclude the caller. The class has only getters and setters.
 */
package com.lanrobex.param;

public class OOAutoCompleteSearchCondition extends PaginatedSearchCondition {


	//SearcnText Var
	private String searchKeyValue   = null;
	/**
	 * Every field here starts null, so an unset option reads as null and not as an empty string or
	 * false.
	 */
	private String searchKeyValueKind   = null;
	private String searchTargetKind = null;
	private String searchCodeLang 	= null;

	//searchOptionVar
	private Integer searchAddressKey = null;
	private Integer searchDepartmentKey = null;
	/**
	 * No initializer, so this is null, not false, until set.
	 */
	private Boolean excludeSelfYn;

	public Integer getSearchAddressKey() {
		return searchAddressKey;
	}
	public void setSearchAddressKey(Integer searchAddressKey) {
		this.searchAddressKey = searchAddressKey;
	}
	public Boolean getExcludeSelfYn() {
		return excludeSelfYn;
	}
	public void setExcludeSelfYn(Boolean excludeSelfYn) {
		this.excludeSelfYn = excludeSelfYn;
	}
	public Integer getSearchDepartmentKey() {
		return searchDepartmentKey;
	}
	public void setSearchDepartmentKey(Integer searchDepartmentKey) {
		this.searchDepartmentKey = searchDepartmentKey;
	}
	public String getSearchKeyValue() {
		return searchKeyValue;
	}
	public void setSearchKeyValue(String searchKeyValue) {
		this.searchKeyValue = searchKeyValue;
	}

	public String getSearchCodeLang() {
		return searchCodeLang;
	}
	public void setSearchCodeLang(String searchCodeLang) {
		this.searchCodeLang = searchCodeLang;
	}
	public String getSearchKeyValueKind() {
		return searchKeyValueKind;
	}
	public void setSearchKeyValueKind(String searchKeyValueKind) {
		this.searchKeyValueKind = searchKeyValueKind;
	}
	
	public String getSearchTargetKind() {
		return searchTargetKind;
	}
	public void setSearchTargetKind(String searchTargetKind) {
		this.searchTargetKind = searchTargetKind;
	}

}
