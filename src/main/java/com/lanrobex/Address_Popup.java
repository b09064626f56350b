/*
 * Shows one contact's details in a dialog-style screen and offers call, SMS, email, chat,
 * group-move and delete actions for that contact. onCreate reads the intent extras and takes the
 * buddy and group lists from whichever list screen is reachable through its static context. It
 * then fills the views and wires each button. Move and delete post a form to the server on a new
 * thread, save that client's cookies through MainActivity's context, and then dismiss the progress
 * dialog and close this screen from the UI thread. The delbuddy flag, set by the response handler,
 * decides whether the list screen drops a deleted buddy.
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
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evroria.delivery.model.YIBuddy;
import com.evroria.delivery.model.YIGroup;
import com.evroria.delivery.model.YIRoom;
import com.evroria.delivery.model.YIRoomBuddy;
import com.lanrobex.handler.EvroriaConstance;

import common.CommonUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class Address_Popup extends Activity {
	/**
	 * Static handle to the most recently created instance, assigned in onCreate.
	 */
	public static Context mContext;
	
	TextView addresstitle;
	TextView addressname;
	TextView addressde;
	TextView addressphone;
	TextView addressEmail;
	/**
	 * Read from the "pref" shared preferences and sent as addressSeedKey with both the move and
	 * the delete request.
	 */
	String addrKey = "";
	String buddyname = "";
	/**
	 * Address key of the shown contact; used to find an existing one-to-one chat room and as the
	 * email target key.
	 */
	String akey = "";
	/**
	 * Comes from the group extra, with a default of 0; MoveAddr uses it as a position in
	 * addressgroup to get the source group key.
	 */
	int groupkey;

	/**
	 * Room key handed to Chat: the matched room's key, or "0" when no room matched.
	 */
	String rooomKeyYn = "";
	String dispPhone = "";
	String dispEmail = "";	
	String dispPos = "";	
	String dispDept = "";
	String dispUserImageUrl = "";
	
	String g_buddyCnt = "";
	
	List<YIRoom> adrList = new ArrayList<YIRoom>();
	/**
	 * These lists start empty and onCreate replaces them with the list screen's own list objects,
	 * so the name lookups in the handlers run over that screen's data.
	 */
	List<YIBuddy> address = new ArrayList<YIBuddy>(); // buddy
	List<YIGroup> addressgroup = new ArrayList<YIGroup>(); // group
	/**
	 * Labels for the call dialog; the handler picks its action by matching the chosen entry
	 * against these two strings.
	 */
	final CharSequence[] action = { "Call" , "SMS"};
	/**
	 * Set to true by either request's response handler once a response arrives; only deleteBuddy
	 * reads it.
	 */
	boolean delbuddy = false;
	
	/**
	 * Spinner shown before each request and dismissed by the request thread's finally block.
	 */
	private ProgressDialog mPdProgress;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.setContentView(R.layout.address_popup);
		
		mContext = this;
		
		//Progress
		mPdProgress = new ProgressDialog(this);
		mPdProgress.setMessage("작업을 수행중입니다.");
		mPdProgress.setIndeterminate(true);
		mPdProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Not cancelable, so it stays up until the request thread dismisses it.
		mPdProgress.setCancelable(false);		
		
		//getting addressKey
		SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);

		try{
			// getStringExtra returns null for a missing extra, so akey and the disp fields may be
			// null from here on.
			addrKey = pref.getString("addressKey", "");
			buddyname = getIntent().getStringExtra("name");
			groupkey = getIntent().getIntExtra("group", 0);
			akey = getIntent().getStringExtra("akey");
			
			dispPhone = getIntent().getStringExtra("dispPhone");
			dispEmail = getIntent().getStringExtra("dispEmail");
			dispPos = getIntent().getStringExtra("dispPos");
			dispDept = getIntent().getStringExtra("dispDept");
			dispUserImageUrl = getIntent().getStringExtra("dispUserImageUrl");
			
			g_buddyCnt = getIntent().getStringExtra("buddyCnt");
			
			// 1 means the organization screen opened this popup; any other nonzero value still
			// hides move and delete below but loads the buddy-list screen's lists.
			int organizationYn = getIntent().getIntExtra("organizationYn", 0);
			
			Log.d("Address_Popup", "onCreate");
			try{
				if(organizationYn == 1){ // address_popup 을 불러온 Activity 가 organization 인 경우				
					// When a context or its list is null, the lists stay empty and the delete and
					// move lookups find nothing.
					if(NewOrganization.g_mContext != null) {

						if(((NewOrganization)NewOrganization.g_mContext).ORG_User != null) {
							address = ((NewOrganization)NewOrganization.g_mContext).ORG_User;
						}
					}
					
				}else{
					if(Buddy_list.g_mContext != null) {
						// groupList is taken only when buddyList is non-null.
						if(((Buddy_list)Buddy_list.g_mContext).buddyList != null) {
							address = ((Buddy_list)Buddy_list.g_mContext).buddyList;
							addressgroup = ((Buddy_list)Buddy_list.g_mContext).groupList;
						}

					}
				}
			}catch(Exception e) {
				
			}
			
			// Locks the screen to portrait unless CommonUtil.getLandscapeYn reports true for this
			// context.
			if(!CommonUtil.getLandscapeYn(this)) {
				try {
					this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				} catch (Exception e) {

				}
			}				
			
			addresstitle   = (TextView)findViewById(R.id.addressTitle);
			addressname    = (TextView)findViewById(R.id.addressName);
			addressde      = (TextView)findViewById(R.id.addressDe);
			addressphone   = (TextView)findViewById(R.id.addressPhone);
			addressEmail   = (TextView)findViewById(R.id.addressEmail);

			Button addr_Delete = (Button)findViewById(R.id.addr_Delete);
			Button btn_Move = (Button)findViewById(R.id.Move);
			Button btn_close = (Button)findViewById(R.id.close);
			Button btn_call = (Button)findViewById(R.id.call_buddy);
			//add email button
			Button btn_email = (Button)findViewById(R.id.sendMail);
			
			btn_Move.setOnClickListener(new MoveAddr());
			btn_call.setOnClickListener(new addressPhone());
			
			// The call button is hidden when CommonUtil.checkNullString of the phone gives an
			// empty string.
			if("".equals(CommonUtil.checkNullString(dispPhone))){
				btn_call.setVisibility(View.GONE);
			}else{
				btn_call.setVisibility(View.VISIBLE);
			}
			
			// 조직도에서 팝업창을 띄울 경우 그룹이동, 삭제버튼 숨김
			if(organizationYn != 0) {
				btn_Move.setVisibility(View.GONE);
				addr_Delete.setVisibility(View.GONE);
			}
			
			addressname.setText(buddyname);
			addresstitle.setText(buddyname);
			addressEmail.setText(dispEmail);
			
			// The literal text "null" is treated as a missing phone number and is never shown.
			if(dispPhone !=null && !dispPhone.equals("null")){
				addressphone.setText(dispPhone);
			}

			addressde.setText(dispPos + "/" + dispDept);	

			ImageView ad_image = (ImageView) findViewById(R.id.ad_image);						
			// ImageDownloaderTask fetches the image in the background, and only when a URL was
			// passed.
			if(dispUserImageUrl != null && !dispUserImageUrl.equals("null")){					
				new ImageDownloaderTask(ad_image).execute(new String[]{dispUserImageUrl});
			}			
			
			ad_image.setFocusable(false);
			ad_image.setHorizontalScrollBarEnabled(false);
			ad_image.setVerticalScrollBarEnabled(false);
			
			btn_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
	
			//delete address
			addr_Delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder deletebox = new AlertDialog.Builder(
							Address_Popup.this);
					deletebox.setMessage("정말 삭제하시겠습니까?");
					// The negative button is labeled ok and performs the delete; the positive one
					// cancels.
					deletebox.setNegativeButton("ok",
							new DialogInterface.OnClickListener() {
								String bgroupKey = null;
								String baddressKey = null;
		
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									
									// The loop never exits early, so with duplicate names the last
									// match's keys are used; with no match both keys stay null.
									for(int i=0; i<address.size(); i++){
										if(address.get(i).getAddressName().equals(buddyname)){
											bgroupKey = address.get(i).getBuddyGroupKey();
											baddressKey = address.get(i).getBuddyAddressKey();
										}
									}
									// Shown before the request starts; deleteBuddy's thread
									// dismisses it.
									mPdProgress.show();
									deleteBuddy(bgroupKey, baddressKey);
									// The request's thread closes this screen when it ends.
									dialog.dismiss();
								}
							});
					deletebox.setPositiveButton("cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					deletebox.show();
				}
			});
			
			btn_email.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Each one-element array keeps a null entry when its source value is null or
					// empty.
					String[] recv = new String[1];
					String[] recvEmail = new String[1];
					String[] recvKey = new String[1];
					
					if(buddyname != null && !"".equals(buddyname)){
						recv[0] = buddyname;
					}
					if(dispEmail != null && !"".equals(dispEmail)){
						recvEmail[0] = dispEmail;
					}
					
					if(akey != null && !"".equals(akey)){
						recvKey[0] = akey;
					}
				
					Intent composeIntent = new Intent(Address_Popup.this, Compose_Contents.class);
					composeIntent.putExtra("status","NEW");
					composeIntent.putExtra("jobkindId", "MAIL");
					composeIntent.putExtra("body", "");
					composeIntent.putExtra("recvList", recv);
					composeIntent.putExtra("recvEmail", recvEmail);
					composeIntent.putExtra("title", "");
					composeIntent.putExtra("targetAddressKey", recvKey);
					
					Address_Popup.this.startActivity(composeIntent);										
				}
			});
			
			
			// Room list shared through EvroriaConstance; the chat handler scans it on each click.
			adrList = EvroriaConstance.roomList;
			Button btn_chat = (Button) findViewById(R.id.addr_chat);
			btn_chat.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean mach = false;
					// Looks for a room that holds akey, has exactly two members and has
					// multiChatYn "false". break leaves only the inner loop, so the scan goes on
					// and a later match overwrites the key. For example, if rooms at positions 3
					// and 7 both match, room 7's key is used.
					for (int i = 0; i < adrList.size(); i++) {						
						YIRoom tempRoom = adrList.get(i);
						for (int j = 0; j < tempRoom.getRoomBuddyList().size(); j++) {
							YIRoomBuddy tempRoomBuddy = tempRoom.getRoomBuddyList().get(j);
							if (akey.equals(tempRoomBuddy.getAddressKey().toString())) {
								if(adrList.get(i).getRoomBuddyList().size() == 2 && adrList.get(i).isMultiChatYn().equals("false")){
									rooomKeyYn = adrList.get(i).getRoomKey().toString();
									mach = true;
									break;
								}
							}
						}
					}
					if (mach == false) {
						rooomKeyYn = "0";
					}
					// Empty list passed as the bdlist extra.
					List<String> bdlist = new ArrayList<String>();
					
					Intent intent = new Intent(getBaseContext(), Chat.class);
					intent.putExtra("roomKey", rooomKeyYn);
					intent.putExtra("addressKey", akey);
					intent.putExtra("bdlist", (ArrayList<String>) bdlist);
					startActivity(intent);
					// This popup closes once the chat screen is started.
					finish();
				}
			});
			
			// Chat is hidden only when the buddyCnt extra is exactly "2".
			if(g_buddyCnt != null && !"".equals(g_buddyCnt) && "2".equals(g_buddyCnt)){
				btn_chat.setVisibility(View.GONE);
			}
			
		} catch (Exception e) {
			Log.e("Address_Popup",e.toString());
		}
	}

	
	/**
	 * Reads the stream as UTF-8 line by line and joins the lines without their line breaks, so
	 * "a\nb" becomes "ab"; empty input gives "".
	 */
	public String parsingData(InputStream in) throws IOException {
		
		String returValue = "";
		
		BufferedReader reader = new BufferedReader(new InputStreamReader(in,"utf-8"));
		StringBuffer sb = new StringBuffer();
		
		String mLine;
		while( (mLine = reader.readLine()) != null){
			sb.append(mLine);
			
		}
		
		returValue = sb.toString();
		
		return returValue;
	}
	
	/**
	 * Offers Call or SMS for dispPhone and finishes this screen after either intent is started.
	 */
	private class addressPhone implements OnClickListener {

		@Override
		public void onClick(View v) {
			new AlertDialog.Builder(Address_Popup.this)
			.setTitle("작업을 선택해 주세요")
			.setIcon(R.drawable.config_white)
			.setItems(action, new DialogInterface.OnClickListener() {

				@SuppressWarnings("deprecation")
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (action[which] == "Call") {
						// ACTION_CALL places the call directly, which needs the CALL_PHONE
						// permission on the platform.
						Intent Dial_intent = new Intent(Intent.ACTION_CALL , Uri.parse("tel:"+dispPhone));
						startActivity(Dial_intent);
					} else if (action[which] == "SMS") {
						Intent sms_intent  = new Intent(Intent.ACTION_VIEW);
						sms_intent.putExtra("sms_body", "");
						sms_intent.putExtra("address", dispPhone);
						// The number is passed in the address extra, with the mms-sms type instead
						// of an sms: URI.
						sms_intent.setType("vnd.android-dir/mms-sms");
						startActivity(sms_intent);
					}
					finish();
				}
			}).setNegativeButton("Cancel",null).show(); // cancel 버튼 생성
		}
	}
	
	/**
	 * The names are listed in addressgroup order, so the chosen index maps straight back into
	 * addressgroup.
	 */
	private class MoveAddr implements OnClickListener {
		@Override
		public void onClick(View v) {

			String groupName[] = new String[addressgroup.size()];
			for(int i=0; i<addressgroup.size(); i++){
				groupName[i] = addressgroup.get(i).getGroupName();
			}
			new AlertDialog.Builder(Address_Popup.this)
					.setTitle("이동할 그룹을 선택해 주세요")
					.setItems(groupName,
							new DialogInterface.OnClickListener() {
								String bgroupKeyTemp;
								String groupKeyTemp;
								String baddressKey = null;
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									//서버에 last Group 변경하기
									bgroupKeyTemp = addressgroup.get(groupkey).getGroupKey();
									// With groupkey 0 and a tap on the third name, the move goes
									// from the first group's key to the third group's key.
									groupKeyTemp = addressgroup.get(which).getGroupKey();
									
									for (int i = 0; i < address.size(); i++) {
										if (address.get(i).getAddressName().equals(buddyname)) {
											baddressKey = address.get(i).getBuddyAddressKey();
										}
									}
									
									mPdProgress.show();	
									// movebuddy returns at once, and the list screen's movebuddy
									// runs right after on the UI thread without waiting for the
									// server.
									movebuddy(bgroupKeyTemp, groupKeyTemp, baddressKey);
									
									((Buddy_list) Buddy_list.g_mContext).movebuddy(bgroupKeyTemp, groupKeyTemp, baddressKey);
									// The request's thread closes this screen when it ends.
								}
							}).show();
		}// on click
	}
	
	
	/**
	 * Posts a group move for one buddy on a new thread and returns at once; the thread closes this
	 * screen when it ends, whatever the outcome.
	 */
	public void movebuddy(final String srcgroupkey, final String desgroupkey, final String addresskey){
		// The status line is read but not checked, so any HTTP response, including an error
		// status, sets delbuddy.
		ResponseHandler<String> responseHandler = new ResponseHandler<String>() {
			@Override
			public String handleResponse(HttpResponse response)
					throws ClientProtocolException, IOException {
	
					response.getStatusLine();
	
					delbuddy = true;
					return null;
			}
		};
		
		new Thread() {
			public void run() {
				
				// The JSON with source group, target group and buddy keys goes in the param form
				// field next to addressSeedKey.
				String serverUrl = EvroriaConstance.OOM_domain + "/evroria/seedaddr/im.takeBuddy";
	
				try {					
					JSONObject params = new JSONObject();
					params.put("srcBuddyGroupKey", srcgroupkey);
					params.put("desBuddyGroupKey", desgroupkey);
					params.put("buddyAddressKey", addresskey);
					
					List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
					nameValues.add(new BasicNameValuePair("addressSeedKey",addrKey));		
					nameValues.add(new BasicNameValuePair("param",params.toString()));	
					
					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
							nameValues, HTTP.UTF_8);		
					HttpClient httpClient = CommonUtil.createHttpClient();
					HttpPost httpPost = CommonUtil.createHttpPost(entity, serverUrl);
					
					// Blocks this worker thread until the response handler returns.
					httpClient.execute(httpPost, responseHandler);

	    			// Cookies are stored only when MainActivity's context exists; a failing cast
	    			// or save falls into the generic catch and is only logged.
	    			if(MainActivity.mContext != null) {	    				
	    				CookieStore c_store = ((DefaultHttpClient)httpClient).getCookieStore();
	    				
	    				List<Cookie> cookies = c_store.getCookies();
	    				
	    				CommonUtil.saveSharedPreferencesCookies(cookies, MainActivity.mContext);	    				
	    			}

		        }catch(ConnectTimeoutException cte){
					
					// Timeouts and other failures are only logged. The response handler does not
					// run for them, and the finally block still closes this screen.
					Log.e("movebuddy ConnectTimeoutException: ", cte.toString());
				}
				catch(SocketTimeoutException ste){
					Log.e("movebuddy SocketTimeoutException: ", ste.toString());
				}
				catch (Exception e) {
	
					Log.e("movebuddy Exception: ",e.toString());
					e.printStackTrace();

				}finally{
					// Dialog and activity calls must run on the main thread, so the dismissal and
					// finish are posted there.
					runOnUiThread(new Runnable() {
						public void run() {
							mPdProgress.dismiss();
							finish();
						}
					});
				}
			}
		}.start();
	}
	
	/**
	 * Sends a delete request for the buddy in the given group on a background thread and returns
	 * at once. When the request ends, its thread closes this screen; after a response it also
	 * removes the buddy from the list screen.
	 */
	public void deleteBuddy(final String buddyGroupKey, final String buddyAddressKey){
		// As in movebuddy, any response sets delbuddy, which the finally block reads.
		ResponseHandler<String> responseHandler = new ResponseHandler<String>() {
			@Override
			public String handleResponse(HttpResponse response)
					throws ClientProtocolException, IOException {
	
					response.getStatusLine();
	
					delbuddy = true;
					return null;
			}
		};
		
		new Thread() {
			public void run() {
				
				// The JSON for this request carries only the group key and the buddy key.
				String serverUrl = EvroriaConstance.OOM_domain + "/evroria/seedaddr/im.deleteBuddy";
	
				try {					
					JSONObject params = new JSONObject();
					params.put("buddyGroupKey", buddyGroupKey);
					params.put("buddyAddressKey", buddyAddressKey);
	
					List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
					nameValues.add(new BasicNameValuePair("addressSeedKey",addrKey));		
					nameValues.add(new BasicNameValuePair("param",params.toString()));	
					
					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
							nameValues, HTTP.UTF_8);		
					
					HttpClient httpClient = CommonUtil.createHttpClient();
					HttpPost httpPost = CommonUtil.createHttpPost(entity, serverUrl);
					
					httpClient.execute(httpPost, responseHandler);

	    			if(MainActivity.mContext != null) {	    				
	    				CookieStore c_store = ((DefaultHttpClient)httpClient).getCookieStore();
	    				
	    				List<Cookie> cookies = c_store.getCookies();
	    				
	    				CommonUtil.saveSharedPreferencesCookies(cookies, MainActivity.mContext);	    				
	    			}

		        }catch(ConnectTimeoutException cte){
					
					Log.e("deleteBuddy ConnectTimeoutException: ", cte.toString());
				}
				catch(SocketTimeoutException ste){
					Log.e("deleteBuddy SocketTimeoutException: ", ste.toString());
				}
				catch (Exception e) {
	
					Log.e("deleteBuddy Exception: ",e.toString());
					e.printStackTrace();

				}finally{
					runOnUiThread(new Runnable() {
						public void run() {
							mPdProgress.dismiss();
							// When a timeout or other exception comes before any response,
							// delbuddy stays false and the list screen keeps the buddy.
							if(delbuddy) ((Buddy_list) Buddy_list.g_mContext).delbuddy(buddyGroupKey, buddyAddressKey);
							finish();
						}
					});
				}
			}
		}.start();
	}
}
