/*
 * Shows the participant list of a chat room in one of two modes, chosen by the "gubun" extra. In
 * HISTORY mode the room is looked up in EvroriaConstance.roomList by key and shown read-only with
 * every action control hidden. Otherwise the participants and room key are read from the open Chat
 * activity through Chat.mContext, and the invite, close, leave and rename controls are wired.
 * Users picked in the invite popup are merged into modelBuddy in onActivityResult, and the whole
 * list is returned to the caller as parallel ArrayLists before the screen finishes. mContext1
 * exposes the live instance while it exists.
 */
package com.lanrobex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evroria.delivery.model.YIRoom;
import com.evroria.delivery.model.YIRoomBuddy;
import com.lanrobex.handler.EvroriaConstance;

import common.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatSetting extends Activity {

	/**
	 * Request code for the invite picker; onActivityResult never compares request codes, so any
	 * RESULT_OK reply is treated the same way.
	 */
	private int ORG_DIALOG=0;
	private int ROOM_NAME_CHANGE=1;

	/**
	 * Participants of the shown room; stays null in HISTORY mode when no room key matches, and is
	 * reused in onActivityResult to skip invitees who are already members.
	 */
	List<YIRoomBuddy> roomBuddyList;
	ChatSettingAdapter adapterUser;
	/**
	 * Rows behind the adapter; onActivityResult appends invitees here and builds the returned
	 * result from it, so it ends up holding existing plus new members.
	 */
	ArrayList<Model_buddy> modelBuddy;
	/**
	 * Static handle to the current instance; set in onCreate and cleared in onDestroy.
	 */
	public static Context mContext1;
	Integer g_nRoomKey;
	/**
	 * Becomes false when the user's own company address key is among the participants, which hides
	 * all action controls.
	 */
	boolean g_bRoomOutYn = true;
	String g_roomName ="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_setting);

		// companyAddressKey is compared with each participant's address key; useChangeRoomnameYn
		// decides whether the rename row is offered at all.
		SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
		String companyAddress = pref.getString("companyAddressKey", "");
		boolean useChangeRoomname = pref.getBoolean("useChangeRoomnameYn", false);

		TextView orgName = (TextView) findViewById(R.id.Org_name);
		ListView listOrganization = (ListView) findViewById(R.id.Org_listView);
		Button inviteBtn = (Button) findViewById(R.id.inviteBtn);
		Button closeBtn = (Button) findViewById(R.id.closeBtn);
		Button outRoomBtn = (Button) findViewById(R.id.outRoomBtn);
		Button roomNameChangeBtn = (Button) findViewById(R.id.room_name_change_btn);
		LinearLayout roomNameChangeLayout = (LinearLayout) findViewById(R.id.room_name_change_layout);
		LinearLayout titleLayout = (LinearLayout) findViewById(R.id.title_layout);

		// Title colour by theme: "02" and "03" share one colour, "CJ" has its own, and any other
		// value, null included, gets the default.
		if("02".equals(EvroriaConstance.mobileThemaType) || "03".equals(EvroriaConstance.mobileThemaType)){
			titleLayout.setBackgroundColor(Color.parseColor(getString(R.color.cabinet_title_header01)));
		}else if("CJ".equals(EvroriaConstance.mobileThemaType)){
			titleLayout.setBackgroundColor(Color.parseColor(getString(R.color.cabinet_title_headerCJ)));
		}else{
			titleLayout.setBackgroundColor(Color.parseColor(getString(R.color.cabinet_title_header)));
		}


		modelBuddy = new ArrayList<Model_buddy>();
		ImageView closeImgBtn = (ImageView) findViewById(R.id.closeImgBtn);

		mContext1 = this;

		Intent intent 	= getIntent();
		String strGubun = intent.getStringExtra("gubun");
		g_roomName      = intent.getStringExtra("roomName");
		// Room key to look up in EvroriaConstance.roomList in HISTORY mode. It defaults to 0 when
		// the extra is absent.
		int index     	= intent.getIntExtra("index", 0);


		// The rename row is shown here, but both list branches below can hide it again, so its
		// final visibility depends on the mode and on membership.
		if(useChangeRoomname){
			roomNameChangeLayout.setVisibility(View.VISIBLE);
			roomNameChangeBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent region = new Intent(ChatSetting.this, ChatRoomChangePopUp.class);
					// g_nRoomKey is set only in the non-HISTORY branch; the HISTORY branch hides this button.
					region.putExtra("roomKey", g_nRoomKey);
					region.putExtra("roomName", g_roomName);
					startActivityForResult(region, ROOM_NAME_CHANGE);
				}
			});
		}

		//0.기기 세로고정
		if(!CommonUtil.getLandscapeYn(this)){
			// Portrait is locked only when CommonUtil reports that landscape is off; any exception
			// from the request is swallowed.
			try{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}catch(Exception e){}
		}


		//1. 조회 
		if("HISTORY".equals(strGubun)) {

			// Linear scan for the room whose key equals the index extra; the first match wins.
			int size = EvroriaConstance.roomList.size();
			for(int i= 0; i < size ; i++){
				YIRoom room = EvroriaConstance.roomList.get(i);
				if(room.getRoomKey() == index){
					roomBuddyList = room.getRoomBuddyList();
					break;
				}
			}

			// With no participants the list stays empty and the header text is left as the layout
			// sets it.
			if(roomBuddyList != null && roomBuddyList.size() > 0 ){
				orgName.setText("Information");

				for(int i = 0; i < roomBuddyList.size(); i++){

					Model_buddy model = new Model_buddy();

					model.setName(roomBuddyList.get(i).getAddressName());
					model.setTitle(roomBuddyList.get(i).getPosName() +"/" +roomBuddyList.get(i).getDepartmentName());
					model.setStatus(roomBuddyList.get(i).getBuddyStatus());
					model.setImageUrl(roomBuddyList.get(i).getUrl());
					model.setAddresskey(String.valueOf(roomBuddyList.get(i).getAddressKey()));
					model.setPosName(CommonUtil.checkNullString(roomBuddyList.get(i).getPosName()));
					model.setDepartmentName(CommonUtil.checkNullString(roomBuddyList.get(i).getDepartmentName()));

					modelBuddy.add(model);

				}

				adapterUser = new ChatSettingAdapter(this, modelBuddy); 
				listOrganization.setAdapter(adapterUser);
				adapterUser.notifyDataSetChanged();
			}

			// HISTORY mode is read-only, so every action control is hidden whether or not a room
			// was found.
			inviteBtn.setVisibility(View.GONE);
			closeBtn.setVisibility(View.GONE);
			outRoomBtn.setVisibility(View.GONE);
			closeImgBtn.setVisibility(View.GONE);
			roomNameChangeLayout.setVisibility(View.GONE);

		//2. 참여자 설정 
		}else {
			// Requires Chat.mContext to point at a live Chat; a g_roomKey that is not an integer
			// makes Integer.parseInt throw NumberFormatException and ends onCreate.
			roomBuddyList = ((Chat) Chat.mContext).g_roomBuddyList;
			g_nRoomKey =  Integer.parseInt(((Chat) Chat.mContext).g_roomKey);

			if(roomBuddyList != null && roomBuddyList.size() > 0 ){
				orgName.setText("참여자");

				for(int i = 0; i < roomBuddyList.size(); i++){

					Model_buddy model = new Model_buddy();

					model.setName(roomBuddyList.get(i).getAddressName());
					model.setTitle(roomBuddyList.get(i).getPosName() +"/" +roomBuddyList.get(i).getDepartmentName());
					model.setStatus(roomBuddyList.get(i).getBuddyStatus());
					model.setImageUrl(roomBuddyList.get(i).getUrl());
					model.setAddresskey(String.valueOf(roomBuddyList.get(i).getAddressKey()));
					model.setPosName(CommonUtil.checkNullString(roomBuddyList.get(i).getPosName()));
					model.setDepartmentName(CommonUtil.checkNullString(roomBuddyList.get(i).getDepartmentName()));
					// An empty preference skips the membership check, so g_bRoomOutYn stays true
					// and the buttons stay visible.
					if(!"".equals(companyAddress)){
						if(companyAddress.equals(String.valueOf(roomBuddyList.get(i).getAddressKey()))){
							g_bRoomOutYn = false;
						}
					}
					modelBuddy.add(model);

				}
				
				// Only visibility changes here; the listeners below are still attached.
				if(!g_bRoomOutYn){
					inviteBtn.setVisibility(View.GONE);
					closeBtn.setVisibility(View.GONE);
					outRoomBtn.setVisibility(View.GONE);
					closeImgBtn.setVisibility(View.GONE);
					roomNameChangeLayout.setVisibility(View.GONE);
				}

				adapterUser = new ChatSettingAdapter(this, modelBuddy); 
				listOrganization.setAdapter(adapterUser);
				adapterUser.notifyDataSetChanged();
			}


			//초대하기 
			inviteBtn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					// The picker's reply comes back through onActivityResult, which merges the
					// chosen users.
					Intent region = new Intent(ChatSetting.this, NewOrganization_popup.class);
					region.putExtra("SEND_GUBUN", "CHAT"); 
					startActivityForResult(region, ORG_DIALOG);
				}});

			//닫기 
			closeBtn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					finish();
				}
			});

			closeImgBtn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			//방 나가기
			outRoomBtn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					((Chat) Chat.mContext).exitBtn.performClick();
					finish();
				}
			});
		}

	}

	@Override
	protected void onDestroy() {
		// Clears the static only if it still points at this instance, so a newer instance that
		// already replaced it keeps its handle.
		if(mContext1 == this){
			mContext1 = null;
		}
		super.onDestroy();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode,resultCode,data);

		// 조직도에서 회원 선택 후 처리 start
		if(resultCode == Activity.RESULT_OK){

			TextView orgName = (TextView) findViewById(R.id.Org_name);
			ListView listOrganization = (ListView) findViewById(R.id.Org_listView);


			// The picker returns parallel lists with the same index per user; each list must be at
			// least as long as selectUserKey, since the loop reads all seven at index i.
			ArrayList<String> selectUserName		= (ArrayList<String>) data.getSerializableExtra("UserName");
			ArrayList<String> selectUserKey		 	= (ArrayList<String>) data.getSerializableExtra("UserKey");
			ArrayList<String> selectUserEmail		= (ArrayList<String>) data.getSerializableExtra("UserEmail");
			ArrayList<String> selectUserPos		  	= (ArrayList<String>) data.getSerializableExtra("selectUserPos");
			ArrayList<String> selectUserDept		= (ArrayList<String>) data.getSerializableExtra("selectUserDept");
			ArrayList<String> selectUserStatus	  	= (ArrayList<String>) data.getSerializableExtra("selectUserStatus");
			ArrayList<String> selectUserImage	  	= (ArrayList<String>) data.getSerializableExtra("selectUserImage");

			//List에 추가가 없으면 아무런 기능을 하지 않는다.
			if(selectUserKey != null){
				if(selectUserKey.size() > 0) {

					// Walks backwards so removing index i from every list does not shift entries
					// still to be visited. Example: keys [A,B,C] with B already a member: i=2
					// appends C, i=1 removes B, i=0 appends A, so the rows gain C then A.
					for(int i = selectUserKey.size()-1; i >= 0 ; i--){

						boolean appearYn = false;

						if(roomBuddyList != null && roomBuddyList.size() > 0 ){
							for(int a = 0; a < roomBuddyList.size(); a++){
								// The string key from the picker is compared with the
								// participant's address key converted by String.valueOf.
								if(selectUserKey.get(i).equals(String.valueOf(roomBuddyList.get(a).getAddressKey()))){
									appearYn = true;
								}
							}
						}

						if(!appearYn){
							Model_buddy model = new Model_buddy();
							model.setName(selectUserName.get(i));
							model.setTitle(CommonUtil.checkNullString(selectUserPos.get(i)) +"/" +CommonUtil.checkNullString(selectUserDept.get(i)));
							model.setStatus(CommonUtil.checkNullString(selectUserStatus.get(i)));
							model.setImageUrl(CommonUtil.checkNullString(selectUserImage.get(i)));
							model.setAddresskey(CommonUtil.checkNullString(selectUserKey.get(i)));
							model.setPosName(CommonUtil.checkNullString(selectUserPos.get(i)));
							model.setDepartmentName(CommonUtil.checkNullString(selectUserDept.get(i)));

							modelBuddy.add(model);
						}else{
							//한번 더 체크해서 List에 있으면 삭제
							selectUserName.remove(i);
							selectUserKey.remove(i);
							selectUserEmail.remove(i);
							selectUserPos.remove(i);
							selectUserDept.remove(i);
							selectUserStatus.remove(i);
							selectUserImage.remove(i);
						}
					}
				}else {
					// An empty selection leaves the screen open and sets no result.
					return;
				}

				// The adapter exists only if onCreate found participants; otherwise it is created
				// here over the same modelBuddy list.
				if(adapterUser == null){
					adapterUser = new ChatSettingAdapter(this, modelBuddy);
					listOrganization.setAdapter(adapterUser);
				}
				adapterUser.notifyDataSetChanged();


				ArrayList<String> strUserName        		= new ArrayList<String>();		//사용자명
				ArrayList<String> strUserAddressKey       	= new ArrayList<String>();		//사용자 주소록 키
				ArrayList<String> strUserEmail        		= new ArrayList<String>();		//사용자이메일
				ArrayList<String> strUserPos        		= new ArrayList<String>();		//사용자 직급명
				ArrayList<String> strUserDept        		= new ArrayList<String>();		//사용자 부서명
				ArrayList<String> strUserStatus        		= new ArrayList<String>();		//사용자 상태 
				ArrayList<String> strUserImage      		= new ArrayList<String>();		//사용자 이미지

				// Flattens modelBuddy back into parallel lists in row order; email is always ""
				// because the rows carry no email.
				for(int i = 0; i < modelBuddy.size() ; i++){
					strUserName.add(modelBuddy.get(i).getName());
					strUserAddressKey.add(modelBuddy.get(i).getAddresskey());
					strUserEmail.add("");
					strUserPos.add(CommonUtil.checkNullString(modelBuddy.get(i).getPosName()));
					strUserDept.add(CommonUtil.checkNullString(modelBuddy.get(i).getDepartmentName()));
					strUserStatus.add(modelBuddy.get(i).getStatus());
					strUserImage.add(modelBuddy.get(i).getImageUrl());
				}

				// setResult delivers this intent to whichever activity started this one for a
				// result, regardless of the Chat component set on it.
				Intent userInfoIntent = new Intent(this, Chat.class);
				userInfoIntent.putExtra("UserName",   	   strUserName);       	//사용자명
				userInfoIntent.putExtra("UserKey",   	   strUserAddressKey);  //사용자 주소록 키
				userInfoIntent.putExtra("UserEmail",       strUserEmail);       //사용자이메일
				userInfoIntent.putExtra("selectUserPos",   strUserPos);         //사용자 직급명
				userInfoIntent.putExtra("selectUserDept",  strUserDept);        //사용자 부서명
				userInfoIntent.putExtra("selectUserStatus",strUserStatus);      //사용자 상태 
				userInfoIntent.putExtra("selectUserImage", strUserImage);       //사용자 이미지

				setResult(RESULT_OK,userInfoIntent);
				finish();
			}
		}
	}

}
