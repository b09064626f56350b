/*
 * Holds one buddy group's key, name, priority and owner key. It has getters and setters and does
 * no parsing of its own, so every field stays null until its setter is called.
 */
package com.evroria.delivery.model;

public class YIBuddyGroup extends YIYesIM {
	
	//==========================================
	//member variable
	//==========================================  
	private Integer buddyGroupKey;
	private String buddyGroupName;
	private Integer priority;
	private Integer ownAddressKey;


	//==========================================
	//gettter/setter     
	//==========================================  
	public Integer getOwnAddressKey() {
		return ownAddressKey;
	}
	public void setOwnAddressKey(Integer ownAddressKey) {
		this.ownAddressKey = ownAddressKey;
	}
	public Integer getBuddyGroupKey() {
		return buddyGroupKey;
	}
	public void setBuddyGroupKey(Integer buddyGroupKey) {
		this.buddyGroupKey = buddyGroupKey;
	}
	public String getBuddyGroupName() {
		return buddyGroupName;
	}
	public void setBuddyGroupName(String buddyGroupName) {
		this.buddyGroupName = buddyGroupName;
	}
	public Integer getPriority() {
		return priority;
	}
	public void setPriority(Integer priority) {
		this.priority = priority;
	}



}
