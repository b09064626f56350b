/*
 * Base for the model types: gives each a time value and a public recvCount counter, both starting
 * at 0, and a user status string.
 */
package com.evroria.delivery.model;

public class YIYesIM 
{
	private long lTime = 0l;
    private String userStatus;

    public int recvCount = 0;

	
	public long getlTime() { return lTime;  }
	public void setlTime(long lTime) { this.lTime = lTime;  }
	
	public String getUserStatus() { return userStatus;  }
	public void setUserStatus(String userStatus) { this.userStatus = userStatus; }
	
}
