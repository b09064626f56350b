/*
 * Holds the menu settings of one page as four strings filled from JSON by json_contents, which
 * then cuts pageLeft down to selected characters through removeCharater. Unlike most models here
 * it does not extend OOModel.
 */
package com.lanrobex.model.org;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 페이지 메뉴 정보 정보해주는 페이지 마다 메뉴 정책들이 다름.
 **/
@JsonIgnoreProperties(ignoreUnknown = true)
public class OOPageMenu  {


	private static final long serialVersionUID = 1L;

	private String pageType = null;
	private String actType = null;
	private String pageRight = null;
	private String pageLeft = null;
	
	
	public String getPageType() {
		return pageType;
	}
	public void setPageType(String pageType) {
		this.pageType = pageType;
	}
	public String getActType() {
		return actType;
	}
	public void setActType(String actType) {
		this.actType = actType;
	}
	public String getPageRight() {
		return pageRight;
	}
	public void setPageRight(String pageRight) {
		this.pageRight = pageRight;
	}
	public String getPageLeft() {
		return pageLeft;
	}
	public void setPageLeft(String pageLeft) {
		this.pageLeft = pageLeft;
	}
	
	public void json_contents(JSONObject joPage) throws JSONException {
		
		pageType = joPage.getString("pageType");
		actType = joPage.getString("actType");
		pageRight = joPage.getString("pageRight");
		pageLeft = joPage.getString("pageLeft");
		// After json_contents, getPageLeft returns the filtered value, not the raw JSON string.
		pageLeft = removeCharater(pageLeft);
		
	}
	
	// 인덱스 1, 5, 13, 15, 17, 19 위치의 문자만 남긴다.
	public String removeCharater(String temp) {

		// Example: "abcdefghijklmnopqrst" keeps b, f, n, p, r and t. A string of length 10 keeps
		// only the characters at indices 1 and 5, and an empty string gives an empty result.
		StringBuffer sbMenu = new StringBuffer();
		for (int i = 0; i < temp.length(); i++) {
			if(i == 1 || i == 5 || i == 13 || i == 15 || i == 17 || i == 19 ) {
				sbMenu.append(temp.charAt(i));
			}
		}
		return sbMenu.toString();
	}
	
	
}
