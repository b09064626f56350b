/*
 * List adapter that draws main-menu buttons from a list of OOMainMenuBtn entries, one row per
 * entry, with the position used as id. getView inflates or reuses a row, then, only for app type
 * AP, sizes text, icon and row height to the screen. It then sets the user photo, legacy border,
 * remote icon, label, click tag and new-item badge from the entry. It casts the context to
 * Main_menu and reads Main_menu statics, so the context must be a Main_menu.
 */
package com.lanrobex;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrobex.handler.EvroriaConstance;
import com.lanrobex.model.org.OOMainMenuBtn;

import common.CommonUtil;

import java.util.ArrayList;

public class MainMenuAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<OOMainMenuBtn> ooMainMenuBtnList;
	private LayoutInflater inflater;
	
	public class ViewHolder {   
		ImageView menuImageView;
		TextView menuTextView;
		ImageView menuNewIconImageview;
		ImageView userFaceImageview;
	}
	
	/**
	 * The list is held by reference, not copied; getItemList returns that same object.
	 */
	public MainMenuAdapter(Context context, ArrayList<OOMainMenuBtn> ooMainMenuBtnList){
		this.context = context;
		this.ooMainMenuBtnList = ooMainMenuBtnList;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return ooMainMenuBtnList.size();
	}

	@Override
	public OOMainMenuBtn getItem(int position) {
		return ooMainMenuBtnList.get(position);
	}

	public ArrayList<OOMainMenuBtn> getItemList(){
		return this.ooMainMenuBtnList;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		ViewHolder holder;
		
		// A recycled view without a tag is treated as new and inflated again; otherwise its tag is
		// read as the ViewHolder.
		if(convertView == null || convertView.getTag() == null){
			convertView = inflater.inflate(R.layout.main_menu_item, parent, false);
			
			holder = new ViewHolder();
			holder.menuImageView = (ImageView)convertView.findViewById(R.id.menu_icon_imageview);
			holder.menuTextView = (TextView)convertView.findViewById(R.id.menu_text_textview);  
			holder.menuNewIconImageview = (ImageView)convertView.findViewById(R.id.menu_new_icon_imageview);  
			holder.userFaceImageview = (ImageView)convertView.findViewById(R.id.user_face_imageview);  
		} else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		OOMainMenuBtn ooMainMenuBtn = ooMainMenuBtnList.get(position);
		// Text size steps down with density: 21 dip at 3.5 or more, one dip less per half step,
		// down to 17 at 1.5; below 1.5 it is left unchanged.
		if( "AP".equals(EvroriaConstance.AppType) ) {
			if(Main_menu.g_density >= 3.5) 
			{
				holder.menuTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
			}
			else if(Main_menu.g_density >= 3) 
			{
				holder.menuTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			}
			else if(Main_menu.g_density >= 2.5)
			{
				holder.menuTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
			}
			else if(Main_menu.g_density >= 2)
			{
				holder.menuTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			}
			else if(Main_menu.g_density >= 1.5)
			{
				holder.menuTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
			}
			
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.menuImageView.getLayoutParams();			
			// The icon is a 105-unit square scaled by Main_menu.g_density, e.g. 315 by 315 px at
			// density 3.
			layoutParams.width = (int)(105 * Main_menu.g_density);	
			layoutParams.height = (int)(105 * Main_menu.g_density);
	 		
			Display display = ((Main_menu)context).getWindowManager().getDefaultDisplay();
			DisplayMetrics output = new DisplayMetrics();  
			display.getMetrics(output); 	

			float densityInModule = context.getResources().getDisplayMetrics().density;  

			int windowHeight = output.heightPixels;
			int windowWidth = output.widthPixels;
			int screenHeight = output.heightPixels;

			// Reserves twice a 50-unit title and twice a 40-unit footer, 180 units in all; at
			// density 3 that is 540 px.
			int title = (int)(50*densityInModule);
			int footer = (int)(40*densityInModule);
			title = title + title + footer + footer;

			AbsListView.LayoutParams newLayout = (AbsListView.LayoutParams)convertView.getLayoutParams();                   			

			// three rows share the height left after title and footer
			int widthOfAllViews = (screenHeight-title) ;
			int numRows = 3;
			// Example: a 1920 px screen at density 3 leaves 1380 px, so each row is 460 px, plus
			// 30 px, giving rows of 490 px.
			int HeightOfRow = widthOfAllViews / numRows;
			HeightOfRow = HeightOfRow + (int)(10*densityInModule);
			newLayout.height = HeightOfRow;
			convertView.setLayoutParams(newLayout);

			layoutParams.topMargin  = (int)(10*densityInModule);
			
			holder.menuImageView.setPadding((int)(15*Main_menu.g_density),0,(int)(15*Main_menu.g_density),0);
			holder.menuImageView.setLayoutParams(layoutParams);
		}
		
		// The user photo is hidden for entries other than ADDR and for an empty URL; with theme
		// type 02 or 03, or when starting the download throws, its visibility is left as it was.
		if( "ADDR".equals(ooMainMenuBtn.getJobKindId()) ) {
			if( ooMainMenuBtn.getUserImgUrl() != null && !"".equals(ooMainMenuBtn.getUserImgUrl()) ) {
				try {
					if( !"02".equals(EvroriaConstance.mobileThemaType) && !"03".equals(EvroriaConstance.mobileThemaType) ) {
						holder.userFaceImageview.setVisibility(View.VISIBLE);
						new ImageDownloaderTask(holder.userFaceImageview).execute(ooMainMenuBtn.getUserImgUrl());
					}
				}catch(Exception e){
					// ignored
				}
			} else {
				holder.userFaceImageview.setVisibility(View.GONE);
			}
		} else {
			holder.userFaceImageview.setVisibility(View.GONE);
		}
				
		// A legacy flag of "true" in any case, on a job kind other than EDM_, gets the blue
		// border; other entries clear the background with resource 0.
		if("true".equalsIgnoreCase(ooMainMenuBtn.getLegacyYn()) && !"EDM_".equals(ooMainMenuBtn.getJobKindId()) ) {
			holder.menuImageView.setBackgroundResource(R.drawable.blue_button_border);			
		} else {
			holder.menuImageView.setBackgroundResource(0);
		}
		
		// An exception in the icon download or padding skips the rest of this block, so the label
		// may stay unset; the click wiring below still runs.
		try {
			CommonUtil.downloadFile(ooMainMenuBtn.getIconUrl(), holder.menuImageView, ooMainMenuBtn.getJobKindId());
			holder.menuImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			
			// Legacy icons get a 3-unit inset on every side, scaled by the entry's own density,
			// which replaces any padding set above.
			if("true".equalsIgnoreCase(ooMainMenuBtn.getLegacyYn()) && !"EDM_".equals(ooMainMenuBtn.getJobKindId()) ) {
				holder.menuImageView.setPadding((int)(3*ooMainMenuBtn.getDensity()), (int)(3*ooMainMenuBtn.getDensity()), (int)(3*ooMainMenuBtn.getDensity()), (int)(3*ooMainMenuBtn.getDensity()));
			}
			
			holder.menuTextView.setText(ooMainMenuBtn.getJobkindName());
		} catch(Exception e) {
			// ignored
		}
		
		// The tag carries the entry's button id, and every row shares one click listener taken
		// from Main_menu.
		holder.menuImageView.setTag(ooMainMenuBtn.getIdJobKindBtn());
		holder.menuImageView.setOnClickListener(((Main_menu)Main_menu.mContext).mClickListener);
		
		// The badge is hidden first so a reused row does not keep it, then shown only when the
		// news-ticker flag is a non-null true; themes 02 and 03 swap in another badge image.
		holder.menuNewIconImageview.setVisibility(View.GONE);
		if( "02".equals(EvroriaConstance.mobileThemaType) || "03".equals(EvroriaConstance.mobileThemaType) ) {
			holder.menuNewIconImageview.setImageResource(R.drawable.new_icon_201801);
		}
		
		if( ooMainMenuBtn.getMainNewsTickerYn() != null 
				&& ooMainMenuBtn.getMainNewsTickerYn() ) {
			holder.menuNewIconImageview.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}	
}
