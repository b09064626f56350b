/*
 * Bundles an address key, a YIBuddyList and a YIConfig into one object. It parses nothing itself,
 * so each part stays null until its setter is called, and the setters keep the references they are
 * given.
 */
package com.evroria.delivery.model;

public class YILoginInfo extends YIYesIM {
	
	//==========================================
	//member variable
	//==========================================  
	private YIBuddyList buddyList; 
	private YIConfig config;
	private Integer addressKey;
	
	//==========================================
	//gettter/setter     
	//==========================================
	public Integer getAddressKey() {
		return addressKey;
	}
	public void setAddressKey(Integer addressKey) {
		this.addressKey = addressKey;
	}
	public YIBuddyList getBuddyList() {
		return buddyList;
	}
	public void setBuddyList(YIBuddyList _buddyList) {
		this.buddyList = _buddyList;
	}
	public YIConfig getConfig() {
		return config;
	}
	public void setConfig(YIConfig _config) {
		this.config = _config;
	}
	
}
