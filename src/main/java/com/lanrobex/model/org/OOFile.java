/*
 * Describes one attached file as a bean extending OOModel. Jackson can fill it while skipping
 * unknown JSON properties because of the class annotation, or json_file can fill its three
 * identity fields. Most fields start as empty strings, false or 0, while fileIndex, targetKind,
 * mappingFileKey and contentsLid start null. Apart from setLegacyYn, every setter stores its value
 * unchanged.
 */
package com.lanrobex.model.org;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.json.JSONException;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OOFile extends OOModel {
	
	private String fileKey = "";
	private Boolean confirmYn = false;
	private String fileName = "";
	private String fileEncPath = "";


	/**
	 * Held as a long so that sizes above the int range still fit.
	 */
	private long fileSize = 0;
	private int downloadCount = 0;
	private int downloadMmemberkey = 0;
	private boolean needDeleteYn = false;
	private String contents = "";
	private Integer fileIndex;
	
	// mapping cabinet_key관련 파일 
	private String targetKind;
	private Integer mappingFileKey; // 타겟의 키
	private String contentsLid;
	
	/**
	 * Kept as text rather than as a Date, and empty until set. willDeleteYn is a separate flag
	 * that this class does not tie to the date.
	 */
	private String willDeleteDate = "";
	private boolean willDeleteYn = false;	
	
	private Boolean legacyYn = false;
	
	public Integer getFileIndex(){
		return fileIndex;
	}	
	public void setFileIndex(Integer fileIndex){
		this.fileIndex = fileIndex;
	}	
	
	public String getContentsLid(){
		return contentsLid;
	}	
	public void setContentsLid(String contentsLid){
		this.contentsLid = contentsLid;
	}

	public boolean isNeedDeleteYn(){
		return needDeleteYn;
	}
	public void setNeedDeleteYn(boolean needDeleteYn){
		this.needDeleteYn = needDeleteYn;
	}
	
	public Boolean getLegacyYn(){
		return legacyYn;
	}
	public void setLegacyYn(Boolean legacyYn){
		// A null argument is stored as false. Because the field also starts as false, getLegacyYn
		// never returns null.
		if (legacyYn==null){
			this.legacyYn=false;
		}else {
			this.legacyYn = legacyYn;
		}
		
	}
	
	
	public int getDownloadMmemberkey(){
		return downloadMmemberkey;
	}
	public void setDownloadMmemberkey(int downloadMmemberkey){
		this.downloadMmemberkey = downloadMmemberkey;
	}
	
	public String getContents(){
		return contents;
	}
	public void setContents(String contents){
		this.contents = contents;
	}
	
	public String getTargetKind() {
		return targetKind;
	}

	public void setTargetKind(String targetKind) {
		this.targetKind = targetKind;
	}

	public Integer getMappingFileKey() {
		return mappingFileKey;
	}

	public void setMappingFileKey(Integer mappingFileKey) {
		this.mappingFileKey = mappingFileKey;
	}

		
	public String getFileKey(){
		return fileKey;
	}
	public void setFileKey(String fileKey){
		this.fileKey = fileKey;
	}
	public Boolean getConfirmYn(){
		return confirmYn;
	}
	public void setConfirmYn(Boolean confirmYn){
		this.confirmYn = confirmYn;
	}
	public long getFileSize(){
		return fileSize;
	}
	public void setFileSize(long fileSize){
		this.fileSize = fileSize;
	}
	public int getDownloadCount(){
		return downloadCount;
	}
	public void setDownloadCount(int downloadCount){
		this.downloadCount = downloadCount;
	}
	public String getFileName(){
		return fileName;
	}
	public void setFileName(String fileName){
		this.fileName = fileName;
	}
	public String getFileEncPath(){
		return fileEncPath;
	}
	public void setFileEncPath(String fileEncPath){
		this.fileEncPath = fileEncPath;
	}

	
	public String getWillDeleteDate() {
		return willDeleteDate;
	}
	public void setWillDeleteDate(String willDeleteDate) {
		this.willDeleteDate = willDeleteDate;
	}
	public boolean isWillDeleteYn() {
		return willDeleteYn;
	}
	public void setWillDeleteYn(boolean willDeleteYn) {
		this.willDeleteYn = willDeleteYn;
	}
	/**
	 * Copies fileName, fileKey and fileEncPath from the JSON object and leaves every other field
	 * as it was. A missing key makes getString throw JSONException, and any assignment made before
	 * that point has already taken effect.
	 */
	public void json_file(JSONObject jsonObj_result) throws JSONException{

		this.fileName = jsonObj_result.getString("fileName");
		this.fileKey = jsonObj_result.getString("fileKey");
		this.fileEncPath = jsonObj_result.getString("fileEncPath");
	}
}
