/*
 * Shows each CommonPopupContents as one row of text with an optional check icon. getCount and
 * getView both read the g_commonPopupAdapter list. Rows reuse inflated views through a ViewHolder
 * stored as the view's tag.
 */
package com.lanrobex;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrobex.model.org.CommonPopupContents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommonPopupAdapter extends ArrayAdapter<CommonPopupContents>
{
	private LayoutInflater mInflater;
	private Boolean mCheckBoxState = false;	//(true : 체크박스 활성, false : 체크박스 비활성)
	
    List<CommonPopupContents> g_commonPopupAdapter = new ArrayList<CommonPopupContents>();
    public List<CommonPopupContents> getAdapterContentsList(){return g_commonPopupAdapter;}
    /**
     * Replacing the list changes only what getCount and getView read; ArrayAdapter's own getItem
     * keeps reading the list passed to the constructor.
     */
    public void setAdapterContentsList(List<CommonPopupContents> commonPopupAdapter){g_commonPopupAdapter = commonPopupAdapter;}
    
	HashMap<String,Boolean> checkList=new HashMap<String,Boolean>();
	Context m_context;
	Button call;
	
	public CommonPopupAdapter( Context context, List<CommonPopupContents> tempContentsList )
	{
		super( context, 0, tempContentsList );
        g_commonPopupAdapter = tempContentsList;
        m_context = context;
    	
        mInflater = LayoutInflater.from(context);
	}
	
    public void setCheckBoxState(boolean checkBoxState)
    {
    	mCheckBoxState = checkBoxState;
    	notifyDataSetChanged();
	}
    
	public Boolean getCheckBoxState()
	{
		return mCheckBoxState;
	}
	
	 /**
	  * Converts dp to pixels with the screen density; at density 2.0, a size of 16 gives 32.0 px.
	  */
	 public float convertDpPixel(int size) {
	        Resources r = m_context.getResources();
	        float px = r.getDisplayMetrics().density * (float)size;

	        return px;
	    }

	@Override
	public int getCount() 
	{
		// A null list counts as empty, so the ListView draws no rows.
		if( g_commonPopupAdapter == null )
		{
			return 0;
		}
		else
		{
			return g_commonPopupAdapter.size();
		}
	}
	
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder = null;
		
		// A recycled view without a tag is inflated afresh, because the holder cast below needs
		// one.
		if( convertView == null || convertView.getTag() == null)
		{	
			convertView = mInflater.inflate(R.layout.common_popup_item, parent, false);
			
			holder = new ViewHolder();
			
			holder.itemTextview = (TextView) convertView.findViewById(R.id.item_textview);
			holder.itemCheckIconImageview = (ImageView) convertView.findViewById(R.id.item_check_icon_imageview);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.itemTextview.setText(g_commonPopupAdapter.get(position).getItemText());
		// GONE rather than INVISIBLE, so the hidden icon takes no space in the row.
		if(g_commonPopupAdapter.get(position).getDispCheckIcon()){holder.itemCheckIconImageview.setVisibility(View.VISIBLE);}
		else{holder.itemCheckIconImageview.setVisibility(View.GONE);}
		
		return convertView;
	}

	public class ViewHolder
	{
		TextView 	itemTextview = null;
		ImageView 	itemCheckIconImageview = null;
	}
}
