/*
 * Models one cabinet as seen by a user, extending OOModel: keys, text ids, flags, counts, display
 * strings and nested share and join lists. Most values arrive through setters or Jackson binding,
 * which skips unknown properties, while jsonToModel fills four fields from an org.json object. The
 * join list holds further OOAccessCabinet objects, so a cabinet can carry join details of other
 * cabinets.
 */
package com.lanrobex.model.org;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.json.JSONException;
import org.json.JSONObject;

import com.lanrobex.param.OOShareCabinet;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OOAccessCabinet extends OOModel{	
	/**
	 * Fixed at 1 and returned unchanged by the static getSerialversionuid.
	 */
	private static final long serialVersionUID = 1L;
	private String cabinetKey = null;
	private String cabinetLid;
	private Integer cabinetNameMtextkey = null;
	private Integer tagColor= null;
	private Integer cabinetDescriptionMtextkey = null;
	private Integer coverImageMfilekey = null;
	private String systemCabinetCode = null;
	private String funcInfo = null;
	/**
	 * The only non-null defaults: jobkindId starts as "" and publicYn as true, while the other
	 * fields start null.
	 */
	private String jobkindId = "";
	private Boolean publicYn = true;

	private Boolean commonYn;
	private Boolean legacyYn;
	/**
	 * Boxed totals, so null stays distinct from a count or size of 0.
	 */
	private Integer totalContentsCount = null;	
	private Integer totalContentsSize = null;
	private Boolean joinYn = null;
	private List<OOShareCabinet> shareCabinetDetailList = null;
	/**
	 * Self-typed list: nested cabinets can carry their own join lists in turn.
	 */
	private List<OOAccessCabinet> joinCabinetDetailList = null;
	private String cabinetName = null;
	private String cabinetDescription = null;
	private String recent = null;
	
	
	
	public String getRecent() {
		return recent;
	}
	public void setRecent(String recent) {
		this.recent = recent;
	}
	public String getAccessAuthInfo() {
		return accessAuthInfo;
	}
	public Boolean getLegacyYn() {
		return legacyYn;
	}
	public void setLegacyYn(Boolean legacyYn) {
		this.legacyYn = legacyYn;
	}
	public String getCabinetLid() {
		return cabinetLid;
	}
	public void setCabinetLid(String cabinetLid) {
		this.cabinetLid = cabinetLid;
	}
	public Boolean getCommonYn() {
		return commonYn;
	}
	public void setCommonYn(Boolean commonYn) {
		this.commonYn = commonYn;
	}
	public Integer getTagColor() {
		return tagColor;
	}
	public void setTagColor(Integer tagColor) {
		this.tagColor = tagColor;
	}
	/**
	 * Declared after its getter, which Java allows; it starts null.
	 */
	private String accessAuthInfo = null;
	
	
	public void setAccessAuthInfo(String accessAuthInfo) {
		this.accessAuthInfo = accessAuthInfo;
	}
	
	public String getCabinetName() {
		return cabinetName;
	}
	public void setCabinetName(String cabinetName) {
		this.cabinetName = cabinetName;
	}
	public String getCabinetDescription() {
		return cabinetDescription;
	}
	public void setCabinetDescription(String cabinetDescription) {
		this.cabinetDescription = cabinetDescription;
	}
	public Boolean getJoinYn() {
		return joinYn;
	}
	public void setJoinYn(Boolean joinYn) {
		this.joinYn = joinYn;
	}
	public String getJobkindId() {
		return jobkindId;
	}
	public void setJobkindId(String jobkindId) {
		this.jobkindId = jobkindId;
	}
	public Boolean getPublicYn() {
		return publicYn;
	}
	public void setPublicYn(Boolean publicYn) {
		this.publicYn = publicYn;
	}
	public List<OOShareCabinet> getShareCabinetDetailList() {
		return shareCabinetDetailList;
	}
	public void setShareCabinetDetailList(List<OOShareCabinet> shareCabinetDetailList) {
		this.shareCabinetDetailList = shareCabinetDetailList;
	}
	public List<OOAccessCabinet> getJoinCabinetDetailList() {
		return joinCabinetDetailList;
	}
	public void setJoinCabinetDetailList(List<OOAccessCabinet> joinCabinetDetailList) {
		this.joinCabinetDetailList = joinCabinetDetailList;
	}
	public String getCabinetKey() {
		return cabinetKey;
	}
	public void setCabinetKey(String cabinetKey) {
		this.cabinetKey = cabinetKey;
	}
	public Integer getCabinetNameMtextkey() {
		return cabinetNameMtextkey;
	}
	public void setCabinetNameMtextkey(Integer cabinetNameMtextkey) {
		this.cabinetNameMtextkey = cabinetNameMtextkey;
	}
	public Integer getCabinetDescriptionMtextkey() {
		return cabinetDescriptionMtextkey;
	}
	public void setCabinetDescriptionMtextkey(Integer cabinetDescriptionMtextkey) {
		this.cabinetDescriptionMtextkey = cabinetDescriptionMtextkey;
	}
	public Integer getCoverImageMfilekey() {
		return coverImageMfilekey;
	}
	public void setCoverImageMfilekey(Integer coverImageMfilekey) {
		this.coverImageMfilekey = coverImageMfilekey;
	}
	public String getSystemCabinetCode() {
		return systemCabinetCode;
	}
	public void setSystemCabinetCode(String systemCabinetCode) {
		this.systemCabinetCode = systemCabinetCode;
	}
	public String getFuncInfo() {
		return funcInfo;
	}
	public void setFuncInfo(String funcInfo) {
		this.funcInfo = funcInfo;
	}
	public Integer getTotalContentsCount() {
		return totalContentsCount;
	}
	public void setTotalContentsCount(Integer totalContentsCount) {
		this.totalContentsCount = totalContentsCount;
	}
	public Integer getTotalContentsSize() {
		return totalContentsSize;
	}
	public void setTotalContentsSize(Integer totalContentsSize) {
		this.totalContentsSize = totalContentsSize;
	}
	
	
	/**
	 * Reads cabinetName from the outer object but cabinetKey, systemCabinetCode and joinYn from
	 * its nested "cabinet" object. org.json's getJSONObject and getString throw JSONException when
	 * a key is missing, so a missing cabinet, cabinetName, cabinetKey or systemCabinetCode aborts
	 * the call, possibly after earlier fields were already set. All other fields are left
	 * unchanged.
	 */
	public void jsonToModel(JSONObject json) throws JSONException {
		JSONObject cab = json.getJSONObject("cabinet");
		
		this.cabinetName = json.getString("cabinetName");
		this.cabinetKey = cab.getString("cabinetKey");
		this.systemCabinetCode = cab.getString("systemCabinetCode");
		// When the value reads as the text "null", joinYn becomes FALSE; otherwise getBoolean
		// parses it, accepting true/false or the strings "true"/"false". Example:
		// {"cabinetName":"A","cabinet":{"cabinetKey":"k","systemCabinetCode":"S","joinYn":"true"}}
		// gives joinYn TRUE, and a missing joinYn key throws instead of reaching the else.
		if(cab.getString("joinYn")!=null && !"null".equals(cab.getString("joinYn"))) {
			this.joinYn = cab.getBoolean("joinYn");

		}else {
			this.joinYn=Boolean.FALSE;
		}
		
	}
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
