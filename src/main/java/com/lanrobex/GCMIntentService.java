/*
 * Receives GCM push messages and turns each one into effects inside the app. onMessage parses the
 * "pushMsg" extra as JSON and routes it by its "pcod" code to a handler. Depending on the code, a
 * handler shows a status-bar notification, a custom toast or a popup activity; flips cabinet "new
 * sticker" flags; refreshes an open screen; or wipes the stored preferences. Handlers reach live
 * screens through static context fields on activity classes and post to their Handlers. Calls
 * share static state here: sendaddress and myAddressKey are set in onMessage before any handler
 * reads them, and g_badgeCount accumulates across pushes.
 */
package com.lanrobex;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMBaseIntentService;
import com.evroria.module.request.OOReqClearAllMobile;
import com.lanrobex.handler.EvroriaConstance;
import com.lanrobex.model.org.OOCabinetNewSticker;

import common.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class GCMIntentService extends GCMBaseIntentService {

	/**
	 * Badge number sent with each BADGE_COUNT_UPDATE broadcast. It starts at 0 per process and is
	 * only incremented in this class, once per badge-eligible push.
	 */
	static int g_badgeCount = 0;
	/**
	 * Main-looper Handler, recreated on every setNotification call and used only to post the toast
	 * Runnable.
	 */
	private Handler mhandler;
	/**
	 * Sender key ("adky") of the latest push other than !CAB and !READ. Because it is static, each
	 * later push overwrites it. It is then read by generateNotification, the popup bundle and the
	 * toast Runnable.
	 */
	static String sendaddress ="";
	/**
	 * Copy of the stored "addressKey" taken at the start of each onMessage. It is compared with
	 * sender keys so that the user's own messages are not shown.
	 */
	static String myAddressKey = "";
	static int chatKey;

	/**
	 * (GCM) KEY 등록시 자동으로 실행
	 * @param context
	 * @param registrationId : GCM 에서 발송된 KEY
	 */
	@Override
	protected void onRegistered(Context context, String registrationId) {
		// Only logs the id. Nothing here stores it.
		Log.i("키를 등록합니다.(GCM INTENTSERVICE)", registrationId); 
	}

	/**
	 * (GCM) KEY 해제시 자동으로 실행
	 * @param context
	 * @param registrationId : GCM 에서 발송된 KEY
	 */
	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i("키를 제거합니다.(GCM INTENTSERVICE)", "제거되었습니다."); 
	}

	/**
	 * GCM 메세지를 수신하면 자동으로 실행 (BroadCast 수신되면  자동으로 실행)
	 * pcod 값에 따라 메세지 처리 메소드를 호출한다.
	 */
	@Override
	protected void onMessage(Context context, Intent intent) {
		// A push that arrives while no "addressKey" is stored is dropped before parsing. For
		// example, after offPushMessage clears the preferences, nothing is processed until the key
		// is written again.
		SharedPreferences pref = getSharedPreferences("pref",	Context.MODE_PRIVATE);
		String pKey = pref.getString("addressKey", null);
		if( pKey==null || "".equals(pKey) ) {
			return;
		}
		Log.i(" GCM IN ###################### ", "GCM IN ##################### "+pKey );
		myAddressKey=pKey;

		if(myAddressKey==null) return;
		Log.i(" GCM IN ###################### myAddressKey : ", myAddressKey);

		boolean isActivityStartYn=false;
		// True when Main_menu has no live context in this process. recvPushMessage then always
		// chooses the toast path and raises the badge.
		if( Main_menu.mContext==null ) isActivityStartYn=true;

		// The process check matches the exact package process name. The keyguard flag counts as
		// locked only while input is restricted; recvPushMessage additionally treats a screen that
		// is off as locked.
		boolean isRunningYn = isRunningProcess(context,"com.lanrobex");
		KeyguardManager km = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
		Boolean screenLockYn = km.inKeyguardRestrictedInputMode();
		JSONObject dataObject ;
		try {
			// "aKey" optionally names the account a push is meant for. "notiPopupYn" controls
			// whether anything is shown.
			String message = intent.getStringExtra("pushMsg");
			String sReceiveAddressKey = intent.getStringExtra("aKey");
			String isNoti = intent.getStringExtra("notiPopupYn");
			// recvPushMessage maps every value other than "N" to "Y", so only an explicit "N"
			// suppresses notifications, popups and toasts.
			isNoti=CommonUtil.checkNullString(isNoti, "Y");
			// Malformed JSON throws JSONException, which the catch at the end of this method logs,
			// and the push is ignored.
			dataObject = new JSONObject(message);

			// !OUT is handled before the aKey comparison below, so it clears the preferences even
			// when the push names another account. !OFF reaches the same handler, but only after
			// that comparison.
			if(dataObject.getString("pcod").equals("!OUT")){
				offPushMessage(context,isRunningYn,screenLockYn,isActivityStartYn,dataObject);
				return;
			}

			// !CAB and !READ payloads are read without "adky", so sendaddress keeps the previous
			// push's value for them. For any other code, a missing "adky" throws and ends
			// processing.
			if(!dataObject.getString("pcod").equals("!CAB") && !dataObject.getString("pcod").equals("!READ") ){
				sendaddress = dataObject.getString("adky");
			}


			SharedPreferences pref2 = getSharedPreferences("pref",	Context.MODE_PRIVATE);
			String sPrefAddressKey = pref2.getString("addressKey", null);
			Log.i("GCM", "sPrefAddressKey:"+sPrefAddressKey);
			Log.i("GCM", "sReceiveAddressKey:"+sReceiveAddressKey);

			// An empty aKey is treated as absent, so untargeted pushes pass. A non-empty aKey must
			// equal the stored key: with stored "100" and aKey "200" the push is dropped.
			if( sReceiveAddressKey==null || "".equals(sReceiveAddressKey) ) {
				sReceiveAddressKey=null;
			}

			if(sReceiveAddressKey!=null && !sReceiveAddressKey.equals(sPrefAddressKey) ) {
				return;
			}

			// Chat de-duplication: the int stored under "ROOM_"+rmky (0 when absent) is compared
			// with the push's "chky". With ROOM_12 = 350, a push with chky "345" is dropped, while
			// 350 or higher passes. Missing or non-numeric fields are swallowed, so the push
			// continues.
			try {
				if( dataObject.getString("pcod").equals("!MSG")) {
					int chatRoomIdKey = pref2.getInt("ROOM_"+dataObject.getString("rmky"), 0);
					if( chatRoomIdKey > Integer.valueOf(dataObject.getString("chky")) ) return ;
				}
			} catch(Exception e) {}


			// !SNO and !MSG share the display path. Codes not listed in this chain fall through
			// with no action.
			if(dataObject.getString("pcod").equals("!SNO") || dataObject.getString("pcod").equals("!MSG") ){
				recvPushMessage(context,isRunningYn,screenLockYn,isActivityStartYn,dataObject,isNoti);
			}
			else if(dataObject.getString("pcod").equals("!RST")){
				rstPushMessage(context,isRunningYn,screenLockYn,isActivityStartYn,dataObject);
			}
			else if(dataObject.getString("pcod").equals("!CAB")){
				cabPushMessage(context,isRunningYn,screenLockYn,isActivityStartYn,dataObject);
			}
			else if(dataObject.getString("pcod").equals("!READ")){
				cabReadPushMessage(context,isRunningYn,screenLockYn,isActivityStartYn,dataObject);

			}
			else if(dataObject.getString("pcod").equals("!PRE")){
				prePushMessage(context,isRunningYn,screenLockYn,isActivityStartYn,dataObject);
			}
			else if(dataObject.getString("pcod").equals("!RROM")){
				rromPushMessage(context,isRunningYn,screenLockYn,isActivityStartYn,dataObject);
			}


			else if(dataObject.getString("pcod").equals("!OFF")){
				offPushMessage(context,isRunningYn,screenLockYn,isActivityStartYn,dataObject);
			}


		} catch (JSONException e) {
			Log.e(" Error : ", e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * 메세지 PUSH 받았을때 노티피케이션
	 * @param context
	 * @param JSONMessage
	 */
	private static void generateNotification( Context context , JSONObject JSONMessage) {
		// Builds one status-bar notification. It strips markup from "msg_", picks an icon from
		// "jkid", sets sound and vibration from the ringer mode and stored preferences, builds a
		// title and a CommonGcmActivity intent, then posts unless the sender is the user. Any
		// exception is printed and nothing is posted.
		try {
			long when = System.currentTimeMillis();
			String contents = "";
			String roomKey=""; 
			String creAddressEmail="";
			String pcode="";


			Log.i(" GCMIntentService   :: ", "generateNotification");
			try{
				// "msg_" goes through CommonUtil.replaceEnter and then Jsoup, which keeps only the
				// body text. If either step fails, contents keeps whatever it held at that point.
				contents = CommonUtil.replaceEnter(JSONMessage.getString("msg_"));
				Document doc = Jsoup.parse(contents);
				Element body = doc.body();  
				contents = body.text();
			}catch(Exception e){}

			try{roomKey = JSONMessage.getString("rmky");}catch(Exception e){}
			try{creAddressEmail = JSONMessage.getString("ltnm");}catch(Exception e){}
			try{pcode = JSONMessage.getString("pcod");}catch(Exception e){}

			SharedPreferences prefs = context.getSharedPreferences("pref",	Context.MODE_PRIVATE);
			String internalNotiAddressKey = prefs.getString("addressKey", null);			
			// "adky" is required here. If it is missing, getString throws, the outer catch runs
			// and no notification appears.
			String localNotiAddressKey = JSONMessage.getString("adky");

			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			//////////// 잡 아이콘 ///////////////////////////////////////////////////////////////////////////////////
			int jobkindIconID=0;

			// An unknown "jkid" falls to the main logo. A push without "jkid" gets the chat icon
			// for !MSG and the main logo otherwise.
			if( !JSONMessage.isNull("jkid") ) {
				if("MAIL".equals(JSONMessage.getString("jkid"))) { 
					jobkindIconID= R.drawable.message_72;
				} else if( "SMSG".equals(JSONMessage.getString("jkid")) ) {
					jobkindIconID= R.drawable.smsg_72;
				} else if( "COP_".equals(JSONMessage.getString("jkid")) || "VOTE".equals(JSONMessage.getString("jkid")) ) {
					jobkindIconID= R.drawable.cop_bt_72;
				} else if( "COMP".equals(JSONMessage.getString("jkid")) || "APPR".equals(JSONMessage.getString("jkid")) || "ADDW".equals(JSONMessage.getString("jkid")) ) {
					jobkindIconID= R.drawable.company_bt_72;
				} else if( "CALE".equals(JSONMessage.getString("jkid")) ) {
					jobkindIconID= R.drawable.calendar_bt_72;
				} else if( "CONV".equals(JSONMessage.getString("jkid")) ) {
					jobkindIconID= R.drawable.conv_bt_72;
				} else if( "ADDR".equals(JSONMessage.getString("jkid")) ) {
					jobkindIconID= R.drawable.address_bt_72;
				} else if( "FILE".equals(JSONMessage.getString("jkid")) ) {
					jobkindIconID= R.drawable.disk_72;
				} else if( "CHAT".equals(JSONMessage.getString("jkid")) ) {
					jobkindIconID= R.drawable.chat_bt_72;
				} else if( "RESO".equals(JSONMessage.getString("jkid")) ) {
					jobkindIconID= R.drawable.resource;
				} else if( "CAPA".equals(JSONMessage.getString("jkid")) ) {
					jobkindIconID= R.drawable.capacity;
				} else if( "ISSU".equals(JSONMessage.getString("jkid")) ) {
					jobkindIconID= R.drawable.issu_72;
				} else {
					jobkindIconID= R.drawable.evroria_main_logo;
				}
			} else if( pcode.equals("!MSG") ) {
				jobkindIconID= R.drawable.chat_bt_72;
			} else {
				jobkindIconID= R.drawable.evroria_main_logo;
			}
			// Legacy constructor taking icon, ticker text and timestamp. The ticker shows the
			// markup-free message text.
			Notification notification = new Notification(jobkindIconID, contents,when);
			notification.icon=jobkindIconID;

			try{
				// The sender picture from "adim" becomes the large icon only on API 11 and above.
				// A download failure is swallowed and the notification keeps its small icon only.
				if(  Build.VERSION.SDK_INT>=11  && !JSONMessage.isNull("adim") ){
					notification.largeIcon= CommonUtil.getBitmapFromURL(JSONMessage.getString("adim"));
				}
			}catch(Exception e){}



			// 스맛폰 환경 설정에서 구분된 소리설정으로 조건에 따라 셋팅된다.
			AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
			// All four settings default to "Y" when they were never saved.
			String chkBoxNotiSoundYn = prefs.getString("checkBoxNotiSound", "Y");
			String chkBoxNotiVibrationYn = prefs.getString("checkBoxNotiVibration", "Y");

			String chkBoxChatSoundYn = prefs.getString("checkBoxChatSound", "Y");
			String chkBoxChatVibrationYn = prefs.getString("checkBoxChatVibration", "Y");

			// Silent mode adds neither sound nor vibration. Vibrate mode adds vibration if either
			// vibration setting is "Y". Normal mode adds the sound and vibration.
			if( audioManager.getRingerMode()==AudioManager.RINGER_MODE_SILENT ) {                	
			}
			else if( audioManager.getRingerMode()==AudioManager.RINGER_MODE_VIBRATE ) {
				if( "Y".equals(chkBoxNotiVibrationYn) || "Y".equals(chkBoxChatVibrationYn)) {
					notification.defaults |= Notification.DEFAULT_VIBRATE ;
				}
			}
			else if( audioManager.getRingerMode()==AudioManager.RINGER_MODE_NORMAL ) {                	
				// Both sound settings assign the same URI: one resource for !MSG and another for
				// every other code. If either setting is "Y", the sound plays.
				if( "Y".equals(chkBoxNotiSoundYn) ){
					if( pcode.equals("!MSG") ) {
						notification.sound = Uri.parse("android.resource://com.lanrobex/2131361792");
					} else {
						notification.sound = Uri.parse("android.resource://com.lanrobex/2131361793");
					}
				}
				if( "Y".equals(chkBoxChatSoundYn) ){
					if( pcode.equals("!MSG") ) {
						notification.sound = Uri.parse("android.resource://com.lanrobex/2131361792");
					} else {
						notification.sound = Uri.parse("android.resource://com.lanrobex/2131361793");
					}
				}
				if( "Y".equals(chkBoxNotiVibrationYn) || "Y".equals(chkBoxChatVibrationYn)) {
					notification.defaults |= Notification.DEFAULT_VIBRATE ;
				}
			} 

			Intent intent;
			String department="";	// the notification's title

			// Chat title is a fixed prefix plus "adnm". If "adnm" is empty or missing, the title
			// stays "".
			if (pcode.equals("!MSG")) {

				intent = new Intent(context, CommonGcmActivity.class);
				intent.putExtra("forword", "CHAT");       
				intent.putExtra("jobkindId", "CHAT");
				try{                            
					if(!"".equals(JSONMessage.getString("adnm"))){
						department="채팅 "+JSONMessage.getString("adnm");
					}
				}catch(Exception e) { 
					Log.e("ERROR",e.toString());
				}
			}

			else if (pcode.equals("!SNO")) {

				// The setFlags call further down replaces these flags, so the PendingIntent
				// carries only SINGLE_TOP and CLEAR_TOP.
				intent = new Intent(context, CommonGcmActivity.class);
				intent.putExtra("temp", JSONMessage.getString("jkid"));
				intent.putExtra("systemNotiYn", true);
				intent.putExtra("mainSystemNotiYn", true);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("jobkindId", JSONMessage.getString("jkid"));
				intent.putExtra("contentsKey", JSONMessage.getString("tgky"));
				// A sharing "bcod" takes precedence over "jkid". Shares, approval calls, resources
				// and capacity also set forword to CHAT. Then " | "+adnm is appended: jkid "MAIL"
				// with adnm "A" gives "메일 | A".
				try{department = JSONMessage.getString("bcod");
                }catch(Exception e) {}

				if("SHREBORD".equals(department)||"SHREFOLD".equals(department)) {
					department="공유";
					intent.putExtra("forword", "CHAT");
				} else if("ADDW".equals(JSONMessage.getString("jkid"))) {
                    department="결재호출";
                    intent.putExtra("forword", "CHAT");
                } else if("RESO".equals(JSONMessage.getString("jkid"))) {
                    department="자원관리";
                    intent.putExtra("forword", "CHAT");
                } else if("CAPA".equals(JSONMessage.getString("jkid"))) {
                    department="용량관리";
                    intent.putExtra("forword", "CHAT");
                } else if("MAIL".equals(JSONMessage.getString("jkid"))) {
					department="메일"; 
				} else if("SMSG".equals(JSONMessage.getString("jkid"))) {
					department="알림";
				} else if("COP_".equals(JSONMessage.getString("jkid")) || "VOTE".equals(JSONMessage.getString("jkid"))) {
					department="커뮤니티";
				} else if("COMP".equals(JSONMessage.getString("jkid")) || "APPR".equals(JSONMessage.getString("jkid"))) {
					department="전자결재";
				} else if("CALE".equals(JSONMessage.getString("jkid"))) {
					department="캘린더";
				} else if("CALE".equals(JSONMessage.getString("tgkd"))) {
					department="캘린더";
				} else if("ISSU".equals(JSONMessage.getString("jkid"))) {
					department="이슈관리";
				}
				try{                            
					if(!"".equals(JSONMessage.getString("adnm"))){
						department+=" | "+JSONMessage.getString("adnm");
					}
				}catch(Exception e) {}
			}
			else {
				intent = new Intent(context, CommonGcmActivity.class);
				intent.putExtra("forword", "CHAT");       
			}
			// For !MSG, rmky is both the PendingIntent request code and the notification id, so
			// each room keeps one notification that is replaced. For example, rmky 12 gives id 12.
			// Every !SNO uses id 0 and replaces the previous one. A non-numeric rmky throws and
			// nothing is posted.
			int requestKey = 0;
			if (pcode.equals("!MSG"))
				requestKey = JSONMessage.getInt("rmky");
			// roomKey is "" when the push has no "rmky". addressKey is the static sendaddress set
			// by onMessage.
			intent.putExtra("roomKey", roomKey);  
			intent.putExtra("addressKey", sendaddress);  
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent activity = PendingIntent.getActivity(context, requestKey, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
			notification.contentIntent = activity;
			notification.setLatestEventInfo(context, department, contents, activity);

			// Auto-cancel removes the notification once it is tapped.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			// A push whose "adky" equals the user's own stored key is not posted. Cancelling first
			// forces a fresh alert rather than a silent update of the same id.
			if(!internalNotiAddressKey.equals(localNotiAddressKey))  {
				// 같은 아이디의 기존 알림을 취소하고 다시 알린다.
				notificationManager.cancel( requestKey );
				notificationManager.notify( requestKey , notification);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * 메세지 받았을때 채팅방 목록에 갱신을 시켜주기위해서
	 * @param JSONMessage
	 * @param receiveTime
	 */
	public static void refreshRoomInfo(JSONObject JSONMessage, long receiveTime) {
		// Keeps the chat-room list current. When the History screen exists it does the update.
		// Otherwise the cached EvroriaConstance.roomList entry whose key equals "rmky" gets one
		// more unread (unless the user sent it), plus a new recent time and text. Only the first
		// matching room is touched, and rooms not in the list are ignored.
		try {
			if(History.g_mContext!=null ) {
				((History)History.g_mContext).updateHistory(JSONMessage, receiveTime);
			} else {
				int listCnt = EvroriaConstance.roomList.size();
				for(int i=0;i<listCnt;i++) {
					try {
						// A payload without a numeric "rmky" throws JSONException here for each
						// element, which is printed while the loop moves on.
						if( EvroriaConstance.roomList.get(i).getRoomKey()==JSONMessage.getInt("rmky")) {
							if(!EvroriaConstance.myAddressSeedKey.equals(String.valueOf(JSONMessage.getInt("adky")))) {
								EvroriaConstance.roomList.get(i).setNoReadCount(EvroriaConstance.roomList.get(i).getNoReadCount()+1);
							}
							EvroriaConstance.roomList.get(i).setRecentChatOpt("C");
							EvroriaConstance.roomList.get(i).setlTime(System.currentTimeMillis());
							EvroriaConstance.roomList.get(i).setRecentChatDate(System.currentTimeMillis());
							EvroriaConstance.roomList.get(i).setRecentChatString(CommonUtil.replaceEnter(JSONMessage.getString("msg_")));
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			Log.e(" Error refreshRoomInfo : ", e.toString());
		}

	}	

	// 프로세스가  메모리에 올라와 있는지 확인한다.
	public static boolean isRunningProcess(Context context, String processName) { 
		// The match is on the exact process name, so separate processes of the same app (e.g.
		// "com.lanrobex:remote") do not count.
		boolean process=false;
		// Each running app process is compared by name, and the loop stops at the first match.
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
		Iterator<ActivityManager.RunningAppProcessInfo> processItr = pids.iterator();
		while(processItr.hasNext()) {
			ActivityManager.RunningAppProcessInfo currentProcess = processItr.next();
			if(currentProcess.processName.equals(processName) )   { 
				process=true;
				break;
			}
		}
		return process; 
	}
	@Override
	protected String[] getSenderIds(Context context) {
		return new String[]{""};
	}

	/**
	 * 캐비닛에 새 글이 등록되었다는 메세지를 받았을때 새 스티커를 표시함
	 * @param context
	 * @param dataObject
	 */
	private void cabPushMessage(Context context, Boolean isRunningYn , Boolean screenLockYn, Boolean isActivityStartYn, JSONObject dataObject) {
		
		ArrayList<String> contGubunKey_list = new ArrayList<String>(); 
		ArrayList<String> creAddressKey_list = new ArrayList<String>(); 
		ArrayList<String> creAddressEmail_list = new ArrayList<String>(); 
		ArrayList<String> creAddressName_list = new ArrayList<String>(); 
		ArrayList<String> companyName_list = new ArrayList<String>(); 
		ArrayList<String> departMentName_list = new ArrayList<String>(); 
		ArrayList<String> systemCabinetCode_list = new ArrayList<String>(); 
		ArrayList<String> cabinetKey_list = new ArrayList<String>(); 
		ArrayList<String> cabinetName_list = new ArrayList<String>(); 
		// "cali" lists the cabinet keys with new content. If it is missing, the array stays null
		// and every matching loop below is skipped.
		JSONArray caliJsonArray = null;
		try {
			caliJsonArray = dataObject.getJSONArray("cali");
		} catch (JSONException e1) {
			e1.printStackTrace();
		} 
		
		// First step: when the cabinet list screen exists, every key in its g_passCabinetKeyList
		// that also appears in "cali" is removed. The loop walks backwards so that removals do not
		// shift entries not yet visited. For example, a pass list ["5","9"] with cali [9] removes
		// "9", and the method then returns after the calendar step without marking stickers.
		boolean fromCabinetListActivity=false;
		try{
			if(Main_Cabinet_list.g_mContext!=null) {
				ArrayList<String> passCabinetKeyList = ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).g_passCabinetKeyList;
		
				if(passCabinetKeyList!=null) {
					for(int i=passCabinetKeyList.size()-1;i>=0;i--) {
						if(caliJsonArray !=null){
							for(int j=0;j<caliJsonArray.length();j++) {
								if( passCabinetKeyList.get(i).equals(String.valueOf(caliJsonArray.get(j))) ) {
									((Main_Cabinet_list)Main_Cabinet_list.g_mContext).g_passCabinetKeyList.remove(i);
									fromCabinetListActivity=true;
									break;
								}
							}
						}
					}
				}
			}
		}catch(Exception e) {  
			Log.e("GCM",e.toString());
		}
		
		// Second step: for each CALE sticker entry whose key is in "cali" and equals the calendar
		// web view's current cabinet key, the calendar is moved to it. If the CALE list is
		// missing, the whole method returns here. A non-numeric key throws NumberFormatException,
		// which the empty outer catch absorbs.
		try {
			if(Main_Cabinet_list.g_mContext!=null) {	
				if(EvroriaConstance.cabinetNewStickerList!=null) {
					List<OOCabinetNewSticker>  tempList = EvroriaConstance.cabinetNewStickerList.get("CALE");
					if(tempList==null) {
						return;
					}
	  
					for(int i=0; i<tempList.size();i++) { 
						if(caliJsonArray !=null){
							try{
								for(int j=0;j<caliJsonArray.length();j++) {
									if(	tempList.get(i).getCabinetKey().equals(String.valueOf(caliJsonArray.get(j))) ){ 
										// 보고 있는 캘린더이면 해당 캘린더로 이동한다
										if(	((Main_Cabinet_list)Main_Cabinet_list.g_mContext).g_calendarWebView.getmCabinetKey() 
												== Integer.parseInt(tempList.get(i).getCabinetKey())) {
											
											Main_Cabinet_list.moveCalendar(String.valueOf(caliJsonArray.get(j)));
											
										}								
									} 								
								}
							} catch(JSONException e) {
								e.printStackTrace();
							}
						}
					}	
				}
			}
		} catch(Exception e) {
		}
		
		// Keys consumed from the pass list mean the change came through the cabinet list screen,
		// so no stickers are marked.
		if(fromCabinetListActivity)return;
		
		// Third step walks the kinds in order CONV, CALE, COP_, APPR, FILE, ADDR, MAIL. Each
		// displayable entry whose key string equals String.valueOf of a "cali" element gets
		// newStickerYn "true", and its key is appended to contGubunKey_list. The first kind with
		// no list returns, which skips the later kinds and every screen refresh.
		if(EvroriaConstance.cabinetNewStickerList!=null) {
			List<OOCabinetNewSticker>  tempList = EvroriaConstance.cabinetNewStickerList.get("CONV");
			if(tempList==null) return;
			for(int i=0; i<tempList.size();i++) {

				if(caliJsonArray !=null){
					try{
						for(int j=0;j<caliJsonArray.length();j++) {

							// Checked per "cali" element, so a key listed twice in "cali" is
							// appended twice to contGubunKey_list.
							if( getDispNewStickerYn(tempList.get(i).getSystemCabinetCode()) ) {
							
								if(	tempList.get(i).getCabinetKey().equals(String.valueOf(caliJsonArray.get(j))) ){ 

									EvroriaConstance.cabinetNewStickerList.get("CONV").get(i).setNewStickerYn("true");
									contGubunKey_list.add(tempList.get(i).getCabinetKey());
								} 
							}
						}
					} catch(JSONException e) {
						e.printStackTrace();
					}
				}
			}

			tempList = EvroriaConstance.cabinetNewStickerList.get("CALE");				
			if(tempList==null) {		
				return;
			}

			for(int i=0; i<tempList.size();i++) { 
				if(caliJsonArray !=null){
					try{
						for(int j=0;j<caliJsonArray.length();j++) {
							
							if( getDispNewStickerYn(tempList.get(i).getSystemCabinetCode()) ) {
								if(	tempList.get(i).getCabinetKey().equals(String.valueOf(caliJsonArray.get(j))) ){ 
									EvroriaConstance.cabinetNewStickerList.get("CALE").get(i).setNewStickerYn("true");
								contGubunKey_list.add(tempList.get(i).getCabinetKey());
								} 
							}
						}
					} catch(JSONException e) {
						e.printStackTrace();
					}
				}
			}
			 
			tempList = EvroriaConstance.cabinetNewStickerList.get("COP_");				
			if(tempList==null) return;

			for(int i=0; i<tempList.size();i++) {
				if(caliJsonArray !=null){
					try{
						for(int j=0;j<caliJsonArray.length();j++) {
							if( getDispNewStickerYn(tempList.get(i).getSystemCabinetCode()) ) {
								if(	tempList.get(i).getCabinetKey().equals(String.valueOf(caliJsonArray.get(j))) ){ 
									EvroriaConstance.cabinetNewStickerList.get("COP_").get(i).setNewStickerYn("true");
									contGubunKey_list.add(tempList.get(i).getCabinetKey()); 
								}  
							}
						}					
					} catch(JSONException e) {
						e.printStackTrace();
					}
				}
			}
			tempList = EvroriaConstance.cabinetNewStickerList.get("APPR");				
			if(tempList==null) return;

			for(int i=0; i<tempList.size();i++) {
				if(caliJsonArray !=null){
					try{
						for(int j=0;j<caliJsonArray.length();j++) {
							if( getDispNewStickerYn(tempList.get(i).getSystemCabinetCode()) ) {
								if(	tempList.get(i).getCabinetKey().equals(String.valueOf(caliJsonArray.get(j))) ){
									EvroriaConstance.cabinetNewStickerList.get("APPR").get(i).setNewStickerYn("true");
									contGubunKey_list.add(tempList.get(i).getCabinetKey()); 
								}  
							}
						}					
					} catch(JSONException e) {
						e.printStackTrace();
					}
				}
			}

			tempList = EvroriaConstance.cabinetNewStickerList.get("FILE");				
			if(tempList==null) return;

			for(int i=0; i<tempList.size();i++) {
				if(caliJsonArray !=null){
					try{
						for(int j=0;j<caliJsonArray.length();j++) {
							if( getDispNewStickerYn(tempList.get(i).getSystemCabinetCode()) ) {
								if(	tempList.get(i).getCabinetKey().equals(String.valueOf(caliJsonArray.get(j))) ){ 
									EvroriaConstance.cabinetNewStickerList.get("FILE").get(i).setNewStickerYn("true");
									contGubunKey_list.add(tempList.get(i).getCabinetKey()); 
								}  
							}
						}					
					} catch(JSONException e) {
						e.printStackTrace();
					}
				}
			}
			tempList = EvroriaConstance.cabinetNewStickerList.get("ADDR");				
			if(tempList==null) return;

			for(int i=0; i<tempList.size();i++) {
				if(caliJsonArray !=null){
					try{
						for(int j=0;j<caliJsonArray.length();j++) {
							if( getDispNewStickerYn(tempList.get(i).getSystemCabinetCode()) ) {
								if(	tempList.get(i).getCabinetKey().equals(String.valueOf(caliJsonArray.get(j))) ){
									EvroriaConstance.cabinetNewStickerList.get("ADDR").get(i).setNewStickerYn("true");
									contGubunKey_list.add(tempList.get(i).getCabinetKey()); 
								}  
							}
						}					
					} catch(JSONException e) {
						e.printStackTrace();
					}
				}
			}
			tempList = EvroriaConstance.cabinetNewStickerList.get("MAIL");				
			if(tempList==null){
				return;
			}

			ArrayList<OOCabinetNewSticker>  temp_List = (ArrayList<OOCabinetNewSticker>) EvroriaConstance.cabinetNewStickerList.get("MAIL");
			for(int i=0; i<tempList.size();i++) {
				
				if(caliJsonArray !=null){
					try{
						for(int j=0;j<caliJsonArray.length();j++) {
							if( getDispNewStickerYn(tempList.get(i).getSystemCabinetCode()) ) {	
								if(	tempList.get(i).getCabinetKey().equals(String.valueOf(caliJsonArray.get(j))) ){
									EvroriaConstance.cabinetNewStickerList.get("MAIL").get(i).setNewStickerYn("true");
									contGubunKey_list.add(tempList.get(i).getCabinetKey()); 
								}  
							}
						}					
					} catch(JSONException e) {
						e.printStackTrace();
					}
				}
			}

			// Fourth step: the cabinet list screen receives the collected keys with "true". Then
			// every screen that has a live context gets an empty message on its newStickerHandler,
			// each in its own try so that one failure does not stop the rest.
			try{		
				Log.i("GCM CALL newStickerHandler", "START");
				if(Main_Cabinet_list.g_mContext!=null) {		
					((Main_Cabinet_list)Main_Cabinet_list.g_mContext).newStickerHandler.sendEmptyMessage(0);
					((Main_Cabinet_list)Main_Cabinet_list.g_mContext).setCabinetNewSticker(contGubunKey_list, "true");
				}
				Log.i("GCM CALL newStickerHandler", "END");
			} catch(Exception e){}


			if( Main_menu.mContext!=null ) {
				try{ ((Main_menu)Main_menu.mContext).newStickerHandler.sendEmptyMessage(0); } catch(Exception e){}
			}
			if( Main_Cabinet_list.g_mContext!=null ) {
				try{ ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).newStickerHandler.sendEmptyMessage(0); } catch(Exception e){}
			}
			// The add handler gets the whole payload as msg.obj, so it can read "cali" itself.
			if( Main_Cabinet_list.g_mContext!=null ) {
				Message msg = new Message();
				msg.obj = dataObject;
				try{ ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).addCabinetNewstickerHander.sendMessage(msg); } catch(Exception e){}
			}
			if (NewOrganization.g_mContext != null) {
				try {
					((NewOrganization) NewOrganization.g_mContext).newStickerHandler.sendEmptyMessage(0);
				} catch (Exception e) {
				}
			}
			if (Buddy_list.g_mContext != null) {
				try {
					((Buddy_list) Buddy_list.g_mContext).newStickerHandler.sendEmptyMessage(0);
				} catch (Exception e) {
				}
			}
			if (History.g_mContext != null) {
				try{ ((History)History.g_mContext).newStickerHandler.sendEmptyMessage(0); } catch(Exception e){}
			}

		}
	}
	
	/**
	 * Returns false for null, empty and every system cabinet code listed here, and true for
	 * anything else. For example, "ACT_" gives false, while a code not in the list gives true.
	 * Only cabinets that pass this check get sticker changes.
	 */
	public boolean getDispNewStickerYn(String systemCabinetCode) {
		
		if( systemCabinetCode != null && !"".equals(systemCabinetCode) 
				&& !"AMTB".equals(systemCabinetCode) && !"ACT_".equals(systemCabinetCode)
				&& !"ACTB".equals(systemCabinetCode) && !"APT_".equals(systemCabinetCode)
				&& !"APTB".equals(systemCabinetCode) && !"AAT_".equals(systemCabinetCode)
				&& !"AATB".equals(systemCabinetCode) && !"ACND".equals(systemCabinetCode)
				&& !"ACNT".equals(systemCabinetCode) && !"AFAT".equals(systemCabinetCode)
				&& !"AFTB".equals(systemCabinetCode) && !"AMT_".equals(systemCabinetCode)
				&& !"AMTB".equals(systemCabinetCode)  ) {
			return true;
		} 
		return false;
	}
	

	/**
	 * 캐비닛 메세지를 읽음 처리 했을때 읽음을 처리함
	 * @param context
	 * @param dataObject
	 */
	private void cabReadPushMessage(Context context, Boolean isRunningYn , Boolean screenLockYn, Boolean isActivityStartYn, JSONObject dataObject) {

		ArrayList<String> contGubunKey_list = new ArrayList<String>(); 
		ArrayList<String> creAddressKey_list = new ArrayList<String>(); 
		ArrayList<String> creAddressEmail_list = new ArrayList<String>(); 
		ArrayList<String> creAddressName_list = new ArrayList<String>(); 
		ArrayList<String> companyName_list = new ArrayList<String>(); 
		ArrayList<String> departMentName_list = new ArrayList<String>(); 
		ArrayList<String> systemCabinetCode_list = new ArrayList<String>(); 
		ArrayList<String> cabinetKey_list = new ArrayList<String>(); 
		ArrayList<String> cabinetName_list = new ArrayList<String>(); 
		// Same walk as the third step of cabPushMessage, but keys come from "keys" and flags are
		// set to "false". There is no pass-list or calendar step.
		JSONArray caliJsonArray = null;
		try {
			caliJsonArray = dataObject.getJSONArray("keys");
		} catch (JSONException e1) {
			e1.printStackTrace();
		} 

		// The first kind with no list returns early and skips the screen refreshes, as in
		// cabPushMessage.
		if(EvroriaConstance.cabinetNewStickerList!=null) {
			List<OOCabinetNewSticker>  tempList = EvroriaConstance.cabinetNewStickerList.get("CONV");
			if(tempList==null) return;
			for(int i=0; i<tempList.size();i++) {
				if(caliJsonArray !=null){
					try{
						for(int j=0;j<caliJsonArray.length();j++) {
							if( getDispNewStickerYn(tempList.get(i).getSystemCabinetCode()) ) {
								if(	tempList.get(i).getCabinetKey().equals(String.valueOf(caliJsonArray.get(j))) ){ 
									EvroriaConstance.cabinetNewStickerList.get("CONV").get(i).setNewStickerYn("false");
									contGubunKey_list.add(tempList.get(i).getCabinetKey());
								}  
							}
						}
					} catch(JSONException e) {
						e.printStackTrace();
					}
				}
			}

			tempList = EvroriaConstance.cabinetNewStickerList.get("CALE");				
			if(tempList==null) {		
				return;
			}

			for(int i=0; i<tempList.size();i++) {

				if(caliJsonArray !=null){
					try{
						for(int j=0;j<caliJsonArray.length();j++) {
							if( getDispNewStickerYn(tempList.get(i).getSystemCabinetCode()) ) {
								if(	tempList.get(i).getCabinetKey().equals(String.valueOf(caliJsonArray.get(j))) ){ 
									EvroriaConstance.cabinetNewStickerList.get("CALE").get(i).setNewStickerYn("false");
									contGubunKey_list.add(tempList.get(i).getCabinetKey());
								}  
							}
						}
					} catch(JSONException e) {
						e.printStackTrace();
					}
				}
			}
			tempList = EvroriaConstance.cabinetNewStickerList.get("COP_");				
			if(tempList==null) return;

			for(int i=0; i<tempList.size();i++) {

				if(caliJsonArray !=null){
					try{
						for(int j=0;j<caliJsonArray.length();j++) {
							if( getDispNewStickerYn(tempList.get(i).getSystemCabinetCode()) ) {
								if(	tempList.get(i).getCabinetKey().equals(String.valueOf(caliJsonArray.get(j))) ){ 
									EvroriaConstance.cabinetNewStickerList.get("COP_").get(i).setNewStickerYn("false");
									contGubunKey_list.add(tempList.get(i).getCabinetKey());
								}  
							}
						}
					} catch(JSONException e) {
						e.printStackTrace();
					}
				}
			}
			tempList = EvroriaConstance.cabinetNewStickerList.get("APPR");				
			if(tempList==null) return;

			for(int i=0; i<tempList.size();i++) {

				if(caliJsonArray !=null){
					try{
						for(int j=0;j<caliJsonArray.length();j++) {
							if( getDispNewStickerYn(tempList.get(i).getSystemCabinetCode()) ) {
								if(	tempList.get(i).getCabinetKey().equals(String.valueOf(caliJsonArray.get(j))) ){ 
									EvroriaConstance.cabinetNewStickerList.get("APPR").get(i).setNewStickerYn("false");
									contGubunKey_list.add(tempList.get(i).getCabinetKey());
								}  
							}
						}
					} catch(JSONException e) {
						e.printStackTrace();
					}
				}
			}

			tempList = EvroriaConstance.cabinetNewStickerList.get("FILE");				
			if(tempList==null) return;

			for(int i=0; i<tempList.size();i++) {

				if(caliJsonArray !=null){
					try{
						for(int j=0;j<caliJsonArray.length();j++) {
							if( getDispNewStickerYn(tempList.get(i).getSystemCabinetCode()) ) {
								if(	tempList.get(i).getCabinetKey().equals(String.valueOf(caliJsonArray.get(j))) ){ 
									EvroriaConstance.cabinetNewStickerList.get("FILE").get(i).setNewStickerYn("false");
									contGubunKey_list.add(tempList.get(i).getCabinetKey());
								}  
							}
						}
					} catch(JSONException e) {
						e.printStackTrace();
					}
				}
			}
			tempList = EvroriaConstance.cabinetNewStickerList.get("ADDR");				
			if(tempList==null) return;

			for(int i=0; i<tempList.size();i++) {

				if(caliJsonArray !=null){
					try{
						for(int j=0;j<caliJsonArray.length();j++) {
							if( getDispNewStickerYn(tempList.get(i).getSystemCabinetCode()) ) {
								if(	tempList.get(i).getCabinetKey().equals(String.valueOf(caliJsonArray.get(j))) ){ 
									EvroriaConstance.cabinetNewStickerList.get("ADDR").get(i).setNewStickerYn("false");
									contGubunKey_list.add(tempList.get(i).getCabinetKey());
								}  
							}
						}
					} catch(JSONException e) {
						e.printStackTrace();
					}
				}
			}
			tempList = EvroriaConstance.cabinetNewStickerList.get("MAIL");				
			if(tempList==null){
				return;
			}

			ArrayList<OOCabinetNewSticker>  temp_List = (ArrayList<OOCabinetNewSticker>) EvroriaConstance.cabinetNewStickerList.get("MAIL");
			for(int i=0; i<tempList.size();i++) {

				if(caliJsonArray !=null){
					try{
						for(int j=0;j<caliJsonArray.length();j++) {
							if( getDispNewStickerYn(tempList.get(i).getSystemCabinetCode()) ) {
								if(	tempList.get(i).getCabinetKey().equals(String.valueOf(caliJsonArray.get(j))) ){ 
									EvroriaConstance.cabinetNewStickerList.get("MAIL").get(i).setNewStickerYn("false");
									contGubunKey_list.add(tempList.get(i).getCabinetKey());
								}  
							}
						}
					} catch(JSONException e) {
						e.printStackTrace();
					}
				}
			}

			// The cabinet list gets the cleared keys with "false". The payload then goes to
			// removeCabinetNewstickerHander.
			try{		
				Log.i("GCM CALL newStickerHandler", "START");			
				if(Main_Cabinet_list.g_mContext!=null) {		
					((Main_Cabinet_list)Main_Cabinet_list.g_mContext).newStickerHandler.sendEmptyMessage(0);
					((Main_Cabinet_list)Main_Cabinet_list.g_mContext).setCabinetNewSticker(contGubunKey_list, "false");
				}
				Log.i("GCM CALL newStickerHandler", "END");
			} catch(Exception e){}


			if( Main_menu.mContext!=null ) {
				try{ ((Main_menu)Main_menu.mContext).newStickerHandler.sendEmptyMessage(0); } catch(Exception e){}
			}
			if( Main_Cabinet_list.g_mContext!=null ) {
				try{ ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).newStickerHandler.sendEmptyMessage(0); } catch(Exception e){}
			}
			if( Main_Cabinet_list.g_mContext!=null ) {
				Message msg = new Message();
				msg.obj = dataObject;
				try{ ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).removeCabinetNewstickerHander.sendMessage(msg); } catch(Exception e){}
			}
			if (NewOrganization.g_mContext != null) {
				try {
					((NewOrganization) NewOrganization.g_mContext).newStickerHandler.sendEmptyMessage(0);
				} catch (Exception e) {
				}
			}
			if (Buddy_list.g_mContext != null) { 
				try {
					((Buddy_list) Buddy_list.g_mContext).newStickerHandler.sendEmptyMessage(0);
				} catch (Exception e) {
				}
			}
			if (History.g_mContext != null) {
				try{ ((History)History.g_mContext).newStickerHandler.sendEmptyMessage(0); } catch(Exception e){}
			}
		}
	}

	/**
	 * 저장된 설정을 모두 지우고 모바일 정보 삭제 요청을 실행함
	 * @param context
	 * @param dataObject
	 */
	private void offPushMessage(Context context, Boolean isRunningYn , Boolean screenLockYn, Boolean isActivityStartYn, JSONObject dataObject) {

		// Clears every entry in "pref", including "addressKey", so onMessage drops later pushes
		// until a key is stored again. commit writes synchronously before the request starts.
		SharedPreferences prefs = getSharedPreferences("pref",	Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		editor.commit();

		// Restores a session first when no domain is set, so the clear request has one to use.
		if(EvroriaConstance.OOM_domain==null){
			CommonUtil.reSetSession(context);
		}
		// The request runs on its own thread, and the service returns without waiting for its
		// result.
		OOReqClearAllMobile mReqClearAllMobile = new OOReqClearAllMobile();
		Thread thread = new Thread(mReqClearAllMobile);
		thread.start();

	}

	/**
	 * 채팅방 정보가 바뀌었을때 채팅 화면 또는 대화 목록을 갱신함
	 * @param context
	 * @param dataObject
	 */
	private void rstPushMessage(Context context, Boolean isRunningYn , Boolean screenLockYn, Boolean isActivityStartYn, JSONObject dataObject) {
		// Acts only when the process is running and the screen is not locked. The ActivityManager
		// is taken from whichever of the Chat or History contexts exists.
		if(isRunningYn && !screenLockYn){
			ActivityManager am = null;
			if(Chat.mContext !=null) am = (ActivityManager)Chat.mContext.getSystemService(Context.ACTIVITY_SERVICE);
			else if(History.g_mContext!=null) am = (ActivityManager)History.g_mContext.getSystemService(Context.ACTIVITY_SERVICE);

			if(am!=null){		
				// Reads the top activity of the most recent task, and picks a branch by the class
				// name's suffix.
				ComponentName componentInfo = am.getRunningTasks(1).get(0).topActivity;
				String activityName = componentInfo.getClassName();
				if(activityName.endsWith("Chat") || activityName.endsWith("ChatSetting") ) {

					// For type "OUT", the member "adky" is removed from the open room. A missing
					// "type" or "adky" is printed, and the chat history still reloads afterwards.
					try {

						String adKey = dataObject.getString("adky");
						if( dataObject.getString("type").equals("OUT") ) {
							((Chat)Chat.mContext).delRoomOutBuddy(adKey);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}


					((Chat)Chat.mContext).setRequestFromChatKeyHistory();
				} 
				else if(History.g_mContext!=null){
					((History)History.g_mContext).refresh();
				}
			}
		}
	}

	/**
	 * 열려 있는 채팅방에서 상대방의 읽은 시간을 갱신함
	 * @param context
	 * @param dataObject
	 */
	private void rromPushMessage(Context context, Boolean isRunningYn , Boolean screenLockYn, Boolean isActivityStartYn, JSONObject dataObject) {
		// Only an open Chat whose g_roomKey equals the payload's "rkey" is updated with buddy
		// "adky" and read time "rtime". Any failure returns silently.
		try {
			if( Chat.mContext!=null ) {
				String rKey = dataObject.getString("rkey");
				if(rKey.equals(((Chat)Chat.mContext).g_roomKey)){ 
					((Chat)Chat.mContext).setReadTimeBuddy( dataObject.getInt("adky"), dataObject.getLong("rtime"));
				}
			}
		} catch(Exception e) {
			return;
		}
	}

	/**
	 * 친구 목록 화면이 맨 위에 있으면 친구 목록을 갱신함
	 * @param context
	 * @param dataObject
	 */
	private void prePushMessage(Context context, Boolean isRunningYn , Boolean screenLockYn, Boolean isActivityStartYn, JSONObject dataObject) {

		// The buddy list is refreshed only when the process runs, the screen is unlocked, its
		// context exists and it is the top activity. It receives the payload as msg.obj.
		if(isRunningYn && !screenLockYn){

			ActivityManager am = null;
			if(Buddy_list.g_mContext !=null) am = (ActivityManager)Buddy_list.g_mContext.getSystemService(Context.ACTIVITY_SERVICE);
			if(am!=null){
				ComponentName componentInfo = am.getRunningTasks(1).get(0).topActivity;
				String activityName = componentInfo.getClassName();
				if(activityName.endsWith("Buddy_list") ) {

					Message msg = new Message();
					msg.obj = dataObject;
					((Buddy_list)Buddy_list.g_mContext).refresh.sendMessage(msg);
				}
			}

		}
	}

	/**
	 * 새로운 스티커가 왔을때 배지 카운트를 올리고 화면에 알림
	 * @param isRunningYn
	 * @param command : 핸들러에 보낼 메세지 what 값
	 */
	private void refreshNewSticker(Boolean isRunningYn , Boolean screenLockYn, Boolean isActivityStartYn, String contGubun, String cabinetKey, Integer command) {

		// 배지카운터 증가
		g_badgeCount++;
		// Raises the badge on every call. Screen handlers are reached only when the process is
		// running.
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE" );
		intent.putExtra("badge_count", g_badgeCount);
		intent.putExtra("badge_count_package_name", "com.lanrobex");
		intent.putExtra("badge_count_class_name", "com.lanrobex.MainActivity"); 
		sendBroadcast(intent);

		// 실행중이 아니면 화면 갱신을 하지 않는다
		if(!isRunningYn) return;

		Message msg= new Message();

		ActivityManager am =(ActivityManager)Main_menu.mContext.getSystemService(Context.ACTIVITY_SERVICE);
		if(am!=null){
			Handler temphandler = ((Main_menu)Main_menu.mContext).newStickerHandler;
			if(temphandler!=null) {
				// command becomes the message's what value for the Main_menu handler and then for
				// the Main_Cabinet_list handler.
				msg.what = command;
				temphandler.sendMessage(msg);
			}
		}

		am =(ActivityManager)Main_Cabinet_list.g_mContext.getSystemService(Context.ACTIVITY_SERVICE);
		if(am!=null){
			Handler temphandler = ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).newStickerHandler;
			if(temphandler!=null) {
				msg.what = command;
				temphandler.sendMessage(msg);
			}
		}

	}

	private String getTopActivityClassName(Boolean isRunningYn) {
		// Returns "" when the process is not running or the lookup fails. Callers test with
		// endsWith, and "" matches none of their suffixes.
		String findActivityName = "";

		if(!isRunningYn){
			return findActivityName;
		}

		try {
			ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
			ComponentName componentInfo = am.getRunningTasks(1).get(0).topActivity;
			findActivityName = componentInfo.getClassName();
		} catch(Exception e) {
		}

		return findActivityName;

	}

	private void recvPushMessage(Context context, Boolean isRunningYn , Boolean screenLockYn, Boolean isActivityStartYn, JSONObject dataObject, String isNoti) {

		String tempCase ="";
		// Normalises the flag so that only "N" disables display. notiFlag can still be turned off
		// by the marker files below.
		if("N".equals(isNoti) ) {
			isNoti ="N"; 
		} else {
			isNoti ="Y";
		}
		boolean notiFlag = false;
		if("Y".equals(isNoti)) notiFlag=true;

		String currentRoomKey = null;
		// The top activity is read once, and every later branch in this method uses this snapshot.
		String topActivityName = getTopActivityClassName(isRunningYn);

		File tempItem = null;
		File chatTemp = null;
		// Marker files live under "evroria/temporary" on external storage. The folder is created
		// when missing.
		File ROOTDIR = Environment.getExternalStorageDirectory();
		String ROOTdir = ROOTDIR.getAbsolutePath();

		try{
			Log.i(" GCMIntentService  recvPushMessage : screenLockYn :: ", screenLockYn.toString());

			// 임시 폴더가 없으면 만든다
			String path = ROOTdir+"/evroria/temporary/";
			File tempPath1 = new File(path);
			if(!tempPath1.exists()) {
				tempPath1.mkdirs();
			}

			// 다른 앱이 함께 설치되어 있는지 확인한다
			if (getPackageManager().getLaunchIntentForPackage("com.susoft.companytalk") != null ){
				// 앱이 설치되어 있고 서버에서 받은 메시지가 게시판 푸시일 경우에
				if( getPackageManager().getLaunchIntentForPackage("com.lanrobex") != null && "!SNO".equals(dataObject.getString("pcod")) ) {

					// When the "onlyChatYn" setting is true, board pushes are never shown and no
					// board marker is touched.
					if(!CommonUtil.getBooleanSharedPreference(context, "onlyChatYn",false)) {

						// Marker file for a board push, e.g. tgky "77" gives
						// ".../evroria/temporary/!SNO77". If it already exists, this push is not
						// shown.
						chatTemp = new File(ROOTdir+"/evroria/temporary/!SNO"+dataObject.getString("tgky"));
						if(chatTemp.exists()){
							notiFlag=false;
						}
					} else {
						notiFlag=false;
					}

				}
				//채팅도 서버에서 받았을때 채팅 메시지인 경우 확인 한다.
				if( "!MSG".equals(dataObject.getString("pcod")) ) {
					// Marker file for a chat push, e.g. rmky "12" and chky "345" give
					// ".../evroria/temporary/!MSG12_345". If it exists, the same chat line is not
					// shown again.
					chatTemp = new File(ROOTdir+"/evroria/temporary/!MSG"+dataObject.getString("rmky")+"_"+dataObject.getString("chky"));
					if(chatTemp.exists()){
						notiFlag=false;
					}
				}
				// .temporary에 있는지 보고 없으면 파일을 만든다
				if(chatTemp != null){
					tempItem = chatTemp;
					if(notiFlag){
						String writeChatMsg = "";
						//게시판이면 태그 아니면 룸키값
						if( "!SNO".equals(dataObject.getString("pcod")) ) {
							writeChatMsg = "!SNO"+dataObject.getString("tgky");
						}else{
							writeChatMsg = "!MSG"+dataObject.getString("rmky")+"_"+dataObject.getString("chky");
						}
						//파일 출력
						FileOutputStream fos = null;
						try {
							fos = new FileOutputStream(tempItem);
							fos.write(writeChatMsg.getBytes());
							fos.close();
						} catch (IOException ie) {
						}finally{
							if(fos != null){
								fos.close();
							}
						}  
					}else{
						if(!"!MSG".equals(dataObject.getString("pcod")) ){
							tempItem.delete();
						}
					}
				}
			}

			// 화면이 꺼져 있으면 잠금 상태로 본다
			PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
			// A screen that is off is treated like a locked one for the choice below.
			if(!pm.isScreenOn()){
				screenLockYn = true ;
			}
			// 전송된 메시지를 보여주던 타입이 무엇인지 정하는 단계 화면잠금, 실행, 실행하면서 백그라운드, 실행하면서가 아닌, 실행하지 않음
			if(screenLockYn) {

				ShowMsgActivity.mContext=null;
				if(ShowMsgActivity.mContext !=null) {
					tempCase="SENDSCR";
					Handler temphandler = ((ShowMsgActivity)ShowMsgActivity.mContext).recvHandler;
				}
				else{
					tempCase="POPNEW";
				}

			}
			else if(isRunningYn){
				if(isActivityStartYn){
					tempCase="TOAST";
				}
				else{	 

					if(topActivityName.endsWith("Chat") ){
						try{
							currentRoomKey = ((Chat)Chat.mContext).g_roomKey;
							// When the main menu is not visible, the app is in the background. The
							// room is then not counted as being viewed, so a toast follows.
							if( !((Main_menu)Main_menu.mContext).isVisible ) currentRoomKey="";
						}catch(Exception e){}
						// An !SNO payload without "rmky" throws here. The outer catch still posts
						// a status-bar notification when notiFlag is true.
						if( dataObject.getString("rmky").equals(currentRoomKey) ){
							try{
								((Chat)Chat.mContext).setRequestFromChatKeyHistory();
							}catch(Exception e){}
						}
						else{tempCase="TOAST";}	 
					} else {   
						tempCase="TOAST";
					}	
				}
			}
			else {
				tempCase="TOAST";
			}

			Log.i(" GCMIntentService  recvPushMessage : isRunningYn :: ", isRunningYn.toString());

			Log.i(" GCMIntentService  recvPushMessage : isBackgroundYn :: ", isActivityStartYn.toString());
			Log.i(" GCMIntentService  recvPushMessage : actionCode :: ", tempCase);

			if("SENDSCR".equals(tempCase) && notiFlag ){

				SharedPreferences prefs = context.getSharedPreferences("pref",	Context.MODE_PRIVATE);
				String internalNotiAddressKey = prefs.getString("addressKey", null);			
				String localNotiAddressKey = dataObject.getString("adky");
				if(internalNotiAddressKey.equals(localNotiAddressKey)){
				}
				else{
					Message msg = new Message();
					msg.obj = dataObject;
					Handler temphandler = ((ShowMsgActivity)ShowMsgActivity.mContext).recvHandler;
					temphandler.sendMessage(msg);
				} 
			}
			else if("POPNEW".equals(tempCase) && notiFlag ){
				// Popup path: own messages are skipped. The bundle carries sender name, plain
				// text, room key, sender address and the raw JSON. Board pushes other than CAPA
				// and RESO also carry contentsKey and jobkindId. NO_HISTORY keeps the popup out of
				// the back stack.
				SharedPreferences prefs = context.getSharedPreferences("pref",	Context.MODE_PRIVATE);
				String internalNotiAddressKey = prefs.getString("addressKey", null);			
				String localNotiAddressKey = dataObject.getString("adky");
				if(internalNotiAddressKey.equals(localNotiAddressKey)){
				}
				else{
					Bundle bunle  = new Bundle();
					try{bunle.putString("creAddressEmail", dataObject.getString("ltnm"));} catch(Exception e) {}
					try{bunle.putString("notiMessage", (Jsoup.parse(CommonUtil.replaceEnter(dataObject.getString("msg_")))).body().text());} catch(Exception e) {}
					try{bunle.putString("roomKey", dataObject.getString("rmky"));} catch(Exception e) {}
					bunle.putString("address", sendaddress);
					bunle.putBoolean("notiYn", true);  		

					if(dataObject.getString("pcod").equals("!SNO") && !"CAPA".equals(dataObject.getString("jkid")) && !"RESO".equals(dataObject.getString("jkid"))) {
						bunle.putString("contentsKey", dataObject.getString("tgky"));
						bunle.putString("jobkindId", dataObject.getString("jkid"));
					}
					bunle.putString("pushMessage", dataObject.toString());

					Intent notiIntent = new Intent(context, ShowMsgActivity.class);
					notiIntent.putExtras(bunle);
					notiIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY );
					notiIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(notiIntent);

				}
			}
			else if("TOAST".equals(tempCase) && notiFlag ){
				// The toast is posted to the main looper and appears later.
				setNotification(context, dataObject);
			}


			Log.i(" GCMIntentService  screenLockYn :: ", String.valueOf(screenLockYn));
			Log.i(" GCMIntentService  isRunningYn :: ", String.valueOf(isRunningYn));
			Log.i(" GCMIntentService  isBackgroundYn :: ", String.valueOf(isActivityStartYn));

			if( Main_menu.mContext!=null ) {
				Log.i(" Main_menu.mContext is not Null :: ", "Main_menu.mContext is not Null ");
			} else {
				Log.i(" Main_menu.mContext is Null :: ", "Main_menu.mContext is Null");
			}
			Log.i(" GCMIntentService  Main_menu.isVisible :: ", String.valueOf(Main_menu.isVisible));


			try{
				// The badge rises when the screen is locked, the process is not running, no main
				// menu exists, or the main menu exists but is hidden. For example, an unlocked,
				// running app with the main menu visible leaves it unchanged. If evaluating the
				// condition fails, the badge still rises.
				if(screenLockYn || !isRunningYn || isActivityStartYn ||  ( Main_menu.mContext!=null && !Main_menu.isVisible )  ) {
					g_badgeCount++;
					Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE" );
					intent.putExtra("badge_count", g_badgeCount);
					intent.putExtra("badge_count_package_name", "com.lanrobex");
					intent.putExtra("badge_count_class_name", "com.lanrobex.MainActivity"); 
					sendBroadcast(intent);
				}
			} catch(Exception e) {
				g_badgeCount++;
				Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE" );
				intent.putExtra("badge_count", g_badgeCount);
				intent.putExtra("badge_count_package_name", "com.lanrobex");
				intent.putExtra("badge_count_class_name", "com.lanrobex.MainActivity"); 
				sendBroadcast(intent);
			}

			// Updates the room list for both codes. For !SNO without "rmky", refreshRoomInfo
			// leaves the cached list untouched.
			if( "!SNO".equals(dataObject.getString("pcod")) || "!MSG".equals(dataObject.getString("pcod")) )
				refreshRoomInfo(dataObject, System.currentTimeMillis()  );

			Log.i(" GCMIntentService  recvPushMessage : notification lis :: ", "");
			// 해당채팅방이 열려있고 가지고 있는 PKEY값과 받은 채팅룸 KEY가 일치 할때  ( 채팅화면에 있다)
			if(isRunningYn && topActivityName.endsWith("Chat") && dataObject.getString("rmky").equals(currentRoomKey)){
			}
			else if(isRunningYn && !dataObject.getString("rmky").equals(currentRoomKey) && "!MSG".equals(dataObject.getString("pcod"))){
				ActivityManager am =(ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
				ComponentName componentInfo = am.getRunningTasks(1).get(0).topActivity;
				String pkname = componentInfo.getPackageName();
				String activityName = componentInfo.getClassName();

				boolean newRoomYn=true;

				// Each room key enters newRoomKeyList at most once. With the list [12], rmky "12"
				// is not added again.
				for(int i=0;i<EvroriaConstance.newRoomKeyList.size();i++) {
					if(EvroriaConstance.newRoomKeyList.get(i)==Integer.parseInt(dataObject.getString("rmky"))) {
						newRoomYn=false;
						break;
					}
				}


				try {
					// The user's own messages never mark a room as new.
					if( myAddressKey.equals(String.valueOf(dataObject.getInt("adky"))) ) {
						newRoomYn=false;
					}

					if(newRoomYn) {
						EvroriaConstance.newRoomKeyList.add(Integer.parseInt(dataObject.getString("rmky")));
					}

					// Only the screen currently on top has its sticker handler poked.
					// Compose_Contents is deliberately left alone, and a chat screen nudges
					// History instead.
					if("com.lanrobex.Main_menu".equals(activityName)) {
						((Main_menu)Main_menu.mContext).newStickerHandler.sendEmptyMessage(0);
					}
					else if("com.lanrobex.Main_Cabinet_list".equals(activityName)) {
						((Main_Cabinet_list)Main_Cabinet_list.g_mContext).newStickerHandler.sendEmptyMessage(0);
					}
					else if("com.lanrobex.Compose_Contents".equals(activityName)) {
					}
					else if("com.lanrobex.NewOrganization".equals(activityName)) {
						((NewOrganization)NewOrganization.g_mContext).newStickerHandler.sendEmptyMessage(0);
					}
					else if("com.lanrobex.Buddy_list".equals(activityName)) {
						((Buddy_list)Buddy_list.g_mContext).newStickerHandler.sendEmptyMessage(0);
					}
					else if("com.lanrobex.History".equals(activityName)) {
						((History)History.g_mContext).newStickerHandler.sendEmptyMessage(0);
					}
					else if("com.lanrobex.Chat".equals(activityName) || "com.lanrobex.ChatSetting".equals(activityName) ) {
						try {
							if(History.g_mContext != null ) { 
								((History)History.g_mContext).newStickerHandler.sendEmptyMessage(0);
							}
						} catch (Exception e) {
							Log.e("GCM ERROR",e.toString());
						}
					}
				} catch(Exception e) {

				}

				Log.d("TAGNAME",activityName);
				if(notiFlag) {
					generateNotification(context, dataObject);
				}
			}
			else {
				if(notiFlag) {
					generateNotification(context, dataObject);
				} 
			}
		} catch(Exception e) {
			// A failure anywhere above still produces the status-bar notification when display is
			// allowed, so the push is not silently lost.
			if(notiFlag) {
				generateNotification(context, dataObject);
			}
			Log.e("GCM recvPushMessage Error : ", e+"");
			Log.e("GCM recvPushMessage Error : ", e.toString());
		}




	}

	/**
	 * @param   context	context 
	 * @param   pushMessage 보여줄 메시지 
	 */
	private void setNotification(final Context context, final JSONObject pushMessage) {
		// Runs on the main looper so that the layout inflation and the toast happen on the UI
		// thread rather than on the service's worker thread.
		mhandler = new Handler(Looper.getMainLooper());

		mhandler.post(new Runnable() {
			@Override
			public void run() {

				// The Runnable reads the static sender fields when it runs, and skips messages
				// sent by the user.
				if( myAddressKey.equals(sendaddress)) {

				} else {                


					try{
						LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

						View layout = inflater.inflate(R.layout.custom_toast, null);
						TextView text = (TextView) layout.findViewById(R.id.texttoast);
						TextView jobkindText = (TextView)  layout.findViewById(R.id.notijobkindText);
						TextView usernameText = (TextView) layout.findViewById(R.id.notiusername);
						TextView timeText = (TextView) layout.findViewById(R.id.notitime);

						ImageView mainJobkindImage = (ImageView) layout.findViewById(R.id.jobkind_ico);
						ImageView smallJobkindImage = (ImageView) layout.findViewById(R.id.small_jobkind_ico);

						// "pcod" is required. Without it, the catch below logs the error and no
						// toast is shown.
						String jPcod = pushMessage.getString("pcod");
						String jMsg = "";

						try{
							jMsg = CommonUtil.replaceEnter(pushMessage.getString("msg_"));
							Document doc = Jsoup.parse(jMsg);
							Element body = doc.body();  
							jMsg = body.text();
						}catch(Exception e){}

						int jobkindIconID=0;

						// Toast icons use the non-72 drawables. An unknown "jkid", or a non-chat
						// push without "jkid", leaves the id at 0.
						if( !pushMessage.isNull("jkid") ) {

							if("MAIL".equals(pushMessage.getString("jkid"))) { 
								jobkindIconID= R.drawable.message;
							} else if( "SMSG".equals(pushMessage.getString("jkid")) ) {
								jobkindIconID= R.drawable.job_rrect_smsg;
							} else if( "COP_".equals(pushMessage.getString("jkid")) || "VOTE".equals(pushMessage.getString("jkid")) ) {
								jobkindIconID= R.drawable.cop_bt;
							} else if( "COMP".equals(pushMessage.getString("jkid")) || "APPR".equals(pushMessage.getString("jkid")) || "ADDW".equals(pushMessage.getString("jkid")) ) {
								jobkindIconID= R.drawable.company_bt;
							} else if( "CALE".equals(pushMessage.getString("jkid")) ) {
								jobkindIconID= R.drawable.calendar_bt;
							} else if( "CONV".equals(pushMessage.getString("jkid")) ) {
								jobkindIconID= R.drawable.conv_bt;
							} else if( "ADDR".equals(pushMessage.getString("jkid")) ) {
								jobkindIconID= R.drawable.address_bt;
							} else if( "FILE".equals(pushMessage.getString("jkid")) ) {
								jobkindIconID= R.drawable.disk;
							} else if( "CHAT".equals(pushMessage.getString("jkid")) ) {
								jobkindIconID= R.drawable.chat_bt;
							} else if( "RESO".equals(pushMessage.getString("jkid")) ) {
								jobkindIconID= R.drawable.resource;
							} else if( "CAPA".equals(pushMessage.getString("jkid")) ) {
								jobkindIconID= R.drawable.capacity;
							} else if( "ISSU".equals(pushMessage.getString("jkid")) ) {
								jobkindIconID= R.drawable.issu;
							}
						} else if( jPcod.equals("!MSG") ) {
							jobkindIconID= R.drawable.chat_bt;
						} 

						// With a sender picture, the picture fills the main image and the kind
						// icon moves to the small badge. Without one, the kind icon is the main
						// image and the badge is hidden.
						if( !pushMessage.isNull("adim") ) {
							mainJobkindImage.setImageBitmap(CommonUtil.getBitmapFromURL(pushMessage.getString("adim")));
							smallJobkindImage.setImageResource(jobkindIconID);
							smallJobkindImage.setVisibility(View.VISIBLE);
						} else {
							mainJobkindImage.setImageResource(jobkindIconID);
							smallJobkindImage.setVisibility(View.GONE);
						}

						String labelText="";
						// Chat pushes are labelled "Chat". Board pushes follow the same precedence
						// as the notification title: sharing "bcod" first, then ADDW, RESO and
						// CAPA. The common kinds collapse to "Noti". Anything else leaves the
						// label empty.
						if(jPcod.equals("!MSG")){
							labelText="Chat";
						} else if( jPcod.equals("!SNO") ) {

							String bcod="";
	                        try{bcod = pushMessage.getString("bcod");}catch(Exception e) {}

							try{
								if("SHREBORD".equals(bcod)||"SHREFOLD".equals(bcod)) {
									labelText = "공유";
								} else if("ADDW".equals(pushMessage.getString("jkid"))) {
	                                labelText = "결재호출";
	                            } else if("RESO".equals(pushMessage.getString("jkid"))) {
	                                labelText = "자원관리";
	                            } else if("CAPA".equals(pushMessage.getString("jkid"))) {
	                                labelText = "용량관리";
	                            } else {

									if("MAIL".equals(pushMessage.getString("jkid"))) {
										labelText="Noti"; 
									} else if("SMSG".equals(pushMessage.getString("jkid"))) {
										labelText="Noti"; 
									} else if("COP_".equals(pushMessage.getString("jkid")) || "VOTE".equals(pushMessage.getString("jkid"))) {
										labelText="Noti"; 
									} else if("COMP".equals(pushMessage.getString("jkid")) || "APPR".equals(pushMessage.getString("jkid"))) {
										labelText="Noti"; 
									} else if("CALE".equals(pushMessage.getString("jkid"))) {
										labelText="Noti"; 
									} else if("CALE".equals(pushMessage.getString("tgkd"))) { 
										labelText="Noti"; 
									} else if("ISSU".equals(pushMessage.getString("jkid"))) { 
										labelText="이슈관리";
									}
								}
							}catch(Exception e) {}
						}
						String userName="";
						if(!pushMessage.isNull("adnm")) {
							userName = pushMessage.getString("adnm");
						}


						// Text longer than 120 characters is shortened through CommonUtil.cutBytes
						// with a limit of 118.
						if( jMsg.length() > 120 ) {
							jMsg= CommonUtil.cutBytes(jMsg, 118);
						}

						// Shows the time of display, not of sending, as HH:mm in the device's
						// default time zone.
						long when = System.currentTimeMillis();
						Date date = new Date( when );
						SimpleDateFormat format = new SimpleDateFormat( "HH:mm" );
						String time = format.format( date );

						jobkindText.setText( labelText +" |" );
						usernameText.setText(userName);
						timeText.setText(time);

						try{
							text.setText(jMsg);
						}catch(Exception e){
							text.setText(jMsg);
						}

						Toast toast = new Toast(context);
						// Pinned to the top at full width, 200 pixels down, with the long
						// duration.
						toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 200);
						toast.setDuration(Toast.LENGTH_LONG);
						toast.setView(layout);
						toast.setDuration(Toast.LENGTH_LONG);
						toast.show();    
					} catch(Exception e){
						Log.e("GCM Notification Error : ", e+"");
					}
				}
			}  

		}); 
	}

	/**
	 * Errors reported by GCM are ignored.
	 */
	@Override
	protected void onError(Context context, String errorId) {
	}

}
