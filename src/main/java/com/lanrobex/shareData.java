/*
 * Holds one person's sharing details: name, auth info, position, company, department and address
 * key. The constructor fills them, and getters and setters read or replace them.
 */
package com.lanrobex;

import android.content.Context;

public class shareData {
    private String Name;
    /**
     * Never set by the constructor, so it stays null until setLastName is called.
     */
    private String lastName;
    private String authInfo;
    private String posName;
    private String companyName;

    public String getAddresskey() {
        return addresskey;
    }

    public void setAddresskey(String addresskey) {
        this.addresskey = addresskey;
    }

    private String departmentName;
    /**
     * Declared below the accessors that use it, which Java allows since field order does not
     * affect access.
     */
    private String addresskey;
    /**
     * The context argument is not kept; each other argument is stored in its field as given, with
     * mName going to Name.
     */
    public shareData(Context context, String mName,String mauthInfo,String mposName,String mcompanyName,String mdepartmentName,String maddresskey){
        Name=mName;
        authInfo=mauthInfo;
        posName=mposName;
        companyName=mcompanyName;
        departmentName=mdepartmentName;
        addresskey=maddresskey;

    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getAuthInfo() {
        return authInfo;
    }

    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }

    public String getPosName() {
        return posName;
    }

    public void setPosName(String posName) {
        this.posName = posName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }


}
