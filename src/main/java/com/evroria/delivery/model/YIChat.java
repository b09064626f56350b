/*
 * Holds one chat message (its text, option code, keys, room and time) and fills it from JSON in
 * two ways. jsonToModel_Timeline reads a timeline entry and uses Jsoup to strip HTML from its
 * text. jsonToModel reads a chat message and turns br tags into newlines; for some option codes it
 * then parses the message text itself as JSON to get a file key, or a contents key and job kind.
 * Both methods catch every exception and print it, so bad input leaves the object partly filled.
 */
package com.evroria.delivery.model;

import java.util.List;

import org.json.JSONObject;
import org.jsoup.Jsoup;

public class YIChat extends YIYesIM {
	
	//==========================================
	//member variable
	//========================================== 
	private  List<Integer> addressKeyList;
	private String contentsKey; // 글번호(관리자용)
	
	public String getContentsKey() {
		return contentsKey;
	}
	public void setContentsKey(String contentsKey) {
		this.contentsKey = contentsKey;
	}
	public String getJobkindId() {
		return jobkindId;
	}
	public void setJobkindId(String jobkindId) {
		this.jobkindId = jobkindId;
	}
	private String jobkindId; // 업무 ID(관리자용)
	
	
	public String getFilekey() {
		return filekey;
	}
	public void setFilekey(String filekey) {
		this.filekey = filekey;
	}
	private String filekey;
	private long tempRoomKey;
	public long getTempRoomKey() {
		return tempRoomKey;
	}
	public void setTempRoomKey(long tempRoomKey) {
		this.tempRoomKey = tempRoomKey;
	}
	private Integer attachMfilekey;
    
	private String chatId;
	private String chatString;
	private String chatOpt;
	private Boolean isNew;
	private Integer chatKey;
	private Integer creAddressKey;
	private Integer roomKey;
	/**
	 * Starts at 0 and stays 0 unless a parse sets it from a creDate key.
	 */
	private long creDate = (long)0;
	private String dispPhone;
	
	
	public String getChatId() {
		return chatId;
	}
	public void setChatId(String chatId) {
		this.chatId = chatId;
	}
	public Boolean getIsNew() {
		return isNew;
	}
	public void setIsNew(Boolean isNew) {
		this.isNew = isNew;
	}
	public Integer getChatKey() {
		return chatKey;
	}
	public void setChatKey(Integer chatKey) {
		this.chatKey = chatKey;
	}
	public Integer getCreAddressKey() {
		return creAddressKey;
	}
	public void setCreAddressKey(Integer creAddressKey) {
		this.creAddressKey = creAddressKey;
	}
	public Integer getRoomKey() {
		return roomKey;
	}
	public void setRoomKey(Integer roomKey) {
		this.roomKey = roomKey;
	}
	public List<Integer> getAddressKeyList() {
		return addressKeyList;
	}
	public void setAddressKeyList(List<Integer> addressKeyList) {
		this.addressKeyList = addressKeyList;
	}

	public long getCreDate() {
		return creDate;
	}
	public void setCreDate(long creDate) {
		this.creDate = creDate;
	}
	public String getChatOpt() {
		return chatOpt;
	}
	public void setChatOpt(String chatOpt) {
		this.chatOpt = chatOpt;
	}
	public String getChatString() {
		return chatString;
	}
	public void setChatString(String chatString) {
		this.chatString = chatString;
	}	
	public Integer getAttachMfilekey() {
		return attachMfilekey;
	}
	public void setAttachMfilekey(Integer attachMfilekey) {
		this.attachMfilekey = attachMfilekey;
	}
	//==========================================
	//json to model
	//========================================== 
	public void jsonToModel_Timeline(JSONObject jsonObject){
	     
		try {
			// The timeline's toAddressKey goes into creAddressKey, and Jsoup keeps only the body
			// text, so "<b>hi</b>" becomes "hi". A failure at any step stops the steps after it.
			creAddressKey = jsonObject.getInt("toAddressKey");		
			chatString = Jsoup.parse(jsonObject.getString("logMessage")).body().text();
			creDate = jsonObject.getLong("creDate");
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	

	public void jsonToModel(JSONObject jsonObject){
	     
		//senderAddressKey
		try{creAddressKey = jsonObject.getInt("creAddressKey");}catch(Exception e){}
		// creAddressKey is read in its own try, so its absence does not stop the rest. The
		// chatString key is required, though: without it nothing below runs.
		try{
			//content
			chatString = jsonObject.getString("chatString");
		
			if(chatString != null){
				chatString = chatString.replaceAll("<br/>", "\n");
				chatString = chatString.replaceAll("<br>", "\n");
				// Drops one trailing newline when the text has at least two characters, so
				// "ok<br>" ends as "ok", while a lone "\n" is kept.
				if(chatString.length() >= 2 && "\n".equals(chatString.substring(chatString.length()-1, chatString.length())))
					chatString = chatString.substring(0, chatString.length()-1);
			}

			//time			 
			if(!jsonObject.isNull("creDate"))
				creDate = jsonObject.getLong("creDate");
			
			//chatOpt			 
			if(!jsonObject.isNull("chatOpt"))
				chatOpt = jsonObject.getString("chatOpt");
			
			//chatKey			 
			if(!jsonObject.isNull("chatKey"))
				chatKey = jsonObject.getInt("chatKey");
			
			//chatId			 
			if(!jsonObject.isNull("chatId"))
				chatId = jsonObject.getString("chatId");

			//roomKey			 
			if(!jsonObject.isNull("roomKey"))
				roomKey = jsonObject.getInt("roomKey");
			
			if ("I".equals(jsonObject.getString("chatOpt")) || "F".equals(jsonObject.getString("chatOpt")))  {
				JSONObject chatJson = new JSONObject(chatString);
				if(!chatJson.isNull("fileKey"))
					filekey = chatJson.getString("fileKey");
				 
			}
			// For N the text is JSON with a targetKind: CONTS fills contentsKey and jobkindId from
			// it, and any other kind clears both to null.
			if (chatOpt.equals("N")) {
			 JSONObject chatJson = new JSONObject(chatString);
			 if (chatJson.getString("targetKind").equals("CONTS")) {
			    contentsKey = chatJson.getString("targetKey");
			    jobkindId = chatJson.getString("jobkindId");
			 } else {
			    contentsKey = null;
			    jobkindId = null;
			 }
			} 
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
}
