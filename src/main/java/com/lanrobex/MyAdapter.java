package com.lanrobex;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import com.lanrobex.model.org.MobContents;

import java.util.List;

/**
 * The base class gets the platform single-line list item layout. The inflater is fetched once at construction for building
 * row views.
 */
public class MyAdapter extends ArrayAdapter<MobContents> {
    private Context context;
    private List<MobContents> arrData;
    private LayoutInflater inflater;
    private Boolean mCheckBoxState = false;

    public MyAdapter(Context context, List<MobContents> arrData) {
        super(context, android.R.layout.simple_list_item_1, arrData);
        this.context = context;
        this.arrData = arrData;
        // LayoutInflater at construction time
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

}
