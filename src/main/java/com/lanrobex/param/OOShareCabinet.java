package com.lanrobex.param;

import com.lanrobex.model.org.OOModel;

/**
 * ooShareCabinet테이블에서 조회해오는 정보들의 Param 객체
 *
 */
public class OOShareCabinet extends OOModel {
	
	/**
	 * cabinetKey is null until set, so unboxing it without a check throws NullPointerException.
	 */
	private Integer cabinetKey;
	/**
	 * 공유받은 cabinet의 공유 서비스별 차별화를 위한 속성.
	 * C : cabinet. 일반 캐비넷공유
	 * O : organization. 해당 조직도 내 모든 사람에게 공유
	 * F : folder. 특정 사용자에게 폴더 공유 (김직원 폴더만 사용권한)
	 */
	private String accessKind = null;
	/**
	 * 공유받은 key.
	 * addressKey일 수도, companyKey일 수도, departmentKey일 수도 있다.
	 */
	private Integer accessKey = null;
	
	/**
	 * These fields, like accessKind and accessKey, start null. Nothing in this class checks their
	 * values or combines them.
	 */
	private String accessAuthInfo;
	private String diffAct;
	private String diffExist;
	
	public Integer getCabinetKey() {
		return cabinetKey;
	}
	public void setCabinetKey(Integer cabinetKey) {
		this.cabinetKey = cabinetKey;
	}
	public String getAccessKind() {
		return accessKind;
	}
	public void setAccessKind(String accessKind) {
		this.accessKind = accessKind;
	}
	public Integer getAccessKey() {
		return accessKey;
	}
	public void setAccessKey(Integer accessKey) {
		this.accessKey = accessKey;
	}
	public String getAccessAuthInfo() {
		return accessAuthInfo;
	}
	public void setAccessAuthInfo(String accessAuthInfo) {
		this.accessAuthInfo = accessAuthInfo;
	}
	public String getDiffAct() {
		return diffAct;
	}
	public void setDiffAct(String diffAct) {
		this.diffAct = diffAct;
	}
	public String getDiffExist() {
		return diffExist;
	}
	public void setDiffExist(String diffExist) {
		this.diffExist = diffExist;
	}
	
}
