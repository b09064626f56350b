/*
 * A mutable row holder: every field has a getter and a setter that read or overwrite it directly,
 * with no checks, copies or derived values, so a row shows exactly what its last setter call
 * stored. Until set, the object fields read as null, id reads as 0 and checkboxSelected reads as
 * false.
 */
package com.lanrobex;

/**
 * One cabinet (folder) row of the cabinet list (Adapter); the keys are kept as text.
 */
public class Model {
	/**
	 * An int, so an unset id reads as 0 and cannot be told apart from a real id of 0.
	 */
	private int id;
	private String name;
	private String categoryKey;
	private String categoryGroupKey;
	private String categoryNameMtextkey;
	/**
	 * Ids are held as text like the keys, so match them with equals; == compares references and
	 * can miss two equal ids.
	 */
	private String categoryId;
	private String categoryParentId;
	private String targetKind;
	/**
	 * Text, unlike the Boolean flags below, so its value has to be compared as a string.
	 */
	private String newStickerYn;
	private String systemCabinetCode;
	private String addressImageUrl;
	private String cabinetDescription;
	/**
	 * Boxed Booleans stay null until set. Unboxing one into a boolean, as in if (m.getFoldYn()),
	 * then throws NullPointerException, so test for null first or use Boolean.TRUE.equals.
	 */
	private Boolean joinYnList;
	private Boolean hasChildCategoryYn;
	private Boolean foldYn;
	/**
	 * Primitive, so it is false until set. This class does not clear the selection of other rows
	 * when one row is selected.
	 */
	private boolean checkboxSelected;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCategoryKey() {
		return categoryKey;
	}

	public void setCategoryKey(String categoryKey) {
		this.categoryKey = categoryKey;
	}

	public String getCategoryGroupKey() {
		return categoryGroupKey;
	}

	public void setCategoryGroupKey(String categoryGroupKey) {
		this.categoryGroupKey = categoryGroupKey;
	}

	public String getCategoryNameMtextkey() {
		return categoryNameMtextkey;
	}

	public void setCategoryNameMtextkey(String categoryNameMtextkey) {
		this.categoryNameMtextkey = categoryNameMtextkey;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryParentId() {
		return categoryParentId;
	}

	public void setCategoryParentId(String categoryParentId) {
		this.categoryParentId = categoryParentId;
	}

	public String getTargetKind() {
		return targetKind;
	}

	public void setTargetKind(String targetKind) {
		this.targetKind = targetKind;
	}

	public String getNewStickerYn() {
		return newStickerYn;
	}

	public void setNewStickerYn(String newStickerYn) {
		this.newStickerYn = newStickerYn;
	}

	public String getSystemCabinetCode() {
		return systemCabinetCode;
	}

	public void setSystemCabinetCode(String systemCabinetCode) {
		this.systemCabinetCode = systemCabinetCode;
	}

	public String getAddressImageUrl() {
		return addressImageUrl;
	}

	public void setAddressImageUrl(String addressImageUrl) {
		this.addressImageUrl = addressImageUrl;
	}

	public String getCabinetDescription() {
		return cabinetDescription;
	}

	public void setCabinetDescription(String cabinetDescription) {
		this.cabinetDescription = cabinetDescription;
	}

	public Boolean getJoinYnList() {
		return joinYnList;
	}

	public void setJoinYnList(Boolean joinYnList) {
		this.joinYnList = joinYnList;
	}

	public Boolean getHasChildCategoryYn() {
		return hasChildCategoryYn;
	}

	public void setHasChildCategoryYn(Boolean hasChildCategoryYn) {
		this.hasChildCategoryYn = hasChildCategoryYn;
	}

	public Boolean getFoldYn() {
		return foldYn;
	}

	public void setFoldYn(Boolean foldYn) {
		this.foldYn = foldYn;
	}

	public boolean isCheckboxSelected() {
		return checkboxSelected;
	}

	public void setCheckboxSelected(boolean checkboxSelected) {
		this.checkboxSelected = checkboxSelected;
	}
}
