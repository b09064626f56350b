/*
 * Carries one row of cabinet access data on top of OOModel: the cabinet key, join flag and date,
 * tag colour, job kind and the kind and key of the share that granted access. The class only
 * stores values through getters and setters, and every field starts null.
 */
package com.lanrobex.param;

import com.lanrobex.model.org.OOModel;

import java.util.Date;

/**
 * ooAccessCabinet테이블에서 조회해오는 정보들의 Param 객체
 *
 */
public class OOAccessCabinet extends OOModel {
	
	private Integer tagColorKey;
	/**
	 * A boxed Boolean, so it is null until set, not false.
	 */
	private Boolean joinYn;
	private Integer tagColor;
	private Integer cabinetKey;
	/**
	 * Read and written through three names: getJobKind, getJobkindId and setJobkindId.
	 */
	private String jobkindId = null;	
	private Date joinDate;
	
	/**
	 * 공유받은 cabinet의 표시 및 공유 서비스별 차별화를 위한 속성.
	 */
	private String joinAccessKind;
	/**
	 * 공유받은 key.
	 * addressKey일 수도, companyKey일 수도, departmentKey일 수도 있다.
	 */
	private Integer joinAccessKey;
	
	public Date getJoinDate() {
		return joinDate;
	}
	
	public Integer getJoinAccessKey() {
		return joinAccessKey;
	}
	
	public void setJoinAccessKey(Integer joinAccessKey) {
		this.joinAccessKey = joinAccessKey;
	}
	
	public String getJoinAccessKind() {
		return joinAccessKind;
	}
	public void setJoinAccessKind(String joinAccessKind) {
		this.joinAccessKind = joinAccessKind;
	}
	public void setJoinDate(Date joinDate) {
		this.joinDate = joinDate;
	}
	public Integer getCabinetKey() {
		return cabinetKey;
	}
	public void setCabinetKey(Integer cabinetKey) {
		this.cabinetKey = cabinetKey;
	}
	
	/**
	 * Returns the same field as getJobkindId().
	 */
	public String getJobKind(){
		return jobkindId;
	}
	/**
	 * Despite the get prefix, this one-argument overload assigns jobkindId, exactly like
	 * setJobkindId.
	 */
	public void getJobkindId(String jobkindId){
		this.jobkindId = jobkindId;
	}
	public String getJobkindId() {
		return jobkindId;
	}
	public void setJobkindId(String jobkindId) {
		this.jobkindId = jobkindId;
	}
	public Boolean getJoinYn() {
		return joinYn;
	}
	public void setJoinYn(Boolean joinYn) {
		this.joinYn = joinYn;
	}
	public Integer getTagColorKey() {
		return tagColorKey;
	}
	public void setTagColorKey(Integer tagColorKey) {
		this.tagColorKey = tagColorKey;
	}
	public Integer getTagColor() {
		return tagColor;
	}
	public void setTagColor(Integer tagColor) {
		this.tagColor = tagColor;
	}
	
}
