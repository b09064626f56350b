/*
 * Shows one address-book buddy in a popup and offers a call or SMS to the shown number, a
 * one-to-one chat, or the name card. onCreate reads the buddy's name, address key and display
 * phone from the launching intent, fills the views and wires each button. If the shared room list
 * in EvroriaConstance is null or empty, it also starts a background room-list request. The chat
 * button later searches that same shared list for an existing one-to-one room before opening Chat.
 * The static mContext points at the live instance from onCreate until onDestroy.
 */
package com.lanrobex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.evroria.delivery.model.YIBuddy;
import com.evroria.delivery.model.YIRoom;
import com.evroria.delivery.model.YIRoomBuddy;
import com.evroria.module.request.OOReqRoomList;
import com.lanrobex.handler.EvroriaConstance;

import common.CommonUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Popup showing one buddy's name with call, SMS, chat and name-card actions. The buddy comes from
 * the "name", "akey" and "dispPhone" intent extras.
 */
public class Evroria_Address_Popup extends Activity{
	/**
	 * Set in onCreate and cleared in onDestroy, so other classes can reach the current popup while
	 * it is alive.
	 */
	public static Context mContext;
/**
 * The signed-in user's own address key, read from the "pref" preferences; it seeds the room-list
 * request.
 */
String addrKey;
String buddyAddressKey;

String system;
TextView addresstitle;
TextView addressname;
TextView addressde;
TextView addressphone;

 String g_jobkindAuthInfo;

 String group;
 /**
  * Room key handed to Chat: the key of the found one-to-one room, or "0" when none exists.
  */
 String rooomKeyYn;

 boolean  isRunning=false;
 
 private ProgressDialog mPdProgress = null;
 
 /**
  * Dialog item order; the index the dialog passes back selects an entry here.
  */
 final CharSequence[] action = { "Call", "SMS" };
	
 List<YIBuddy>buddyList = new ArrayList<YIBuddy>();
 List<YIRoom> roomList = new ArrayList<YIRoom>();
 String buddyname = null;
 String phoneNumber = "";

 public Handler roomListHandler = new Handler() {};

 
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.office_address_popup);
		SharedPreferences prefs = getSharedPreferences("pref", Context.MODE_PRIVATE);
		addrKey = prefs.getString("addressKey", "");
		
		mContext = this;
	
		buddyname		= getIntent().getStringExtra("name");
		buddyAddressKey = getIntent().getStringExtra("akey");
		phoneNumber = getIntent().getStringExtra("dispPhone");
		
		addresstitle = (TextView)findViewById(R.id.addressTitle);
		addressname = (TextView)findViewById(R.id.addressName);
		addressde = (TextView)findViewById(R.id.addressDe);
		addressphone = (TextView)findViewById(R.id.addressPhone);
addressphone.setOnClickListener(new addressPhone());

Button namecard = (Button)findViewById(R.id.addr_namecard);
namecard.setOnClickListener(new View.OnClickListener() {
	
	// Relies on Buddy_list.g_mContext pointing at a live Buddy_list; the popup closes after asking
	// it for the name card.
	@Override
	public void onClick(View v) {
		((Buddy_list)Buddy_list.g_mContext).namecard_get();
		finish();
	}
});

 g_jobkindAuthInfo = prefs.getString("jobkindAuthInfo", null);
 
 
		// The screen is locked to portrait unless CommonUtil.getLandscapeYn allows landscape; a
		// failure to set the orientation is ignored.
		if(!CommonUtil.getLandscapeYn(this))
			{
			try{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}catch(Exception e){}

			}
addressname.setText(buddyname);
addresstitle.setText(buddyname);
	
String indeximg ="<!DOCTYPE html>" +
		 			"<html><body style = \"text-align:center\">" +
		 			"<img style=\"border-style:dotted;border-width:0.1px;border-color:black;" +
		 			"width:100%;\" src=\"file:///android_res/drawable/address_no_image.png\" alt=\"page Not Found\">"+
		 			"</body></html>";
			WebView addImage = (WebView)findViewById(R.id.ad_image); 	
		
			addImage.loadDataWithBaseURL(null, indeximg, "text/html", "UTF-8", null);
			addImage.setFocusable(false);
			addImage.setHorizontalScrollBarEnabled(false);
			addImage.setVerticalScrollBarEnabled(false);


addressphone.setText(phoneNumber);

	Button closeaddressbtn = (Button)findViewById(R.id.close);
	closeaddressbtn.setOnClickListener(new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			finish();
		}});
	

	Button addrChat = (Button)findViewById(R.id.addr_chat);
	addrChat.setOnClickListener(new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			boolean rn = false;
			// The shared list is read at click time, not in onCreate, so a list filled after the
			// popup opened is still searched.
			roomList = EvroriaConstance.roomList;
			
			// find an existing one-to-one room with this buddy
			for (int i = 0; i < roomList.size(); i++) {
				YIRoom r = roomList.get(i);
				List<YIRoomBuddy> rbs = r.getRoomBuddyList();
				for (int j = 0; j < rbs.size(); j++) {
					YIRoomBuddy rb = rbs.get(j);
					if(buddyAddressKey.equals(rb.getAddressKey().toString())){
						if(roomList.get(i).isMultiChatYn().equals("false")){
							rooomKeyYn = roomList.get(i).getRoomKey().toString();
							rn=true;
							// Setting i to the size ends the outer loop once the current room's
							// buddies are scanned, so the first matching one-to-one room wins;
							// with rooms [group with buddy, 1:1 with buddy, 1:1 with buddy] the
							// second room's key is used.
							i = roomList.size();
						}
					}
				}
			}
			if(rn==false){
				rooomKeyYn = "0";
			}

			
			// Chat receives an empty buddy list; only the room key and the buddy's address key
			// identify the conversation.
			ArrayList<YIBuddy> bdlist = new ArrayList<YIBuddy>();
			
Intent intent= new Intent(Evroria_Address_Popup.this,Chat.class);
intent.putExtra("roomKey", rooomKeyYn);
intent.putExtra("addressKey", buddyAddressKey);
intent.putExtra("bdlist", bdlist);

startActivity(intent);
}});	

              // The request is of type "HIST" and uses the user's own address key and the
              // configured domain; it runs on its own thread and onCreate returns without waiting
              // for it.
              if( EvroriaConstance.roomList ==null ||  EvroriaConstance.roomList.size() ==0) 
               {
            	    OOReqRoomList chatlist =new OOReqRoomList();
		       		chatlist.setAddressSeedKey(addrKey);
		       		chatlist.setServerDomain(EvroriaConstance.OOM_domain);
		       		chatlist.setType("HIST");
		       	
		       		
		       		Thread chatThread = new Thread(chatlist);
		       		chatThread.start();
               }
 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference only if it still points at this instance, so a newer popup
		// created before this one is destroyed keeps its reference.
		if (mContext == this) {
			mContext = null;
		}
	}

/**
 * Chooser dialog for the phone text: the choice either dials or opens a messaging screen for the
 * number currently shown in addressphone.
 */
private class addressPhone implements View.OnClickListener{

	@Override
	public void onClick(View v) {
	
		new AlertDialog.Builder(Evroria_Address_Popup.this)
		.setTitle("작업을 선택해 주세요")
		.setIcon(R.drawable.config_white)
		.setItems(action, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				
				// Index 0 is "Call" and 1 is "SMS", following the order of action.
				if(action[which]== "Call")
			{
			
				// ACTION_CALL dials at once without a confirmation screen, which on Android needs
				// the CALL_PHONE permission.
				startActivity(new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + addressphone.getText().toString())));
				
			}else if(action[which]=="SMS"){
					// Opens the messaging screen with the number prefilled through the "address"
					// extra and an empty body.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.putExtra("sms_body", "");
					intent.putExtra("address", addressphone.getText().toString());
					intent.setType("vnd.android-dir/mms-sms");
					startActivity(intent);
			}
			}
		}).setNegativeButton("Cancel",null).show();
	
	 }	 
}
	/**
	 * Reads the stream as UTF-8 line by line and joins the lines without separators, so "a\nb"
	 * returns "ab" and an empty stream returns "".
	 */
	public String parsingData(InputStream is) throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
		String resultStr = "";
		StringBuffer sb = new StringBuffer();
		  
		while ((resultStr = br.readLine()) != null) {
			sb.append(resultStr);
		}

		return sb.toString();
	}

}
