/*
 * Carries one text entry as a mutable bean that extends OOModel: its keys, language code, display
 * text, name and group index, plus several flags. Each field has one getter and one setter and
 * there is no other logic.
 */
package com.lanrobex.model.org;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Jackson skips JSON properties that match no member here instead of failing, so extra keys in the
 * input don't stop deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OOText extends OOModel {
	
	private Integer textTextKey 	= null;							
	private Integer textMtextkey 	= null;								
	private String textCodeLang 		= null;	

	private String textDispText 			= null;
	/**
	 * Kept as a String, not a number, despite the index in its name.
	 */
	private String textGroupIndex		= null;									
	private String textName 				= null;
	private String bundleCode = null;
	/**
	 * The field name starts with a capital letter, but its accessors are getLargeYn and
	 * setLargeYn. The setter assigns it without this. because the parameter name differs only in
	 * case.
	 */
	private Boolean LargeYn = null;
	/**
	 * The only field with a non-null default: it starts false while every other field here starts
	 * null.
	 */
	private Boolean sessionCodeLangYn = false;
	private String targetKind = null;
	private String fileEncPath = null;
	private Boolean genYn = null;
	public Boolean getGenYn() {
		return genYn;
	}
	public void setGenYn(Boolean genYn) {
		this.genYn = genYn;
	}
	public String getFileEncPath() {
		return fileEncPath;
	}
	public void setFileEncPath(String fileEncPath) {
		this.fileEncPath = fileEncPath;
	}
	public String getTargetKind() {
		return targetKind;
	}
	public void setTargetKind(String targetKind) {
		this.targetKind = targetKind;
	}
	public Boolean getLargeYn() {
		return LargeYn;
	}
	public void setLargeYn(Boolean largeYn) {
		LargeYn = largeYn;
	}
	public String getBundleCode() {
		return bundleCode;
	}
	public void setBundleCode(String bundleCode) {
		this.bundleCode = bundleCode;
	}
	public Boolean getSessionCodeLangYn() {
		return sessionCodeLangYn;
	}
	public void setSessionCodeLangYn(Boolean sessionCodeLangYn) {
		this.sessionCodeLangYn = sessionCodeLangYn;
	}
	public Integer getTextTextKey() {
		return textTextKey;
	}
	public void setTextTextKey(Integer textTextKey) {
		this.textTextKey = textTextKey;
	}
	public Integer getTextMtextkey() {
		return textMtextkey;
	}
	public void setTextMtextkey(Integer textMtextkey) {
		this.textMtextkey = textMtextkey;
	}
	public String getTextCodeLang() {
		return textCodeLang;
	}
	public void setTextCodeLang(String textCodeLang) {
		this.textCodeLang = textCodeLang;
	}
	public String getTextDispText() {
		return textDispText;
	}
	public void setTextDispText(String textDispText) {
		this.textDispText = textDispText;
	}
	public String getTextName() {
		return textName;
	}
	public void setTextName(String textName) {
		this.textName = textName;
	}
	public String getTextGroupIndex() {
		return textGroupIndex;
	}
	public void setTextGroupIndex(String textGroupIndex) {
		this.textGroupIndex = textGroupIndex;
	}
}
