/*
 * Renders recipient search results as rows that each hold a label and a delete button. The label
 * format depends on the entry's target kind, its employee flag and the global
 * EvroriaConstance.dispAutoComplete setting. A delete click passes the row position to
 * deleteEmailList on one of two static screen contexts, chosen by the mail type string given at
 * construction.
 */
package com.lanrobex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lanrobex.handler.EvroriaConstance;

import java.util.List;

public class SearchMailAdapter  extends BaseAdapter {
    private Context context;
    private List<SearchMailData> arrData;
    private Boolean mCheckBoxState = false;
    private LayoutInflater inflater;

    /**
     * "1" sends deletes to NewOrganization_popup; any other value, including null, goes to
     * Compose_Contents, which also receives this value.
     */
    private String mMailType;

    public SearchMailAdapter(Context context, List<SearchMailData> positions, String mailType){
        this.context = context;
        this.arrData = positions;
        this.mMailType = mailType;
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public int getCount(){
        // The list must be non-null; unlike ScheduleAdapter, there is no null check here.
        return this.arrData.size();
    }
    public Object getItem(int position){
        return this.arrData.get(position).getUserName();
    }
    public SearchMailData getItemData(int position){
        return this.arrData.get(position);
    }
    public long getItemId(int position){
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled row gets its text and click listener replaced on each bind.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.search_mail_recv_pop, parent, false);
        }

        TextView email = (TextView)convertView.findViewById(R.id.searchuseremail);

        // Target kind "D" shows "B:" followed by the name and skips the other formats.
        if("D".equals(arrData.get(position).getTargetKind())){
            email.setText("B:"+arrData.get(position).getUserName());
        }else {

            // Employees (flag exactly 1) in "NICD" mode show name(local part) - company(dept); in
            // any other mode they show name[dept][position]. Non-employees and a null flag show
            // name[email].
            if(arrData.get(position).getEmployeeYn() != null && arrData.get(position).getEmployeeYn() == 1){
                if("NICD".equals(EvroriaConstance.dispAutoComplete)){
                    String userEmailTmp = "";
                    if(arrData.get(position).getUserEmail() != null && !"".equals(arrData.get(position).getUserEmail())){
                        // Splitting on "@" keeps the local part, so "user@host" gives "user", and
                        // an address without "@" stays whole. A null or empty email leaves empty
                        // parentheses.
                        userEmailTmp = arrData.get(position).getUserEmail().split("@")[0];
                    }
                    email.setText(arrData.get(position).getUserName()+"("+userEmailTmp+")"+" - "+arrData.get(position).getTargetCompany()+"("+arrData.get(position).getUserDept()+")");
                }else{
                    email.setText(arrData.get(position).getUserName()+"["+arrData.get(position).getUserDept()+"]"+"["+arrData.get(position).getUserPos()+"]");
                }
            }else{
                email.setText(arrData.get(position).getUserName()+"["+arrData.get(position).getUserEmail()+"]");
            }
        }

        Button deleteBtn = (Button)convertView.findViewById(R.id.delete_btn);
        // Each bind creates a listener that captures this row's position, so a click reports the
        // index the row currently shows.
        deleteBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                if("1".equals(mMailType)){
                    ((NewOrganization_popup)NewOrganization_popup.mContext).deleteEmailList(position);
                }else {
                    ((Compose_Contents)Compose_Contents.g_mContext).deleteEmailList(position,mMailType);
                }

            }
        });

        return convertView;
    }
}
