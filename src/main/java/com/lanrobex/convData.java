/*
 * Holds one row of conversation-list data. The constructor fills eleven fields from its arguments,
 * while the checkbox flag starts false and changes only through setCheckboxSelected. Label, first,
 * last, cre and the read value have getters but no setters, so they stay fixed after construction.
 * The name, image, email, jobkind and Withme fields can be replaced later.
 */
package com.lanrobex;

import android.content.Context;

public class convData {
    private String lastName;
    private String firstName;
    private String imgUrl;
    private String email;
    /**
     * Not set by the constructor, so it is false until setCheckboxSelected is called.
     */
    private boolean checkboxSelected;
    private int m_alreadyRead;  // 읽음/읽지 않음
    private String m_szLabel;
    private String m_first;
    private String m_last;
    private String m_cre;
    private String jobkindId;
    private int WithmeCount;

    public boolean isCheckboxSelected() {
        return checkboxSelected;
    }

    public void setCheckboxSelected(boolean checkboxSelected) {
        this.checkboxSelected = checkboxSelected;
    }

    /**
     * The context argument is neither stored nor read; every other argument is copied into its
     * matching field as given, nulls included.
     */
    public convData(Context context, String szLabel, String m_first, String m_last, String szCre, int alreadRead,
                    String lastName,String firstName,String imgUrl,String email,String jobkindId,int WithmeCount) {
        m_szLabel = szLabel;
        this.m_first=m_first;
        this.m_last=m_last;
        m_cre=szCre;
        m_alreadyRead = alreadRead;
        this.lastName=lastName;
        this.firstName=firstName;
        this.imgUrl=imgUrl;
        this.email=email;
        this.jobkindId=jobkindId;
        this.WithmeCount=WithmeCount;
    }

    public int getWithmeCount() {
        return WithmeCount;
    }

    public void setWithmeCount(int withmeCount) {
        WithmeCount = withmeCount;
    }

    public String getJobkindId() {
        return jobkindId;
    }

    public void setJobkindId(String jobkindId) {
        this.jobkindId = jobkindId;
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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }


    /**
     * Returns the value passed as alreadRead at construction, unchanged, since no setter exists
     * for it.
     */
    public int getM_alreadyRead()
    { return m_alreadyRead; }

    public String getLabel()
    { return m_szLabel; }
    public String getfirst()
    { return m_first; }
    public String getlast()
    { return m_last; }
    public String getcre()
    { return m_cre; }

}
