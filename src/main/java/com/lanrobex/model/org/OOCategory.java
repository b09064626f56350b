/*
 * Plain data holder for one category node, filled through setters, including by Jackson, which
 * skips unknown JSON keys because of the class annotation. It carries the node's ids, its target
 * kind and key, keys for its text and icon, and display flags. No method computes anything; each
 * getter returns its field as stored.
 */
package com.lanrobex.model.org;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OOCategory extends OOModel {

	private Integer categoryGroupKey = null;
	private Integer categoryKey = null;
	private String categoryId = null;
	private String categoryParentId = null;
	private String targetKind = null;
	private Integer targetKey = null;
	/**
	 * Integer keys for the name and description texts, kept apart from categoryName and
	 * categoryDescription; nothing in this class links the key fields to the text fields.
	 */
	private Integer categoryNameMtextkey = null;
	private Integer categoryDescriptionMtextkey = null;
	private Integer iconMfilekey = null;

	/**
	 * Starts at 0 rather than null, so a model that is never given a count reports 0.
	 */
	private Integer contentsCount = 0;
	private String categoryName = null;
	private String categoryDescription = null;
	/**
	 * Both flags default to false rather than null, unlike the fields with the same names in
	 * OOCabinet, so unboxing these getters on a fresh instance does not throw.
	 */
	private Boolean lastSiblingYn = false;
	private Boolean hasChildCategoryYn = false;
	/**
	 * Starts as "C" and changes only through setCategoryStatus.
	 */
	private String categoryStatus = "C";
	public Integer getCategoryGroupKey() {
		return categoryGroupKey;
	}
	public String getCategoryStatus() {
		return categoryStatus;
	}

	public void setCategoryStatus(String categoryStatus) {
		this.categoryStatus = categoryStatus;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCategoryDescription() {
		return categoryDescription;
	}

	public void setCategoryDescription(String categoryDescription) {
		this.categoryDescription = categoryDescription;
	}
	public void setCategoryGroupKey(Integer categoryGroupKey) {
		this.categoryGroupKey = categoryGroupKey;
	}

	public Integer getCategoryKey() {
		return categoryKey;
	}

	public void setCategoryKey(Integer categoryKey) {
		this.categoryKey = categoryKey;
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

	public Integer getTargetKey() {
		return targetKey;
	}

	public void setTargetKey(Integer targetKey) {
		this.targetKey = targetKey;
	}

	public Integer getCategoryNameMtextkey() {
		return categoryNameMtextkey;
	}

	public void setCategoryNameMtextkey(Integer categoryNameMtextkey) {
		this.categoryNameMtextkey = categoryNameMtextkey;
	}

	public Integer getCategoryDescriptionMtextkey() {
		return categoryDescriptionMtextkey;
	}

	public void setCategoryDescriptionMtextkey(Integer categoryDescriptionMtextkey) {
		this.categoryDescriptionMtextkey = categoryDescriptionMtextkey;
	}

	public Integer getIconMfilekey() {
		return iconMfilekey;
	}

	public void setIconMfilekey(Integer iconMfilekey) {
		this.iconMfilekey = iconMfilekey;
	}

	public Boolean getLastSiblingYn() {
		return lastSiblingYn;
	}

	public void setLastSiblingYn(Boolean lastSiblingYn) {
		this.lastSiblingYn = lastSiblingYn;
	}

	public Integer getContentsCount() {
		return contentsCount;
	}

	public void setContentsCount(Integer contentsCount) {
		this.contentsCount = contentsCount;
	}

	public Boolean getHasChildCategoryYn() {
		return hasChildCategoryYn;
	}

	public void setHasChildCategoryYn(Boolean hasChildCategoryYn) {
		this.hasChildCategoryYn = hasChildCategoryYn;
	}
	
	
	


}
