/*
 * Binds the Model_buddy rows of the participant screen to list items, showing name, title, a
 * status icon and an avatar. It holds the caller's list by reference, so rows appended there
 * appear after notifyDataSetChanged. The avatar is read from a cached file on external storage and
 * fetched with ImageDownloaderTask when that file cannot be decoded. Releasing a touch on a row
 * opens that person's address entry in the open Chat activity.
 */
package com.lanrobex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.CommonUtil;

import java.util.ArrayList;

public class ChatSettingAdapter extends BaseAdapter {
	@SuppressWarnings("unused")
	private Context context;
	/**
	 * Same list instance the caller passed in, so appends there show up here.
	 */
	private ArrayList<Model_buddy> arrData;
	private LayoutInflater inflater;

	public ChatSettingAdapter(Context c, ArrayList<Model_buddy> arr) {
		this.context = c;
		this.arrData = arr;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		return arrData.size();
	}

	/**
	 * getItem returns null and getItemId returns 0; getView reads arrData directly instead.
	 */
	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and the recycled convertView is discarded.
		convertView = inflater.inflate(R.layout.child_row, parent, false);
		String strSDPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		ImageView m = (ImageView)  convertView.findViewById(R.id.m);
		TextView depth = (TextView) convertView.findViewById(R.id.nodeName);
		TextView circle = (TextView) convertView.findViewById(R.id.creUserText);
		ImageView status = (ImageView) convertView.findViewById(R.id.status);
		LinearLayout addressChatBtnlayout = (LinearLayout) convertView.findViewById(R.id.userInfoLayout);



		status.setVisibility(View.VISIBLE);

		String imageUrl = arrData.get(position).getImageUrl();
		if(imageUrl == null || "".equals(CommonUtil.checkNullString(imageUrl))){

			m.setBackgroundResource(R.drawable.address_no_image);

			m.setFocusable(false);

		}else{
			try{
				String[] url = imageUrl.split("\\.");
				String[] fileName = url[url.length-2].split("\\/");
				String imageName = fileName[fileName.length-1];

				BitmapFactory.Options opt = new BitmapFactory.Options();
				// Decodes at half width and half height to save memory.
				opt.inSampleSize = 2;
				Bitmap bm = BitmapFactory.decodeFile(strSDPath+"/evroria/temp/"+imageName, opt);
				if(bm!=null){
					m.setImageBitmap(bm);
				}else{
					new ImageDownloaderTask(m).execute(imageUrl); 
				}

			}catch(Exception e){
			}
		}

		// On ACTION_UP the row opens its address entry in Chat; every touch event is consumed, and
		// nothing happens when no Chat is open.
		addressChatBtnlayout.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (Chat.mContext == null){
						return true;
					}else{
						((Chat) Chat.mContext).address(arrData.get(position).getName(), 0, arrData.get(position).getAddresskey());
					}
				}
				return true;
			}

		});

		depth.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		depth.setText(arrData.get(position).getName());

		circle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		circle.setTextColor(Color.parseColor("#a9a9a9"));
		circle.setText(arrData.get(position).getTitle());
		// "01" and "11" select the two online icons; any other status, null included, shows
		// offline.
		if("01".equals(arrData.get(position).getStatus())) { //접속상태
			status.setBackgroundResource(R.drawable.messenger_online_icon);
		}else if("11".equals(arrData.get(position).getStatus())) {
			status.setBackgroundResource(R.drawable.messenger_online_mobile_icon);
		} else {
			status.setBackgroundResource(R.drawable.messenger_offline_icon);
		}

		return convertView;
	}

}
