/*
 * Builds and shows a toast from a notification JSON object. showToast inflates the showdialog
 * layout, fills its views from the object's keys and passes the layout to show. "jkid" picks the
 * job icon, or, when it is null, a "pcod" of "!MSG" picks the chat icon. "pcod", "bcod", "jkid"
 * and "tgkd" choose the label, "adnm" gives the sender name, and the device clock gives the time.
 * The view fields are reassigned on every call, so they refer to the latest layout.
 */
package com.lanrobex;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import common.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomToast extends Toast {
	/**
	 * These view references are null until the first showToast call assigns them from the inflated
	 * layout.
	 */
	TextView adMessage;
	TextView notiusername;
	TextView notijobkindText;
	ImageView jobkind_ico;
	ImageView small_jobkind_ico;
	TextView notitime;
	Context mContext;

	public CustomToast(Context context) {
		super(context);
		mContext = context;
	}

	public void showToast(JSONObject msg, int duration) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.showdialog, null);
		adMessage = (TextView) layout.findViewById(R.id.message);
		notijobkindText = (TextView) layout.findViewById(R.id.notijobkindText);
		notiusername = (TextView) layout.findViewById(R.id.notiusername);
		notitime = (TextView) layout.findViewById(R.id.notitime);
		jobkind_ico = (ImageView) layout.findViewById(R.id.jobkind_ico);
		small_jobkind_ico = (ImageView) layout.findViewById(R.id.small_jobkind_ico);
		
		int iDrawableID = 0;
		String message1 = "";
		String pcod = "";
		// A missing "pcod" leaves pcod empty, so both "!MSG" checks below fail.
		try {
			pcod = msg.getString("pcod");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String strJobKind = "";
		// This block has a single catch, so a missing "msg_" key throws before any icon is set,
		// leaving message1 empty and both icon views untouched.
		try{
			message1 = CommonUtil.replaceEnter(msg.getString("msg_"));
			
			if (!msg.isNull("jkid")) {
				if ("MAIL".equals(msg.getString("jkid"))) {
					iDrawableID = R.drawable.message;
				} else if ("COP_".equals(msg.getString("jkid")) || "VOTE".equals(msg.getString("jkid"))) {
					iDrawableID = R.drawable.cop_bt;
				} else if ("COMP".equals(msg.getString("jkid")) || "APPR".equals(msg.getString("jkid"))) {
					iDrawableID = R.drawable.company_bt;
				}else if ("CALE".equals(msg.getString("jkid"))) {
					iDrawableID = R.drawable.calendar_bt;
				} else if ("CONV".equals(msg.getString("jkid"))) {
					iDrawableID = R.drawable.conv_bt;
				} else if ("ADDR".equals(msg.getString("jkid"))) {
					iDrawableID = R.drawable.address_bt;
				} else if ("FILE".equals(msg.getString("jkid"))) {
					iDrawableID = R.drawable.disk;
				} else if ("CHAT".equals(msg.getString("jkid"))) {
					iDrawableID = R.drawable.chat_bt;
				} 
			} else {
				if (pcod.equals("!MSG")) {
					iDrawableID = R.drawable.chat_bt;
				}  
			}
			
			// When "adim" is present, a bitmap loaded from it fills the large icon and the job
			// icon moves to the small overlay; otherwise the overlay is hidden.
			if (!msg.isNull("adim")) {
				jobkind_ico.setImageBitmap(CommonUtil.getBitmapFromURL(msg.getString("adim")));
				small_jobkind_ico.setImageResource(iDrawableID);
				small_jobkind_ico.setVisibility(View.VISIBLE);
			} else {
				small_jobkind_ico.setVisibility(View.GONE);
				jobkind_ico.setImageResource(iDrawableID);
			}
		}catch(Exception ex){
			
		}
		
		// Any pcod other than "!MSG" or "!SNO" leaves strJobKind empty, so the label view shows
		// only " |".
		if (pcod.equals("!MSG")) {
			strJobKind = "채팅";
		} else if (pcod.equals("!SNO")) {
			String bcod = "";
			try{
				bcod = msg.getString("bcod");
			}catch(Exception ex){
				
			}
			
			// A missing "jkid" throws at its first lookup, so the "tgkd" check is never reached
			// and the label stays empty.
			try{
				if ("SHREBORD".equals(bcod) || "SHREFOLD".equals(bcod)) {
					strJobKind = "공유";
				}else if ("MAIL".equals(msg.getString("jkid"))) {
					strJobKind = "메일";
				} else if ("COP_".equals(msg.getString("jkid")) || "VOTE".equals(msg.getString("jkid"))) {
					strJobKind = "커뮤니티";
				} else if ("COMP".equals(msg.getString("jkid")) || "APPR".equals(msg.getString("jkid"))) {
					strJobKind = "전자결재";
				} else if ("CALE".equals(msg.getString("jkid"))) {
					strJobKind = "캘린더";
				}else if ("CALE".equals(msg.getString("tgkd"))) {
					strJobKind = "캘린더";
				} 
			}catch(Exception ex){
			}
		}

		String username = "";
		try {
			if (!msg.isNull("adnm")) {
				username = msg.getString("adnm");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (message1.length() > 120) {
			message1 = CommonUtil.cutBytes(message1, 118);
		}

		long currentMilliSeconds = System.currentTimeMillis();
		Date now = new Date(currentMilliSeconds);

		// The formatter uses the device's default time zone, so a toast shown at 14:05 local time
		// reads "14:05" whatever the message carries.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

		String nofiTime = sdf.format(now);

		notijobkindText.setText(strJobKind + " |");
		notiusername.setText(username);
		notitime.setText(nofiTime);
		// Shows message1, which is shortened above when it is long.
		adMessage.setText(message1);
		show(this, layout, duration);
	}

	private void show(Toast toast, View v, int duration) {
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(duration);
		toast.setView(v);
		toast.show();
	}

}
