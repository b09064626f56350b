/*
 * Shows a list of do_approvalData items as rows, each with a checkbox and three text fields, and
 * keeps each row's checked state in the item rather than in the view. getView reads the flag when
 * it builds a row, and the click listener writes the flag back. getCheckedItemIds then reports the
 * positions the user left checked. The list is held by reference, so the caller's changes to it
 * appear after the next redraw.
 */
package com.lanrobex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

public class do_approvalAdapter extends BaseAdapter {
    private ArrayList<do_approvalData> arrData;
    private LayoutInflater inflater;
    private Context context;
    private Boolean mCheckBoxState = false;

    /**
     * Stores the flag and calls notifyDataSetChanged, which makes the list ask for its rows again
     * through getView.
     */
    public void setCheckBoxState(boolean mCheckBoxState) {
        this.mCheckBoxState = mCheckBoxState;
        notifyDataSetChanged();

    }

    public do_approvalAdapter(Context context, ArrayList<do_approvalData> data) {
        this.context = context;
        this.arrData = data;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns list positions, not ids taken from the data: with three items where the first and
     * third are checked, the result is [0, 2]; with none checked it is an empty list.
     */
    public ArrayList<Integer> getCheckedItemIds(ArrayList<Integer> checkedids){
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (int i=0; i<this.arrData.size();i++){
            if(this.arrData.get(i).isCheckboxSelected()){//현재 체크되어있는 아이템의 아이디를 가져옴

                ids.add(i);

            }
        }
        return ids;

    }

    @Override
    public int getCount() {
        return arrData.size();
    }

    /**
     * Returns the row's A text, not the data object.
     */
    @Override
    public Object getItem(int position) {
        return arrData.get(position).getA_approval();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so all of its checkbox and text state comes from
        // arrData each time.
        View ContentView = inflater.inflate(
                R.layout.approval_line_list_item, parent, false);
        final CheckBox checkBox = (CheckBox) ContentView.findViewById(R.id.appr_check);
        checkBox.setVisibility(View.VISIBLE);

       if(arrData.get(position).isCheckboxSelected()){
           checkBox.setChecked(true);
       }else{
           checkBox.setChecked(false);
       }

        checkBox.setOnClickListener(new View.OnClickListener() {//해당 포지션의 체크박스를 선택했을때 ArrayList 에 체크되었던사실을 반영
            @Override
            public void onClick(View view) {

                // The CheckBox toggles itself before onClick runs, so isChecked() already holds
                // the new state to copy into the item at this position.
                boolean isChecked = ((CheckBox) view).isChecked();
                if(isChecked){
                    arrData.get(position).setCheckboxSelected(true);
                }
               else{
                    arrData.get(position).setCheckboxSelected(false);
                }


            }
        });

        TextView A = (TextView) ContentView.findViewById(R.id.A_appr);
        TextView J = (TextView) ContentView.findViewById(R.id.J_appr);
        TextView D = (TextView) ContentView.findViewById(R.id.D_appr);



        A.setText(arrData.get(position).getA_approval());
        J.setText(arrData.get(position).getJ_approval());
        D.setText(arrData.get(position).getD_approval());


        return ContentView;
    }


}
