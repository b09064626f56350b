/*
 * Name-card model extending OOContents. It holds a person's names, nickname, description, company,
 * department and position texts, image and homepage data, phone, residence, holiday and email
 * lists, and contact counters and dates. Each text such as nick has a companion Integer
 * ...Mtextkey field stored separately, so setting one never changes the other. Jackson ignores
 * unknown JSON properties when reading it. Every member is a plain field behind a getter and
 * setter, and only setDepartmentName alters its input.
 */
package com.lanrobex.model.org;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OONameCard extends OOContents {

	
	private Integer namecardKey;
	private String userNo;
	private String firstName;
	private String lastName;
	/**
	 * The two name lists start as null, unlike the four lists below, so callers must check for
	 * null before iterating them.
	 */
	private List<OOText> firstNameList = null;
	private List<OOText> lastNameList = null;
	private Integer nickMtextkey;
	private String nick;
	private Integer descriptionMtextkey;
	private String description;
	/**
	 * sex and userStatus are free strings, and the class checks no values for them.
	 */
	private String sex;
	private String userStatus;
	private String homePage;
	private Integer addressImageMfilekey;
	/**
	 * addressImageUrl and addressImageMfilekey are independent fields, and neither setter fills
	 * the other.
	 */
	private String addressImageUrl;
	private String companyName;
	private String posName;
	private String departmentName;
	/**
	 * dispPhoneNumber is a separate string from phoneList and is not derived from it in this
	 * class.
	 */
	private String dispPhoneNumber;
	
    /**
     * The first and last contact dates are plain Date fields with no ordering check between them.
     */
    private Date firstWithmeDate;
    private Date lastWithmeDate;
    private Boolean companyYn;
	
	/**
	 * These four lists start empty, so a card with no entries yields an empty list rather than
	 * null until a setter replaces it.
	 */
	private List<Phone> phoneList = new ArrayList<Phone>();
	private List<Residence> residenceList = new ArrayList<Residence>();
	private List<Holyday> holidayList = new ArrayList<Holyday>();
	private List<Email> emailList = new ArrayList<Email>();
    private String memo;
    	
	private Integer departmentNameMtextkey;
	private Integer companyNameMtextkey;
	private Integer posNameMtextkey;
	private String posCName;
	private Integer posCNameMtextkey;
	private String posJName;
	private Integer posJNameMtextkey;

    /**
     * The three counters start at zero instead of null, so unboxing them on a freshly built card
     * does not hit a null Integer.
     */
    private Integer withmeCount = 0;
    private Integer withmeToCount = 0;
    private Integer withmeFromCount = 0;
	
	
	public Integer getPosCNameMtextkey() {
		return posCNameMtextkey;
	}
	public void setPosCNameMtextkey(Integer posCNameMtextkey) {
		this.posCNameMtextkey = posCNameMtextkey;
	}
	public Integer getPosJNameMtextkey() {
		return posJNameMtextkey;
	}
	public void setPosJNameMtextkey(Integer posJNameMtextkey) {
		this.posJNameMtextkey = posJNameMtextkey;
	}
	public String getPosCName() {
		return posCName;
	}
	public void setPosCName(String posCName) {
		this.posCName = posCName;
	}
	public String getPosJName() {
		return posJName;
	}
	public void setPosJName(String posJName) {
		this.posJName = posJName;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public Integer getPosNameMtextkey() {
		return posNameMtextkey;
	}
	public void setPosNameMtextkey(Integer posNameMtextkey) {
		this.posNameMtextkey = posNameMtextkey;
	}
	public Integer getDepartmentNameMtextkey() {
		return departmentNameMtextkey;
	}
	public void setDepartmentNameMtextkey(Integer departmentNameMtextkey) {
		this.departmentNameMtextkey = departmentNameMtextkey;
	}
	public Integer getCompanyNameMtextkey() {
		return companyNameMtextkey;
	}
	public void setCompanyNameMtextkey(Integer companyNameMtextkey) {
		this.companyNameMtextkey = companyNameMtextkey;
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public List<OOText> getFirstNameList() {
		return firstNameList;
	}
	public void setFirstNameList(List<OOText> firstNameList) {
		this.firstNameList = firstNameList;
	}
	public List<OOText> getLastNameList() {
		return lastNameList;
	}
	public void setLastNameList(List<OOText> lastNameList) {
		this.lastNameList = lastNameList;
	}
	public String getUserNo() {
		return userNo;
	}
	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}
	public Integer getWithmeToCount() {
		return withmeToCount;
	}
	public void setWithmeToCount(Integer withmeToCount) {
		this.withmeToCount = withmeToCount;
	}
	public Integer getWithmeFromCount() {
		return withmeFromCount;
	}
	public void setWithmeFromCount(Integer withmeFromCount) {
		this.withmeFromCount = withmeFromCount;
	}
	
	
	public Boolean getCompanyYn() {
		return companyYn;
	}
	public void setCompanyYn(Boolean companyYn) {
		this.companyYn = companyYn;
	}
	
	public Date getFirstWithmeDate() {
		return firstWithmeDate;
	}
	public void setFirstWithmeDate(Date firstWithmeDate) {
		this.firstWithmeDate = firstWithmeDate;
	}
	public Date getLastWithmeDate() {
		return lastWithmeDate;
	}
	public void setLastWithmeDate(Date lastWithmeDate) {
		this.lastWithmeDate = lastWithmeDate;
	}
	
	/**
	 * Overrides the counter accessor declared in a supertype, so reads through a supertype
	 * reference return this class's withmeCount field.
	 */
	@Override
	public Integer getWithmeCount() {
		return withmeCount;
	}
	
	/**
	 * Likewise overrides the supertype setter, so writes through the parent type land in this
	 * class's field.
	 */
	@Override
	public void setWithmeCount(Integer withmeCount) {
		this.withmeCount = withmeCount;
	}	
	
	public String getAddressImageUrl() {
		return addressImageUrl;
	}
	public void setAddressImageUrl(String addressImageUrl) {
		this.addressImageUrl = addressImageUrl;
	}
	public String getNick() {
		return nick;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	public String getUserStatus() {
		return userStatus;
	}
	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}
	public String getFirstName() {
		return firstName;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public String getLastName() {
		return lastName;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	public Integer getNamecardKey() {
		return namecardKey;
	}
	public void setNamecardKey(Integer namecardKey) {
		this.namecardKey = namecardKey;
	}

	/**
	 * These four fields are declared after the accessors above but are ordinary members like the
	 * rest. employeeYn is an Integer, unlike the Boolean companyYn.
	 */
	private Integer cabinetGroupKey;
	private Integer employeeYn;
	private Integer firstNameMtextkey;
	private Integer lastNameMtextkey;
	
	
	
	public Integer getCabinetGroupKey() {
		return cabinetGroupKey;
	}
	public void setCabinetGroupKey(Integer cabinetGroupKey) {
		this.cabinetGroupKey = cabinetGroupKey;
	}
	
	public Integer getEmployeeYn() {
		return employeeYn;
	}
	public void setEmployeeYn(Integer employeeYn) {
		this.employeeYn = employeeYn;
	}
	public Integer getFirstNameMtextkey() {
		return firstNameMtextkey;
	}
	public void setFirstNameMtextkey(Integer firstNameMtextkey) {
		this.firstNameMtextkey = firstNameMtextkey;
	}
	public Integer getLastNameMtextkey() {
		return lastNameMtextkey;
	}
	public void setLastNameMtextkey(Integer lastNameMtextkey) {
		this.lastNameMtextkey = lastNameMtextkey;
	}
	public Integer getNickMtextkey() {
		return nickMtextkey;
	}
	public void setNickMtextkey(Integer nickMtextkey) {
		this.nickMtextkey = nickMtextkey;
	}
	public Integer getDescriptionMtextkey() {
		return descriptionMtextkey;
	}
	public void setDescriptionMtextkey(Integer descriptionMtextkey) {
		this.descriptionMtextkey = descriptionMtextkey;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getHomePage() {
		return homePage;
	}
	public void setHomePage(String homePage) {
		this.homePage = homePage;
	}
	public Integer getAddressImageMfilekey() {
		return addressImageMfilekey;
	}
	public void setAddressImageMfilekey(Integer addressImageMfilekey) {
		this.addressImageMfilekey = addressImageMfilekey;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getPosName() {
		return posName;
	}
	public void setPosName(String posName) {
		this.posName = posName;
	}
	public String getDepartmentName() {
		return departmentName;
	}
	public void setDepartmentName(String departmentName) {
		// A null department name is stored as an empty string, so getDepartmentName returns null
		// only before this setter has been called.
		this.departmentName = departmentName==null?"":departmentName;
	}
	public String getDispPhoneNumber() {
		return dispPhoneNumber;
	}
	public void setDispPhoneNumber(String dispPhoneNumber) {
		this.dispPhoneNumber = dispPhoneNumber;
	}
	public List<Phone> getPhoneList() {
		return phoneList;
	}
	/**
	 * The setter keeps the caller's list reference itself, so later changes the caller makes to
	 * that list show through getPhoneList. The other list setters behave the same way.
	 */
	public void setPhoneList(List<Phone> phoneList) {
		this.phoneList = phoneList;
	}
	public List<Residence> getResidenceList() {
		return residenceList;
	}
	public void setResidenceList(List<Residence> residenceList) {
		this.residenceList = residenceList;
	}
	public List<Email> getEmailList() {
		return emailList;
	}
	public void setEmailList(List<Email> emailList) {
		this.emailList = emailList;
	}
	
	
	/**
	 * The accessors are spelled holidayList while the element type is spelled Holyday, so
	 * Jackson's property name follows the accessor spelling.
	 */
	public List<Holyday> getHolidayList() {
		return holidayList;
	}
	public void setHolidayList(List<Holyday> holidayList) {
		this.holidayList = holidayList;
	}	
	
}
