/*
 * Builds one list row per user by inflating R.layout.child_row on every getView call and filling
 * it from the user at that position. The name is shown at 20dip and the title at 15dip in grey.
 * getView is synchronized, so concurrent calls on one adapter run one at a time.
 */
package com.lanrobex;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class SimpleAdapter extends ArrayAdapter<user> {

    private ArrayList<user> items;

    public SimpleAdapter(Context context , int textViewResourceId , ArrayList<user> items) {
        super(context, textViewResourceId, items);
        this.items = items;
    }

    @Override
    public synchronized View getView(int position , View convertView , ViewGroup parent) {
        View v;
        // items is the same list handed to super, so position indexes the same entries the
        // ArrayAdapter counts.
        user user = items.get(position);
        LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        v = vi.inflate(R.layout.child_row , null);

        if (user != null) {
            user Useritem = user;
            ImageView userimg = (ImageView)v.findViewById(R.id.m);
            TextView username = (TextView)v.findViewById(R.id.childname);
            TextView usertitle = (TextView)v.findViewById(R.id.creUserText);


            // Only the literal text "null" gives the address_no_image background. Any other URL
            // only makes the image non-focusable, and a null return from getImageUrl would throw
            // here.
            if(user.getImageUrl().equals("null")){
                userimg.setBackgroundResource(R.drawable.address_no_image);
            }
            else{
                userimg.setFocusable(false);
            }



            username.setTextSize(TypedValue.COMPLEX_UNIT_DIP , 20);
            username.setText(Useritem.getName());

            usertitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP , 15);
            usertitle.setTextColor(Color.parseColor("#a9a9a9"));
            usertitle.setText(Useritem.getTitle());

        }
        return v;
    }
}
