/*
 * Shows the messenger buddy list as an expandable list of buddy groups, next to a left menu of
 * job-kind buttons built from the authcardJobkindList preference. onCreate builds the menu and its
 * badges and wires the tabs, search box, name card panel and add dialog. It then either starts an
 * OOReqBuddyList request or posts an empty message to buddyListHandler, which parses the groupList
 * and buddyList JSON into groupList, buddyList, groups and childList for Adapter_buddy. search,
 * movebuddy, delbuddy and the refresh handler rebuild childList from the same two lists and set a
 * new adapter. Group and buddy changes are posted on worker threads to OOM_domain endpoints, and
 * several of them relaunch the activity from its own intent so that onCreate runs again. Badge
 * state and the double-back flag live in static EvroriaConstance fields shared with other screens.
 */
package com.lanrobex;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evroria.delivery.model.YIBuddy;
import com.evroria.delivery.model.YIGroup;
import com.evroria.delivery.model.YIRoom;
import com.evroria.delivery.model.YIRoomBuddy;
import com.evroria.module.request.OOReqBuddyList;
import com.evroria.module.request.OOReqRoomList;
import com.lanrobex.handler.EvroriaConstance;
import com.lanrobex.model.org.OOCabinetNewSticker;
import com.lanrobex.model.org.OOMainMenuBtn;

import common.CommonUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.beanutils.converters.IntegerArrayConverter;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HandlerLeak is suppressed because the handlers below are anonymous inner Handler subclasses, and
 * each one keeps a reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class Buddy_list extends BaseActivity {

	/**
	 * Group and buddy models parsed by buddyListHandler. Every rebuild of childList pairs them by
	 * comparing each group's getGroupKey with each buddy's getBuddyGroupKey.
	 */
	List<YIBuddy> buddyList = new ArrayList<YIBuddy>();
	List<YIGroup> groupList = new ArrayList<YIGroup>();
	/**
	 * Address keys of the members of the group chosen in group_Chat. Both chat dialog listeners
	 * pass it to Chat as the buddylist extra.
	 */
	String[] g_svInviteKey;
	/**
	 * mPdProgress1 is the spinner shown while a group is created. buddyListHandler,
	 * roomListHandler and the finally block in creategroup dismiss it.
	 */
	private ProgressDialog mPdProgress,mPdProgress1;
	/**
	 * Raw response body of the last contact search, written by getJson on its background thread.
	 */
	public String data;
	/**
	 * Set to true by the HTTP response handlers: isRunning by updateBuddy, groupRunning by the
	 * three group requests, and delbuddy by createBuddy.
	 */
	boolean isRunning = false;
	boolean groupRunning = false;
	boolean delbuddy = false;
	/**
	 * Input box of the Add Buddy dialog. It is assigned each time that dialog opens, and getJson
	 * gives it a new adapter whenever results arrive.
	 */
	public AutoCompleteTextView autoComplete;
	/**
	 * Holds one row list per entry of groupList, in the same order, so childList.get(g) holds the
	 * rows shown under group header g. The click listeners index it with the list's group and
	 * child positions.
	 */
	ArrayList<ArrayList<Model_buddy>> childList = null;
	ExpandableListView buddyListView;
	ImageView g_leftBackImageview,g_mycompanyBtn,g_menuSettingBtn,g_mycompanyNewIcon;
	RelativeLayout namecard;
	EditText buddy_search,namecard_nick;
	
	TextView buddyAddTextview, g_header_title_textview;
	
	LinearLayout  empty_buddy_list,g_mainlayout;
	RelativeLayout g_menuHeader, g_menuAppaendlayout;
	ScrollView g_menuScrollView;
	ArrayList<OOMainMenuBtn> g_mainMenuBtnList;
	/**
	 * system holds the job kind chosen in selectFlag. adk holds the address key of the buddy last
	 * passed to createBuddy.
	 */
	String system, adk=null, buddyname=null;
	/**
	 * Address key of the buddy last tapped or long-pressed. namecard_get and the name card edit
	 * button look the buddy up by this key.
	 */
	String akey;
	String rooomKeyYn;
	String sendAddressKey = null;
	public SearchMailData searchMailData;
	/**
	 * suggest, targetKey and searchMailDataList are filled together by getJson, one entry per
	 * search result and in the same order, so an index into suggest also indexes the other two.
	 */
	public List<String> suggest = new ArrayList<String>();
	public List<SearchMailData> searchMailDataList = new ArrayList<SearchMailData>();
	public List<String> targetKey = new ArrayList<String>();
	int count=0;
	LinearLayout search_view;
	/**
	 * Rebuilds the rows with one buddy's presence changed. msg.obj must be a JSON object whose
	 * adky names an address key and whose usst gives the new status. The status goes only into the
	 * rebuilt Model_buddy rows, not into buddyList, so a later rebuild from buddyList shows the
	 * stored status again. The group headers in groups are reused unchanged.
	 */
	public final Handler refresh = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			JSONObject rtnJson = (JSONObject)msg.obj;

			// The old row lists are cleared before new ones are built. A missing adky throws
			// JSONException at the first matched buddy; the catch ends the loop, and the adapter
			// below gets only the groups finished before that point.
			if( childList != null) childList.clear();
			try {
				childList = new ArrayList<ArrayList<Model_buddy>>();
				list = new ArrayList<Model_buddy>();
				for(int i=0; i< groupList.size(); i++)
				{
					list = new ArrayList<Model_buddy>();
					for(int j=0; j<buddyList.size(); j++)
					{
						if( groupList.get(i).getGroupKey().equals(buddyList.get(j).getBuddyGroupKey())){
							Model_buddy model = new Model_buddy();
							Model_buddy buddy = new Model_buddy();
							buddy.setAddresskey(buddyList.get(j).getBuddyAddressKey());
							buddy.setName(buddyList.get(j).getAddressName());
							if( "null".equals(buddyList.get(j).getBuddyNick()) || "".equals(CommonUtil.checkNullString(buddyList.get(j).getBuddyNick()))) {
								buddy.setNick("");
							}else {
								buddy.setNick(buddyList.get(j).getBuddyNick());
							}
							// Only the buddy whose address key equals adky takes its status from
							// the message. Every other buddy keeps getbuddyStatus.
							if( buddyList.get(j).getBuddyAddressKey().equals(rtnJson.getString("adky")) ) {
								buddy.setStatus(rtnJson.getString("usst"));
							}else {
								buddy.setStatus(buddyList.get(j).getbuddyStatus());
							}
							buddy.setTree_pos(buddyList.get(j).getPosName());
							buddy.setTree_email(buddyList.get(j).getEmail());
							buddy.setTree_cPhone(buddyList.get(j).getMobile());
							// In this rebuild both phone fields are taken from getMobile.
							buddy.setTree_mPhone(buddyList.get(j).getMobile());
							buddy.setTitle(buddyList.get(j).getPosName() + "/" + buddyList.get(j).getDepartmentName());
							buddy.setImageUrl(buddyList.get(j).getAddressImageUrl());
							list.add(buddy);
						}
					}
					childList.add(list);
				}
			} catch (JSONException e) {
			}

			// A new adapter is set instead of notifying the old one. Every group is then expanded
			// again, because a freshly set adapter starts with all groups collapsed.
			adapter = new Adapter_buddy(getApplicationContext(), groups, childList);
			buddyListView.setAdapter(adapter);
			for(int i=0; i<groupList.size();i++) buddyListView.expandGroup(i);
		}
	};
	/**
	 * Receives an empty message from modifygroup, createBuddy and updateBuddy when their request
	 * throws an unexpected exception. handleMessage takes no action.
	 */
	public final Handler timeoutHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
		}
	};
	/**
	 * Adapter over groups and childList. Every place that changes the rows replaces it with a new
	 * Adapter_buddy instead of updating it in place.
	 */
	Adapter_buddy adapter;
	/**
	 * Group headers, one per groupList entry. They are built by buddyListHandler and by search
	 * with an empty key, and the other rebuilds reuse them.
	 */
	ArrayList<GM_buddy> groups;
	/**
	 * addrKey is the addressKey preference, sent as addressSeedKey with every request here. group
	 * is sent as the priority value by creategroup, modifygroup and the name card edit.
	 */
	String addrKey,group;
	int groupkey;
	public ArrayAdapter<String> aAdapter;
	private InputMethodManager ipm;
	TextView isNew;
	/**
	 * Screen density. Each dp size in the menu layout is multiplied by it; for example, 45 dp
	 * becomes 90 px at density 2.0.
	 */
	float g_density;
	Button buddylist_plus;
	/**
	 * Turns the buddy-list response into groupList, buddyList, groups and childList and shows
	 * them. msg.obj must be a JSON object. When it holds groupList it must also hold buddyList,
	 * and the parsed entries are appended to the current lists without clearing them first.
	 * Without groupList, both lists are replaced by empty ones.
	 */
	public Handler buddyListHandler = new Handler() {

		public void handleMessage(Message msg) {
			JSONObject rtnJson = (JSONObject)msg.obj;
			// A message with no object, such as the empty one onCreate posts, makes rtnJson.has
			// throw inside this try. The exception is logged and both lists keep their current
			// contents.
			try {
				if (rtnJson.has("groupList")) {
					JSONArray groupListObject = rtnJson.getJSONArray("groupList");
					JSONArray buddyListObject = rtnJson.getJSONArray("buddyList");

					JSONObject temp=new JSONObject();
					JSONObject temp1=new JSONObject();
					// Each group and buddy object is converted by its model's _JsonToModel, and
					// buddies are converted with the flag false.
					for (int i = 0; i < groupListObject.length(); i++) {
						temp = groupListObject.getJSONObject(i);
						YIGroup temp2 = new YIGroup();
						temp2._JsonToModel(temp);
						groupList.add(temp2);
					}
					for (int i = 0; i < buddyListObject.length(); i++) {
						temp1 = buddyListObject.getJSONObject(i);
						YIBuddy temp3 = new YIBuddy();
						temp3._JsonToModel(temp1, false);
						buddyList.add(temp3);
					}
				} else {
					buddyList = new ArrayList<YIBuddy>();
					groupList = new ArrayList<YIGroup>();
				}
			} catch (Exception e) {
				Log.e("buddyList : ", e.toString());
			}

			JSONArray GroupBuddyList = new JSONArray();
			GroupBuddyList = EvroriaConstance.GroupBuddyList;

			groups = new ArrayList<GM_buddy>();

			// This is the only visibility change in the handler. When groups exist, the hint and
			// the list keep the visibility they already had.
			if( groupList.size() == 0 ){
				buddyAddTextview.setVisibility(View.VISIBLE);
				buddyListView.setVisibility(View.GONE);
			}

			// Headers are numbered from 1 and get ids built by string concatenation: the first
			// group gets key 1 and id "001001", the twelfth gets key 12 and id "0010012", and all
			// have parent "001".
			for(int i=0; i< groupList.size(); i++)
			{
				GM_buddy g1 = new GM_buddy();
				g1.setKey((i+1));
				g1.setName(groupList.get(i).getGroupName());
				g1.setId("001" + "00" + (i+1));
				g1.setParentId("001");
				groups.add(g1);
			}
			// Rows are matched by scanning all of buddyList for every group, so n groups and m
			// buddies cost n*m key comparisons. A buddy whose group key matches no group appears
			// nowhere.
			childList = new ArrayList<ArrayList<Model_buddy>>();
			for(int i=0; i< groupList.size(); i++)
			{
				list = new ArrayList<Model_buddy>();
				for(int j=0; j<buddyList.size(); j++)
				{
					if( groupList.get(i).getGroupKey().equals(buddyList.get(j).getBuddyGroupKey())){
						Model_buddy model = new Model_buddy();
						Model_buddy buddy = new Model_buddy();
						buddy.setAddresskey(buddyList.get(j).getBuddyAddressKey());
						buddy.setName(buddyList.get(j).getAddressName());
						// A nick equal to the text "null", or one that CommonUtil.checkNullString
						// turns into an empty string, is stored as an empty nick.
						if( "null".equals(buddyList.get(j).getBuddyNick()) || "".equals(CommonUtil.checkNullString(buddyList.get(j).getBuddyNick()))) {
							buddy.setNick("");
						}else {
							buddy.setNick(buddyList.get(j).getBuddyNick());
						}
						buddy.setStatus(buddyList.get(j).getbuddyStatus());
						buddy.setTree_pos(buddyList.get(j).getPosName());
						buddy.setTree_email(buddyList.get(j).getEmail());
						// This builder takes the company phone from getCmph and also copies the
						// company and department names, which the other rebuilds leave unset.
						buddy.setTree_cPhone(buddyList.get(j).getCmph());
						buddy.setTree_mPhone(buddyList.get(j).getMobile());
						buddy.setCompanyName(buddyList.get(j).getCompanyName());
						buddy.setDepartmentName(buddyList.get(j).getDepartmentName());
						buddy.setTitle(buddyList.get(j).getPosName() + "/" +buddyList.get(j).getDepartmentName());
						buddy.setImageUrl(buddyList.get(j).getAddressImageUrl());
						list.add(buddy);
					}
				}

				childList.add(list);
			}
			adapter = new Adapter_buddy(getApplicationContext(), groups, childList);
			buddyListView.setAdapter(adapter);
			for(int i=0; i<groupList.size();i++) buddyListView.expandGroup(i);
			// The spinner is dismissed only after the adapter is set and the groups are expanded.
			mPdProgress1.dismiss();
		}

	};
	/**
	 * Only dismisses the spinner. The message contents are not read.
	 */
	public Handler roomListHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			
			mPdProgress1.dismiss();
		}
	};
	
	Handler newStickerHandler = new Handler(){
		  // Rebuilds the left menu's new-item badges from EvroriaConstance.cabinetNewStickerList
		  // and newRoomKeyList, then stores both in preferences. It runs on create, on every
		  // resume and on each new intent.
		  public void handleMessage( android.os.Message msg){
			  try{			  
				  // Looks up the badge view of each menu button by its getIdNews id. COMP and APPR
				  // share one badge variable, and buttons of any other kind are ignored here.
				  int iOOMainMenuBtnListSize = g_mainMenuBtnList.size();
				  
				  ImageView mailNews = null;
				  ImageView addrNews = null;
				  ImageView fileNews = null;
				  ImageView apprNews = null;
				  ImageView convNews = null;
				  ImageView caleNews = null;
				  ImageView copNews = null;
				  ImageView chatNews = null;
				  
				  for(int i=0; i<iOOMainMenuBtnListSize; i++ ){
					  OOMainMenuBtn ooMainMenuBtn= g_mainMenuBtnList.get(i);
					  if ("MAIL".equalsIgnoreCase(ooMainMenuBtn.getJobKindId())){
						  mailNews = (ImageView)findViewById(ooMainMenuBtn.getIdNews());
					  }else if("ADDR".equalsIgnoreCase(ooMainMenuBtn.getJobKindId())){
						  addrNews = (ImageView)findViewById(ooMainMenuBtn.getIdNews());
					  }else if("CALE".equalsIgnoreCase(ooMainMenuBtn.getJobKindId())){
						  caleNews = (ImageView)findViewById(ooMainMenuBtn.getIdNews());
					  }else if("COP_".equalsIgnoreCase(ooMainMenuBtn.getJobKindId())){
						  copNews = (ImageView)findViewById(ooMainMenuBtn.getIdNews());
					  }else if("COMP".equalsIgnoreCase(ooMainMenuBtn.getJobKindId())||"APPR".equalsIgnoreCase(ooMainMenuBtn.getJobKindId())){
						  apprNews = (ImageView)findViewById(ooMainMenuBtn.getIdNews());
					  }else if("CONV".equalsIgnoreCase(ooMainMenuBtn.getJobKindId())){
						  convNews = (ImageView)findViewById(ooMainMenuBtn.getIdNews());
					  }else if("CHAT".equalsIgnoreCase(ooMainMenuBtn.getJobKindId())){
						  chatNews = (ImageView)findViewById(ooMainMenuBtn.getIdNews());
					  }else if("FILE".equalsIgnoreCase(ooMainMenuBtn.getJobKindId())){
						  fileNews = (ImageView)findViewById(ooMainMenuBtn.getIdNews());
					  }
				  }
				  
				  List<OOCabinetNewSticker> cabinetNewStickerList = new ArrayList<OOCabinetNewSticker>();
				  OOCabinetNewSticker tempCabinetNewSticker = new OOCabinetNewSticker();
				  
				  // Every badge that was found is hidden first, so a badge ends up visible only if
				  // one of the checks below turns it on again.
				  if (mailNews != null ){
					  mailNews.setVisibility(View.GONE);
				  }
				  if (addrNews != null ){
					  addrNews.setVisibility(View.GONE);
				  }
				  if (fileNews != null ){
					  fileNews.setVisibility(View.GONE);
				  }
				  if (apprNews != null ){
					  apprNews.setVisibility(View.GONE);
				  }
				  if (convNews != null ){
					  convNews.setVisibility(View.GONE);
				  }
				  if (caleNews != null ){
					  caleNews.setVisibility(View.GONE);
				  }
				  if (copNews != null ){
					  copNews.setVisibility(View.GONE);
				  }
				  if (chatNews != null ){
					  chatNews.setVisibility(View.GONE);
				  }
				  
				  List<OOCabinetNewSticker> cabinetStickerList = null;
				  
				  // For each job kind, the badge is shown when at least one sticker has one of the
				  // listed system cabinet codes and a getNewStickerYn of "true"; the loop stops at
				  // the first such sticker. A kind that is missing from the map leaves its badge
				  // hidden.
				  cabinetStickerList = EvroriaConstance.cabinetNewStickerList.get("MAIL");
				  if (cabinetStickerList != null){
					  for (int i=0; i<cabinetStickerList.size(); i++){
						  tempCabinetNewSticker = cabinetStickerList.get(i);
						  if ( ("AMR_".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  || "AMSP".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  || "AMTO".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  || "AMUD".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  || "AMT_".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  || "AUTO".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  || "JOIN".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  )
								  && ("true".equals(tempCabinetNewSticker.getNewStickerYn()))
								  ){
							  if (mailNews != null ){
								  mailNews.setVisibility(View.VISIBLE);
							  }
							  break;
						  }
					  }
				  }
				  
				  cabinetStickerList = EvroriaConstance.cabinetNewStickerList.get("ADDR");
				  if (cabinetStickerList != null){
					  for (int i=0; i<cabinetStickerList.size(); i++){
						  tempCabinetNewSticker = cabinetStickerList.get(i);
						  if ( ("CA__".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  || "ADMY".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  || "ADUD".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  || "AUTO".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  || "JOIN".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  )
								  && ("true".equals(tempCabinetNewSticker.getNewStickerYn()))
								  ){
							  if (addrNews != null ){
								  addrNews.setVisibility(View.VISIBLE);
							  }
							  break;
						  }
					  }
				  }
				  cabinetStickerList = EvroriaConstance.cabinetNewStickerList.get("FILE");
				  if (cabinetStickerList != null){
					  for (int i=0; i<cabinetStickerList.size(); i++){
						  tempCabinetNewSticker = cabinetStickerList.get(i);
						  if ( ("AFB_".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  || "OSP_".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  || "!!!!YICH".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  || "YIAT".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  || "AFAT".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  || "AFUD".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  || "AUTO".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  || "JOIN".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  )
								  && ("true".equals(tempCabinetNewSticker.getNewStickerYn()))
								  ){
							  if (fileNews != null ){
								  fileNews.setVisibility(View.VISIBLE);
							  }
							  break;
						  }
					  }
				  }
				  
				  // Approval stickers are read under the key APPR and turn on the badge found for
				  // a COMP or APPR button.
				  cabinetStickerList = EvroriaConstance.cabinetNewStickerList.get("APPR");
				  if (cabinetStickerList != null){
					  for (int i=0; i<cabinetStickerList.size(); i++){
						  tempCabinetNewSticker = cabinetStickerList.get(i);
						  if ( ("AAD_".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  || "AAI_".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  || "AAE_".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  || "AAR_".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  || "DAR_".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  || "AASB".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  || "AAT_".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  || "AAUD".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  || "AUTO".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  || "JOIN".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  )
								  && ("true".equals(tempCabinetNewSticker.getNewStickerYn()))
								  ){
							  if (apprNews != null ){
								  apprNews.setVisibility(View.VISIBLE);
							  }
							  break;
						  }
					  }
				  }
				  
				  cabinetStickerList = EvroriaConstance.cabinetNewStickerList.get("COP_");
				  if (cabinetStickerList != null){
					  for (int i=0; i<cabinetStickerList.size(); i++){
						  tempCabinetNewSticker = cabinetStickerList.get(i);
						  if ( ("CCN_".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  || "DCN_".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  || "CCM_".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  || "CCFQ".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  || "APT_".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  || "APUD".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  || "AUTO".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  || "JOIN".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  )
								  && ("true".equals(tempCabinetNewSticker.getNewStickerYn()))
								  ){
							  if (copNews != null ){
								  copNews.setVisibility(View.VISIBLE);
							  }
							  break;
						  }
					  }
				  }
				  
				  cabinetStickerList = EvroriaConstance.cabinetNewStickerList.get("CALE");
				  if (cabinetStickerList != null){
					  for (int i=0; i<cabinetStickerList.size(); i++){
						  tempCabinetNewSticker = cabinetStickerList.get(i);
						  if ( ("!!!!ACN_".equals(tempCabinetNewSticker.getSystemCabinetCode()) 
								  || "!!!!ACTL".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  || "!!!!ACR_".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  || "ACB_".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  || "CCCB".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  || "!!!!CCB_".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  || "CCH_".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  || "DCB_".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  || "ACT_".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  || "ACUD".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  || "AFUD".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  || "AUTO".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  || "JOIN".equals(tempCabinetNewSticker.getSystemCabinetCode()))
								  && ("true".equals(tempCabinetNewSticker.getNewStickerYn()))
								  ){
							  if (caleNews != null ){
								  caleNews.setVisibility(View.VISIBLE);
							  }
							  break;
						  }
					  }
				  }
				  
				  cabinetStickerList = EvroriaConstance.cabinetNewStickerList.get("CONV");
				  if (cabinetStickerList != null){
					  for (int i=0; i<cabinetStickerList.size(); i++){
						  tempCabinetNewSticker = cabinetStickerList.get(i);
						  if ( ("ACND".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  || "ACNV".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  || "AUTO".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  || "JOIN".equals(tempCabinetNewSticker.getSystemCabinetCode())
								  )
								  && ("true".equals(tempCabinetNewSticker.getNewStickerYn()))
								  ){
							  if (convNews != null ){
								  convNews.setVisibility(View.VISIBLE);
							  }
							  break;
						  }
					  }
				  }
				  
				  // The chat badge and the history tab's new icon depend only on whether
				  // newRoomKeyList has entries, not on the sticker map.
				  if (	(EvroriaConstance.newRoomKeyList != null) 
						  && (EvroriaConstance.newRoomKeyList.size() > 0)
						  ){
					  if(chatNews != null) {
						  chatNews.setVisibility(View.VISIBLE);
					  }
				  }
				  // history_new_icon comes from the layout rather than the generated menu, so it
				  // is updated even when there is no CHAT button.
				  ImageView newIcon = (ImageView)findViewById(R.id.history_new_icon);
				  if (EvroriaConstance.newRoomKeyList.size() > 0){
					  newIcon.setVisibility(View.VISIBLE);
				  } else {
					  newIcon.setVisibility(View.GONE);
				  }
				  
				  // Every sticker of the seven kinds is written out, whether its badge is shown or
				  // not, with four fields each. Kinds are appended in the order MAIL, ADDR, APPR,
				  // FILE, CALE, COP_, CONV.
				  JSONObject oJsonObject = new JSONObject();
				  JSONArray jsonArray = new JSONArray();
				  List<OOCabinetNewSticker> cabinetNewStickerList1 = new ArrayList<OOCabinetNewSticker>();
				  cabinetStickerList = EvroriaConstance.cabinetNewStickerList.get("MAIL");
				  if (cabinetStickerList != null){
					  for(int i=0; i<cabinetStickerList.size(); i++){
						  oJsonObject = new JSONObject();
						  oJsonObject.put("cabinetKey", cabinetStickerList.get(i).getCabinetKey());
						  oJsonObject.put("newStickerYn", String.valueOf(cabinetStickerList.get(i).getNewStickerYn()));
						  oJsonObject.put("jobkindId", cabinetStickerList.get(i).getJobkindId());
						  oJsonObject.put("systemCabinetCode", cabinetStickerList.get(i).getSystemCabinetCode());
						  jsonArray.put(oJsonObject);
					  }
				  }
				  
				  cabinetStickerList = EvroriaConstance.cabinetNewStickerList.get("ADDR");
				  if (cabinetStickerList != null){
					  for(int i=0; i<cabinetStickerList.size(); i++){
						  oJsonObject = new JSONObject();
						  oJsonObject.put("cabinetKey", cabinetStickerList.get(i).getCabinetKey());
						  oJsonObject.put("newStickerYn", String.valueOf(cabinetStickerList.get(i).getNewStickerYn()));
						  oJsonObject.put("jobkindId", cabinetStickerList.get(i).getJobkindId());
						  oJsonObject.put("systemCabinetCode", cabinetStickerList.get(i).getSystemCabinetCode());
						  jsonArray.put(oJsonObject);
					  }
				  }
				  
				  cabinetStickerList = EvroriaConstance.cabinetNewStickerList.get("APPR");
				  if (cabinetStickerList != null){
					  for(int i=0; i<cabinetStickerList.size(); i++){
						  oJsonObject = new JSONObject();
						  oJsonObject.put("cabinetKey", cabinetStickerList.get(i).getCabinetKey());
						  oJsonObject.put("newStickerYn", String.valueOf(cabinetStickerList.get(i).getNewStickerYn()));
						  oJsonObject.put("jobkindId", cabinetStickerList.get(i).getJobkindId());
						  oJsonObject.put("systemCabinetCode", cabinetStickerList.get(i).getSystemCabinetCode());
						  jsonArray.put(oJsonObject);
					  }
				  }
				  
				  cabinetStickerList = EvroriaConstance.cabinetNewStickerList.get("FILE");
				  if (cabinetStickerList != null){
					  for(int i=0; i<cabinetStickerList.size(); i++){
						  oJsonObject = new JSONObject();
						  oJsonObject.put("cabinetKey", cabinetStickerList.get(i).getCabinetKey());
						  oJsonObject.put("newStickerYn", String.valueOf(cabinetStickerList.get(i).getNewStickerYn()));
						  oJsonObject.put("jobkindId", cabinetStickerList.get(i).getJobkindId());
						  oJsonObject.put("systemCabinetCode", cabinetStickerList.get(i).getSystemCabinetCode());
						  jsonArray.put(oJsonObject);
					  }
				  }
				  
				  cabinetStickerList = EvroriaConstance.cabinetNewStickerList.get("CALE");
				  if (cabinetStickerList != null){
					  for(int i=0; i<cabinetStickerList.size(); i++){
						  oJsonObject = new JSONObject();
						  oJsonObject.put("cabinetKey", cabinetStickerList.get(i).getCabinetKey());
						  oJsonObject.put("newStickerYn", String.valueOf(cabinetStickerList.get(i).getNewStickerYn()));
						  oJsonObject.put("jobkindId", cabinetStickerList.get(i).getJobkindId());
						  oJsonObject.put("systemCabinetCode", cabinetStickerList.get(i).getSystemCabinetCode());
						  jsonArray.put(oJsonObject);
					  }
				  }
				  
				  cabinetStickerList = EvroriaConstance.cabinetNewStickerList.get("COP_");
				  if (cabinetStickerList != null){
					  for(int i=0; i<cabinetStickerList.size(); i++){
						  oJsonObject = new JSONObject();
						  oJsonObject.put("cabinetKey", cabinetStickerList.get(i).getCabinetKey());
						  oJsonObject.put("newStickerYn", String.valueOf(cabinetStickerList.get(i).getNewStickerYn()));
						  oJsonObject.put("jobkindId", cabinetStickerList.get(i).getJobkindId());
						  oJsonObject.put("systemCabinetCode", cabinetStickerList.get(i).getSystemCabinetCode());
						  jsonArray.put(oJsonObject);
					  }
				  }
				  
				  cabinetStickerList = EvroriaConstance.cabinetNewStickerList.get("CONV");
				  if (cabinetStickerList != null){
					  for(int i=0; i<cabinetStickerList.size(); i++){
						  oJsonObject = new JSONObject();
						  oJsonObject.put("cabinetKey", cabinetStickerList.get(i).getCabinetKey());
						  oJsonObject.put("newStickerYn", String.valueOf(cabinetStickerList.get(i).getNewStickerYn()));
						  oJsonObject.put("jobkindId", cabinetStickerList.get(i).getJobkindId());
						  oJsonObject.put("systemCabinetCode", cabinetStickerList.get(i).getSystemCabinetCode());
						  jsonArray.put(oJsonObject);
					  }
				  }
				  
				  // Room keys are copied in list order into a second array, which is stored under
				  // newRoomKeyList.
				  JSONArray jsonArray1 = new JSONArray();
				  if (EvroriaConstance.newRoomKeyList != null){
					  for (int i=0; i<EvroriaConstance.newRoomKeyList.size(); i++){
						  jsonArray1.put(EvroriaConstance.newRoomKeyList.get(i));
					  }
				  }
				  
				  // Both arrays are written to the private "pref" file with a synchronous commit,
				  // replacing the values stored by the previous run of this handler.
				  SharedPreferences setting = getSharedPreferences("pref", Context.MODE_PRIVATE);
				  SharedPreferences.Editor editor = setting.edit();
				  editor.remove("cabinetNewStickerList");
				  editor.putString("cabinetNewStickerList", CommonUtil.JSONArrayToString(jsonArray));
				  editor.putString("newRoomKeyList", CommonUtil.JSONArrayToString(jsonArray1));
				  editor.commit();
				  
				  
			  }catch(JSONException je){
				  // A JSONException from put ends the handler before the preference write, so the
				  // stored values stay as they were.
				  je.printStackTrace();
			  }
		  }
	};
	
	/**
	 * Shared by every generated menu button. It finds the button whose getIdJobKindBtn equals the
	 * clicked view's id and routes the click by that button's job kind.
	 */
	View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int iOOMainMenuBtnListSize = g_mainMenuBtnList.size();
			for (int i = 0; i < iOOMainMenuBtnListSize; i++) {
				OOMainMenuBtn ooMainMenuBtn = g_mainMenuBtnList.get(i);
				if (v.getId() == ooMainMenuBtn.getIdJobKindBtn()) {
					String jobKindId = ooMainMenuBtn.getJobKindId();
					// Built-in kinds open Main_Cabinet_list with the kind in temp and the menu
					// scroll offset in scrollY. This activity then finishes without a transition
					// animation.
					if ("MAIL".equalsIgnoreCase(jobKindId)
							|| "ADDR".equalsIgnoreCase(jobKindId)
							|| "CALE".equalsIgnoreCase(jobKindId)
							|| "COP_".equalsIgnoreCase(jobKindId)
							|| "APPR".equalsIgnoreCase(jobKindId)
							|| "COMP".equalsIgnoreCase(jobKindId)
							|| "FILE".equalsIgnoreCase(jobKindId)
							|| "CONV".equalsIgnoreCase(jobKindId)
							|| "CHAT".equalsIgnoreCase(jobKindId)) {
						if ("APPR".equalsIgnoreCase(jobKindId)) {
							ooMainMenuBtn.setJobKindId("COMP");
						}
						g_menuScrollView.getScrollY();
						Intent intent = new Intent(Buddy_list.this, Main_Cabinet_list.class);
						intent.putExtra("temp", ooMainMenuBtn.getJobKindId());
						intent.putExtra("scrollY", g_menuScrollView.getScrollY());
						startActivity(intent);
						overridePendingTransition(0, 0);
						finish();
					} else if ("true".equalsIgnoreCase(ooMainMenuBtn.getLegacyYn())) {
						if ("true".equalsIgnoreCase(ooMainMenuBtn.getPopYn())) {
							String goUrl = ooMainMenuBtn.getGoUrl();
							// "A://패키지명" 형식이면 외부 앱을 실행하고, 없으면 마켓으로 이동한다.
							if (goUrl != null && goUrl.indexOf("A://") >= 0) {
								String packageName = "";
								String[] urls = goUrl.split(",");
								if (urls != null && urls.length > 1) {
									for (int j = 0; j < urls.length; j++) {
										if (urls[j].indexOf("A://") >= 0) {
											packageName = urls[j].replaceAll("A://", "");
											break;
										}
									}
								} else if (urls != null && urls.length == 1) {
									packageName = urls[0].replaceAll("A://", "");
								}
								if (CommonUtil.getPackageList(getPackageManager(), packageName)) {
									Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
									launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									JSONObject param = new JSONObject();
									byte[] paramBytes = null;
									try {
										// The stored OO_OTT preference, empty by default, is the
										// only field of the JSON passed to the launched app.
										param.put("OTT", CommonUtil.getStringSharedPreference(g_mContext, "OO_OTT", ""));
									} catch (Exception e) {
										e.printStackTrace();
									}
									String encodedParam = new String(EncodingUtils.getBytes(param.toString(), "BASE64"));
									try {
										paramBytes = encodedParam.getBytes("UTF-8");
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
									// The bytes of encodedParam are Base64-encoded with NO_WRAP,
									// so the OO_PARAM extra is a single line with no newline
									// characters.
									launchIntent.putExtra("OO_PARAM", Base64.encodeToString(paramBytes, Base64.NO_WRAP));
									startActivity(launchIntent);
									return;
								}
								Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
								startActivity(marketIntent);
								return;
							}
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(goUrl));
							startActivity(intent);
							return;
						}
						Intent intent = new Intent(Buddy_list.this, Main_Cabinet_list.class);
						intent.putExtra("temp", ooMainMenuBtn.getJobKindId());
						// fullscreen=n is matched in any letter case and only after the first
						// character of goUrl. A match selects IN_WEBVIEW; anything else selects
						// FULL_WEBVIEW.
						if (ooMainMenuBtn.getGoUrl().toLowerCase().indexOf("fullscreen=n") > 0) {
							intent.putExtra("webviewType", "IN_WEBVIEW");
						} else {
							intent.putExtra("webviewType", "FULL_WEBVIEW");
						}
						intent.putExtra("scrollY", g_menuScrollView.getScrollY());
						intent.putExtra("goUrl", ooMainMenuBtn.getGoUrl());
						intent.putExtra("jobkindName", ooMainMenuBtn.getJobkindName());
						// This path does not call finish, unlike the built-in kinds, so whether
						// Buddy_list stays below the new screen depends on CLEAR_TOP and the task
						// stack.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						overridePendingTransition(0, 0);
					}
				}
			}
		}
	};
	
	private ContentResolver mResolver;
	
	private Thread.UncaughtExceptionHandler mUncaughtExceptionHandler;
	private Boolean g_isEnd = true;
	
	String g_sRoomKey;
	
	/**
	 * Menu item labels. The dialog handlers compare the picked item with these same literals using
	 * ==, which matches only because Java interns identical string literals. The labels must
	 * therefore stay literal constants that are written identically in both places.
	 */
	final CharSequence[] action = {"Call","SMS"};
	final CharSequence[] folder = {"Add Buddy","Add Group"} ;
	final CharSequence[] group_sel = {"Delete Group","Modify Group"};

	/**
	 * Scratch row list reused by the refresh handler and buddyListHandler while they build
	 * childList.
	 */
	ArrayList<Model_buddy> list = new ArrayList<Model_buddy>();
	/**
	 * Job-kind permission flags read from preferences in onCreate. selectFlag reads single
	 * characters of this string by position.
	 */
	String jobkindAuthInfo = "";
	
	final CharSequence[] sort_list = {"직급","직급/부서","직급/부서/회사","온라인 버디만 보기"};//정렬
	private ArrayList<String> array_sort = new ArrayList<String>();	

	/**
	 * Set to this activity in onCreate. It is used as the context for toasts and for reading the
	 * OO_OTT preference.
	 */
	public static Context g_mContext;
	List<YIRoom> roomList = new ArrayList<YIRoom>();
	

	/**
	 * Shows strID, passed through CommonUtil.cutBytes with a limit of 118, in the custom_toast
	 * layout for the long duration. str and strID2 are not displayed.
	 */
	public void Dialog1(String str,String strID,String strID2){//공용토스트
		
		LayoutInflater inflater = getLayoutInflater();
		View v = inflater.inflate(R.layout.custom_toast, (ViewGroup)findViewById(R.id.toastcustom));
		TextView text = (TextView) v.findViewById(R.id.texttoast);
		text.setText(CommonUtil.cutBytes(strID, 118));
		Toast toast = new Toast(getBaseContext());
		toast.setView(v);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	
	}
	/**
	 * Language table and login language code (default "EN:"). CommonUtil.getLanguage uses them for
	 * every localized label and message on this screen.
	 */
	HashMap<String,String> g_languageMap = null;
	String g_loginCodeLang = "";
	/**
	 * The order of onCreate matters. g_mainMenuBtnList must be filled before setLeftMenuGrayIcon
	 * and newStickerHandler run, and the list views must be found before any handler message is
	 * processed after onCreate returns.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences setting = getSharedPreferences("pref", Context.MODE_PRIVATE);
		g_loginCodeLang = setting.getString("loginCodeLang", "EN:");
		g_languageMap = CommonUtil.setLanguageMap();
		g_mContext = this;
		EvroriaConstance.bIsBackButtonTouched = false;
		// Without a seed key, the session is reset and Main_menu is started, but this method still
		// goes on building the screen.
		if (EvroriaConstance.myAddressSeedKey == null) {
			CommonUtil.reSetSession(this);
			startActivity(new Intent(this, Main_menu.class));
		}

		Log.d("BUDDY_LIST", "onCreate");
	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.buddy_list);
		
		g_mainlayout = (LinearLayout)findViewById(R.id.mainlayout);
		try {
			// When the useLeftMenu preference is false, mainlayout is hidden. The menu buttons
			// below are still created.
			if (!CommonUtil.getBooleanSharedPreference(Buddy_list.this,	"useLeftMenu", true)) {
				g_mainlayout.setVisibility(View.GONE);
			}
		} catch (IOException e2) {
			e2.printStackTrace();
		}

		addrKey = setting.getString("addressKey", "");
		jobkindAuthInfo= setting.getString("jobkindAuthInfo", null);

		g_density = getResources().getDisplayMetrics().density;
		g_menuAppaendlayout = (RelativeLayout)findViewById(R.id.menuAppaendlayout);
		g_header_title_textview = (TextView) findViewById(R.id.header_title_textview);
		g_menuSettingBtn = (ImageView)findViewById(R.id.menu_setting_btn);
		g_menuSettingBtn.setVisibility(View.GONE);
		g_leftBackImageview =  (ImageView)findViewById(R.id.left_back_imageview);
		g_leftBackImageview.setVisibility(View.VISIBLE);
		g_mycompanyBtn =  (ImageView)findViewById(R.id.mycompany_btn);
		g_mycompanyNewIcon = (ImageView)findViewById(R.id.mycompany_new_icon);
		g_menuScrollView = (ScrollView) findViewById(R.id.menu_scrollview);
		buddyAddTextview = (TextView)findViewById(R.id.buddy_add_textview);
		
		/* Mobile Thema Change */
		g_menuHeader = (RelativeLayout)findViewById(R.id.menu_header);
		// Themes 02 and 03 share one header color, CJ has its own, and any other value uses the
		// default color.
		if( "02".equals(EvroriaConstance.mobileThemaType)
				|| "03".equals(EvroriaConstance.mobileThemaType)	) {
			g_menuHeader.setBackgroundColor(Color.parseColor(getString(R.color.cabinet_title_header01)));
		} else if ("CJ".equals(EvroriaConstance.mobileThemaType)){
			g_menuHeader.setBackgroundColor(Color.parseColor(getString(R.color.cabinet_title_headerCJ)));
		} else {
			g_menuHeader.setBackgroundColor(Color.parseColor(getString(R.color.cabinet_title_header)));
		}

		try {
			// When useFaceMain is false, the back arrow is hidden and the title gets a 10 dp left
			// margin in its place.
			if(!CommonUtil.getBooleanSharedPreference(Buddy_list.this, "useFaceMain", true)){
				g_leftBackImageview.setVisibility(View.GONE);
				RelativeLayout.LayoutParams leftLayoutParams = (RelativeLayout.LayoutParams)g_header_title_textview.getLayoutParams();
				leftLayoutParams.setMargins((int)(g_density * 10), 0, 0, 0);
				g_header_title_textview.setLayoutParams(leftLayoutParams);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	    // Records in the shared "pref" file that the messenger was last shown on the buddy tab.
	    SharedPreferences.Editor editor = setting.edit();
	    editor.putString("viewMessenger", "BUDDY");
	    editor.commit();
		
		// With the company menu enabled, the company button opens Main_Cabinet_list with temp
		// MYCOMP and finishes this activity. Its icon depends on the theme.
		if("true".equals(EvroriaConstance.useCompMenuYn)) {
			g_mycompanyBtn.setVisibility(View.VISIBLE);
			if( "02".equals(EvroriaConstance.mobileThemaType) ) {
				g_mycompanyBtn.setImageResource(R.drawable.myco_gray_01);
			} else if( "03".equals(EvroriaConstance.mobileThemaType) ) {
				g_mycompanyBtn.setImageResource(R.drawable.myco_20180802);
			} else {
				g_mycompanyBtn.setImageResource(R.drawable.gray_color_round_company);
			}
				
			g_mycompanyBtn.setOnClickListener(new OnClickListener(){
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Buddy_list.this, Main_Cabinet_list.class);	
					intent.putExtra("temp", "MYCOMP");
					startActivity(intent);
					overridePendingTransition(0, 0);
					finish();
				}
			});
		} else {
			g_mycompanyBtn.setVisibility(View.GONE);
		}
		
		// Locks the screen to portrait unless CommonUtil.getLandscapeYn allows landscape. Any
		// exception from setRequestedOrientation is ignored.
		if(!CommonUtil.getLandscapeYn(this)){
			try {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}catch (Exception e2) 	{ }
		}

		// The menu is built from the authcardJobkindList preference, a JSON array of job-kind
		// objects. An empty or invalid value leaves jsonArray null, and then no menu buttons are
		// made.
		String authcardJobkindList = setting.getString("authcardJobkindList", "");
		String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		g_mainMenuBtnList = new ArrayList<OOMainMenuBtn>();

		JSONArray jsonArray = null;
		
		try {
			jsonArray = new JSONArray(authcardJobkindList);
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		if( "02".equals(EvroriaConstance.mobileThemaType)
				|| "03".equals(EvroriaConstance.mobileThemaType) ) {
			LinearLayout mainLayout = (LinearLayout)findViewById( R.id.mainlayout);
			mainLayout.setBackgroundColor(Color.argb(255, 166, 166, 166));
		}

		if( jsonArray != null) {
			// nInitialCount is the 1-based slot of the next visible button. It advances only for
			// buttons actually added, so skipped entries leave no gap in the column.
			int nInitialCount = 1;
			for (int i=0; i<jsonArray.length() ; i++){
				try{
					JSONObject oJsonObject= jsonArray.getJSONObject(i);
					
					int nameMtextkey = 0;
					String iconUrl = null;
					String grayIconUrl = null;
					String jobkindName = "";
					String jobkindId = null;
					String forUserYn = null;
					String legacyYn = null;
					String authToken = null;
					String popYn = null;
					String goUrl = null;
					boolean photoYn = false;
					Integer photoCabinetKey = 0;
					String openCreatePopupYn = ""; 
					
					// Every field is optional, so a missing or null key keeps its default. A
					// missing grayIconUrl falls back to iconUrl.
					if( !oJsonObject.isNull("nameMtextkey"))	nameMtextkey = oJsonObject.getInt("nameMtextkey");
					if( !oJsonObject.isNull("iconUrl")) iconUrl = oJsonObject.getString("iconUrl");
					if( !oJsonObject.isNull("grayIconUrl")) grayIconUrl = oJsonObject.getString("grayIconUrl");
					else if( !oJsonObject.isNull("iconUrl")) grayIconUrl = oJsonObject.getString("iconUrl");
					if( !oJsonObject.isNull("jobkindName")) jobkindName = oJsonObject.getString("jobkindName");
					if( !oJsonObject.isNull("jobkindId")) jobkindId = oJsonObject.getString("jobkindId");
							
					// APPR is stored as COMP, so the badge code and click code see a single id for
					// approvals.
					if( "APPR".equals(jobkindId)  ){
						jobkindId = "COMP";
					}
					
					if( !oJsonObject.isNull("forUserYn")) forUserYn = oJsonObject.getString("forUserYn");
					if( !oJsonObject.isNull("legacyYn")) legacyYn= oJsonObject.getString("legacyYn");
					if( !oJsonObject.isNull("authToken")) authToken= oJsonObject.getString("authToken");
					if( !oJsonObject.isNull("popYn")) popYn= oJsonObject.getString("popYn");
					if( !oJsonObject.isNull("goUrl")) goUrl= oJsonObject.getString("goUrl");
					if( !oJsonObject.isNull("photoYn")) photoYn= oJsonObject.getBoolean("photoYn");
					if( !oJsonObject.isNull("photoCabinetKey")) photoCabinetKey = oJsonObject.getInt("photoCabinetKey");
					if( !oJsonObject.isNull("openCreatePopupYn")) openCreatePopupYn = oJsonObject.getString("openCreatePopupYn");
						
					// Themes 02 and 03 replace both icon URLs with the first entry returned by
					// CommonUtil.getMobileNewThemaIcon, unless that entry is empty.
					if( "02".equals(EvroriaConstance.mobileThemaType)
							|| "03".equals(EvroriaConstance.mobileThemaType)){
							if(!"".equals(CommonUtil.getMobileNewThemaIcon(CommonUtil.getGlobalAccessUrl(), jobkindId, EvroriaConstance.mobileThemaType)[0])){
								iconUrl = CommonUtil.getMobileNewThemaIcon(CommonUtil.getGlobalAccessUrl(), jobkindId, EvroriaConstance.mobileThemaType)[0];
								grayIconUrl = CommonUtil.getMobileNewThemaIcon(CommonUtil.getGlobalAccessUrl(), jobkindId, EvroriaConstance.mobileThemaType)[0];
							}
					}
					
					// Entries whose forUserYn equals false, in any letter case, get no button.
					if ("false".equalsIgnoreCase(forUserYn)){	// forUserYn 이 false 일 경우, 그리지 않는다.
						continue;
					}
					
						if ("true".equalsIgnoreCase(legacyYn)){
						}
					
		
					// Entries whose goUrl contains OS=P after its first character are also
					// skipped.
					if ( (goUrl != null) &&
							(!"".equals(goUrl)) &&
							(!"null".equals(goUrl.toLowerCase())) &&
							(goUrl.indexOf("OS=P") > 0)
							){
						continue;
					}
					
					OOMainMenuBtn tempObject = new OOMainMenuBtn();
					tempObject.setJobKindId(jobkindId);
					tempObject.setLegacyYn(legacyYn);
					tempObject.setAuthToken(authToken);
					tempObject.setPopYn(popYn);
					tempObject.setJobkindName(jobkindName);
					// goUrl is passed through CommonUtil.replaceUrl together with the addrKey,
					// decrypted id and email preferences, the server domain and outtAddressKey.
					// The fourth argument is an empty string.
					tempObject.setGoUrl(
							CommonUtil.replaceUrl(
									goUrl,
									setting.getString("addrKey", ""),
									CommonUtil.decryptCipher(setting.getString("id", ""), CommonUtil.getMobileEncodeKey(g_mContext)),
									"",
									setting.getString("email", ""),
									EvroriaConstance.OOM_domain,
									setting.getInt("outtAddressKey", 0)));
					tempObject.setPhotoYn(photoYn);
					tempObject.setPhotoCabinetKey(photoCabinetKey);
					
					if (openCreatePopupYn != null
							&& "true".equals(openCreatePopupYn)) {
						tempObject.setOpenCreatePopupYn(true);
					}
					
					// Button ids are 100000 + nameMtextkey and badge ids are 110000 +
					// nameMtextkey. findViewById returns the right view only while the keys are
					// distinct and below 10000; for example, key 10005 would give button id
					// 110005, which is the badge id of key 5.
					int idJobKindBtn = 100000 + nameMtextkey;				
					tempObject.setIdJobKindBtn(idJobKindBtn);
					
					int nSubLayoutParamWidth = (int)(g_density * 45);
					int nSubLayoutParamHeight = (int)(g_density * 45);
					ImageView v = new ImageView(this);
					v.setId(idJobKindBtn);
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(nSubLayoutParamWidth, nSubLayoutParamHeight);

					// With the company menu, the first button sits 60 dp down and each later one
					// 60 dp (15 + 45) further. At density 2 the third button is at 120 + 60 + 180
					// = 360 px.
					if ("true".equals(EvroriaConstance.useCompMenuYn)) {
						// 법인 메뉴 사용 시
						if ( nInitialCount == 1 ) {
						 layoutParams.topMargin = (int)(g_density * 60) + ((int)(g_density * 15 * (nInitialCount - 1))) + (nSubLayoutParamHeight * (nInitialCount - 1));
						} else {
						 layoutParams.topMargin = (int)(g_density * 60) + ((int)(g_density * 15 * (nInitialCount - 1))) + (nSubLayoutParamHeight * (nInitialCount - 1));
						}
					} else {
						// Without the company menu, the first button is 10 dp down and slot n is
						// at 55 dp times (n - 1). At density 2 the first is at 20 px, the second
						// at 20 + 90 = 110 px, and the third at 40 + 180 = 220 px.
						if ( nInitialCount == 1 ) {
							layoutParams.topMargin = (int)(g_density * 10);
						} else {
						 layoutParams.topMargin = ((int)(g_density * 10 * (nInitialCount - 1))) + (nSubLayoutParamHeight * (nInitialCount - 1));
						}						
					}

					// Legacy buttons get 5 px padding here and the empty_left_menu background
					// further down. setLeftMenuGrayIcon applies the same background rule again.
					if ("true".equalsIgnoreCase(legacyYn)){
						v.setPadding(5, 5, 5, 5);
					}
					v.setBackgroundColor(Color.argb(0, 0, 0, 0));
					
					v.setLayoutParams(layoutParams);
					
					// Icon downloads run inside a try whose exceptions are dropped. The gray icon
					// is requested with a null view and the same job kind.
					try {
						if (iconUrl != null &&
								(!"".equals(iconUrl))
								){
							CommonUtil.downloadFile(iconUrl, v, jobkindId);
						}
						if (grayIconUrl != null &&
								(!"".equals(grayIconUrl))
								){
							CommonUtil.downloadFile(grayIconUrl, null, jobkindId);
						}
					} catch (Exception e) {
					}

					if ((tempObject.getLegacyYn() != null) && 
							("true".equals(tempObject.getLegacyYn()))){
						v.setBackground(getResources().getDrawable(R.drawable.empty_left_menu));
					}
					
					int idNews = 110000 + nameMtextkey;		
					tempObject.setIdNews(idNews);
					tempObject.setIconUrl(iconUrl);
					tempObject.setGrayIconUrl(grayIconUrl);
					
					// Each badge is 16 x 14 dp, placed 23 dp below and 24 dp right of its button's
					// top-left corner. It starts hidden until newStickerHandler shows it.
					int nNewsSubLayoutParamWidth = (int)(g_density * 16);
					int nNewsSubLayoutParamHeight = (int)(g_density * 14);
					
					
					ImageView newsImageView = new ImageView(this);
					newsImageView.setId(idNews);					
					newsImageView.setScaleType(ScaleType.FIT_CENTER);
			
					/* Mobile Thema Change */
					if( "02".equals(EvroriaConstance.mobileThemaType) ||
						"03".equals(EvroriaConstance.mobileThemaType)) {
						// The badge drawable is set unless iconUrl is the empty string. Themes 02
						// and 03 use new_icon_201801, and every other theme uses new_icon.
						if( !"".equals(iconUrl)){
							newsImageView.setBackgroundResource(R.drawable.new_icon_201801);
						}
					} else if ( "CJ".equals(EvroriaConstance.mobileThemaType)){
						if( !"".equals(iconUrl)){
							newsImageView.setBackgroundResource(R.drawable.new_icon);
						}
					} else {
						if( !"".equals(iconUrl)){
							newsImageView.setBackgroundResource(R.drawable.new_icon);
						}	
					}
					RelativeLayout.LayoutParams newsImageLayoutParams = new RelativeLayout.LayoutParams(nNewsSubLayoutParamWidth, nNewsSubLayoutParamHeight);
					
					ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)v.getLayoutParams();
					newsImageLayoutParams.topMargin = marginLayoutParams.topMargin + (int)(g_density * 23);
					newsImageLayoutParams.leftMargin = marginLayoutParams.leftMargin + (int)(g_density * 24);
					
					newsImageView.setLayoutParams(newsImageLayoutParams);
					newsImageView.setVisibility(View.GONE);
					
					v.setOnClickListener(mClickListener);
		
					// The badge is added before its button, so the bringToFront call below is what
					// keeps the badge drawn on top.
					g_menuAppaendlayout.addView(newsImageView);
					g_menuAppaendlayout.addView(v);
					g_menuAppaendlayout.invalidate();
					
					// The model is stored only after its views are added, in display order.
					// mClickListener, newStickerHandler and setLeftMenuGrayIcon all search this
					// list.
					g_mainMenuBtnList.add(tempObject);
					
					newsImageView.bringToFront();
					nInitialCount++;
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}
		
		empty_buddy_list = (LinearLayout)findViewById(R.id.empty_buddy_list);
		// Lifting a finger on empty_buddy_list finishes the activity. Returning false passes the
		// touch on to the view's own handling.
		empty_buddy_list.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					if(event.getAction() == MotionEvent.ACTION_UP) {
						finish();
					}
					
					return false;
				}
			});
		
		search_view = (LinearLayout)findViewById(R.id.search_view);
		Button search_btn = (Button)findViewById(R.id.buddylist_search_cre);
		search_btn.setVisibility(View.VISIBLE);
		// The search button only reveals search_view, and the collapse button hides it again;
		// hiding it does not clear buddy_search.
		search_btn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				search_view.setVisibility(View.VISIBLE);
			}
			});
		
		Button colaps_btn = (Button)findViewById(R.id.collapse);
		colaps_btn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				search_view.setVisibility(View.GONE);
			}});
			
		// Gives the CHAT button a white background and its color icon, and gives every other
		// button its gray icon.
		setLeftMenuGrayIcon("CHAT");
		
		// Created here and shown only from the Add Group dialog. It is cancelable, so the user can
		// close it with back.
		mPdProgress1 = new ProgressDialog(this);
		mPdProgress1.setMessage(CommonUtil.getLanguage(g_loginCodeLang, "IN_PROGRESS", g_languageMap));
		mPdProgress1.setIndeterminate(true);
		mPdProgress1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mPdProgress1.setCancelable(true);
		
		buddyListView = (ExpandableListView)findViewById(R.id.expandableListView1);
		Boolean logCheck = setting.getBoolean("check_popup", true);
		
			// buddyListHandler runs only after onCreate returns, so this reads groupList in its
			// initial, empty state and gives "0". The value is later sent as priority.
			group = String.valueOf(groupList.size());
			
			final Button buddyList_Btn = (Button)findViewById(R.id.buddylist_btn);
			Button organization_Btn = (Button) findViewById(R.id.organization_btn);
			Button history_Btn = (Button) findViewById(R.id.history_btn);
			
			buddyList_Btn.setText(CommonUtil.getLanguage(g_loginCodeLang, "BUDDY_LIST", g_languageMap));
			organization_Btn.setText(CommonUtil.getLanguage(g_loginCodeLang, "ORGANIZATION", g_languageMap));
			history_Btn.setText(CommonUtil.getLanguage(g_loginCodeLang, "CHAT_ROOMS", g_languageMap));
			g_header_title_textview.setText(CommonUtil.getLanguage(g_loginCodeLang, "BUDDY_LIST", g_languageMap));
			
			// The tab buttons replace this activity with NewOrganization or History. They pass the
			// menu scroll offset so the next screen can keep the menu position.
			organization_Btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {					
					Intent orgIntent = new Intent(getBaseContext(), NewOrganization.class);
					orgIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					orgIntent.putExtra("scrollY", g_menuScrollView.getScrollY());
					startActivity(orgIntent);
					overridePendingTransition(0, 0);
					finish();
				}
			});
							
			history_Btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent orgIntent = new Intent(getBaseContext(), History.class);
					orgIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					orgIntent.putExtra("scrollY", g_menuScrollView.getScrollY());
					startActivity(orgIntent);
					overridePendingTransition(0, 0);
					finish();
				}
			});
		
		namecard = (RelativeLayout)findViewById(R.id.namecard);
		
		// A tap on a buddy row resolves the row's address key through childList and opens the name
		// card web page through address().
		buddyListView.setOnChildClickListener(new OnChildClickListener() {
 	         
	         @Override
	         public boolean onChildClick(ExpandableListView parent, View v,
	                int groupPosition, int childPosition, long id) {
	            
	            ArrayList<String> name = new ArrayList<String>();
	            ArrayList<String> code = new ArrayList<String>();
	            String name3 = null;
	            int getKey2 = Integer.parseInt(groupList.get(groupPosition).getGroupKey());
	            for(int i=0; i<childList.get(groupPosition).size(); i++){
	            	code.add(childList.get(groupPosition).get(i).getAddresskey());
	            	name.add(childList.get(groupPosition).get(i).getName());
	            }
	            name3 = name.get(childPosition);
	            // The row at childPosition supplies both the name and the address key. akey is
	            // updated so the name card code refers to this buddy.
	            akey = code.get(childPosition);
	            address(name3, groupPosition, akey);
	          
	            return true;
	         }
	        });
		// A long press on a group header offers its delete / rename menu; on a buddy, it opens his card
		// (Evroria_Address_Popup), whose save card shows this screen's name card panel for him.
		buddyListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The flat position is converted to a packed group/child position so that rows and
				// headers can be told apart.
				long packed = buddyListView.getExpandableListPosition(position);
				if (ExpandableListView.getPackedPositionType(packed) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
					Model_buddy buddy = childList.get(ExpandableListView.getPackedPositionGroup(packed)).get(ExpandableListView.getPackedPositionChild(packed));
					akey = buddy.getAddresskey();
					startActivity(new Intent(Buddy_list.this, Evroria_Address_Popup.class).putExtra("name", buddy.getName()).putExtra("akey", akey)
							.putExtra("dispPhone", buddy.getTree_mPhone()));
					return true;
				}
				// Positions that are neither a child nor a group return false, so the long press
				// is not consumed.
				if (ExpandableListView.getPackedPositionType(packed) != ExpandableListView.PACKED_POSITION_TYPE_GROUP) return false;
				group_delete(ExpandableListView.getPackedPositionGroup(packed));
				return true;
			}
		});
		
		buddy_search = (EditText)findViewById(R.id.buddy_search);
		buddy_search.addTextChangedListener(new TextWatcher() {		
			@Override
			public void onTextChanged(CharSequence s, int start,int before, int count) {
					// Every edit filters the list again; search describes the matching rules.
					search(buddy_search.getText().toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		

		
		// Filled from groupList before buddyListHandler has run, so this array starts with zero
		// entries.
		final String[] array = new String[groupList.size()];
		for( int i=0; i<groupList.size(); i++) {
			array[i] = groupList.get(i).getGroupName();
		}
		Button edit = (Button) findViewById(R.id.namecard_edit);
		// Saves the nick typed on the name card. The group key comes from the buddyList entry
		// matching akey, or the last one if several match, and group is sent as priority.
		// namecard_nick is assigned in namecard_get, so that panel must have been filled first.
		edit.setOnClickListener(new OnClickListener() {
  
			@Override
			public void onClick(View v) {
				String getKey = "";
				String GetName = "";
				for(int i=0; i<buddyList.size(); i++){
					if( buddyList.get(i).getBuddyAddressKey().equals(akey) ){
						getKey = buddyList.get(i).getBuddyGroupKey();
						GetName = namecard_nick.getText().toString();
					}
				}
				updateBuddy(getKey,akey, GetName, group );
				// isRunning is reset right after the request thread starts. The response handler
				// sets it back to true when the reply arrives.
				isRunning = false;
				}});
		Button namecard_close = (Button) findViewById(R.id.namecard_close);
		namecard_close.setOnClickListener(new OnClickListener() {
 
			@Override
			public void onClick(View v) {
				namecard.setVisibility(View.INVISIBLE);
			}});

		
		buddylist_plus = (Button) findViewById(R.id.buddylist_plus); 
		buddylist_plus.setVisibility(View.VISIBLE);
		buddylist_plus.bringToFront();
		// The plus button opens the Add Buddy / Add Group chooser built by the plus class.
		buddylist_plus.setOnClickListener(new plus());
		
		g_leftBackImageview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Instrumentation.sendKeySync cannot be called on the main thread, so the
				// synthetic back key is sent from a worker thread. It then reaches onKeyDown like
				// a real key press.
				Thread t = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
									KeyEvent.KEYCODE_BACK);
							new Instrumentation().sendKeySync(event);
						} catch (Exception e) {
						}
					}
				});
				t.start();
			}
		});

		// The room list is requested only when EvroriaConstance.roomList is empty. group_Chat
		// compares group members against that list.
		if (EvroriaConstance.roomList == null || EvroriaConstance.roomList.size() == 0) {
			OOReqRoomList oOReqRoomList = new OOReqRoomList();
			oOReqRoomList.setAddressSeedKey(addrKey);
			oOReqRoomList.setType("HIST");
			oOReqRoomList.setServerDomain(EvroriaConstance.OOM_domain);
			Thread roomListThread = new Thread(oOReqRoomList);
			roomListThread.start();
		}
		
		// Every button gets its gray icon again, and the CHAT button also gets its color icon, now
		// that all buttons exist.
		int iOOMainMenuBtnListSize = g_mainMenuBtnList.size();
		for( int i=0; i<iOOMainMenuBtnListSize; i++ ) {
				OOMainMenuBtn ooMainMenuBtn= g_mainMenuBtnList.get(i);
				CommonUtil.downloadFile(ooMainMenuBtn.getGrayIconUrl(), (ImageView)findViewById(ooMainMenuBtn.getIdJobKindBtn()), ooMainMenuBtn.getJobKindId());
				if(ooMainMenuBtn.getJobKindId().equals("CHAT")){
					CommonUtil.downloadFile(ooMainMenuBtn.getIconUrl(), (ImageView)findViewById(ooMainMenuBtn.getIdJobKindBtn()), ooMainMenuBtn.getJobKindId());
				}
		}
		
		// The buddy list is fetched only when EvroriaConstance.GroupBuddyList is empty. Otherwise
		// an empty message is posted to buddyListHandler.
		if( EvroriaConstance.GroupBuddyList == null || EvroriaConstance.GroupBuddyList.length() == 0 ) {
			OOReqBuddyList oOReqBuddyList = new OOReqBuddyList();			
			oOReqBuddyList.setAddressSeedKey(addrKey);
			oOReqBuddyList.setServerDomain(EvroriaConstance.OOM_domain);
			Thread buddyListThread = new Thread(oOReqBuddyList);
			buddyListThread.start();
		}else{
			Message msg11 = new Message();
			buddyListHandler.sendMessage(msg11);
		}
		
		// A nonzero scrollY extra restores the menu scroll position that the previous screen had.
		int menuScroll = getIntent().getIntExtra("scrollY",0);
		if (menuScroll != 0){
			moveMenuScroll(menuScroll);
		}
		// Badges are computed only after the menu is built, because the handler finds the badge
		// views by id.
		newStickerHandler.sendEmptyMessage(0);
	}

	/**
	 * Queues the scroll with post, so scrollTo runs on a later turn of the main thread rather than
	 * while the caller is still building views.
	 */
	public void moveMenuScroll(final int nMenuScroll){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				g_menuScrollView.post(new Runnable() {
					@Override
					public void run() {
						g_menuScrollView.scrollTo(0, nMenuScroll);
					}
				});
			}
		});
	}
	  
	/**
	 * When useFaceMain is true, back simply finishes. Otherwise the first back press sets the
	 * shared flag and shows a toast, and a second press within 3000 ms moves the task to the back,
	 * finishes and kills the process. An IOException from reading the preference is only printed.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			try {
				// 메인 페이지 아닐 때 현재 페이지에서 백버튼 종료 처리
				if (keyCode == KeyEvent.KEYCODE_BACK && !CommonUtil.getBooleanSharedPreference(Buddy_list.this, "useFaceMain", true)) {
					if (!EvroriaConstance.bIsBackButtonTouched) {
						EvroriaConstance.bIsBackButtonTouched = true;
						Toast.makeText(Buddy_list.this, "한 번 더 누르시면 종료됩니다.", Toast.LENGTH_SHORT).show();
						reSetMIsBackButtonTouched();
					} else if (EvroriaConstance.bIsBackButtonTouched) {
						moveTaskToBack(true);
						finish();
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				} else {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						finish();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// onBackPressed is overridden to do nothing, so passing the back key on to super does not
		// finish the activity a second time.
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Clears the double-back flag after 3000 ms on a background thread. The flag lives in
	 * EvroriaConstance, not in this activity.
	 */
	public void reSetMIsBackButtonTouched(){
		Thread thread1 = new Thread(){
			
			public void run() {
				try{
					Thread.sleep(3000);
					EvroriaConstance.bIsBackButtonTouched = false;
				}catch(Exception e){
					Log.e("creategroup Exception: ", e.toString());
					e.printStackTrace();
				}
			}
		};
		thread1.start();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent resets the double-back flag and recomputes the badges.
		EvroriaConstance.bIsBackButtonTouched = false;
		Log.d("Buddy_list", "onNewIntent");
		
		newStickerHandler.sendEmptyMessage(0);
	}
	
	protected void onPostCreate(android.os.Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		Log.d("Buddy_list", "onPostCreate");
	};

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("Buddy_list", "onStart");
	};


	/* defaults images set */
	public void setLeftMenuGrayIcon(String selectTab){
		
		// Resets every menu button to its gray icon; legacy buttons get the empty_left_menu
		// background and the others a transparent one. The button whose job kind equals selectTab
		// then gets a white background and its color icon. For example, "CHAT" highlights only the
		// chat button.
		int iOOMainMenuBtnListSize = g_mainMenuBtnList.size() ;
		if( g_mycompanyBtn != null ) {
			g_mycompanyBtn.setBackgroundColor(Color.argb(0, 0, 0, 0));
			if( "02".equals(EvroriaConstance.mobileThemaType) ) {
				g_mycompanyBtn.setImageResource(R.drawable.myco_gray_01);
			} else if( "03".equals(EvroriaConstance.mobileThemaType) ) {
				g_mycompanyBtn.setImageResource(R.drawable.myco_20180802);
			} else {
				g_mycompanyBtn.setImageResource(R.drawable.gray_color_round_company);
			}
		}
		for( int i=0; i<iOOMainMenuBtnListSize; i++ ){
			OOMainMenuBtn ooMainMenuBtn= g_mainMenuBtnList.get(i);
			
			if ((ooMainMenuBtn.getLegacyYn() != null) && 
					("true".equals(ooMainMenuBtn.getLegacyYn()))){
				((ImageView)findViewById(ooMainMenuBtn.getIdJobKindBtn())).setBackground(getResources().getDrawable(R.drawable.empty_left_menu));
			}else{
				((ImageView)findViewById(ooMainMenuBtn.getIdJobKindBtn())).setBackgroundColor(Color.argb(0, 0, 0, 0));
			}
			CommonUtil.downloadFile(ooMainMenuBtn.getGrayIconUrl(), (ImageView)findViewById(ooMainMenuBtn.getIdJobKindBtn()), ooMainMenuBtn.getJobKindId());
			if(ooMainMenuBtn.getJobKindId().equals(selectTab)){
				((ImageView)findViewById(ooMainMenuBtn.getIdJobKindBtn())).setBackgroundColor(Color.argb(255, 255, 255, 255));
				CommonUtil.downloadFile(ooMainMenuBtn.getIconUrl(), (ImageView)findViewById(ooMainMenuBtn.getIdJobKindBtn()), ooMainMenuBtn.getJobKindId());
			}
		}
		// MYCOMP as selectTab changes only the company button, and only theme 03 gives it a white
		// background.
		if( "MYCOMP".equals(selectTab) ) {
			if( g_mycompanyBtn != null ) {
				if( "02".equals(EvroriaConstance.mobileThemaType) ) {
					g_mycompanyBtn.setImageResource(R.drawable.myco_gray_01);
				} else if( "03".equals(EvroriaConstance.mobileThemaType) ) {
					g_mycompanyBtn.setBackgroundColor(Color.argb(255, 255, 255, 255));
					g_mycompanyBtn.setImageResource(R.drawable.myco_20180802);
				} else {
					g_mycompanyBtn.setImageResource(R.drawable.gray_color_round_company);
				}
			}
		}
	
	}
	
	protected void onRestart() {
		super.onRestart();
		// Restarting clears GCMIntentService.g_badgeCount and broadcasts BADGE_COUNT_UPDATE with
		// count 0, package com.lanrobex and class com.lanrobex.MainActivity.
		GCMIntentService.g_badgeCount = 0;

		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", GCMIntentService.g_badgeCount);
		intent.putExtra("badge_count_package_name", "com.lanrobex");
		intent.putExtra("badge_count_class_name", "com.lanrobex.MainActivity");
		sendBroadcast(intent);
		Log.d("Buddy_list", "onRestart");
	};
	
	protected void onStop() {
		super.onStop();
		Log.d("Buddy_list", "onStop");
	};

	
	protected void onPostResume() {
		super.onPostResume();		
		Log.d("Buddy_list", "onPostResume");
	};
	
	protected void onPause() {
		// Main_menu.setVisibleCheck is cleared before super.onPause and set before super.onResume,
		// so it is true only between this screen's resume and pause.
		Main_menu.setVisibleCheck(false);
		super.onPause();
		String resumeData = getIntent().getStringExtra("jobkindId");
		Log.d("Buddy_list", "onPause ss : " + resumeData);
	    
	};
	protected void onResume() {
		Main_menu.setVisibleCheck(true);
		super.onResume();
		// Repeats the session check from onCreate on every resume, then recomputes the badges.
		if (EvroriaConstance.myAddressSeedKey == null) {
			CommonUtil.reSetSession(this);
			startActivity(new Intent(this, Main_menu.class));
		}
		
		newStickerHandler.sendEmptyMessage(0);
		Log.d("Buddy_list", "onResume");		
	};
	protected void onDestroy() {
		super.onDestroy();
		Log.d("Buddy_list", "onDestroy");		
	};

	/**
	 * Maps the tapped layout button to a job kind, gated by one character of jobkindAuthInfo:
	 * index 6 for MAIL, 4 for COP_, 2 for FILE, 5 for COMP, 1 for CONV and 3 for CALE, with no
	 * check for ADDR. With "0100001", only CONV, MAIL and ADDR open Main_Cabinet_list.
	 * jobkindAuthInfo must be non-null and long enough for the index that is read.
	 */
	public void selectFlag(View v) {
		int flag = 0;
		if (v == findViewById(R.id.msg_bt)) {
			if (String.valueOf(jobkindAuthInfo.charAt(6)).equals("1")) {
				system = "MAIL";
				flag = 1;
			}
		} else if (v == findViewById(R.id.addr_bt)) {
			system = "ADDR";
			flag = 1;
		} else if (v == findViewById(R.id.cop_bt)) {
			if (String.valueOf(jobkindAuthInfo.charAt(4)).equals("1")) {
				system = "COP_";
				flag = 1;
			}
		} else if (v == findViewById(R.id.file_bt)) {
			if (String.valueOf(jobkindAuthInfo.charAt(2)).equals("1")) {
				system = "FILE";
				flag = 1;
			}
		} else if (v == findViewById(R.id.comp_bt)) {
			if (String.valueOf(jobkindAuthInfo.charAt(5)).equals("1")) {
				system = "COMP";
				flag = 1;
			}
		} else if (v == findViewById(R.id.conv_bt)) {
			if (String.valueOf(jobkindAuthInfo.charAt(1)).equals("1")) {
				system = "CONV";
				flag = 1;
			}
		} else if (v == findViewById(R.id.cale_bt)) {
			if (String.valueOf(jobkindAuthInfo.charAt(3)).equals("1")) {
				system = "CALE";
				flag = 1;
			}
		}
		if (flag == 1) {
			Intent intent = new Intent(this, Main_Cabinet_list.class);
			intent.putExtra("temp", system);
			startActivity(intent);
			overridePendingTransition(0, 0);
			finish();
		}
	}

	/**
	 * Handler for the New Room button. It opens Chat with roomKey "0" and the group's member keys.
	 */
	private final class continueChatListener implements DialogInterface.OnClickListener {
       public void onClick(DialogInterface dialog, int which) {
    		Intent intent01 = new Intent(Buddy_list.this, Chat.class);
    		intent01.putExtra("roomKey", "0");
    		intent01.putExtra("buddylist",g_svInviteKey);
    		startActivity(intent01);
       }
    }


	/**
	 * Handler for the Same Room button. It opens Chat with the room that group_Chat stored in
	 * g_sRoomKey.
	 */
	private final class newChatListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
    		Intent intent = new Intent(Buddy_list.this, Chat.class);
    		intent.putExtra("roomKey", g_sRoomKey);
    		intent.putExtra("buddylist",g_svInviteKey);
    		startActivity(intent);
		}
	}
	
	
	
	/**
	 * Shown only when group_Chat finds an existing room whose members are exactly the same.
	 */
	private void continueChatYn(){
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage(CommonUtil.getLanguage(g_loginCodeLang, "SAME_CHATROOM", g_languageMap));
		alert.setCancelable(true);
		alert.setPositiveButton("Same Room", new newChatListener());
		alert.setNegativeButton("New Room", new continueChatListener());
		AlertDialog dialog = alert.create();
		dialog.show();
	}
	
	
	
	/**
	 * Fills the name card panel for the buddy whose key is akey. It loads the photo through an
	 * HTML img tag in the WebView and sets the status icon ("01" online, "11" mobile, anything
	 * else offline), company/department/position, nick and name. If several entries match, the
	 * last one wins; if none match, the fields keep their old text.
	 */
	public void namecard_get(){
		namecard.setVisibility(View.VISIBLE);
		WebView imgView = (WebView) findViewById(R.id.wv_image2);
		TextView pos = (TextView) findViewById(R.id.namecard_pos);
		TextView name = (TextView) findViewById(R.id.namecard_name);
		namecard_nick = (EditText) findViewById(R.id.namecard_nick);
		ImageView status = (ImageView) findViewById(R.id.namecard_status);
		String html = "";
		for(int i=0; i<buddyList.size(); i++){
			if( buddyList.get(i).getBuddyAddressKey().equals(akey) ){
				html = "<!DOCTYPE html><html><body style = \"text-align:center\"><img style=\"border-style:dotted;border-width:0.1px;border-color:black;width:100%;\" src=\""+buddyList.get(i).getAddressImageUrl()+"\" alt=\"page Not Found\"></body></html>";
				imgView.loadDataWithBaseURL(null,html,"text/html","UTF-8", null);
				if(buddyList.get(i).getbuddyStatus().equals("01")){
					status.setBackgroundResource(R.drawable.messenger_online_icon);
				}else if(buddyList.get(i).getbuddyStatus().equals("11")){
					status.setBackgroundResource(R.drawable.messenger_online_mobile_icon);
				}else{
					status.setBackgroundResource(R.drawable.messenger_offline_icon);
				}
				pos.setText(buddyList.get(i).getCompanyName()+"/"+buddyList.get(i).getDepartmentName()+"/"+buddyList.get(i).getPosName());
				namecard_nick.setText(buddyList.get(i).getBuddyNick());
				name.setText(buddyList.get(i).getAddressName());
			}
		}
		imgView.setFocusable(false);
		imgView.setHorizontalScrollBarEnabled(false);
		imgView.setVerticalScrollBarEnabled(false);
	}
	
	/**
	 * Opens the name card web page for key in PopupWebviewActivity, with key in the relative URL
	 * as accessKey. The intent carries only that URL, pViewid "0" and the title Namecard.
	 */
	public void address(final String name, int id, final String key){

		String mob ="";
		String email = "";
		String positionName ="";
		String departName ="";
		String image = "";
		for(int i=0; i<buddyList.size(); i++){
			if( buddyList.get(i).getBuddyAddressKey().equals(key) ){
				mob = CommonUtil.checkNullString(buddyList.get(i).getMobile());
				if(!"".equals(mob))
				mob = CommonUtil.checkNullString(buddyList.get(i).getMobile());
				else
				mob = CommonUtil.checkNullString(buddyList.get(i).getcPhone());
				email = buddyList.get(i).getEmail();
				positionName = buddyList.get(i).getPosName();
				departName =  buddyList.get(i).getDepartmentName();
				image = buddyList.get(i).getAddressImageUrl();
				
			}
		}
		Intent intent = new Intent(this, PopupWebviewActivity.class);
		intent.putExtra("url","/evroria/mobile/mobile.nameCardPopupNew?accessKey="+key+"&accessKind=A&titleCode=lab015&callback=null");
		intent.putExtra("pViewid", "0");
		intent.putExtra("sPopupTitle", "Namecard");
		startActivity(intent);
	}
	
	/** The buddy's card (Address_Popup, opened from the row's photo): group move, delete, mail, chat. */
	public void addressPopup(String name, int group, String key) {
		Intent intent = new Intent(this, Address_Popup.class);
		for (YIBuddy buddy : buddyList) {
			if (buddy.getBuddyAddressKey().equals(key)) {
				String mob = CommonUtil.checkNullString(buddy.getMobile());
				// A mobile number that CommonUtil.checkNullString turns into an empty string is
				// replaced by the company phone.
				intent.putExtra("dispPhone", "".equals(mob) ? CommonUtil.checkNullString(buddy.getcPhone()) : mob);
				intent.putExtra("dispEmail", buddy.getEmail());
				intent.putExtra("dispPos", buddy.getPosName());
				intent.putExtra("dispDept", buddy.getDepartmentName());
				intent.putExtra("dispUserImageUrl", buddy.getAddressImageUrl());
			}
		}
		intent.putExtra("name", name);
		intent.putExtra("group", group);
		intent.putExtra("akey", key);
		startActivity(intent);
	}

	/**
	 * Opens a chat with every buddy in group num. The member keys plus the user's own seed key are
	 * sorted as ints and compared with each known room of the same size. For example, a group of 3
	 * buddies gives 4 sorted keys and matches only a 4-member room with those same keys.
	 */
	public void group_Chat(int num){
		int cnt=0;
		JSONArray ar = new JSONArray();
		for(int i=0; i<buddyList.size(); i++){
			if(  buddyList.get(i).getBuddyGroupKey().equals(groupList.get(num).getGroupKey()) )
			cnt++;	
		}
		// An empty group only shows the NO_TARGET toast.
		if( cnt==0 ) {
			Toast.makeText(g_mContext, CommonUtil.getLanguage(g_loginCodeLang, "NO_TARGET", g_languageMap), Toast.LENGTH_SHORT).show();	
		} else {
			g_svInviteKey = new String[cnt]; 
			String sGroupKey[] = new String[cnt+1];
			int temp=0;
			for(int i=0; i<buddyList.size(); i++){
				if(  buddyList.get(i).getBuddyGroupKey().equals(groupList.get(num).getGroupKey()) ){
					g_svInviteKey[temp] = buddyList.get(i).getBuddyAddressKey();
					sGroupKey[temp] = buddyList.get(i).getBuddyAddressKey();
					temp++;
				}
			}
			
			// The extra last slot holds the user's own seed key, so the set can be compared with
			// room member lists of size cnt + 1.
			sGroupKey[g_svInviteKey.length] = EvroriaConstance.myAddressSeedKey;
	
			int startKey[] = null;
			try{
				IntegerArrayConverter convert = new IntegerArrayConverter();
				// IntegerArrayConverter turns each key string into an int, and sorting makes the
				// comparison independent of member order.
				startKey = (int[]) convert.convert(null, sGroupKey);
				Arrays.sort(startKey);
			}catch(Exception e){
				Log.e("BUDDY_LIST", e.toString());
			}
			
			// 같은 멤버로 구성된 기존 대화방이 있는지 확인
			boolean chatRoom = false;
			// The first room whose sorted member keys equal startKey element by element wins. Its
			// key is stored in g_sRoomKey for the Same Room choice.
			for(int i=0; i<EvroriaConstance.roomList.size(); i++){
				List<YIRoomBuddy> buddy = EvroriaConstance.roomList.get(i).getRoomBuddyList();
				
				if(buddy.size() == g_svInviteKey.length+1){
					int endKey[] = new int[buddy.size()];
					temp=0;
					for(int j=0; j<buddy.size(); j++){
						endKey[temp] = buddy.get(j).getAddressKey();
						temp++;
					}
	
					Arrays.sort(endKey);
					chatRoom = true;
					for(int k=0; k<startKey.length; k++){
						if(startKey[k] != endKey[k]){
							chatRoom = false;
							break;
						}
					}
				
				if(chatRoom == true){
					g_sRoomKey = String.valueOf(EvroriaConstance.roomList.get(i).getRoomKey());
					break;
				  }
				}
			}
			// When no room matches, a new room is opened directly with roomKey "0".
			if(chatRoom==true){
				continueChatYn();
			}else{
				Intent intent = new Intent(Buddy_list.this, Chat.class);
	    		intent.putExtra("roomKey", "0");
	    		intent.putExtra("buddylist",g_svInviteKey);
	    		startActivity(intent);
			}
		}
	}
	

	/**
	 * Offers Delete Group and Modify Group for group num. Delete asks for confirmation: the
	 * negative button, labeled ok, calls deletegroup, and the positive button, labeled cancel,
	 * closes the dialog. deletegroup does not rebuild the list itself.
	 */
	public void group_delete(final int num){//그룹삭제
		
		new AlertDialog.Builder(this)
		.setTitle(CommonUtil.getLanguage(g_loginCodeLang, "CHOOSE_JOB", g_languageMap))
		.setIcon(R.drawable.config_white)
		.setItems(group_sel, new DialogInterface.OnClickListener() {//그룹삭제.수정 메뉴 선택 
			@Override
			public void onClick(DialogInterface dialog, int which) {
				 if(group_sel[which] == "Delete Group"){
						final AlertDialog.Builder dialog2 = new AlertDialog.Builder(Buddy_list.this);
						dialog2.setMessage("정말 삭제하시겠습니까?");
						dialog2.setNegativeButton("ok", new DialogInterface.OnClickListener() {//삭제
							@Override
							public void onClick(DialogInterface dialog, int which) {
								deletegroup(groupList.get(num).getGroupKey());
							}
						});
						dialog2.setPositiveButton("cancel", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						dialog2.show();
					 }else if(group_sel[which] == "Modify Group"){
							// Modify Group reuses the modify_group layout with the current group
							// name filled in.
							final Dialog dialog1 = new Dialog(Buddy_list.this);
							dialog1.setContentView(R.layout.modify_group);
							dialog1.setTitle("Modify Group");
							WindowManager.LayoutParams params = new WindowManager.LayoutParams();
					        params.copyFrom(dialog1.getWindow().getAttributes());
					        // The copied attributes with full width are applied after show, so
					        // they take effect on the dialog's created window.
					        params.width = WindowManager.LayoutParams.FILL_PARENT;
							final EditText ed = (EditText) dialog1.findViewById(R.id.editTextKeywordsToBlock);
							ed.setText(groupList.get(num).getGroupName());
							Button bt = (Button) dialog1.findViewById(R.id.buttonBlockByKeyword);
							bt.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// modifygroup only starts its request thread. The activity is
									// then relaunched from its own intent right away, without
									// waiting for the reply.
									modifygroup(groupList.get(num).getGroupKey(), ed.getText().toString());
									dialog1.dismiss();
									Intent intent = getIntent();
									finish();
									startActivity(intent);
								}
							});
							Button bt2 = (Button) dialog1.findViewById(R.id.buttonCancelBlockKeyword);
							bt2.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog1.dismiss();
								}
							});
							dialog1.show();
							dialog1.getWindow().setAttributes(params);
					     }
			}
		})
		.setNegativeButton("Cancel", null)
		.show(); 
	}

	//버디 수정함수
	public void movebuddy(String orggroupkey, String desgroupkey, String addressKey){
		
		// Moves addressKey from orggroupkey to desgroupkey in buddyList only, without any server
		// request, then rebuilds childList against the existing groups headers. Only an entry that
		// is in the original group and has that key is changed.
		List<String> group = new ArrayList<String>();
		List<Model_buddy>name = new ArrayList<Model_buddy>();
		   if( childList == null ) childList = new ArrayList<ArrayList<Model_buddy>>();
	        childList.clear();
		childList = new ArrayList<ArrayList<Model_buddy>>();
		for(int i=0; i<buddyList.size(); i++){
			if(buddyList.get(i).getBuddyGroupKey().equals(orggroupkey) && buddyList.get(i).getBuddyAddressKey().equals(addressKey)){
				buddyList.get(i).setBuddyGroupKey(desgroupkey);
			}
		}
		for(int i=0; i< groupList.size(); i++)
		{
			ArrayList<Model_buddy> GMlist = new ArrayList<Model_buddy>();
			for(int j=0; j<buddyList.size(); j++)
			{
				if( groupList.get(i).getGroupKey().equals(buddyList.get(j).getBuddyGroupKey())){
					Model_buddy model = new Model_buddy();
					Model_buddy buddy = new Model_buddy();
					buddy.setAddresskey(buddyList.get(j).getBuddyAddressKey());
					buddy.setName(buddyList.get(j).getAddressName());
					if( "null".equals(buddyList.get(j).getBuddyNick()) || "".equals(CommonUtil.checkNullString(buddyList.get(j).getBuddyNick()))) {
						buddy.setNick("");
					}else {
						buddy.setNick(buddyList.get(j).getBuddyNick());
					}
					buddy.setStatus(buddyList.get(j).getbuddyStatus());
					buddy.setTree_pos(buddyList.get(j).getPosName());
					buddy.setTree_email(buddyList.get(j).getEmail());
					// This rebuild takes the company phone from getcPhone.
					buddy.setTree_cPhone(buddyList.get(j).getcPhone());
					buddy.setTree_mPhone(buddyList.get(j).getMobile());
					buddy.setTitle(buddyList.get(j).getPosName() + "/" + buddyList.get(j).getDepartmentName());
					buddy.setImageUrl(buddyList.get(j).getAddressImageUrl());

					GMlist.add(buddy);
				}
				
			}
			childList.add(GMlist);

		}
		
		adapter = new Adapter_buddy(getApplicationContext(), groups, childList);
		buddyListView.setAdapter(adapter);
		for(int i=0; i<groupList.size();i++) buddyListView.expandGroup(i);
	
	}
	

	//버디 삭제함수
	public void delbuddy(String group, String pkey){

		// Rebuilds childList without pkey's row under group. buddyList is not changed, so pkey
		// still shows in its other groups and reappears at the next rebuild. For example, with
		// group "7" and pkey "42", the row for 42 is dropped from group 7 only.
		List<String> group3 = new ArrayList<String>();
		List<Model_buddy>name = new ArrayList<Model_buddy>();
		   if( childList == null ) childList = new ArrayList<ArrayList<Model_buddy>>();
	        childList.clear();
		childList = new ArrayList<ArrayList<Model_buddy>>();
		for(int i=0; i< groupList.size(); i++)
		{
			ArrayList<Model_buddy> GMlist = new ArrayList<Model_buddy>();
			for(int j=0; j<buddyList.size(); j++)
			{
				
					if (!((groupList.get(i).getGroupKey().equals(group)) && (buddyList.get(j).getBuddyAddressKey().equals(pkey)))){
				
					if( groupList.get(i).getGroupKey().equals(buddyList.get(j).getBuddyGroupKey())){
					Model_buddy model = new Model_buddy();
					Model_buddy buddy = new Model_buddy();
					buddy.setAddresskey(buddyList.get(j).getBuddyAddressKey());
					buddy.setName(buddyList.get(j).getAddressName());
					if( "null".equals(buddyList.get(j).getBuddyNick()) || "".equals(CommonUtil.checkNullString(buddyList.get(j).getBuddyNick()))) {
						buddy.setNick("");
					}else {
						buddy.setNick(buddyList.get(j).getBuddyNick());
					}
					buddy.setStatus(buddyList.get(j).getbuddyStatus());
					buddy.setTree_pos(buddyList.get(j).getPosName());
					buddy.setTree_email(buddyList.get(j).getEmail());
					buddy.setTree_cPhone(buddyList.get(j).getMobile());
					buddy.setTree_mPhone(buddyList.get(j).getMobile());
					buddy.setTitle(buddyList.get(j).getPosName() + "/" + buddyList.get(j).getDepartmentName());
					buddy.setImageUrl(buddyList.get(j).getAddressImageUrl());
					
					
					GMlist.add(buddy);
					}
					}
			}
			childList.add(GMlist);

		}
		
		adapter = new Adapter_buddy(getApplicationContext(), groups, childList);
		buddyListView.setAdapter(adapter);
		for(int i=0; i<groupList.size();i++) buddyListView.expandGroup(i);
					
}
	/**
	 * Relaunches the activity from its own intent, which runs onCreate again.
	 */
	public void delbuddy(){
		Intent intent = getIntent();
		finish();
		startActivity(intent);
}

	/**
	 * Rebuilds the rows for serachKey. An empty key rebuilds groups and shows every buddy. Any
	 * other key keeps groups and lists only buddies whose address name contains the key, ignoring
	 * case, so "AB" matches "xabc". Groups with no match stay in the list with no rows.
	 */
	public void search(String serachKey){

		List<String> group3 = new ArrayList<String>();
		List<Model_buddy>name = new ArrayList<Model_buddy>();
		  if( childList == null ) childList = new ArrayList<ArrayList<Model_buddy>>();
	        childList.clear();
		childList = new ArrayList<ArrayList<Model_buddy>>();
		if(serachKey.isEmpty()){ 
			groups = new ArrayList<GM_buddy>();
			for( int i=0; i<groupList.size(); i++) {
				GM_buddy g1 = new GM_buddy();
				g1.setKey((i+1));
				g1.setName(groupList.get(i).getGroupName());
				g1.setId("001" + "00" + (i+1));
				g1.setParentId("001");
				groups.add(g1);
			}	
			for(int i=0; i< groupList.size(); i++)
			{
				ArrayList<Model_buddy> GMlist = new ArrayList<Model_buddy>();
				for(int j=0; j<buddyList.size(); j++)
				{
					if( groupList.get(i).getGroupKey().equals(buddyList.get(j).getBuddyGroupKey())){
						Model_buddy model = new Model_buddy();
						Model_buddy buddy = new Model_buddy();
						buddy.setAddresskey(buddyList.get(j).getBuddyAddressKey());
						buddy.setName(buddyList.get(j).getAddressName());
						if( "null".equals(buddyList.get(j).getBuddyNick()) || "".equals(CommonUtil.checkNullString(buddyList.get(j).getBuddyNick()))) {
							buddy.setNick("");
						}else {
							buddy.setNick(buddyList.get(j).getBuddyNick());
						}
						buddy.setStatus(buddyList.get(j).getbuddyStatus());
						buddy.setTree_pos(buddyList.get(j).getPosName());
						buddy.setTree_email(buddyList.get(j).getEmail());
						buddy.setTree_cPhone(buddyList.get(j).getMobile());
						buddy.setTree_mPhone(buddyList.get(j).getMobile());
						buddy.setTitle(buddyList.get(j).getPosName() + "/" + buddyList.get(j).getDepartmentName());
						buddy.setImageUrl(buddyList.get(j).getAddressImageUrl());

						GMlist.add(buddy);
					}
				}
				childList.add(GMlist);
			}
		}
		else{
			for(int i=0; i< groupList.size(); i++)
			{
				ArrayList<Model_buddy> GMlist = new ArrayList<Model_buddy>();
				for(int j=0; j<buddyList.size(); j++)
				{
						if( groupList.get(i).getGroupKey().equals(buddyList.get(j).getBuddyGroupKey()) && buddyList.get(j).getAddressName().toLowerCase().contains(serachKey.toLowerCase())  ){
							Model_buddy model = new Model_buddy();
							Model_buddy buddy = new Model_buddy();
							buddy.setAddresskey(buddyList.get(j).getBuddyAddressKey());
							buddy.setName(buddyList.get(j).getAddressName());
							// In the filtered branch only the literal text "null" is blanked,
							// without the checkNullString step used by the other rebuilds.
							if( buddyList.get(j).getBuddyNick().equals("null")){
								buddy.setNick("");
							}else {
								buddy.setNick(buddyList.get(j).getBuddyNick());
							}
							buddy.setStatus(buddyList.get(j).getbuddyStatus());
							buddy.setTree_pos(buddyList.get(j).getPosName());
							buddy.setTree_email(buddyList.get(j).getEmail());
							buddy.setTree_cPhone(buddyList.get(j).getMobile());
							buddy.setTree_mPhone(buddyList.get(j).getMobile());
							buddy.setTitle(buddyList.get(j).getPosName() + "/" + buddyList.get(j).getDepartmentName());
							buddy.setImageUrl(buddyList.get(j).getAddressImageUrl());
							
							GMlist.add(buddy);
					}
				}
				childList.add(GMlist);
			}
		}

		adapter = new Adapter_buddy(getApplicationContext(), groups, childList);
		buddyListView.setAdapter(adapter);
		for(int i=0; i<groupList.size();i++) buddyListView.expandGroup(i);
			
}
	

	/**
	 * Touches that no child view consumes hide the soft keyboard and are reported as handled.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		ipm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		ipm.hideSoftInputFromWindow(buddyListView.getWindowToken(), 0);
		return true;
	};
	
	/**
	 * Reads is as UTF-8 line by line and joins the lines with no separator, so "a\nb" becomes
	 * "ab".
	 */
	public String parsingData(InputStream is) throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(is,"utf-8"));
		StringBuffer buf = new StringBuffer();
		String data = null;

		while ((data = br.readLine()) != null) {
			buf.append(data);
			data = null;
		}

		return buf.toString();
	}

	/*그룹생성 함수*/
	public void creategroup(final String name){
		// Posts buddyGroupName and priority (the group field) to im.createGroup on a worker
		// thread. Whatever the outcome, the finally block dismisses the spinner and relaunches the
		// activity on the UI thread.
		final ResponseHandler<String> responseHandler = new ResponseHandler<String>(){
			public String handleResponse(final HttpResponse response)
					throws ClientProtocolException, IOException {
				// The response body is not read. Reaching this handler only sets groupRunning.
				response.getStatusLine();
				groupRunning = true;
				return null;
			} };
			new Thread(){
				public void run() {
					try{
				final String EVRORIA_CREATE_GROUP = EvroriaConstance.OOM_domain + "/evroria/seedaddr/im.createGroup";
						JSONObject temp = new JSONObject();
						temp.put("buddyGroupName", name);
						temp.put("priority", group);	
						ArrayList<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
						param.add(new BasicNameValuePair("addressSeedKey",addrKey) );
						param.add(new BasicNameValuePair("param", temp.toString()));
						UrlEncodedFormEntity entity = new UrlEncodedFormEntity(param,"UTF-8");						
						HttpPost httpPost = CommonUtil.createHttpPost(entity,EVRORIA_CREATE_GROUP);
						HttpClient httpClient = CommonUtil.createHttpClient();						
						httpClient.execute(httpPost, responseHandler);
						// Session cookies are saved through MainActivity.mContext only when that
						// context exists.
						if (MainActivity.mContext != null) {
							CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient) httpClient).getCookieStore().getCookies(), MainActivity.mContext);
						}

					}catch(ConnectTimeoutException ex){
						Log.e("creategroup ConnectTimeoutException: ", ex.toString());
					}catch( SocketTimeoutException se){
						Log.e("creategroup SocketTimeoutException: ", se.toString());
					}catch(Exception e){
						Log.e("creategroup Exception: ", e.toString());
						e.printStackTrace();
					}finally{
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mPdProgress1.dismiss();
								Intent intent = getIntent();
								finish();
								startActivity(intent);
							}
						});
					}
				};
			}.start();
	}	

	/*그룹삭제 함수*/
	public void deletegroup(final String key){
		// Posts buddyGroupKey to im.deleteGroup on a worker thread. Unlike creategroup, it neither
		// relaunches nor rebuilds, so the screen keeps showing the group until it is loaded again.
		final ResponseHandler<String> responseHandler = new ResponseHandler<String>(){
			public String handleResponse(final HttpResponse response)
					throws ClientProtocolException, IOException {
				response.getStatusLine();
				groupRunning = true;
				return null;
			} };
			new Thread(){
				public void run() {
					try{		
				final String EVRORIA_GROUP_DELETE = EvroriaConstance.OOM_domain + "/evroria/seedaddr/im.deleteGroup";
						JSONObject temp = new JSONObject();
						temp.put("buddyGroupKey", key);
						ArrayList<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
						param.add(new BasicNameValuePair("addressSeedKey",addrKey) );
						param.add(new BasicNameValuePair("param", temp.toString()));
						UrlEncodedFormEntity entity = new UrlEncodedFormEntity(param,"UTF-8");						
						HttpPost httpPost = CommonUtil.createHttpPost(entity,EVRORIA_GROUP_DELETE);
						HttpClient httpClient = CommonUtil.createHttpClient();					
						httpClient.execute(httpPost, responseHandler);
						if (MainActivity.mContext != null) {
							CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient) httpClient).getCookieStore().getCookies(), MainActivity.mContext);
						}

					}catch(ConnectTimeoutException ex){
						Log.e("deletegroup ConnectTimeoutException: ", ex.toString());
					}catch( SocketTimeoutException se){
						Log.e("deletegroup SocketTimeoutException: ", se.toString());
					}catch(Exception e){
						Log.e("deletegroup Exception: ", e.toString());
						e.printStackTrace();
					}
				};
			}.start();
	}	

	//그룹수정 함수
	public void modifygroup(final String key, final String name){
		// Posts the key, the new name and priority to im.updateGroup. An unexpected exception also
		// sends a message to timeoutHandler.
		final ResponseHandler<String> responseHandler = new ResponseHandler<String>(){
			public String handleResponse(final HttpResponse response)
					throws ClientProtocolException, IOException {
				response.getStatusLine();
				groupRunning = true;
				return null;
			} };
			new Thread(){
				public void run() {
					try{
						
					final String EVRORIA_GROUP_UPDATE = EvroriaConstance.OOM_domain + "/evroria/seedaddr/im.updateGroup";
						JSONObject temp = new JSONObject();		
						temp.put("buddyGroupKey", key);
						temp.put("buddyGroupName", name);
						temp.put("priority", group);
						ArrayList<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
						param.add(new BasicNameValuePair("addressSeedKey",addrKey) );
						param.add(new BasicNameValuePair("param", temp.toString()));
						UrlEncodedFormEntity entity = new UrlEncodedFormEntity(param,"UTF-8");						
						HttpPost httpPost = CommonUtil.createHttpPost(entity,EVRORIA_GROUP_UPDATE);
						HttpClient httpClient = CommonUtil.createHttpClient();						
						httpClient.execute(httpPost, responseHandler);
						if (MainActivity.mContext != null) {
							CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient) httpClient).getCookieStore().getCookies(), MainActivity.mContext);
						}

					}catch(ConnectTimeoutException ex){
						Log.e("modifygroup ConnectTimeoutException: ", ex.toString());
					}catch( SocketTimeoutException se){
						Log.e("modifygroup SocketTimeoutException: ", se.toString());
					}catch(Exception e){
						Log.e("modifygroup Exception: ", e.toString());
						e.printStackTrace();
						timeoutHandler.sendEmptyMessage(0);
					}
				};
			}.start();
	}	
	//버디생성함수

	public void createBuddy(final String desgroupkey, final String addresskey){
		// Adds addresskey to desgroupkey through im.createBuddy, sending the key as a one-element
		// addressKeyList. The finally block relaunches the activity whether or not the call
		// succeeded.
		final ResponseHandler<String> responseHandler = new ResponseHandler<String>(){
			public String handleResponse(final HttpResponse response)
					throws ClientProtocolException, IOException {
				response.getStatusLine();
				delbuddy = true;
				return null;
			} };
			new Thread(){
				public void run() {
					try{
					final String EVRORIA_BUDDY_CREATE = EvroriaConstance.OOM_domain + "/evroria/seedaddr/im.createBuddy";
						JSONArray keyList = new JSONArray();
						keyList.put(addresskey);
						JSONObject temp = new JSONObject();						
						temp.put("buddyGroupKey", desgroupkey);
						temp.put("addressKeyList", keyList);
						ArrayList<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
						param.add(new BasicNameValuePair("addressSeedKey",addrKey) );
						param.add(new BasicNameValuePair("param", temp.toString()));
						UrlEncodedFormEntity entity = new UrlEncodedFormEntity(param,"UTF-8");						
						HttpPost httpPost = CommonUtil.createHttpPost(entity,EVRORIA_BUDDY_CREATE);
						HttpClient httpClient = CommonUtil.createHttpClient();						
						httpClient.execute(httpPost, responseHandler);
						if (MainActivity.mContext != null) {
							CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient) httpClient).getCookieStore().getCookies(), MainActivity.mContext);
						}

					}catch(ConnectTimeoutException ex){
						Log.e("createBuddy ConnectTimeoutException: ", ex.toString());
					}catch( SocketTimeoutException se){
						Log.e("createBuddy SocketTimeoutException: ", se.toString());
					}catch(Exception e){
						Log.e("createBuddy Exception: ", e.toString());
						e.printStackTrace();
						timeoutHandler.sendEmptyMessage(0);
					}finally{
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Intent intent = getIntent();
								finish();
								startActivity(intent);
							}
						});
					}
				};
			}.start();
	}
	//버디수정함수

	public void updateBuddy(final String addgroupkey, final String addresskey, final String editNick, final String priorty ){
		// Posts buddyGroupKey, buddyAddressKey, buddyNick and priority to im.updateBuddy on a
		// worker thread. It does not rebuild the list or relaunch the activity.
		final ResponseHandler<String> responseHandler = new ResponseHandler<String>(){
			public String handleResponse(final HttpResponse response)
					throws ClientProtocolException, IOException {
				response.getStatusLine();
				isRunning = true;
				return null;
			} };
			new Thread(){
				public void run() {
					try{
					final String EVRORIA_BUDDY_UPDATE = EvroriaConstance.OOM_domain + "/evroria/seedaddr/im.updateBuddy";
						@SuppressWarnings("unused")
						JSONArray keyList = new JSONArray();
						keyList.put(addresskey);
						JSONObject temp = new JSONObject();
						temp.put("buddyGroupKey",addgroupkey );						
						temp.put("buddyAddressKey", addresskey);
						temp.put("buddyNick", editNick);
						temp.put("priority", priorty);

						ArrayList<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
						param.add(new BasicNameValuePair("addressSeedKey",addrKey) );
						param.add(new BasicNameValuePair("param", temp.toString()));
						UrlEncodedFormEntity entity = new UrlEncodedFormEntity(param,"UTF-8");						
						HttpPost httpPost = CommonUtil.createHttpPost(entity,EVRORIA_BUDDY_UPDATE);
						HttpClient httpClient = CommonUtil.createHttpClient();						
						httpClient.execute(httpPost, responseHandler);
						if (MainActivity.mContext != null) {
							CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient) httpClient).getCookieStore().getCookies(), MainActivity.mContext);
						}
					}catch(ConnectTimeoutException ex){
						Log.e("updateBuddy ConnectTimeoutException: ", ex.toString());
					}catch( SocketTimeoutException se){
						Log.e("updateBuddy SocketTimeoutException: ", se.toString());
					}catch(Exception e){
						Log.e("updateBuddy Exception: ", e.toString());
						e.printStackTrace();
						timeoutHandler.sendEmptyMessage(0);
					}
				};
			}.start();
	}

	/**
	 * Back is handled entirely in onKeyDown, so the default back behavior is switched off here.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Searches contacts for the Add Buddy box. It posts the text as searchKeyValue, with
	 * searchKeyValueKind E and excludeSelfYn false, then builds new suggest, targetKey and
	 * searchMailDataList from the result array and publishes them on the UI thread. If the request
	 * fails before a response arrives, the previous lists are published again.
	 */
	class getJson extends AsyncTask<String, String, String> {
 
		protected String doInBackground(String... str) {
			
			// Trims the text and turns inner spaces into '+'; for example, " ab cd " becomes
			// "ab+cd".
			String strs = str[0].trim();
			strs = strs.replace(" ", "+");
			final String EVRORIA_SEARCH_CONTACTS = EvroriaConstance.OOM_domain+"/evroria/seedaddr/seedaddr.getSourceData";
			List<String> newSuggest = suggest;
			List<String> newTargetKey = targetKey;
			List<SearchMailData> newMailDataList = searchMailDataList;
 
			try {

				HttpPost httpPost = new HttpPost(EVRORIA_SEARCH_CONTACTS);
				
				JSONObject temp = new JSONObject();
				temp.put("searchKeyValue", strs);
				temp.put("searchKeyValueKind", "E");
				temp.put("excludeSelfYn", false);
				ArrayList<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
				param.add(new BasicNameValuePair("addressSeedKey",addrKey) );
				param.add(new BasicNameValuePair("param", temp.toString()));
				
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(param,"UTF-8");				
				HttpPost httpPost2= CommonUtil.createHttpPost(entity,EVRORIA_SEARCH_CONTACTS);
				HttpClient httpClient = CommonUtil.createHttpClient();
				data = httpClient.execute(httpPost2, responseHandler);
				if (MainActivity.mContext != null) {
					CommonUtil.saveSharedPreferencesCookies(((DefaultHttpClient) httpClient).getCookieStore().getCookies(), MainActivity.mContext);
				}
				newSuggest = new ArrayList<String>();
				newTargetKey = new ArrayList<String>();
				newMailDataList = new ArrayList<SearchMailData>();
				JSONObject temp2 = new JSONObject(data);
				JSONArray array = temp2.getJSONArray("result");
				// These values are declared outside the loop, so a result missing a field reuses
				// the previous result's value. The first result gets an empty string instead.
				String tn="", dn="", pn="", te="", tk="",cn="";
				for(int i=0; i<array.length() ; i++){
					JSONObject obj = array.getJSONObject(i);
					

					if(obj.has("targetName"))
					tn = obj.getString("targetName");
					if(obj.has("departmentName"))
					dn = obj.getString("departmentName");
					if(obj.has("posName"))
					pn = obj.getString("posName");					
					if(obj.has("targetEmail"))
					te = obj.getString("targetEmail");
					if(obj.has("targetKind"))
					tk = obj.getString("targetKind");
					if(obj.has("companyName"))
					cn = CommonUtil.checkNullString(obj.getString("companyName"));
					
					// targetSubKey is required. getInt throws if a result lacks it, which ends the
					// loop and publishes only the entries read so far.
					final int targetSubKey = obj.getInt("targetSubKey");
					SearchMailData sm = new SearchMailData(tn, te, tk, String.valueOf(targetSubKey), pn, dn, "", "", 1,cn);
					newMailDataList.add(sm);
					// Suggestion text has the form name [position] [department]. onItemClick finds
					// the chosen text with indexOf, so identical texts resolve to the first entry.
					newSuggest.add(tn +" ["+pn+"] [" + dn + "]" );
					newTargetKey.add(""+targetSubKey);
				}			
			} catch (ConnectTimeoutException ex) {
				Log.e("getJson ConnectTimeoutException: ", ex.toString());
			} catch (SocketTimeoutException se) {
				Log.e("getJson SocketTimeoutException: ",se.toString());

			} catch (Exception e) {
				Log.e("getJson Exception: ", e.toString());
				Log.e("Error", String.valueOf(e.getMessage()));
			}
 
			final List<String> doneSuggest = newSuggest;
			final List<String> doneTargetKey = newTargetKey;
			final List<SearchMailData> doneMailDataList = newMailDataList;
			// The lists and the adapter are replaced on the UI thread, and a new ArrayAdapter is
			// set for every search.
			runOnUiThread(new Runnable() {
				  @Override
				  public void run() {
					  suggest = doneSuggest;
					  targetKey = doneTargetKey;
					  searchMailDataList = doneMailDataList;
					  aAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.item, suggest);
						autoComplete.setAdapter(aAdapter);
						aAdapter.notifyDataSetChanged();
				  }
				});
			return null;
		}
 
		@Override
		protected void onPostExecute(String result) {
		}
	}

	
	/**
	 * Opens the Add Buddy / Add Group chooser. SDK 11 and above use the Holo light dialog theme,
	 * and the window is shown without a title on a transparent background.
	 */
	private class plus implements OnClickListener{

		@Override
		public void onClick(View v) {

	
			final AlertDialog.Builder Folder = (Build.VERSION.SDK_INT >= 11)? new AlertDialog.Builder(Buddy_list.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar) : new AlertDialog.Builder(Buddy_list.this);

			Folder.setTitle(CommonUtil.getLanguage(g_loginCodeLang, "CHOOSE_JOB", g_languageMap))
			.setIcon(R.drawable.config_white)
			.setItems(folder, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(folder[which] == "Add Group"){

						final Dialog dialog1 = new Dialog(Buddy_list.this);
						dialog1.setContentView(R.layout.modify_group);
						dialog1.setTitle("Create Group");
						WindowManager.LayoutParams params = new WindowManager.LayoutParams();
				        params.copyFrom(dialog1.getWindow().getAttributes());
				        params.width = WindowManager.LayoutParams.FILL_PARENT;
						final EditText ed = (EditText) dialog1.findViewById(R.id.editTextKeywordsToBlock);
						Button bt = (Button) dialog1.findViewById(R.id.buttonBlockByKeyword);
						bt.setOnClickListener(new OnClickListener() { 
							@Override
							public void onClick(View v) {
								// The spinner shown here is dismissed by the finally block in
								// creategroup, just before the relaunch.
								mPdProgress1.show();
								creategroup(ed.getText().toString());
								dialog1.dismiss();

							}
						});
						Button bt2 = (Button) dialog1.findViewById(R.id.buttonCancelBlockKeyword);
						bt2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
									dialog1.dismiss();
							}
						});
						dialog1.show();
						dialog1.getWindow().setAttributes(params);

					}else if(folder[which] == "Add Buddy"){

						final Dialog dialog1 = new Dialog(Buddy_list.this);
						dialog1.setContentView(R.layout.buddy_invite_dialog);
						dialog1.setTitle("Add Buddy");
						WindowManager.LayoutParams params = new WindowManager.LayoutParams();
				        params.copyFrom(dialog1.getWindow().getAttributes());
				        params.width = WindowManager.LayoutParams.FILL_PARENT;
						autoComplete = (AutoCompleteTextView) dialog1.findViewById(R.id.autoCompleteTextView1);
						
						
						// suggest is emptied when the dialog opens. targetKey and
						// searchMailDataList keep older results until the next search replaces all
						// three.
						suggest = new ArrayList<String>();
						
						autoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

								// Maps the picked suggestion back to its SearchMailData through
								// the index shared by the parallel lists.
								searchMailData = searchMailDataList.get(suggest.indexOf(aAdapter.getItem(position)));
							
							}
						});
				
						autoComplete.addTextChangedListener(new TextWatcher() {
							@Override
							public void afterTextChanged(Editable s) {

							}

							@Override
							public void beforeTextChanged(CharSequence s, int start,
									int count, int after) {

							}

							@Override
							public void onTextChanged(CharSequence s, int start, int before,
									int count) {

								// A search starts only for trimmed text of at least two characters
								// that CommonUtil.checkLastWord accepts, so "a" sends nothing and
								// "ab" does. Each search clears searchMailData, so a buddy must be
								// picked again after further typing.
								final String chk = s.toString().trim();
								if("".equals(chk))
									return;
								
								if(!CommonUtil.checkLastWord(chk)) {
									return;
								}
								
								if(chk.length() < 2 ) return;
								new getJson().execute(chk);
								searchMailData = null;
							}

						});

						Button bt = (Button) dialog1.findViewById(R.id.buttonBlockByKeyword);
						bt.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// Adding a buddy needs a picked search result and at least one
									// group. The group chooser then lists group names in groupList
									// order.
									if( searchMailData == null) {
										Toast.makeText(g_mContext, CommonUtil.getLanguage(g_loginCodeLang, "CHOOSE_MEMBER", g_languageMap), Toast.LENGTH_SHORT).show();	
										autoComplete.setText(""); 
										return;
									} else {
										if( groupList == null || groupList.size() == 0 ) {
											Toast.makeText(g_mContext, CommonUtil.getLanguage(g_loginCodeLang, "NO_BUDDY_GROUP", g_languageMap), Toast.LENGTH_SHORT).show();	
										} else {
											String[] array = new String[groupList.size()];
											for( int i=0; i<groupList.size(); i++) {
												array[i] = groupList.get(i).getGroupName();
											}
											new AlertDialog.Builder(Buddy_list.this)
											.setTitle(CommonUtil.getLanguage(g_loginCodeLang, "MOVE_GROUP", g_languageMap))//이동그룹선택
											.setItems(array, new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													int chatCheck = 0;
													String grkey = groupList.get(which).getGroupKey();
													for(int i=0; i<buddyList.size(); i++){
														// If the picked person is already in the chosen
														// group, a SAME_USER toast is shown and no request
														// is sent.
														if( groupList.get(which).getGroupKey().equals(buddyList.get(i).getBuddyGroupKey()) && buddyList.get(i).getBuddyAddressKey().equals(searchMailData.getTargetKey())){
															Toast.makeText(g_mContext, CommonUtil.getLanguage(g_loginCodeLang, "SAME_USER", g_languageMap), Toast.LENGTH_SHORT).show();	
															chatCheck=1;
														}
													}
													if( chatCheck == 1 ) {
														return;
													}else{
														// adk keeps the added key. delbuddy is reset to
														// false before createBuddy, whose response handler
														// sets it to true.
														adk = searchMailData.getTargetKey();
														delbuddy = false;
														dialog1.dismiss();
														createBuddy(grkey, adk);
													}	
												}
											}).show();

										}
									}
								}
						});


						Button bt2 = (Button) dialog1.findViewById(R.id.buttonCancelBlockKeyword);
						bt2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
									dialog1.dismiss();

							}
						});
						dialog1.show();
						dialog1.getWindow().setAttributes(params);

					}
				}
		  	}).setNegativeButton("Cancel", null);

			// The dialog is created first so its window can be made title-less and transparent
			// before it is shown.
			AlertDialog dialog= Folder.create();
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.show();
		}
		}
}
