/*
 * Builds search parameters on top of PaginatedSearchCondition: ordering, search type, cabinet keys
 * and a list of SearchKey conditions. complete() must run after the list is filled so each
 * condition's firstYn marks the first occurrence of its key name.
 */
package com.lanrobex.param;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OOParamSearch extends PaginatedSearchCondition {
	private static final long serialVersionUID = 5332978851524418924L;
	
	private Integer creAddressKey = null;
	
	private String orderKey;
	private String orderType;
	/**
	 * Starts as "ALL_" rather than null.
	 */
	private String searchType = "ALL_";
	private String orangeSearchingQuery1;
	private String orangeSearchingQuery2;
	
	/**
	 * No lazy creation for this list, unlike searchKeyList, so it stays null until set.
	 */
	private List<Integer> cabinetKeyList = null;	
	private List<SearchKey> searchKeyList = null;	
	
	/**
	 * One search condition: a key name, a value, the joiner to the previous condition (" AND " or
	 * " OR "), an equality flag and an optional key type.
	 */
	public static class SearchKey{
		private String linkType;
		private String tempStr = "TimesOver";
		private Boolean eqaulYn;
		private String searchKey;
		private String searchValue;
		private String keyType;
		/**
		 * Starts false and is overwritten by complete().
		 */
		private Boolean firstYn = false;
		public Boolean getFirstYn() {
			return firstYn;
		}
		public void setFirstYn(Boolean firstYn) {
			this.firstYn = firstYn;
		}
		/**
		 * Leaves linkType, eqaulYn, searchKey, searchValue and keyType null.
		 */
		public SearchKey(){};
		/**
		 * Only "O" maps to " OR ". null, "A" and anything else map to " AND ", and the check is
		 * case-sensitive, so "o" also gives " AND ". A null equalYn becomes true.
		 */
		public SearchKey(String key, String value, String linkType, Boolean equalYn, String keyType){
			if(linkType ==  null){
				this.linkType = " AND ";
			}else{
				if("A".equals(linkType)){
					this.linkType = " AND ";
				}
				else if("O".equals(linkType)){
					this.linkType = " OR ";
				}
				else {
					this.linkType = " AND ";
				}
			}
			
			if(equalYn == null){
				this.eqaulYn = true;
			}else{
				this.eqaulYn = equalYn;
			}
			// Only this constructor sets keyType, and the four-argument one leaves it null.
			this.keyType = keyType;//orange형식의 key
			this.searchKey = key;
			this.searchValue = value;
		}
		public SearchKey(String key, String value, String linkType, Boolean equalYn){
			if(linkType ==  null){
				this.linkType = " AND ";
			}else{
				if("A".equals(linkType)){
					this.linkType = " AND ";
				}
				else if("O".equals(linkType)){
					this.linkType = " OR ";
				}
				else {
					this.linkType = " AND ";
				}
			}
			
			if(equalYn == null){
				this.eqaulYn = true;
			}else{
				this.eqaulYn = equalYn;
			}
			this.searchKey = key;
			this.searchValue = value;
			
		}
		
		public String getKeyType() {
			return keyType;
		}
		public void setKeyType(String keyType) {
			this.keyType = keyType;
		}		
		public Boolean getEqaulYn() {
			return eqaulYn;
		}
		public String getTempStr() {
			return tempStr;
		}
		public void setTempStr(String tempStr) {
			this.tempStr = tempStr;
		}
		public void setEqaulYn(Boolean eqaulYn) {
			this.eqaulYn = eqaulYn;
		}
		public String getLinkType() {
			return linkType;
		}
		public void setLinkType(String linkType) {
			this.linkType = linkType;
		}
		public String getSearchKey() {
			return searchKey;
		}
		public void setSearchKey(String searchKey) {
			this.searchKey = searchKey;
		}
		public String getSearchValue() {
			return searchValue;
		}
		public void setSearchValue(String searchValue) {
			this.searchValue = searchValue;
		}
		/**
		 * Returns the text before the first "~", so "10~20" gives "10". With no "~", indexOf is -1
		 * and substring throws StringIndexOutOfBoundsException.
		 */
		public String getSearchValueFrom() {
			return this.searchValue.substring(0, this.searchValue.indexOf("~"));
		}
		public String getSearchValueTo() {
			// Returns the text after the first "~": "10~20" gives "20" and "a~b~c" gives "b~c".
			// With no "~", the start is -1+1=0, so the whole value comes back.
			return this.searchValue.substring(this.searchValue.indexOf("~") + 1, this.searchValue.length());
		}
		
	}
	/**
	 * Walks the list in order and sets firstYn true on the first condition of each key name and
	 * false on each later one. For example, names [a, b, a] give true, true, false. Null entries
	 * are skipped, and the method returns at once when the list is null.
	 */
	public void complete(){
		if(null == this.searchKeyList)
			return;
		HashMap<String, Object> hashSearchKeyNameMap = new HashMap<String, Object>();
		for(int i = 0 ; i < this.searchKeyList.size(); i++){
			SearchKey searchKey = this.searchKeyList.get(i);
			if(null == searchKey)
				continue;
			
			String searchKeyName = searchKey.getSearchKey();
			// The stored value is "", which is not null, so a name seen before always takes the
			// else branch.
			if(null == hashSearchKeyNameMap.get(searchKeyName)){
				searchKey.setFirstYn(true);
				hashSearchKeyNameMap.put(searchKeyName, "");
			}else{
				searchKey.setFirstYn(false);
			}
		}
	}
	/**
	 * Returns the first non-null condition whose name equals key, or null if none does. It reads
	 * searchKeyList directly, so it throws NullPointerException while the list is still null.
	 */
	public SearchKey getSearchKey(String key){
		for(int i = 0 ; i < this.searchKeyList.size(); i++){
			SearchKey searchKey = this.searchKeyList.get(i);
			if(null == searchKey)
				continue;
			if(key.equals(searchKey.getSearchKey()))
				return searchKey;
		}
		return null;
	}
	public String getSearchType() {
		return searchType;
	}
	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}
	public List<Integer> getCabinetKeyList() {
		return cabinetKeyList;
	}
	public String getOrangeSearchingQuery1() {
		return orangeSearchingQuery1;
	}
	public void setOrangeSearchingQuery1(String orangeSearchingQuery1) {
		this.orangeSearchingQuery1 = orangeSearchingQuery1;
	}
	public String getOrangeSearchingQuery2() {
		return orangeSearchingQuery2;
	}
	public void setOrangeSearchingQuery2(String orangeSearchingQuery2) {
		this.orangeSearchingQuery2 = orangeSearchingQuery2;
	}	
	public void setCabinetKeyList(List<Integer> cabinetKeyList) {
		this.cabinetKeyList = cabinetKeyList;
	}
	@Override
	public Integer getCreAddressKey() {
		return creAddressKey;
	}
	@Override
	public void setCreAddressKey(Integer creAddressKey) {
		this.creAddressKey = creAddressKey;
	}
	public String getOrderKey() {
		return orderKey;
	}
	public void setOrderKey(String orderKey) {
		this.orderKey = orderKey;
	}
	public String getOrderType() {
		return orderType;
	}
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}
	public List<SearchKey> getSearchKeyList() {
		// Creates an empty list on first access so callers can add to it directly. After
		// setSearchKeyList(null), the next call creates a fresh one.
		if(this.searchKeyList == null)
			this.searchKeyList = new ArrayList<SearchKey>();
			
		return this.searchKeyList;
	}
	public void setSearchKeyList(List<SearchKey> searchKeyList) {
		this.searchKeyList = searchKeyList;
	}
}
