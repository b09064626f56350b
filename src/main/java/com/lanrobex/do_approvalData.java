/*
 * Holds the three approval texts of one row plus its selection flag. do_approvalAdapter reads the
 * flag when drawing the row and updates it when the row's checkbox is clicked.
 */
package com.lanrobex;

import android.content.Context;

public class do_approvalData {
    private String a_approval;
    private String j_approval;
    private String d_approval;
    private boolean checkboxSelected;

    public boolean isCheckboxSelected() {
        return checkboxSelected;
    }

    public void setCheckboxSelected(boolean checkboxSelected) {
        this.checkboxSelected = checkboxSelected;
    }

    public String getA_approval() {
        return a_approval;
    }

    public void setA_approval(String a_approval) {
        this.a_approval = a_approval;
    }

    public String getJ_approval() {
        return j_approval;
    }

    public void setJ_approval(String j_approval) {
        this.j_approval = j_approval;
    }

    public String getD_approval() {
        return d_approval;
    }

    public void setD_approval(String d_approval) {
        this.d_approval = d_approval;
    }


    /**
     * The context is not stored, and checkboxSelected is not set here, so each new item starts
     * unchecked.
     */
    public do_approvalData(Context ccontent, String a_approval, String j_approval ,String d_approval){
        this.a_approval=a_approval;
        this.j_approval=j_approval;
        this.d_approval=d_approval;
    }
}
