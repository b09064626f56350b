/*
 * Links one content item to a cabinet and records settings for that link: a view option, star and
 * top-show flags, a private memo and a creation date. It also keeps original and restore cabinet
 * keys and a parent content key. It is a plain bean with no logic beyond storing values.
 */
package com.lanrobex.model.org;

import java.util.Date;

public class OOMappingCabinetContents{
	/**
	 * The keys are boxed Integers that start null, so null marks an unset key, which is different
	 * from a key of 0.
	 */
	private Integer cabinetKey = null; // 캐비닛 아이디
	private Integer contentsKey = null; // 컨텐츠 키
	private Integer originalCabinetKey = null; // 원래 캐비닛 키
	private Integer restoreCabinetKey = null; // 원래 캐비닛 키 (휴지통)
	private Integer parentContentsKey = null; // 부모콘텐츠 키
	/**
	 * Starts at 0 rather than null. What each number means is decided outside this class.
	 */
	private Integer contentsViewOpt = 0; // 보기옵션 
	private Boolean topShowYn = false;
	private Boolean starYn = false; // 스타보기 여부
	private String myMemo = null; // 나만의메모
	/**
	 * Held as a java.util.Date and null until set. The setter stores the reference it is given.
	 */
	private Date creDate = null;	 // 등록일자
	/**
	 * Null unless set, and its value is not checked here.
	 */
	private String systemCabinetCode = null;
	
	public Date getCreDate() {
		return creDate;
	}

	public void setCreDate(Date creDate) {
		this.creDate = creDate;
	}

	public Integer getRestoreCabinetKey() {
		return restoreCabinetKey;
	}

	public void setRestoreCabinetKey(Integer restoreCabinetKey) {
		this.restoreCabinetKey = restoreCabinetKey;
	}

	public Boolean getStarYn() {
		return starYn;
	}

	/**
	 * 스타보기 여부 설정
	 * @param starYn
	 
	 */
	public void setStarYn(Boolean starYn) {
		this.starYn = starYn;
	}
	
	public Integer getCabinetKey() {
		return cabinetKey;
	}

	/**
	 * 카비넷 아이디 설정
	 * @param cabinetKey
	 
	 */
	public void setCabinetKey(Integer cabinetKey) {
		this.cabinetKey = cabinetKey;
	}

	public Integer getContentsKey() {
		return contentsKey;
	}

	/**
	 * 컨텐츠 아이디 설정
	 */
	public void setContentsKey(Integer contentsKey) {
		this.contentsKey = contentsKey;
	}

	public Integer getOriginalCabinetKey() {
		return originalCabinetKey;
	}

	/**
	 * 원래 캐비닛아이디 설정
	 */
	public void setOriginalCabinetKey(Integer originalCabinetKey) {
		this.originalCabinetKey = originalCabinetKey;
	}

	public Integer getParentContentsKey() {
		return parentContentsKey;
	}

	/**
	 * 부모 컨텐츠 아이디 설정
	 */
	public void setParentContentsKey(Integer parentContentsKey) {
		this.parentContentsKey = parentContentsKey;
	}

	public Integer getContentsViewOpt() {
		return contentsViewOpt;
	}

	/**
	 * 컨텐츠 보기옵션 설정
	 */
	public void setContentsViewOpt(Integer contentsViewOpt) {
		this.contentsViewOpt = contentsViewOpt;
	}

	public Boolean getTopShowYn() {
		return topShowYn;
	}

	public void setTopShowYn(Boolean topShowYn) {
		this.topShowYn = topShowYn;
	}

	public String getMyMemo() {
		return myMemo;
	}

	public void setMyMemo(String myMemo) {
		this.myMemo = myMemo;
	}

	public String getSystemCabinetCode() {
		return systemCabinetCode;
	}

	public void setSystemCabinetCode(String systemCabinetCode) {
		this.systemCabinetCode = systemCabinetCode;
	}
	
	
}
