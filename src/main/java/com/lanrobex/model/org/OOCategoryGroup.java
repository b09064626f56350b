/*
 * Holds one category group as a mutable bean: its key, a target kind, Mtextkey references for its
 * name and description, and a set of flags. Every getter and setter passes its value through
 * unchanged, with no checks or conversion.
 */
package com.lanrobex.model.org;

public class OOCategoryGroup extends OOModel {
	/**
	 * Unlike the Integer-typed Yn fields below, this flag is a Boolean and stays null until set,
	 * so unboxing it to a primitive before it is set throws a NullPointerException.
	 */
	private Boolean baseCategoryGroupYn;

	private Integer categoryGroupKey;

	private String targetKind;
	private Integer categoryGroupNameMtextkey;
	private Integer categoryGroupDescriptionMtextkey;
	/**
	 * These Yn flags and capContentsKey start at 0 rather than null, so a new instance reads 0
	 * until a setter replaces it; passing null to a setter still stores null.
	 */
	private Integer activeYn = 0;
	private Integer shareYn = 0;

	private Integer capContentsKey = 0;

	public Boolean getBaseCategoryGroupYn() {
		return baseCategoryGroupYn;
	}

	public void setBaseCategoryGroupYn(Boolean baseCategoryGroupYn) {
		this.baseCategoryGroupYn = baseCategoryGroupYn;
	}

	public Integer getActiveYn() {
		return activeYn;
	}

	public void setActiveYn(Integer activeYn) {
		this.activeYn = activeYn;
	}

	public Integer getShareYn() {
		return shareYn;
	}

	public void setShareYn(Integer shareYn) {
		this.shareYn = shareYn;
	}

	public Integer getCapContentsKey() {
		return capContentsKey;
	}

	public void setCapContentsKey(Integer capContentsKey) {
		this.capContentsKey = capContentsKey;
	}

	public Integer getCategoryGroupKey() {
		return categoryGroupKey;
	}

	public void setCategoryGroupKey(Integer categoryGroupKey) {
		this.categoryGroupKey = categoryGroupKey;
	}

	public String getTargetKind() {
		return targetKind;
	}

	public void setTargetKind(String targetKind) {
		this.targetKind = targetKind;
	}

	public Integer getCategoryGroupNameMtextkey() {
		return categoryGroupNameMtextkey;
	}

	public void setCategoryGroupNameMtextkey(Integer categoryGroupNameMtextkey) {
		this.categoryGroupNameMtextkey = categoryGroupNameMtextkey;
	}

	public Integer getCategoryGroupDescriptionMtextkey() {
		return categoryGroupDescriptionMtextkey;
	}

	public void setCategoryGroupDescriptionMtextkey(
			Integer categoryGroupDescriptionMtextkey) {
		this.categoryGroupDescriptionMtextkey = categoryGroupDescriptionMtextkey;
	}
}
