/*
 * Turns a list of shareData records into list rows, each showing a name and a single line joined
 * from company, department and position. A row's button calls deleteShareList on the Share_Dialog
 * held in Share_Dialog.mContext with that row's position and auth info. The button is hidden on
 * the row whose address key matches EvroriaConstance.myAddressSeedKey.
 */
package com;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrobex.R;
import com.lanrobex.Share_Dialog;
import com.lanrobex.handler.EvroriaConstance;
import com.lanrobex.shareData;

import java.util.ArrayList;

public class shareAdapter extends BaseAdapter {

    private ArrayList<shareData> arrData;
    private LayoutInflater inflater;
    private Context context;

    public shareAdapter( Context context,ArrayList<shareData> arrData) {
        this.context = context;
        this.arrData = arrData;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return arrData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the record's last name string, not the shareData object.
        return arrData.get(position).getLastName();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused.
        View itemView = inflater.inflate(R.layout.share_user_list, parent, false);

        ImageView image = (ImageView)itemView.findViewById(R.id.image);
        TextView name = (TextView)itemView.findViewById(R.id.name);
        TextView tel = (TextView)itemView.findViewById(R.id.tel);
        TextView email = (TextView)itemView.findViewById(R.id.email);
        Button call = (Button) itemView.findViewById(R.id.call);

        name.setText(arrData.get(position).getName());
        // The three parts are joined with no separator, so "Acme", "Sales" and "Lead" show as
        // "AcmeSalesLead".
        tel.setText(arrData.get(position).getCompanyName()+arrData.get(position).getDepartmentName()+arrData.get(position).getPosName());

        if(arrData.get(position).getAddresskey().equals(EvroriaConstance.myAddressSeedKey)){
            call.setVisibility(View.GONE);
        }

        // Removes this entry from the share list via the currently shown dialog.
        call.setOnClickListener(new View.OnClickListener() {
            // The cast needs Share_Dialog.mContext to be a Share_Dialog when the button is tapped.
            @Override
            public void onClick(View v) {
                ((Share_Dialog) Share_Dialog.mContext).deleteShareList(position,arrData.get(position).getAuthInfo());
            }
        });

        return itemView;
    }

}
