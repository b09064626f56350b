package com.lanrobex.param;

public class OOCategoryGroupSearchCondition extends PaginatedSearchCondition {

	//category Condition
	private String targetKind = null;
	/**
	 * baseCategoryGroupYn is null when unset, unlike deleteYn.
	 */
	private Boolean baseCategoryGroupYn;

	//Search condition
	private Integer categoryGroupKey;
	private String categoryGroupName;
	/**
	 * deleteYn defaults to false here, whereas OOCategorySearchCondition leaves it null. deleteYn,
	 * creAddressKey and companyKey override superclass accessors. The getters in this class return
	 * only these fields.
	 */
	private Boolean deleteYn = false;
	
	//target
	private Integer creAddressKey;
	/**
	 * creAddressKey and companyKey start null.
	 */
	private Integer companyKey;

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
	public Boolean getBaseCategoryGroupYn() {
		return baseCategoryGroupYn;
	}
	public void setBaseCategoryGroupYn(Boolean baseCategoryGroupYn) {
		this.baseCategoryGroupYn = baseCategoryGroupYn;
	}
	/**
	 * @return the creAddressKey
	 */
	@Override
	public Integer getCreAddressKey() {
		return creAddressKey;
	}
	/**
	 * @param creAddressKey the creAddressKey to set
	 */
	@Override
	public void setCreAddressKey(Integer creAddressKey) {
		this.creAddressKey = creAddressKey;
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
	 * @return the categoryGroupName
	 */
	public String getCategoryGroupName() {
		return categoryGroupName;
	}
	/**
	 * @param categoryGroupName the categoryGroupName to set
	 */
	public void setCategoryGroupName(String categoryGroupName) {
		this.categoryGroupName = categoryGroupName;
	}

}
