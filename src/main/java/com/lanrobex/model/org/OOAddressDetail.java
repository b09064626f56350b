/*
 * Holds the detail view of one address-book contact and fills itself from a JSON response through
 * json_address_detail. Names, description and image URL come from the top-level object, while
 * company, position, department, keys, memo, email and phone come from its nested "address"
 * object. String fields start as empty strings and employeeYn as 0, so each getter returns a
 * non-null default until the parser or a setter runs.
 */
package com.lanrobex.model.org;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OOAddressDetail extends OOModel{
    private String lastName = "";
    private String firstName= "";
    private String description= "";
    private String position = "";
    private String Company = "";
    private String department = "";
    private String Phone = "";
    private String PhoneType = "";
    private String email= "";
    private String namecardKey = "";
    private String addressImageUrl = "";
    private int employeeYn = 0;
    private String dispMemo = "";
    private String addressKey ="";
    private String companyYn = "";

    public String getCompanyYn() {
        return companyYn;
    }

    public void setCompanyYn(String companyYn) {
        this.companyYn = companyYn;
    }

    public String getAddressKey() {
        return addressKey;
    }

    public void setAddressKey(String addressKey) {
        this.addressKey = addressKey;
    }

    public String getDispMemo() {
        return dispMemo;
    }

    public void setDispMemo(String dispMemo) {
        this.dispMemo = dispMemo;
    }

    public int getEmployeeYn() {
        return employeeYn;
    }

    public void setEmployeeYn(int employeeYn) {
        this.employeeYn = employeeYn;
    }

    public String getAddressImageUrl() {
        return addressImageUrl;
    }

    public void setAddressImageUrl(String addressImageUrl) {
        this.addressImageUrl = addressImageUrl;
    }

    public String getNamecardKey() {
        return namecardKey;
    }

    public void setNamecardKey(String namecardKey) {
        this.namecardKey = namecardKey;
    }

    public String getPhoneType() {
        return PhoneType;
    }

    public void setPhoneType(String phoneType) {
        PhoneType = phoneType;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCompany() {
        return Company;
    }

    public void setCompany(String company) {
        Company = company;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Overwrites fields one at a time from the response. The org.json getters throw JSONException
     * on a missing key; fields assigned before the failing key keep their new values, and later
     * ones keep their old values.
     */
    public void json_address_detail(JSONObject response) throws JSONException {
        JSONArray arr = null;
        JSONObject jsonObject = null;
        JSONObject jsonObject2 = null;

        lastName = response.getString("lastName");
        firstName = response.getString("firstName");
        description = response.getString("description");

        // The nested "address" object must be present, otherwise an exception is thrown before any
        // of the fields below are set.
        jsonObject2 = response.getJSONObject("address");
        companyYn = jsonObject2.getString("companyYn");
        addressKey = jsonObject2.getString("addressKey");
        employeeYn = jsonObject2.getInt("employeeYn") ;
        namecardKey = jsonObject2.getString("namecardKey");
        // JSON key names and field names differ here: "memo" feeds dispMemo, "posName" feeds
        // position, "companyName" feeds Company and "departmentName" feeds department.
        dispMemo  = jsonObject2.getString("memo");
        position = jsonObject2.getString("posName");
        Company = jsonObject2.getString("companyName");
        department = jsonObject2.getString("departmentName");
        arr = jsonObject2.getJSONArray("phoneList");
        addressImageUrl =  response.getString("addressImageUrl");
        // creAddressKey is not declared in this class; it comes from the OOModel superclass chain.
        creAddressKey = jsonObject2.getInt("creAddressKey");
        // Only the first entry of phoneList is kept, so a list of two phones yields the first
        // entry's number and type and drops the second.
        if (0 != arr.length() ) {
            jsonObject = arr.getJSONObject(0);
            Phone = jsonObject.getString("phoneNumber");
            PhoneType = jsonObject.getString("phoneType");
        }
        else {
            // An empty phoneList sets Phone and PhoneType to null rather than back to the
            // empty-string defaults, so code reading them after parsing must handle null.
            Phone = null;
            PhoneType = null;
        }
        // email is read last, so a failure while reading the phone entry leaves email at its
        // previous value.
        email = jsonObject2.getString("email");
    }

}
