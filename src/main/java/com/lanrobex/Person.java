/*
 * Serializable holder of a person's name, email, access kind, address key, auto type and a JSON
 * object. The JSON object is transient, so writeObject stores it as text after the default fields
 * and readObject parses it back in the same order.
 */
package com.lanrobex;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Person implements Serializable {
	
	private String name;
	private String email;
	private String accessKind;
	private Integer AddressKey;
	private Integer autoType;
	private transient JSONObject jsonObject;
    
    public Person(String name, String email,String accessKind, Integer AddressKey ,Integer autoType, JSONObject jsonObject){
		this.name = name;
		this.email = email;
		this.accessKind = accessKind;
		this.AddressKey = AddressKey;
		this.autoType = autoType;
		this.jsonObject = jsonObject;
	}

	public String getName() {
		return name;
	}
	
	public JSONObject getJsonObject() {
		return jsonObject;
	}

	public void setJsonObject(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		out.writeObject(jsonObject == null ? null : jsonObject.toString());
	}

	/**
	 * A null string restores a null object; text that is not valid JSON fails deserialization with
	 * InvalidObjectException.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		String json = (String) in.readObject();
		try {
			jsonObject = json == null ? null : new JSONObject(json);
		} catch (JSONException e) {
			throw new InvalidObjectException(e.getMessage());
		}
	}

    /**
     * An email equal to the text "null" yields the name alone; otherwise name and email are joined
     * with no separator, e.g. "A" and "a@x" give "Aa@x".
     */
    public String toString() {
    	String resultName = name+email;
        return (email.equals("null")) ? name : resultName;
    }

	public String getEmail() {
		return email;
	}
	public String getAccessKind() {
		return accessKind;
	}
	public Integer getAddressKey() {
		return AddressKey;
	}
	
	public Integer getAutoType() {
		return autoType;
	}
	
}
