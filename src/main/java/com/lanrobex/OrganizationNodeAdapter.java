/*
 * Adapts a list of YICategoryBuddy users to rows showing name, position, email, company and mobile
 * phone, a presence icon and a photo. nClass picks the checkbox mode, and checkbox clicks are
 * reported to the static NewOrganization_popup.mContext. A row's touch release is reported to the
 * hosting context as a NewOrganization. Photos are read from a cache folder under external
 * storage, or fetched by ImageDownloaderTask when no cached copy can be decoded.
 */
package com.lanrobex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evroria.delivery.model.YICategoryBuddy;
import com.evroria.delivery.model.YIRoomBuddy;

import java.io.File;
import java.util.List;

public class OrganizationNodeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<YICategoryBuddy> arrData;
	private Context thiscontext;
	/**
	 * 1 hides the checkbox; 3 shows it but hides it for users already in ChatSetting's room; any
	 * other value shows it.
	 */
	private int nClass = 0;
	private boolean bSearchYn;
	public OrganizationNodeAdapter(Context c, List<YICategoryBuddy> appsList, int nClass, boolean bSearchYn)
	{
		thiscontext = c;
		arrData = appsList;
		this.nClass = nClass;
		inflater = (LayoutInflater) thiscontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.bSearchYn = bSearchYn;
	}
	
	public int getCount() {
		return arrData.size();
	}

	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		// Base of the photo cache, which is <external storage>/evroria/temp/.
		String SDPaths = Environment.getExternalStorageDirectory().getAbsolutePath();
		View rowView = convertView;
		if(rowView == null) {
			rowView = inflater.inflate(R.layout.organization_address_item, null);
		}
		RelativeLayout rl = (RelativeLayout) rowView.findViewById(R.id.organ_user_layout);
		TextView txtTitle = (TextView) rowView.findViewById(R.id.user_name);
		TextView txtPos = (TextView) rowView.findViewById(R.id.tree_pos);
		TextView txtEmail = (TextView) rowView.findViewById(R.id.tree_email);
		TextView txtCPhone = (TextView) rowView.findViewById(R.id.tree_cPhone);
		TextView txtMPhone = (TextView) rowView.findViewById(R.id.tree_mPhone);
		ImageView imStatus = (ImageView) rowView.findViewById(R.id.status);
		CheckBox ckBox = (CheckBox)rowView.findViewById(R.id.checkboxUser);
		ImageView imgImag = (ImageView) rowView.findViewById(R.id.m);
		
		// Reset on every bind because rows are recycled; for visible checkboxes the item's own
		// flag is applied further down.
		ckBox.setChecked(false);
		if (nClass == 1) {
			ckBox.setVisibility(View.GONE);
			
		} else {
			ckBox.setVisibility(View.VISIBLE);
			// Room members come from the static ChatSetting.mContext1, so that screen must be
			// alive; a member's address key is compared as a string with the row's key.
			if (nClass == 3) {
				// hide the checkbox for users already in the chat room
				List<YIRoomBuddy> roomBuddyList = ((ChatSetting) ChatSetting.mContext1).roomBuddyList;
           	
				if (roomBuddyList != null) {
					for (int i = 0; i < roomBuddyList.size(); i++) {
						
						String chatBuddyAddr = String.valueOf(roomBuddyList.get(i).getAddressKey());
						
						if(chatBuddyAddr.equals(arrData.get(position).getAddressKey())){
                            ckBox.setVisibility(View.GONE);
                        }
						
					}
				}
			}
			
			
			// The tick comes from the item's flag, so a recycled view does not carry another row's
			// state.
			if(arrData.get(position).isCheckbox_checked()){
				ckBox.setChecked(true);
			}else{
				ckBox.setChecked(false);
			}

		}
	
		// A click both informs NewOrganization_popup.mContext through select_user and stores the
		// flag on the item, which getView reads back on the next bind.
		ckBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CheckBox checkBox=(CheckBox)v;
				if(checkBox.isChecked()){
				
					((NewOrganization_popup) NewOrganization_popup.mContext).select_user(position, true);
					arrData.get(position).setCheckbox_checked(true);
				}else{
					((NewOrganization_popup) NewOrganization_popup.mContext).select_user(position, false);
					arrData.get(position).setCheckbox_checked(false);
				}
			}
		});
		
		txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		
		txtTitle.setText(arrData.get(position).getCategoryName());
		
		final String path = arrData.get(position).getUserUrl();
		txtPos.setText(arrData.get(position).getPos());
		txtEmail.setText(arrData.get(position).getEmail());
		
		// Empty phone values display as "-" and the mobile number is wrapped in parentheses, so an
		// empty mobile shows "(-)".
		String cPhone =  "".equals(arrData.get(position).getDispComapnyPhone())  ? "-" : arrData.get(position).getDispComapnyPhone();
		String mPhone =  "".equals(arrData.get(position).getDispMobilePhone())  ? "-" : arrData.get(position).getDispMobilePhone();

		
		txtCPhone.setText(cPhone);
		txtMPhone.setText("(" + mPhone + ")");
		
		
		String status = arrData.get(position).getStatus();
		
		// "01" and "11" select the two online icons; any other status, including null, selects the
		// offline icon.
		if ("01".equals(status)) {
			imStatus.setBackgroundResource(R.drawable.messenger_online_icon);
		} else if ("11".equals(status)) {
			imStatus.setBackgroundResource(R.drawable.messenger_online_mobile_icon);
		} else {
			imStatus.setBackgroundResource(R.drawable.messenger_offline_icon);
		}
		
		// The literal text "null" or an empty URL shows the bundled placeholder image.
		if ((path.equals("null")) || ("".equals(path))) {
			imgImag.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imgImag.setFocusable(false);
			imgImag.setImageResource(R.drawable.address_no_image);
		} else {
			// cached file name is the last path segment of the url without its extension
			String []ext = path.split("\\.");
			String []filename = ext[Math.max(ext.length-2, 0)].split("\\/");
			
			BitmapFactory.Options bo = new BitmapFactory.Options();   
			
			File file1 =  new File(SDPaths+"/evroria/temp/"+filename[filename.length-1]);
			
			// If the cached file is missing, decodeFile returns null and the image is downloaded
			// into imgImag by ImageDownloaderTask; an existing file is shown by URI.
			if(!file1.exists()){
		    	Bitmap bt = BitmapFactory.decodeFile(SDPaths+"/evroria/temp/"+filename[filename.length-1], bo);
		    	if(bt == null){
		    		new ImageDownloaderTask(imgImag).execute(path);
		    	}else{
		    		imgImag.setImageBitmap(bt);
		    	}
			}else{
				imgImag.setImageURI(Uri.fromFile(file1));
			}
			
		}
		
		rl.setClickable(true);
		// The host is told on ACTION_UP only; if the context is not a NewOrganization the cast
		// fails and the exception is swallowed. Returning false leaves the event to the layout's
		// own handling.
		rl.setOnTouchListener( new View.OnTouchListener() {			
							
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						try{
							((NewOrganization)thiscontext).address(arrData.get(position).getCategoryName(), path, arrData.get(position).getPos(), arrData.get(position).getAddressKey());
						}catch(Exception e){
						}
					}
					return false;
				}
			});
			
		
		return rowView;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
