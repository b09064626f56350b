/*
 * Holds one cabinet or category node for a list display. It is filled either through setters,
 * which Jackson can use because the class annotation ignores unknown keys, or by one of two
 * hand-written parsers. jsonToModel reads an entry with a nested "cabinet" object and reads
 * different fields depending on its shareyn flag. jsonToModelCategory reads a category tree node
 * and, for targetKind "C", unpacks a '$'-separated extendInfo string into the same cabinet fields.
 * Both parsers overwrite fields in place and never reset the rest, so running one after the other
 * leaves a mix of both results. The model also carries UI state such as an attached View, showYn
 * and foldYn.
 */
package com.lanrobex.model.org;

import android.util.Log;
import android.view.View;

import com.lanrobex.handler.EvroriaConstance;
import com.lanrobex.param.OOAccessCabinet;
import com.lanrobex.param.OOShareCabinet;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.json.JSONException;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OOCabinet extends OOModel {

	private static final long serialVersionUID = 1L;

	private String cabinetKey = null;
	private String cabinetLid;
	private Boolean commonYn;

	private Integer cabinetNameMtextkey = null;
	private Integer tagColor = null;

	private Integer cabinetDescriptionMtextkey = null;
	private Integer coverImageMfilekey = null;
	private String systemCabinetCode = null;
	private String funcInfo = null;
	private String jobkindId = "";
	/**
	 * Starts as true, and neither parser assigns it, so it stays true unless setPublicYn is
	 * called.
	 */
	private Boolean publicYn = true;
	private Integer totalContentsCount = null;
	private Integer totalContentsSize = null;
    private Boolean legacyYn;
	
	private String accessAuthInfo;
	private Boolean joinYn = null;
	private Integer shareCabinetKey = null;
	private List<OOShareCabinet> shareCabinetDetailList = null;
	private List<OOAccessCabinet> joinCabinetDetailList = null;
	private String cabinetName = null;
	private String cabinetDescription = null;

	private String recent = null;
	private String newStickerYn = null;
	/**
	 * Filled from the cabinet's "priority" value in the shared branch of jsonToModel and kept as
	 * text, so a JSON 3 is stored as "3".
	 */
	private String order = null;
	private String cabinetAuthInfo = null;
	private String joinAccessKind = null;
	/**
	 * An Android View attached by the caller; the model holds a strong reference to it for as long
	 * as the model itself is kept.
	 */
	private View view = null;
	/**
	 * False until set; the non-shared branch of jsonToModel turns a JSON null showYn into true
	 * instead.
	 */
	private Boolean showYn = false;
	private Boolean autoJoinYn = false;
	private String addressImageUrl = "";
	
	private Integer categoryGroupKey = null;
	private Integer categoryKey = null;
	private String categoryId = null;
	private String categoryParentId = null;
	private String targetKind = null;
	private Boolean lastSiblingYn = null;
	private Boolean hasChildCategoryYn = null;
	/**
	 * Defaults to false and keeps its earlier value when the category JSON has no usable foldYn.
	 */
	private Boolean foldYn = false;
	private String extendInfo = null;
	/**
	 * Copied from the jsonToModelCategory argument, not read from JSON.
	 */
	private Boolean joinYnList = null;
	private Integer categoryNameMtextkey = null;
	/**
	 * Also taken from a jsonToModelCategory argument rather than from the node.
	 */
	private Boolean shareCabinetYn = false;
	/**
	 * Starts at 0 and is replaced only when extendInfo field 3 is non-empty.
	 */
	private Integer shareCount = 0;

	public Integer getShareCount() {
		return shareCount;
	}

	public void setShareCount(Integer shareCount) {
		this.shareCount = shareCount;
	}

	public Boolean getShareCabinetYn() {
		return shareCabinetYn;
	}

	public void setShareCabinetYn(Boolean shareCabinetYn) {
		this.shareCabinetYn = shareCabinetYn;
	}

	public Integer getCategoryNameMtextkey() {
		return categoryNameMtextkey;
	}

	public void setCategoryNameMtextkey(Integer categoryNameMtextkey) {
		this.categoryNameMtextkey = categoryNameMtextkey;
	}

	public Boolean getJoinYnList() {
		return joinYnList;
	}

	public void setJoinYnList(Boolean joinYnList) {
		this.joinYnList = joinYnList;
	}

	public Boolean getAutoJoinYn() {
		return autoJoinYn;
	}

	public void setAutoJoinYn(Boolean autoJoinYn) {
		this.autoJoinYn = autoJoinYn;
	}

	public Integer getCategoryGroupKey() {
		return categoryGroupKey;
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

	public Boolean getLastSiblingYn() {
		return lastSiblingYn;
	}

	public void setLastSiblingYn(Boolean lastSiblingYn) {
		this.lastSiblingYn = lastSiblingYn;
	}

	public Boolean getHasChildCategoryYn() {
		return hasChildCategoryYn;
	}

	public void setHasChildCategoryYn(Boolean hasChildCategoryYn) {
		this.hasChildCategoryYn = hasChildCategoryYn;
	}

	public Boolean getFoldYn() {
		return foldYn;
	}

	public void setFoldYn(Boolean foldYn) {
		this.foldYn = foldYn;
	}

	public String getExtendInfo() {
		return extendInfo;
	}

	public void setExtendInfo(String extendInfo) {
		this.extendInfo = extendInfo;
	}

	public void setShowYn(Boolean showYn) {
		this.showYn = showYn;
	}

	public String getAddressImageUrl() {
		return addressImageUrl;
	}

	public void setAddressImageUrl(String addressImageUrl) {
		this.addressImageUrl = addressImageUrl;
	}

	public String getNewStickerYn() {
		return newStickerYn;
	}

	public void setNewStickerYn(String newStickerYn) {
		this.newStickerYn = newStickerYn;
	}

	public Integer getShareCabinetKey() {
		return shareCabinetKey;
	}

	public void setShareCabinetKey(Integer shareCabinetKey) {
		this.shareCabinetKey = shareCabinetKey;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getJoinAccessKind() {
		return joinAccessKind;
	}

	public void setJoinAccessKind(String joinAccessKind) {
		this.joinAccessKind = joinAccessKind;
	}

	public String getCabinetAuthInfo() {
		return cabinetAuthInfo;
	}

	public void setCabinetAuthInfo(String cabinetAuthInfo) {
		this.cabinetAuthInfo = cabinetAuthInfo;
	}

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

	/**
	 * Returns the same autoJoinYn field as getAutoJoinYn, under a lowercase-initial name.
	 */
	public Boolean getautoJoinYn() {
		return autoJoinYn;
	}

	public Boolean getJoinYn() {
		return joinYn;
	}

	public Boolean getShowYn() {

		return showYn;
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
	 * Parses one cabinet entry. obj carries display text (cabinetName, cabinetDescription,
	 * funcInfo, creAddressInfo), and its nested "cabinet" object carries keys and flags. shareyn
	 * chooses which of these are read. A required key that is absent throws JSONException partway
	 * through, and fields assigned before it keep their new values.
	 */
	public void jsonToModel(JSONObject obj, boolean shareyn) throws JSONException {
		// Set in both branches, in contrast with jsonToModelCategory, which copies targetKind from
		// the JSON.
		this.targetKind = "CC";
		if (shareyn) {
			JSONObject cabinetobj = obj.getJSONObject("cabinet");
			this.cabinetName = obj.getString("cabinetName");
			// funcInfo is optional: isNull is true for a missing key or JSON null, and either
			// leaves the previous value, null by default.
			if (!obj.isNull("funcInfo")) {
				this.funcInfo = obj.getString("funcInfo");
			}

			this.shareCabinetKey = cabinetobj.getInt("shareCabinetKey");

			// cabinetDescription is copied only for these seven system codes; any other code keeps
			// the prior value. obj must still contain cabinetDescription for every code, because
			// the log statement at the end of this branch reads it.
			if ("DCN_".equals(cabinetobj.getString("systemCabinetCode"))
					|| "DAD_".equals(cabinetobj.getString("systemCabinetCode"))
					|| "DAS_".equals(cabinetobj.getString("systemCabinetCode"))
					|| "DCB_".equals(cabinetobj.getString("systemCabinetCode"))
					|| "DR__".equals(cabinetobj.getString("systemCabinetCode"))
                    || "DFAQ".equals(cabinetobj.getString("systemCabinetCode"))
                    || "DAR_".equals(cabinetobj.getString("systemCabinetCode"))) {
				this.cabinetDescription = obj.getString("cabinetDescription");
			}

			// In this branch creAddressInfo and its addressImageUrl are required; either one
			// missing throws.
			JSONObject creAddressInfo = obj.getJSONObject("creAddressInfo");
			this.addressImageUrl = creAddressInfo.getString("addressImageUrl");

			this.joinAccessKind = cabinetobj.getString("joinAccessKind");
			this.cabinetAuthInfo = cabinetobj.getString("accessAuthInfo");
			this.systemCabinetCode = cabinetobj.getString("systemCabinetCode");
			// creAddressKey is not declared in this class, so it is the field inherited from
			// OOModel.
			this.creAddressKey = cabinetobj.getInt("creAddressKey");
			this.cabinetKey = cabinetobj.getString("cabinetKey");
			// A missing or non-numeric totalContentsCount falls back to 0 instead of ending the
			// parse.
			try {
				this.totalContentsCount = cabinetobj.getInt("totalContentsCount");
			} catch (Exception e) {
				this.totalContentsCount = 0;
			}
			// When the global AppType is "AP", the two notification system codes replace the
			// server-supplied name with fixed Korean labels. This check depends on
			// systemCabinetCode having been assigned above.
			if ("AP".equals(EvroriaConstance.AppType)) {
				if ("ASMS".equals(systemCabinetCode))
					this.cabinetName = "보낸 알림";
				if ("ASMR".equals(systemCabinetCode))
					this.cabinetName = "받은 알림";
			}
			this.order = cabinetobj.getString("priority");
			this.newStickerYn = cabinetobj.getString("newStickerYn");

			// getBoolean throws if autoJoinYn is absent; otherwise true stores true and false
			// stores false, so the net effect is a plain copy.
			if (cabinetobj.getBoolean("autoJoinYn")) {
				this.autoJoinYn = cabinetobj.getBoolean("autoJoinYn");
			} else {
				this.autoJoinYn = false;
			}

			// On Android, getString returns the text "null" for a JSON null, so a null joinYn
			// becomes false here, while the non-shared branch makes it true.
			if (cabinetobj.getString("joinYn") == null || cabinetobj.getString("joinYn").equals("null")) {
				this.joinYn = false;
			} else {
				this.joinYn = cabinetobj.getBoolean("joinYn");
			}

			// The log call reads showYn, autoJoinYn, joinYn and cabinetDescription once more, so
			// each key must be present. If one is missing, JSONException is thrown after every
			// field above has already been set.
			Log.i("OOCabinet shareyn[true]: ",
					"cabinet.getCabinetKey() :" + cabinetKey + "cabinet.getCabinetName() :" + cabinetName
							+ " /  cabinet.getShowYn() ::" + cabinetobj.getString("showYn") + " / cabinet.autoJoinYn() "
							+ cabinetobj.getString("autoJoinYn") + " / cabinet.joinYn() "
							+ cabinetobj.getString("joinYn") + " / cabinet.systemCabinetCode() "
							+ cabinetobj.getString("systemCabinetCode") + obj.getString("cabinetDescription")
			);

		} else {
			// Non-shared view: cabinetDescription comes from the nested cabinet object rather than
			// from obj, and showYn and joinYn default to true when null.
			JSONObject cabinetobj = obj.getJSONObject("cabinet");
			this.cabinetName = obj.getString("cabinetName");
			if (!obj.isNull("funcInfo")) {
				this.funcInfo = obj.getString("funcInfo");
			}

			this.cabinetDescription = cabinetobj.getString("cabinetDescription");
			this.cabinetKey = cabinetobj.getString("cabinetKey");
			this.shareCabinetKey = cabinetobj.getInt("shareCabinetKey");
			this.systemCabinetCode = cabinetobj.getString("systemCabinetCode");
			this.newStickerYn = cabinetobj.getString("newStickerYn");
			

			// As in the shared branch, this log call requires showYn, autoJoinYn, joinYn and obj's
			// cabinetDescription. Since it runs before showYn and joinYn are assigned, a missing
			// key leaves both at their old values.
			Log.i("OOCabinet shareyn[true]: ",
					"cabinet.getCabinetKey() :" + cabinetKey + "cabinet.getCabinetName() :" + cabinetName
							+ " /  cabinet.getShowYn() ::" + cabinetobj.getString("showYn") + " / cabinet.autoJoinYn() "
							+ cabinetobj.getString("autoJoinYn") + " / cabinet.joinYn() "
							+ cabinetobj.getString("joinYn") + " / cabinet.systemCabinetCode() "
							+ cabinetobj.getString("systemCabinetCode") + obj.getString("cabinetDescription")
			);
			// A JSON null showYn reads as the text "null" and yields true. Any other value must be
			// a boolean or its text form, or getBoolean throws.
			if (cabinetobj.getString("showYn") == null || cabinetobj.getString("showYn").equals("null")) {
				this.showYn = true;
			} else {
				this.showYn = cabinetobj.getBoolean("showYn");
			}
			Log.i("OOCabinet shareyn[false]: ",
					"cabinet.getCabinetKey() :" + cabinetKey + "cabinet.getCabinetName() :" + cabinetName
							+ " /  cabinet.getShowYn() ::" + cabinetobj.getString("showYn"));

			// Unlike the shared branch, a JSON null joinYn here yields true.
			if (cabinetobj.getString("joinYn") == null || cabinetobj.getString("joinYn").equals("null")) {
				this.joinYn = true;
			} else {
				this.joinYn = cabinetobj.getBoolean("joinYn");
			}

		}

	}

	/**
	 * Fills this model from one category node. Category fields always come from topobj, and for
	 * targetKind "C" the cabinet fields come from the extendInfo string instead of a nested
	 * object. categoryName, targetKind, categoryId, categoryKey, categoryParentId,
	 * categoryGroupKey and categoryNameMtextkey are required and throw JSONException when missing.
	 * joinYnList and shareCabinetYn are stored exactly as passed.
	 */
	public void jsonToModelCategory(JSONObject topobj, boolean joinYnList, boolean shareCabinetYn) throws JSONException {
			if(!topobj.isNull("funcInfo")){
				this.funcInfo=topobj.getString("funcInfo");
			}
			// Stored in cabinetName, the same field jsonToModel fills, so getCabinetName works for
			// nodes from either parser.
			this.cabinetName = topobj.getString("categoryName");
			this.targetKind = topobj.getString("targetKind");
			this.categoryId = topobj.getString("categoryId");
			this.categoryKey = topobj.getInt("categoryKey");
			this.categoryParentId = topobj.getString("categoryParentId");
			// foldYn is optional. If it is absent, JSON null or not a boolean, the default false
			// or the earlier value stays, and any exception is only printed.
			try{
				if (topobj.has("foldYn") && !topobj.isNull("foldYn")	&& !"null".equals("foldYn")) {
					String foldYn =  topobj.getString("foldYn");
					if (!(foldYn == null || foldYn.equals("null"))) {
						this.foldYn = topobj.getBoolean("foldYn");
					}
				} 
			} catch(Exception e) {
				e.printStackTrace();
			}
			
			// hasChildCategoryYn is also optional, but it sits outside any try, so a value that is
			// not a boolean throws out of the method.
			if (topobj.has("hasChildCategoryYn") && !topobj.isNull("hasChildCategoryYn")	&& !"null".equals("hasChildCategoryYn")) {
				this.hasChildCategoryYn = topobj.getBoolean("hasChildCategoryYn");
				
			}
			this.joinYnList = joinYnList;
			this.categoryGroupKey = topobj.getInt("categoryGroupKey");
			this.categoryNameMtextkey = topobj.getInt("categoryNameMtextkey");
			this.shareCabinetYn = shareCabinetYn;
			// Only targetKind "C" unpacks cabinet details; other kinds leave them at their prior
			// values. Any exception in this block, such as a missing creAddressInfo, a short
			// extendInfo or a non-numeric index field, stops the block silently. Fields assigned
			// before the failure keep their new values.
			if("C".equals(targetKind)){
				try{
					// A missing creAddressInfo makes getJSONObject throw, which skips the whole
					// extendInfo block.
					JSONObject address = topobj.getJSONObject("creAddressInfo");
					if(address != null){
						if(address.has("addressImageUrl")){
							addressImageUrl = address.getString("addressImageUrl");
						}
					}
					// extendInfo holds '$'-separated cabinet fields
					String extendInfo = topobj.getString("extendInfo");
					// Field positions: 0 cabinetKey, 2 totalContentsCount, 3 shareCount, 4
					// creAddressKey, 6 joinAccessKind, 7 joinYn, 8 autoJoinYn, 9 cabinetAuthInfo,
					// 10 shareCabinetKey, 11 newStickerYn, 12 systemCabinetCode. split keeps
					// trailing empty fields, so a string ending in "$$" still yields all its
					// elements. With fewer than 11 elements, only cabinetKey is set before the
					// index error.
					String array[] = extendInfo.split("\\$", -1);
					// Example: "K1$x$5$$77$y$OPEN$1$0$RW$12$1$SYS" splits into 13 fields. It
					// yields cabinetKey K1, shareCabinetKey 12, joinAccessKind OPEN,
					// cabinetAuthInfo RW, systemCabinetCode SYS, totalContentsCount 5 and
					// creAddressKey 77. shareCount is left unchanged because field 3 is empty, and
					// the flags become joinYn true, autoJoinYn false and newStickerYn "true".
					cabinetKey = array[0];
					shareCabinetKey = Integer.parseInt(array[10]);
					joinAccessKind = array[6];
					cabinetAuthInfo = array[9];
					// Index 12 needs at least 13 fields. With 11 or 12 fields, the assignments
					// above stay and every later one is skipped.
					systemCabinetCode = array[12];
					try{
						// A non-numeric count, including an empty field, falls back to 0 rather
						// than ending the block.
						totalContentsCount = Integer.parseInt(array[2]);
					}catch(Exception e){
						totalContentsCount = 0;
					}
					// Unlike the count, a non-numeric field 4 ends the block, leaving shareCount
					// and the three flags unset.
					creAddressKey = Integer.parseInt(array[4]);
					// An empty field 3 keeps shareCount as it was, 0 by default; a non-numeric one
					// ends the block.
					if(array[3] != null && !"".equals(array[3])){
						shareCount = Integer.parseInt(array[3]);
					}
					String joinYn = array[7];
					String autoJoinYn = array[8];
					String newStickerYn = array[11];
					// The packed flags use "1" for true; anything else, including "" or "true",
					// gives false.
					if("1".equals(joinYn)){
						this.joinYn = true;
					}else{
						this.joinYn = false;
					}
					if("1".equals(autoJoinYn)){
						this.autoJoinYn = true;
					}else{
						this.autoJoinYn = false;
					}
					// Stored as the text "true" or "false", because newStickerYn is a String, the
					// same type jsonToModel copies from JSON.
					if("1".equals(newStickerYn)){
						this.newStickerYn = "true";
					}else{
						this.newStickerYn = "false";
					}
				}catch(Exception e){
				}
		}

	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
