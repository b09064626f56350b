/*
 * Groups a list of buddies with a list of buddy groups. Only the setters fill the lists, and they
 * keep the list references they are given, so later changes made through those references show up
 * here.
 */
package com.evroria.delivery.model;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YIBuddyList extends YIYesIM {
	
	List<YIBuddy> buddyList; 
	List<YIBuddyGroup> buddyGroupList;
	
	
	//==========================================
	//gettter/setter     
	//==========================================
	public List<YIBuddy> getBuddyList() {
		return buddyList;
	}
	public void setBuddyList(List<YIBuddy> _buddyList) {
		this.buddyList = _buddyList;
	}
	public List<YIBuddyGroup> getBuddyGroupList() {
		return buddyGroupList;
	}
	public void setBuddyGroupList(List<YIBuddyGroup> _buddyGroupList) {
		this.buddyGroupList = _buddyGroupList;
	}
	
	//==========================================
	//json to model
	//==========================================
	public void _JsonToModel(JSONObject jsonObject)  throws JSONException {
		// Nothing is read from the JSON here.
	}
}
