/*
 * Models a person entry in a category tree and reuses the category fields (name, id, parent id) to
 * carry a person's name, position data and nickname. _JsonToModel walks a JSON array of people and
 * writes each one into those same fields. The copy constructor and the field constructor set the
 * data fields but leave the checkbox flag and the target company at false and null. The class is
 * Serializable.
 */
package com.evroria.delivery.model;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YICategoryBuddy  extends YIYesIM implements Serializable {

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}
	
	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}
	
	public String getAddressKey() {
		return addressKey;
	}

	public void setAddressKey(String addresskey) {
		addressKey = addresskey;
	}
	
	public String getPos() {
		return Pos;
	}

	public void setPos(String pos) {
		Pos = pos;
	}

	
	private String departmentName;
	  
	  private String Pos;
	  
	  private String Email;


	/**
	 * Filled from the userStatus key in _JsonToModel; unlike YICategory, this class keeps status
	 * in its own field with plain getters and setters.
	 */
	private String status;

  public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

public String getUserUrl() {
	return userUrl;
}

public String getDispMobilePhone() {
	return dispMobilePhone;
}

public String getDispComapnyPhone() {
	return dispCompanyPhone;
}

public void setUserUrl(String userUrl) {
	this.userUrl = userUrl;
}

private String userUrl;
/**
 * The phone fields have getters but no setters, so only the constructors set them.
 */
private String dispCompanyPhone;

private String dispMobilePhone;

public Boolean getHasChildCategoryYn() {
	return hasChildCategoryYn;
  }

  public void setHasChildCategoryYn(Boolean hasChildCategoryYn) {
	this.hasChildCategoryYn = hasChildCategoryYn;
  }

  public Integer getTargetKey() {
	return targetKey;
  }

  public void setTargetKey(Integer targetKey) {
	this.targetKey = targetKey;
  }

  public Integer getCategoryGroupKey() {
	return categoryGroupKey;
  }

  public void setCategoryGroupKey(Integer categoryGroupKey) {
	this.categoryGroupKey = categoryGroupKey;
  }

  public String getCategoryName() {
	return categoryName;
  }

  public void setCategoryName(String categoryName) {
	this.categoryName = categoryName;
  }

  public String getCategoryId() {
	return categoryId;
  }

  public void setCategoryId(String categoryId) {
	this.categoryId = categoryId;
  }

  public String getCategoryParentId() {
	return categoryParentId;
  }

  public void setCategoryParentId(String categoryParentId) {
	this.categoryParentId = categoryParentId;
  }

  public Integer getCategoryKey() {
	return categoryKey;
  }

  public void setCategoryKey(Integer categoryKey) {
	this.categoryKey = categoryKey;
  }
  



  //==========================================
  //json to model 
  //==========================================   
  public void _JsonToModel(JSONArray jsonArray)  throws JSONException {
	 JSONObject jsonObject=null;
	 // Each pass overwrites the same fields, so after the loop they hold the last element's
	 // values. An empty array leaves every field unchanged, and a missing key throws JSONException
	 // partway through an element.
	 for(int i=0;i< jsonArray.length();i++) {
		 jsonObject = jsonArray.getJSONObject(i);
	     // The name is the last name followed by the first name with no separator, so lastName "X"
	     // and firstName "Y" give "XY".
	     categoryName = jsonObject.getString("lastName") +  jsonObject.getString("firstName");
	     // categoryId joins position, department and company with no separator; for example "P",
	     // "D" and "C" give "PDC". The separate departmentName and Pos fields are not filled here.
	     categoryId = jsonObject.getString("posName") +  jsonObject.getString("departmentName") +  jsonObject.getString("companyName");
	     categoryParentId = jsonObject.getString("nickName");
	     userUrl = jsonObject.getString("addressImageUrl");
	     status = jsonObject.getString("userStatus");
	 }
  }

public YICategoryBuddy() {
}

/**
 * Copies every data field but not checkbox_checked or targetCompany, so a copy starts unchecked
 * with no target company.
 */
public YICategoryBuddy(YICategoryBuddy yi) {
    this.targetKey =yi.targetKey; 

    this.categoryGroupKey =yi.categoryGroupKey;

    this.categoryName =yi.categoryName;

    this.categoryId =yi.categoryId;


    this.categoryParentId =yi.categoryParentId;

    this.categoryKey =yi.categoryKey;

    this.hasChildCategoryYn =yi.hasChildCategoryYn;
    this.userUrl = yi.userUrl;
    this.status =yi.status;
    this.Pos  = yi.Pos;
    this.addressKey=yi.addressKey;
    this.Email=yi.Email;
    this.dispCompanyPhone = yi.dispCompanyPhone;
    this.dispMobilePhone = yi.dispMobilePhone;
    this.departmentName = yi.departmentName;

}

/**
 * Stores addresskey in addressKey; as with the copy constructor, checkbox_checked starts false and
 * targetCompany starts null.
 */
public YICategoryBuddy(Integer targetKey, Integer categoryGroupKey,
		String categoryName, String categoryId, String categoryParentId,
		String userUrl, String status, String pos, String addresskey,
		Integer categoryKey, Boolean hasChildCategoryYn, String email,String  dispCompanyPhone,String  dispMobilePhone,String departmentName) {
    this.targetKey =targetKey; 

    this.categoryGroupKey =categoryGroupKey;

    this.categoryName =categoryName;

    this.categoryId =categoryId;


    this.categoryParentId =categoryParentId;

    this.categoryKey =categoryKey;

    this.hasChildCategoryYn =hasChildCategoryYn;
    this.userUrl = userUrl;
    this.status =status;
    this.Pos  = pos;
    this.addressKey=addresskey;
    this.Email=email;
    this.dispCompanyPhone = dispCompanyPhone;
    this.dispMobilePhone = dispMobilePhone;
    this.departmentName = departmentName;
}

/**
 * Selection state for this entry, set only through setCheckbox_checked; neither constructor
 * carries it over.
 */
private boolean checkbox_checked=false;
private String targetCompany;
private Integer targetKey;
private Integer categoryGroupKey;
private String categoryName;
private String categoryId;
private String categoryParentId;
private Integer categoryKey;
private Boolean hasChildCategoryYn;
private String addressKey;

public String getTargetCompany() {
	return targetCompany;
}

public void setTargetCompany(String targetCompany) {
	this.targetCompany = targetCompany;
}

public boolean isCheckbox_checked() {
	return checkbox_checked;
}

public void setCheckbox_checked(boolean checkbox_checked) {
	this.checkbox_checked = checkbox_checked;
}


}
