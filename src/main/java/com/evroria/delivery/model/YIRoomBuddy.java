/*
 * Holds one chat-room participant's address key, display name, profile details, read time and
 * deletion state as plain properties. YIRoom.jsonToModel fills an instance from short JSON keys,
 * and getJSONBuddyList reads addressKey and addressName back out.
 */
package com.evroria.delivery.model;

import java.io.Serializable;
import java.util.Date;

/**
 * YIYesIM is not Serializable, so on deserialization its lTime, userStatus and recvCount are set
 * by its no-arg constructor rather than restored.
 */
public class YIRoomBuddy extends YIYesIM implements Serializable {
	//1. 변수 선언	
	private Integer addressKey;
	private String addressName;
	private Integer roomKey;
	private Integer priority;
	private String buddyNick;
	private Date creDate;
	private String url;
	private String departmentName;
	private String companyName;
	private String posName;
	private String buddyStatus;
	private Date deleteDate;
	private Boolean deleteYn;
	/**
	 * Read and written through getMobile and setMobile, not by its own name.
	 */
	private String mobi;
	private String email;

	/**
	 * A Long, so it stays null when YIRoom.jsonToModel finds no non-empty readDate.
	 */
	private Long readDate;
	/**
	 * Public with no accessor; nothing in this class sets it.
	 */
	public String localPath;


	public Long getReadDate() {
		return readDate;
	}

	public void setReadDate(Long readDate) {
		this.readDate = readDate;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getBuddyNick()
	{
		return this.buddyNick;
	}	
	public void setBuddyNick(String buddyNick) 
	{
		this.buddyNick = buddyNick;
	}

	public String getMobile()
	{
		return this.mobi;
	}	
	public void setMobile(String mobi) 
	{
		this.mobi = mobi;
	}


	//시퀀스
	public Integer getPriority()
	{
		return this.priority;
	}	
	public void setPriority(Integer priority) 
	{
		this.priority = priority;
	}

	public String getBuddyStatus()
	{
		return this.buddyStatus;
	}	


	public void setBuddyStatus(String buddyStatus) 
	{
		this.buddyStatus = buddyStatus;
	}
	
	public String getDepartmentName(){	return this.departmentName; }
	public void setDepartmentName( String departmentName ){  this.departmentName = departmentName;  }
	

	public String getCompanyName(){	return this.companyName; }
	public void setCompanyName( String companyName ){  this.companyName = companyName;  }
	public String getPosName(){	return this.posName; }
	public void setPosName( String posName ){  this.posName = posName;  }


	public String getUrl(){	return this.url; }
	public void setUrl( String url ){  this.url = url;  }

	public Integer getRoomKey(){	return this.roomKey; }
	public String getAddressName(){	return this.addressName; }
	public void setAddressName( String addressName ){  this.addressName = addressName;  }

	public void setRoomKey( Integer roomKey ){  this.roomKey = roomKey;  }
	public Date getCreDate(){	return this.creDate; }
	public void setCreDate( Date creDate ){  this.creDate = creDate;  }
	public Integer getAddressKey(){	return this.addressKey; }
	public void setAddressKey( Integer addressKey ){  this.addressKey = addressKey;  }

	public Boolean getDeleteYn(){	return this.deleteYn; }
	public void setDeleteYn( Boolean deleteYn ){  this.deleteYn = deleteYn;  }
	public Date getDeleteDate(){	return this.deleteDate; }
	public void setDeleteDate( Date deleteDate ){  this.deleteDate = deleteDate;  }
}
