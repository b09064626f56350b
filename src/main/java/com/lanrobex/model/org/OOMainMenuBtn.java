/*
 * Holds what one main-menu button needs on Android: text fields for its target URL, icons, kind
 * and flags, the icon Bitmaps, and the RelativeLayout the button occupies. The getters and setters
 * copy references without checks. The fields have package access, so classes in the same package
 * can also read and write them directly.
 */
package com.lanrobex.model.org;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

public class OOMainMenuBtn {
	String authToken; // 인증키
	String goUrl; // 해당 url로 페이지 이동레이아웃 설정
	String grayIconUrl; // 회색버튼 이미지 URL
	String iconUrl; // 아이콘 이미지 URL
	String jobKindId; // 잡종류
	String jobkindName;
	/**
	 * popYn and legacyYn are kept as strings rather than booleans, and this class does not
	 * interpret them.
	 */
	String popYn; // 팝업 Y/N
	String legacyYn; // 레거시 Y/N
	/**
	 * idJobKindBtn and idNews are Android resource ids stored as plain ints. Both are 0 until a
	 * setter runs.
	 */
	int idJobKindBtn; // 버튼 자원 아이디
	int idNews; // 텍스트 자원 아이디;
	/**
	 * Only stored here; this class computes nothing from it.
	 */
	float density;
	/**
	 * iconBitMap and grayIconBitMap are null until set. The class only holds the references and
	 * does no loading or recycling.
	 */
	Bitmap iconBitMap  = null;
	Bitmap grayIconBitMap = null;
	RelativeLayout relativeLayout; // 버튼영역
	/**
	 * Boxed and without a default, so getMainNewsTickerYn returns null until set. photoYn and
	 * openCreatePopupYn, by contrast, start as false.
	 */
	Boolean mainNewsTickerYn;
	String userImgUrl;  // 유저의 이미지 정보
	Boolean photoYn = false;
	/**
	 * Null until set, unlike the flags around it.
	 */
	Integer photoCabinetKey; // 포토 캐비닛 키
	Boolean openCreatePopupYn = false;
	
	
	
	public Boolean getOpenCreatePopupYn() {
		return openCreatePopupYn;
	}
	public void setOpenCreatePopupYn(Boolean openCreatePopupYn) {
		this.openCreatePopupYn = openCreatePopupYn;
	}
	public Integer getPhotoCabinetKey() {
		return photoCabinetKey;
	}
	public void setPhotoCabinetKey(Integer photoCabinetKey) {
		this.photoCabinetKey = photoCabinetKey;
	}
	public Boolean getPhotoYn() {
		return photoYn;
	}
	public void setPhotoYn(Boolean photoYn) {
		this.photoYn = photoYn;
	}
	public String getUserImgUrl() {
		return userImgUrl;
	}
	public void setUserImgUrl(String userImgUrl) {
		this.userImgUrl = userImgUrl;
	}
	public Boolean getMainNewsTickerYn() {
		return mainNewsTickerYn;
	}
	public void setMainNewsTickerYn(Boolean mainNewsTickerYn) {
		this.mainNewsTickerYn = mainNewsTickerYn;
	}
	public float getDensity() {
		return density;
	}
	public void setDensity(float density) {
		this.density = density;
	}
	public String getJobkindName() {
		return jobkindName;
	}
	public void setJobkindName(String jobkindName) {
		this.jobkindName = jobkindName;
	}
	public Bitmap getIconBitMap() {
		return iconBitMap;
	}
	public void setIconBitMap(Bitmap iconBitMap) {
		this.iconBitMap = iconBitMap;
	}
	public Bitmap getGrayIconBitMap() {
		return grayIconBitMap;
	}
	public void setGrayIconBitMap(Bitmap grayIconBitMap) {
		this.grayIconBitMap = grayIconBitMap;
	}
	public String getGrayIconUrl() {
		return grayIconUrl;
	}
	public void setGrayIconUrl(String grayIconUrl) {
		this.grayIconUrl = grayIconUrl;
	}
	public String getGoUrl() {
		return goUrl;
	}
	public void setGoUrl(String goUrl) {
		this.goUrl = goUrl;
	}
	public String getLegacyYn() {
		return legacyYn;
	}
	public void setLegacyYn(String legacyYn) {
		this.legacyYn = legacyYn;
	}
	public String getAuthToken() {
		return authToken;
	}
	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}
	public String getPopYn() {
		return popYn;
	}
	public void setPopYn(String popYn) {
		this.popYn = popYn;
	}
	public int getIdJobKindBtn() {
		return idJobKindBtn;
	}
	public void setIdJobKindBtn(int id) {
		this.idJobKindBtn = id;
	}
	public int getIdNews() {
		return idNews;
	}
	public void setIdNews(int id) {
		this.idNews = id;
	}
	public String getJobKindId() {
		return jobKindId;
	}
	public void setJobKindId(String jobKindId) {
		this.jobKindId = jobKindId;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public RelativeLayout getRelativeLayout() {
		return relativeLayout;
	}
	public void setRelativeLayout(RelativeLayout relativeLayout) {
		this.relativeLayout = relativeLayout;
	}
}
