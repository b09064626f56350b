/*
 * Holds the keys for one buddy-group operation as plain properties with no logic: the owner's
 * address key, source and destination group keys, the buddy's address key, a priority and a move
 * flag.
 */
package com.evroria.delivery.model;

/**
 * Extends YIYesIM, so it also carries lTime, userStatus and recvCount.
 */
public class YITakeBuddy  extends YIYesIM
{
	//1. 변수 선언	
	private Integer ownAddressKey;
	private Integer srcBuddyGroupKey;
	private Integer desBuddyGroupKey;
	private Integer buddyAddressKey;
	private Integer priority;
	/**
	 * A Boolean, so it may be null as well as true or false.
	 */
	private Boolean moveYn;
	
	public Integer getOwnAddressKey(){	return this.ownAddressKey; }
	public void setOwnAddressKey( Integer ownAddressKey ){  this.ownAddressKey = ownAddressKey;  }
	
	public Integer getSrcBuddyGroupKey(){	return this.srcBuddyGroupKey; }
	public void setSrcBuddyGroupKey( Integer srcBuddyGroupKey ){  this.srcBuddyGroupKey = srcBuddyGroupKey;  }
	
	public Integer getDesBuddyGroupKey(){	return this.desBuddyGroupKey; }
	public void setDesBuddyGroupKey( Integer desBuddyGroupKey ){  this.desBuddyGroupKey = desBuddyGroupKey;  }
	
	public Integer getBuddyAddressKey(){	return this.buddyAddressKey; }
	public void setBuddyAddressKey( Integer buddyAddressKey ){  this.buddyAddressKey = buddyAddressKey;  }
	
	public Integer getPriority(){	return this.priority; }
	public void setPriority( Integer priority ){  this.priority = priority;  }
	
	public Boolean getMoveYn() { return moveYn; }
	public void setMoveYn( Boolean moveYn ){  this.moveYn = moveYn;  }
}
