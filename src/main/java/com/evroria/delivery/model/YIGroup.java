/*
 * Holds a buddy group's key and name as strings; _JsonToModel fills them from buddyGroupKey and
 * buddyGroupName.
 */
package com.evroria.delivery.model;

import org.json.JSONException;
import org.json.JSONObject;

public class YIGroup extends YIYesIM  {

	
	public String getGroupKey() {
		return GroupKey;
	}
	public void setGroupKey(String groupKey) {
		GroupKey = groupKey;
	}
	public String getGroupName() {
		return GroupName;
	}
	public void setGroupName(String groupName) {
		GroupName = groupName;
	}

	private String GroupKey;
	private String GroupName;

// ==========================================
// json to model
// ==========================================
public void _JsonToModel(JSONObject jsonObject) throws JSONException {
	// Both keys are required: a missing one throws JSONException to the caller, and GroupKey may
	// already be set by then.
	GroupKey = jsonObject.getString("buddyGroupKey"); 
	GroupName = jsonObject.getString("buddyGroupName"); 
}

public YIGroup  () {
	
}

}
