/*
 * Models one category node: its keys, name, id and parent id, plus person fields such as email,
 * position and phone numbers. An instance can be built three ways: filled from JSON by
 * _JsonToModel, copied from another instance, or set through the long field constructor. Each
 * route fills a different set of fields, so which values are present depends on how the object was
 * made. The class is Serializable, and it overrides the inherited user-status accessors so that
 * this value lives in its own field.
 */
package com.evroria.delivery.model;

import common.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class YICategory extends YIYesIM implements Serializable  {


  private Integer targetKey;

  private Integer categoryGroupKey;

  private String categoryName;

  private String categoryId;


  private String categoryParentId;

  private Integer categoryKey;

  private Boolean hasChildCategoryYn;
  
  private String addresskey;
  
  private String departmentName;
  
  private String Pos;
  
  private String email;
  
  /**
   * dispCompanyPhone and dispMobilePhone have getters but no setters, so only the two constructors
   * that take or copy them can set them.
   */
  private String dispCompanyPhone;
  
  private String dispMobilePhone;

  
  /**
   * foldYn is set through this setter or copied by the copy constructor. _JsonToModel does not fill it.
   */
  public Boolean getFoldYn() {
	return foldYn;
  }

  public void setFoldYn(Boolean foldYn) {
	this.foldYn = foldYn;
  }
  private Boolean foldYn
  ;
  
  public Integer getContentsCount() {
	return contentsCount;
}

public void setContentsCount(Integer contentsCount) {
	this.contentsCount = contentsCount;
}
private Integer contentsCount;

public String getDepartmentName() {
	return departmentName;
}

public void setDepartmentName(String departmentName) {
	this.departmentName = departmentName;
}

public String getEmail() {
	return email;
}

public void setEmail(String email) {
	this.email = email;
}

public String getAddresskey() {
	return addresskey;
}

public void setAddresskey(String addresskey) {
	this.addresskey = addresskey;
}

public String getPos() {
	return Pos;
}

public void setPos(String pos) {
	Pos = pos;
}



  
/**
 * Shadows the inherited user status: the overriding getter and setter below read and write this
 * field, and it starts as null.
 */
private String userStatus = null;
  /**
 * @return the userStatus
 */
@Override
public String getUserStatus() {
	return userStatus;
}

/**
 * @param userStatus the userStatus to set
 */
@Override
public void setUserStatus(String userStatus) {
	this.userStatus = userStatus;
}

/**
 * @return the userUrl
 */
public String getUserUrl() {
	return userUrl;
}

/**
 * @param userUrl the userUrl to set
 */
public void setUserUrl(String userUrl) {
	this.userUrl = userUrl;
}


  private String userUrl;
  
  
  public Boolean getHasChildCategoryYn() {
    return hasChildCategoryYn;
  }

  public void setHasChildCategoryYn(Boolean hasChildCategoryYn) {
    this.hasChildCategoryYn = hasChildCategoryYn;
  }

  public Integer getTargetKey() {
    return targetKey;
  }
  
  public String getDispMobilePhone() {
	return dispMobilePhone;
}
  public String getDispComapnyPhone() {
		return dispCompanyPhone;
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
  public void _JsonToModel(JSONObject jsonObject)  throws JSONException {
    // targetKey falls back to 0 when the key is absent or when its string form, passed through
    // CommonUtil.checkNullString, is empty. For example, {"targetKey":""} gives 0, while
    // {"targetKey":"12"} gives 12 through getInt.
    if(jsonObject.has("targetKey") && !"".equals(CommonUtil.checkNullString(jsonObject.getString("targetKey")))) {
      targetKey = jsonObject.getInt("targetKey");
    } else {
      targetKey = 0;
    }
    // Unlike targetKey, these keys have no fallback: a missing or wrongly typed key throws
    // JSONException, and the fields assigned before it keep their new values.
    categoryGroupKey = jsonObject.getInt("categoryGroupKey");
    categoryName = jsonObject.getString("categoryName");
    categoryId = jsonObject.getString("categoryId");
    categoryParentId = jsonObject.getString("categoryParentId");
    categoryKey = jsonObject.getInt("categoryKey");
    hasChildCategoryYn = jsonObject.getBoolean("hasChildCategoryYn");
    
     // contentsCount is set here, by its setter, or copied by the copy constructor. The field constructor leaves it null.
     contentsCount = jsonObject.getInt("contentsCount") ;
     
  }

/**
 * Leaves every field null until a setter or _JsonToModel fills it.
 */
public YICategory() {
}

/**
 * Copies every field, including contentsCount and foldYn, by assigning references. The values are
 * Strings, Integers and Booleans, so the copy shares those objects with the source.
 */
public YICategory(YICategory yi) {
    this.targetKey =yi.targetKey; 

    this.categoryGroupKey =yi.categoryGroupKey;

    this.categoryName =yi.categoryName;

    this.categoryId =yi.categoryId;


    this.categoryParentId =yi.categoryParentId;

    this.categoryKey =yi.categoryKey;

    this.hasChildCategoryYn =yi.hasChildCategoryYn;
    this.userUrl = yi.userUrl;
    this.userStatus =yi.userStatus;
    this.Pos  = yi.Pos;
    this.email  = yi.email;
    this.addresskey=yi.addresskey;
    this.dispCompanyPhone = yi.dispCompanyPhone;
     this.dispMobilePhone = yi.dispMobilePhone;
    this.departmentName = yi.departmentName;
    this.contentsCount = yi.contentsCount;
    this.foldYn = yi.foldYn;

}

/**
 * Sets every field except contentsCount and foldYn, which stay null. In the argument order,
 * categoryKey and hasChildCategoryYn come after addresskey rather than next to the other keys.
 */
public YICategory(Integer targetKey, Integer categoryGroupKey,
		String categoryName, String categoryId, String categoryParentId,
		String userUrl, String userStatus, String pos, String addresskey,
		Integer categoryKey, Boolean hasChildCategoryYn, String email,String  dispCompanyPhone,String  dispMobilePhone, String departmentName) {
    this.targetKey =targetKey; 

    this.categoryGroupKey =categoryGroupKey;

    this.categoryName =categoryName;

    this.categoryId =categoryId;


    this.categoryParentId =categoryParentId;

    this.categoryKey =categoryKey;

    this.hasChildCategoryYn =hasChildCategoryYn;
    this.userUrl = userUrl;
    this.userStatus =userStatus;
    this.Pos  = pos;
    this.addresskey=addresskey;
    this.email =email;
    this.dispCompanyPhone =dispCompanyPhone;
    this.dispMobilePhone =dispMobilePhone;
    this.departmentName =departmentName;
}


}
