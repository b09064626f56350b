package com.lanrobex.param;

/**
 * Every field starts null, including deleteYn. An unset delete flag is therefore null here, not
 * false as in OOCategoryGroupSearchCondition.
 */
public class OOCategorySearchCondition extends PaginatedSearchCondition {

	//category Condition
	private String targetKind = null;
	/**
	 * The getDeleteYn and getCompanyKey overrides below return only this class's fields.
	 */
	private Boolean deleteYn = null;
	private Integer categoryKey = null;
	private Integer categoryGroupKey = null;
	private Integer companyKey = null;
	private Integer targetKey = null;
	private String categoryName = null;
	/**
	 * categoryIdforChildCategory is a String, while the other keys here are Integer.
	 */
	private String categoryIdforChildCategory  = null;

	/**
	 * @return the targetKind
	 */
	public String getTargetKind() {
		return targetKind;
	}
	/**
	 * @param targetKind the targetKind to set
	 */
	public void setTargetKind(String targetKind) {
		this.targetKind = targetKind;
	}
	/**
	 * @return the deleteYn
	 */
	@Override
	public Boolean getDeleteYn() {
		return deleteYn;
	}
	/**
	 * @param deleteYn the deleteYn to set
	 */
	@Override
	public void setDeleteYn(Boolean deleteYn) {
		this.deleteYn = deleteYn;
	}
	/**
	 * @return the categoryKey
	 */
	public Integer getCategoryKey() {
		return categoryKey;
	}
	/**
	 * @param categoryKey the categoryKey to set
	 */
	public void setCategoryKey(Integer categoryKey) {
		this.categoryKey = categoryKey;
	}
	/**
	 * @return the categoryGroupKey
	 */
	public Integer getCategoryGroupKey() {
		return categoryGroupKey;
	}
	/**
	 * @param categoryGroupKey the categoryGroupKey to set
	 */
	public void setCategoryGroupKey(Integer categoryGroupKey) {
		this.categoryGroupKey = categoryGroupKey;
	}
	/**
	 * @return the companyKey
	 */
	@Override
	public Integer getCompanyKey() {
		return companyKey;
	}
	/**
	 * @param companyKey the companyKey to set
	 */
	@Override
	public void setCompanyKey(Integer companyKey) {
		this.companyKey = companyKey;
	}
	/**
	 * @return the targetKey
	 */
	public Integer getTargetKey() {
		return targetKey;
	}
	/**
	 * @param targetKey the targetKey to set
	 */
	public void setTargetKey(Integer targetKey) {
		this.targetKey = targetKey;
	}
	/**
	 * @return the categoryName
	 */
	public String getCategoryName() {
		return categoryName;
	}
	/**
	 * @param categoryName the categoryName to set
	 */
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	/**
	 * @return the categoryIdforChildCategory
	 */
	public String getCategoryIdforChildCategory() {
		return categoryIdforChildCategory;
	}
	/**
	 * @param categoryIdforChildCategory the categoryIdforChildCategory to set
	 */
	public void setCategoryIdforChildCategory(String categoryIdforChildCategory) {
		this.categoryIdforChildCategory = categoryIdforChildCategory;
	}


}
