/*
 * Holds the values shown for one list row, from titles and a creation time to file, chat and
 * room-buddy details. The constructor passes each argument through its setter, except chatId,
 * which it assigns directly. The sub title is run through CommonUtil.replaceEnter first. Apart
 * from the constructor's handling of chatId and the sub title, the getters and setters store and
 * return values without checks. data_index is not a constructor argument.
 */
package com.lanrobex;

import com.evroria.delivery.model.YIRoomBuddy;

import common.CommonUtil;

import java.util.ArrayList;
import java.util.Date;

// The data of each Row
class Custom_List_Data {

	private String Main_Title = null;
	private String Sub_Title = null;
	private long creDate;
	private String Key = null;
	private String MyKey = null;
	private String m_url = null;
	private String m_status = null;
	private int m_size;
	private String m_opt = null;
	private String m_realUrl = null;
	private String m_fileChild = null;
	private String m_filekey = null;
	private int data_index;
	/**
	 * Starts at 0, but the constructor always overwrites it with its argument.
	 */
	private int fromChatKey = 0;
	private String chatId;
	private String mobi;
	private String dispFileName;
	/**
	 * The setter keeps the caller's list reference, so later changes the caller makes to that list
	 * show through getRoomBuddyList.
	 */
	private ArrayList<YIRoomBuddy> roomBuddyList;


	// constructor
	public Custom_List_Data(String main_Title, String sub_Title, long creDate,
			String key, String myKey, String m_url, String m_status,
			int m_size, String m_opt, String m_realUrl, String m_fileChild,
			String m_filekey, int fromChatKey, String chatId, String mobi,
			String dispFileName, ArrayList<YIRoomBuddy> roomBuddyList) {

		// Only the constructor applies replaceEnter; a later setSub_Title call stores its argument
		// as given.
		String strMsg = CommonUtil.replaceEnter(sub_Title);
		
		setMain_Title(main_Title);
		setSub_Title(strMsg);
		setCreDate(creDate);
		setKey(key);
		setMyKey(myKey);
		setMUrl(m_url);
		setM_status(m_status);
		setM_size(m_size);
		setM_opt(m_opt);
		setM_realUrl(m_realUrl);
		setM_fileChild(m_fileChild);
		setM_filekey(m_filekey);
		setFromChatKey(fromChatKey);
		setMobile(mobi);
		setDispFileName(dispFileName);
		setRoomBuddyList(roomBuddyList);
		// A null chatId is replaced by the current time in milliseconds as a decimal string; a
		// clock value of 1234 would give "1234".
		if(chatId == null){
			this.chatId = new Date().getTime()+"";
		}else{
			this.chatId = chatId;
		}
		
	}

	public ArrayList<YIRoomBuddy> getRoomBuddyList() {
		return roomBuddyList;
	}

	public void setRoomBuddyList(ArrayList<YIRoomBuddy> roomBuddyList) {
		this.roomBuddyList = roomBuddyList;
	}
	

	public String getDispFileName() {
		return dispFileName;
	}

	public void setDispFileName(String dispFileName) {
		this.dispFileName = dispFileName;
	}

	public String getMobile() {
		return mobi;
	}

	/**
	 * Writes the mobi field that getMobile returns.
	 */
	public void setMobile(String instert_id) {
		this.mobi = instert_id;
	}

	public int getData_index() {
		return data_index;
	}

	/**
	 * The constructor does not set this, so it reads 0 until this is called.
	 */
	public void setData_index(int data_index) {
		this.data_index = data_index;
	}

	public long getCreDate() {
		return creDate;
	}

	public void setCreDate(long creDate) {
		this.creDate = creDate;
	}

	public String getChatId() {
		return chatId;
	}

	public void setChatId(String chatId) {
		this.chatId = chatId;
	}

	public int getFromChatKey() {
		return fromChatKey;
	}

	public void setFromChatKey(int fromChatKey) {
		this.fromChatKey = fromChatKey;
	}

	public String getM_filekey() {
		return m_filekey;
	}

	public void setM_filekey(String m_filekey) {
		this.m_filekey = m_filekey;
	}

	public String getM_fileChild() {
		return m_fileChild;
	}

	public void setM_fileChild(String m_fileChild) {
		this.m_fileChild = m_fileChild;
	}

	public String getM_realUrl() {
		return m_realUrl;
	}

	public void setM_realUrl(String m_realUrl) {
		this.m_realUrl = m_realUrl;
	}

	public String getM_opt() {
		return m_opt;
	}

	public void setM_opt(String m_opt) {
		this.m_opt = m_opt;
	}

	public int getM_size() {
		return m_size;
	}

	public void setM_size(int m_size) {
		this.m_size = m_size;
	}

	public String getM_status() {
		return m_status;
	}

	public void setM_status(String m_status) {
		this.m_status = m_status;
	}

	public String getMUrl() {
		return m_url;
	}

	public void setMUrl(String m_url) {
		this.m_url = m_url;
	}

	public String getMain_Title() {
		return Main_Title;
	}

	public void setMain_Title(String main_Title) {
		Main_Title = main_Title;
	}

	public String getSub_Title() {
		return Sub_Title;
	}

	public void setSub_Title(String sub_Title) {
		Sub_Title = sub_Title;
	}

	public String getKey() {
		return Key;
	}

	public void setKey(String key) {
		Key = key;
	}

	public String getMyKey() {
		return MyKey;
	}

	public void setMyKey(String myKey) {
		MyKey = myKey;
	}
}
