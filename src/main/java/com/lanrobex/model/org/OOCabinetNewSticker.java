/*
 * Holds the new-sticker flag and the job kind for one cabinet, filled from a flat JSON object by
 * json_contents or through setters. It also has a helper that builds a new string from characters
 * taken at set positions of its input.
 */
package com.lanrobex.model.org;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.json.JSONException;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OOCabinetNewSticker {
	 private String cabinetKey =null;
	 private String newStickerYn=null;
	 private String jobkindId = null;
	 private String systemCabinetCode = null;
	 public String getSystemCabinetCode() {
		 return systemCabinetCode;
	 }
	 public void setSystemCabinetCode(String systemCabinetCode) {
		 this.systemCabinetCode = systemCabinetCode;
	 }
	 public String getCabinetKey() {
		 return cabinetKey;
	 }
	 public void setCabinetKey(String cabinetKey) {
		 this.cabinetKey = cabinetKey;
	 }
	 public String getNewStickerYn() {
		 return newStickerYn;
	 }
	 public void setNewStickerYn(String newStickerYn) {
		 this.newStickerYn = newStickerYn;
	 }
	 public String getJobkindId() {
		 return jobkindId;
	 }
	 public void setJobkindId(String jobkindId) {
		 this.jobkindId = jobkindId;
	 }
	 
	 /**
	  * All four keys are required. A missing one throws JSONException after the earlier fields are
	  * set, and a non-string value is stored in its string form.
	  */
	 public void json_contents(JSONObject topobj) throws JSONException {
		
			this.cabinetKey = topobj.getString("cabinetKey");
			this.newStickerYn = topobj.getString("newStickerYn");
			this.jobkindId = topobj.getString("jobkindId");
			this.systemCabinetCode = topobj.getString("systemCabinetCode");
	 }
	 // keeps only the characters at fixed positions 1, 5, 13, 15, 17 and 19
	 public String removeCharater(String str){
		 // Inputs shorter than 20 characters yield fewer characters; a 14-character input gives
		 // only those at 1, 5 and 13. A null str throws NullPointerException.
		 int num = str.length();
		 StringBuffer result = new StringBuffer();
		 for (int i = 0; i < num; i++) {
			 if(i==1 || i==5 ||  i==13 || i==15 || i==17 || i==19 ){
				 result.append(str.charAt(i));
			 }
			     
	  
		 }
		 return result.toString();
	 }

}
