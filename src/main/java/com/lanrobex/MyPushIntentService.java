package com.lanrobex;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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

import com.evroria.module.request.OOReqClearAllMobile;
import com.lanrobex.handler.EvroriaConstance;
import com.lanrobex.model.org.OOCabinetNewSticker;
import com.umeng.message.UmengMessageService;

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

/**
 * Receives push messages, routes each by its "pcod" command code, and shows them as a toast, a
 * popup activity or a status-bar notification, depending on screen lock and which screen is in
 * front.
 */
public class MyPushIntentService extends UmengMessageService {
	private Handler mhandler;
	/**
	 * Builds and posts a status-bar notification for one message payload. Any failure is printed
	 * and dropped, so a bad payload produces no notification rather than an exception.
	 */
	@SuppressWarnings("deprecation")
	private static void generateNotification(Context context,JSONObject extra) {
		try {
			long when = System.currentTimeMillis();
			String msgString = "";
			String extraKey = "";
			String pushCode = "";
			Notification notification;
			int iconResid = R.drawable.evroria_main_logo;
			String title = "";
			PendingIntent contentIntent;
			Intent notificationIntent;

			Log.i(" GCMIntentService   :: ","generateNotification");

			try{
				msgString = CommonUtil.replaceEnter(extra.getString("msg_"));
				Document document = Jsoup.parse(msgString);
				msgString = document.body().text();
			}catch(Exception e){
			}

			try{
				extraKey = extra.getString("rmky");
			}catch(Exception e){}

			try{
				extra.getString("ltnm");
			}catch(Exception e){}

			try{
				pushCode = extra.getString("pcod");
			}catch(Exception e){}

			SharedPreferences sPreferences = context.getSharedPreferences("pref",Activity.MODE_PRIVATE);

			String sPrefAddressKey = sPreferences.getString("addressKey",null);
			String creAddressKey = extra.getString("adky");

			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE); 

			// The icon follows the job kind in "jkid". An unknown kind keeps the app logo set
			// above. Without "jkid", only chat messages ("!MSG") get the chat icon.
			if(!extra.isNull("jkid")) {
				if("MAIL".equals(extra.getString("jkid"))){
					iconResid = R.drawable.message_72;
				}else if("SMSG".equals(extra.getString("jkid"))){
					iconResid = R.drawable.smsg_72;
				}else if("COP_".equals(extra.getString("jkid")) || "VOTE".equals(extra.getString("jkid"))){
					iconResid = R.drawable.cop_bt_72;
				}else if("COMP".equals(extra.getString("jkid")) || "APPR".equals(extra.getString("jkid")) || "ADDW".equals(extra.getString("jkid"))){
					iconResid = R.drawable.company_bt_72;
				}else if("CALE".equals(extra.getString("jkid"))){
					iconResid = R.drawable.calendar_bt_72;
				}else if("CONV".equals(extra.getString("jkid"))){
					iconResid = R.drawable.conv_bt_72;
				}else if("ADDR".equals(extra.getString("jkid"))){
					iconResid = R.drawable.address_bt_72;
				}else if("FILE".equals(extra.getString("jkid"))){
					iconResid = R.drawable.disk_72;
				}else if("CHAT".equals(extra.getString("jkid"))){
					iconResid = R.drawable.chat_bt_72;
				}else if("RESO".equals(extra.getString("jkid"))){
					iconResid = R.drawable.resource;
				}else if("CAPA".equals(extra.getString("jkid"))){
					iconResid = R.drawable.capacity;
				}else if("ISSU".equals(extra.getString("jkid"))){
					iconResid = R.drawable.issu_72;
				}

			}else{
				if(pushCode.equals("!MSG")){
					iconResid = R.drawable.chat_bt_72;
				}else{
					iconResid = R.drawable.evroria_main_logo;
				}
			}

			// The ticker text is the plain text of "msg_". If "msg_" is missing or fails to parse,
			// it stays the empty string.
			notification = new Notification(iconResid, msgString, when);

			notification.icon =iconResid;
			// largeIcon exists only from Honeycomb on. The bitmap is fetched from the "adim" URL
			// on this thread, and any failure leaves the notification without a large icon.
			try{
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
					if(!extra.isNull("adim")){
						Bitmap icon = CommonUtil.getBitmapFromURL(extra.getString("adim"));

						notification.largeIcon = icon;
					}
				}
			}catch(Exception e){}

			AudioManager audioManager = null;
			audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

			String checkBoxNotiSound = sPreferences.getString("checkBoxNotiSound","Y"); 
			String checkBoxNotiVibration = sPreferences.getString("checkBoxNotiVibration","Y"); 
			String checkBoxChatSound = sPreferences.getString("checkBoxChatSound","Y"); 
			String checkBoxChatVibration = sPreferences.getString("checkBoxChatVibration","Y"); 


			// Silent mode adds neither sound nor vibration. Vibrate mode adds only vibration.
			// Normal mode adds sound and vibration as the preferences allow. Every preference
			// defaults to "Y" when unset.
			if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {

			}else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
				if("Y".equals(checkBoxNotiVibration) || "Y".equals(checkBoxChatVibration)){
					notification.defaults |= Notification.DEFAULT_VIBRATE;
				}
			}else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {

				// Both sound checks write the same URI, chosen only by the push code, so the sound
				// plays if either preference is "Y".
				if("Y".equals(checkBoxNotiSound)){
					if(pushCode.equals("!MSG")){
						notification.sound = Uri.parse("android.resource://com.lanrobex/2131361792");
					}else{
						notification.sound = Uri.parse("android.resource://com.lanrobex/2131361793");
					}
				}

				if("Y".equals(checkBoxChatSound)){
					if(pushCode.equals("!MSG")){
						notification.sound = Uri.parse("android.resource://com.lanrobex/2131361792");
					}else{
						notification.sound = Uri.parse("android.resource://com.lanrobex/2131361793");
					}

				}

				if("Y".equals(checkBoxNotiVibration) || "Y".equals(checkBoxChatVibration)){
					notification.defaults |= Notification.DEFAULT_VIBRATE;
				}
			}


			// Every branch opens CommonGcmActivity. They differ only in the extras that tell it
			// where to go.
			if(pushCode.equals("!MSG")){
				notificationIntent = new Intent(context, CommonGcmActivity.class);
				notificationIntent.putExtra("forword", "CHAT");
				notificationIntent.putExtra("jobkindId", "CHAT");
				try{
					if(!"".equals(extra.getString("adnm"))){
						title = "채팅 "+extra.getString("adnm");
					}
				}catch(Exception e){
					Log.e("ERROR",e.toString());
				}
			}else if(pushCode.equals("!SNO")){
				notificationIntent = new Intent(context, CommonGcmActivity.class);
				notificationIntent.putExtra("temp", extra.getString("jkid"));
				notificationIntent.putExtra("systemNotiYn", true);
				notificationIntent.putExtra("mainSystemNotiYn", true);
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				notificationIntent.putExtra("jobkindId", extra.getString("jkid"));
				notificationIntent.putExtra("contentsKey", extra.getString("tgky"));
				String bcod = "";

				try {
					bcod = extra.getString("bcod");
				} catch (Exception e) { }

				// A shared board or folder takes precedence over the job kind when choosing the
				// title.
				if("SHREBORD".equals(bcod) || ("SHREFOLD".equals(bcod))){ /*ForWord */
					title ="공유";
					notificationIntent.putExtra("forword", "CHAT");
				}else if("ADDW".equals(extra.getString("jkid"))){
					title ="결재호출";
					notificationIntent.putExtra("forword", "CHAT");
				}else if("RESO".equals(extra.getString("jkid"))){
					title ="자원관리";
					notificationIntent.putExtra("forword", "CHAT");
				}else if("CAPA".equals(extra.getString("jkid"))){
					title ="용량관리";
					notificationIntent.putExtra("forword", "CHAT");
				}else if("MAIL".equals(extra.getString("jkid"))){
					title ="메일";
				}else if("SMSG".equals(extra.getString("jkid"))){
					title ="알림";
				}else if("COP_".equals(extra.getString("jkid")) || "VOTE".equals(extra.getString("jkid"))){
					title ="커뮤니티";
				}else if("COMP".equals(extra.getString("jkid")) || "APPR".equals(extra.getString("jkid"))){
					title ="전자결재";
				}else if("CALE".equals(extra.getString("jkid"))){
					title ="캘린더";
				}else if("CALE".equals(extra.getString("tgkd"))){
					title ="캘린더";
				}else if("ISSU".equals(extra.getString("jkid"))){
					title ="이슈관리";
				}

				try{
					if(!"".equals(extra.getString("adnm")))
						title += " | "+extra.getString("adnm");
				}catch(Exception e){}

			}else{
				notificationIntent = new Intent(context, CommonGcmActivity.class);
				notificationIntent.putExtra("forword", "CHAT");
			}

			// Chat notifications use the room key as their id, so a new message replaces the
			// previous one for the same room. All other notifications share id 0 and replace each
			// other. A non-numeric "rmky" throws here and no notification is posted.
			int notificationRef=0;
			if(pushCode.equals("!MSG")){
				notificationRef =  extra.getInt("rmky");
			}else{
				notificationRef =0;
			}

			notificationIntent.putExtra("roomKey", extraKey);
			notificationIntent.putExtra("addressKey",sendaddress);
			// setFlags replaces all earlier flags, so only these two remain on the intent,
			// whatever the branch above set.
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP 
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);		
			
			// The request code matches the notification id. FLAG_CANCEL_CURRENT then swaps in this
			// intent's extras for the same room instead of reusing stale ones.
			contentIntent = PendingIntent.getActivity(context, notificationRef, notificationIntent,PendingIntent.FLAG_CANCEL_CURRENT);
			notification.contentIntent = contentIntent;
			notification.setLatestEventInfo(context, title, msgString, contentIntent);
			
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			// A message whose sender key ("adky") equals the signed-in address key is never shown.
			if(!sPrefAddressKey.equals(creAddressKey)){
				notificationManager.cancel(notificationRef);
				
				notificationManager.notify(
						notificationRef,
						notification);
			}

		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Updates the chat room list for an incoming message. When the History screen is live it does
	 * the update itself. Otherwise the cached roomList entry is edited in place.
	 */
	public static void refreshRoomInfo(JSONObject msgData,long time){
		try{
			if(History.g_mContext != null){
				((History)History.g_mContext).updateHistory(msgData, time);
			}else{
				int roomCount = EvroriaConstance.roomList.size();
				for(int i=0; i <  roomCount; i++){
					try{
						// Only the first room whose key equals "rmky" is updated. A JSON error on
						// one entry is printed and the loop moves on to the next.
						if(EvroriaConstance.roomList.get(i).getRoomKey() == msgData.getInt("rmky")){
							// Messages sent by this user don't raise the unread count.
							if(!EvroriaConstance.myAddressSeedKey.equals(String.valueOf(msgData.getInt("adky")))){
								EvroriaConstance.roomList.get(i).setNoReadCount(EvroriaConstance.roomList.get(i).getNoReadCount()+1);
							}

							EvroriaConstance.roomList.get(i).setRecentChatOpt("C");

							EvroriaConstance.roomList.get(i).setlTime(System.currentTimeMillis());

							EvroriaConstance.roomList.get(i).setRecentChatDate(System.currentTimeMillis());

							EvroriaConstance.roomList.get(i).setRecentChatString(CommonUtil.replaceEnter(msgData.getString("msg_")));

							break;
						}


					}catch(JSONException e){
						e.printStackTrace();
					}
				}
			}
		}catch(Exception e){
			Log.e(" Error refreshRoomInfo : ",e.toString());
		}

	}

	/**
	 * Always returns a single empty sender id.
	 */
	protected String[] getSenderIds(Context context) {
		String SENDER_ID = "";
		return new String[] {SENDER_ID};
	}

	protected void onError(Context context, String error) {
	}

	/**
	 * Shared across calls. myAddressKey is set on each onMessage. sendaddress holds the sender of
	 * the last message that was not "!CAB" or "!READ".
	 */
	static String myAddressKey = "";
	static String sendaddress = "";
	/**
	 * True when any running process has exactly the name p_name.
	 */
	public static boolean isRunningProcess(Context context , String p_name) {

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		Iterator localIterator = am.getRunningAppProcesses().iterator();

		while (localIterator.hasNext()) {

			ActivityManager.RunningAppProcessInfo rap = (ActivityManager.RunningAppProcessInfo) localIterator.next();
			if (rap.processName.equals(p_name))
			{
				return true ;
			}
		}
		return false ;
	}
	static int chatKey = 0;
	// 알림이 왔을때 호출되는 method
	@Override
	public void onMessage(Context context, Intent intent) {

		// Nothing is handled until an address key has been saved. That is also the state after
		// "!OUT" or "!OFF" clears the preferences.
		SharedPreferences sPreferences = getSharedPreferences("pref", Activity.MODE_PRIVATE);
		String addressKey = sPreferences.getString("addressKey",null);

		if(addressKey == null || "".equals(addressKey))
			return;

		Log.i(" GCM IN ###################### ","GCM IN ##################### "+addressKey);

		boolean screenLockYn;
		boolean isRunningYn;
		boolean isBackgroundYn;

		myAddressKey = addressKey;

		if(myAddressKey == null){
			return;
		}

		Log.i(" GCM IN ###################### myAddressKey : ",myAddressKey);

		// The app counts as in the background whenever no Main_menu instance is registered.
		if(Main_menu.mContext == null){
			isBackgroundYn = true;
		}else{
			isBackgroundYn = false;
		}

		isRunningYn = isRunningProcess(context,"com.lanrobex");

		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

		// screenLockYn is true while the keyguard restricts input. recvPushMessage also treats a
		// screen that is off as locked.
		screenLockYn = km.inKeyguardRestrictedInputMode();
		try{
			// The "body" extra is JSON holding a "body" object and an "extra" object. body.custom
			// is itself a JSON string, which becomes msgData below.
			String jPush = intent.getStringExtra("body");

			JSONObject eventObject = new JSONObject(jPush);
			JSONObject jsonBody = eventObject.getJSONObject("body"); 
			JSONObject extra = eventObject.getJSONObject("extra"); 


			String msgString =jsonBody.getString("custom");
			String recvAddressKey = extra.optString("aKey", null);
			String notiPopupYn = CommonUtil.checkNullString(extra.optString("notiPopupYn", "Y"), "Y");

			JSONObject msgData = new JSONObject(msgString);

			String cmd = msgData.getString("pcod");

			// "!OUT" is handled before the address check, so a logout is carried out even when
			// "aKey" names another user.
			if(cmd.equals("!OUT")){
				offPushMessage(context,isRunningYn,screenLockYn,isBackgroundYn,msgData);
				return;
			}

			// Cabinet update and read payloads leave sendaddress unchanged.
			if(!cmd.equals("!CAB") && !cmd.equals("!READ"))
				sendaddress = msgData.getString("adky");

			SharedPreferences sPref = getSharedPreferences("pref", Activity.MODE_PRIVATE);

			String sPrefAddressKey = sPref.getString("addressKey",null);

			Log.i("GCM", "sPrefAddressKey:"+sPrefAddressKey);
			Log.i("GCM", "sReceiveAddressKey:"+recvAddressKey);

			// A missing or empty "aKey" counts as addressed to the stored user.
			if(recvAddressKey == null || "".equals(recvAddressKey)){
				recvAddressKey = sPrefAddressKey;
			}

			if(recvAddressKey != null && !recvAddressKey.equals(sPrefAddressKey)){
				return;
			} 

			try{
				if(cmd.equals("!MSG")){
					// Drops chat messages older than the stored chat key for the room. For
					// example, with ROOM_12 = 50, chky "49" is dropped while "50" and above pass.
					// Any parse failure lets the message through.
					if(sPref.getInt("ROOM_"+msgData.getString("rmky"),0) > Integer.valueOf(msgData.getString("chky"))){
						return;
					}
				}
			} catch(Exception e){
			}
			// Codes not listed here are ignored.
			if (cmd.equals("!SNO") || cmd.equals("!MSG")) {	/*MESSAGE*/
				recvPushMessage(context,isRunningYn,screenLockYn,isBackgroundYn,msgData,notiPopupYn);
			}else if (cmd.equals("!RST")) {
				rstPushMessage(context,isRunningYn,screenLockYn,isBackgroundYn,msgData);
			}else if (cmd.equals("!CAB")) { /*UPDATE CABINET*/
				cabPushMessage(context,isRunningYn,screenLockYn,isBackgroundYn,msgData);
			}else if (cmd.equals("!READ")) { /*UPDATE CABINET*/
				cabReadPushMessage(context,isRunningYn,screenLockYn,isBackgroundYn,msgData);
			}else if (cmd.equals("!PRE")) {
				prePushMessage(context,isRunningYn,screenLockYn,isBackgroundYn,msgData);
			}else if (cmd.equals("!RROM")) {
				rromPushMessage(context, isRunningYn, screenLockYn, isBackgroundYn, msgData);
			}else if (cmd.equals("!OFF")) {				//FORCE EXIT
				offPushMessage(context,isRunningYn,screenLockYn,isBackgroundYn,msgData);
			}


		}catch(JSONException e){
			Log.e(" Error : ",e.toString());
			e.printStackTrace();
		}
	}

	// false for empty codes and for the listed system cabinet codes
	public boolean getDispNewStickerYn(String cabinetCode){
		boolean resultBool = false;

		if(cabinetCode == null
				|| "".equals(cabinetCode)
				|| "AMTB".equals(cabinetCode)
				|| "ACT_".equals(cabinetCode)
				|| "ACTB".equals(cabinetCode)
				|| "APT_".equals(cabinetCode)
				|| "APTB".equals(cabinetCode)
				|| "AAT_".equals(cabinetCode)
				|| "AATB".equals(cabinetCode)
				|| "ACND".equals(cabinetCode)
				|| "ACNT".equals(cabinetCode)
				|| "AFAT".equals(cabinetCode)
				|| "AFTB".equals(cabinetCode)
				|| "AMT_".equals(cabinetCode)
				|| "AMTB".equals(cabinetCode))
			return resultBool;
		else
			return true;
	}
	/**
	 * Handles "!CAB". It marks the cabinets listed in "cali" as having new content and tells the
	 * open screens to redraw. If "cali" is missing, nothing is marked, but the screens are still
	 * poked.
	 */
	private void cabPushMessage(Context context, Boolean isRunningYn, Boolean screenLockYn, Boolean isBackgroundYn, JSONObject msgData){
		ArrayList<String> CabinetKeyList    = new ArrayList<String>();
		ArrayList<String> OrganizationKeyList    = new ArrayList<String>();
		ArrayList<String> UserKeyList    = new ArrayList<String>();
		ArrayList<String> RecvGetTalkIdList    = new ArrayList<String>();
		ArrayList<String> SystemCabinetCodeList    = new ArrayList<String>();
		ArrayList<String> enterYnList = new ArrayList<String>();
		ArrayList<String> sendLeaveNotCabinetKeyList = new ArrayList<String>();
		JSONArray cali_jarr = null;

		try {
			cali_jarr = msgData.getJSONArray("cali");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		boolean sendLeaveYn = false;
		try{
			// Keys of cabinets this user has left are removed from the pass list. Any removal
			// means this update is a leave, and no stickers are set for it.
			if(Main_Cabinet_list.g_mContext != null){
				if(((Main_Cabinet_list)Main_Cabinet_list.g_mContext).g_passCabinetKeyList != null){
					// Walks backwards so that a removal doesn't shift indexes still to be visited.
					for(int curNum = ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).g_passCabinetKeyList.size() -1; curNum >= 0; curNum--){
						if(cali_jarr != null){
							for(int num = 0; num < cali_jarr.length(); num++){
								if((((Main_Cabinet_list)Main_Cabinet_list.g_mContext).g_passCabinetKeyList.get(curNum)).equals(String.valueOf(cali_jarr.get(num)))){
									((Main_Cabinet_list)Main_Cabinet_list.g_mContext).g_passCabinetKeyList.remove(curNum);
									sendLeaveYn = true;
									break;
								}
							}
						}
					}
				}
			}
		}catch(Exception e){
			Log.e("GCM",e.toString());
		}
		try{
			// If the calendar web view is showing one of the listed calendar cabinets, it is moved
			// to that cabinet.
			if(Main_Cabinet_list.g_mContext != null){
				List<OOCabinetNewSticker> calendarList = null;
				if(EvroriaConstance.cabinetNewStickerList != null){
					calendarList = EvroriaConstance.cabinetNewStickerList.get("CALE");
					// A missing "CALE" list ends the whole method, before the leave check and
					// before any sticker updates.
					if(calendarList == null){
						return;
					}
					for(int i =0; i<calendarList.size() ;i++){ //캘린더
						if(cali_jarr != null){
							for(int num = 0; num < cali_jarr.length(); num++){

								if(calendarList.get(i).getCabinetKey().equals(String.valueOf(cali_jarr.get(num))) 
										&& ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).g_calendarWebView.getmCabinetKey() == Integer.parseInt(calendarList.get(i).getCabinetKey())){
									Main_Cabinet_list.moveCalendar(String.valueOf(cali_jarr.get(num)));
								}
							}
						}
					}///캘린더
				}
			}
		} catch(Exception e){}
		if(sendLeaveYn)
			return;

		List<OOCabinetNewSticker> updateCabinetList = null; 

		// Categories are scanned in a fixed order. If any category list is missing, the method
		// returns at that point, so later categories and all the screen notifications below are
		// skipped.
		if(EvroriaConstance.cabinetNewStickerList != null){
			updateCabinetList = EvroriaConstance.cabinetNewStickerList.get("CONV");
			if(updateCabinetList == null){
				return;
			}
			for(int i =0; i<updateCabinetList.size() ;i++){ //회의실
				if(cali_jarr != null){
					for(int num = 0; num < cali_jarr.length(); num++){
						try {
							// System cabinet codes never get a sticker. A key listed twice in
							// "cali" is added to CabinetKeyList twice.
							if(getDispNewStickerYn(updateCabinetList.get(i).getSystemCabinetCode())
									&& updateCabinetList.get(i).getCabinetKey().equals(String.valueOf(cali_jarr.get(num)))){
								EvroriaConstance.cabinetNewStickerList.get("CONV").get(i).setNewStickerYn("true");
								CabinetKeyList.add(updateCabinetList.get(i).getCabinetKey());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}///회의실

			updateCabinetList = EvroriaConstance.cabinetNewStickerList.get("CALE");
			if(updateCabinetList == null){
				return;
			}
			for(int i =0; i<updateCabinetList.size() ;i++){ //캘린더
				if(cali_jarr != null){
					for(int num = 0; num < cali_jarr.length(); num++){
						try {
							if(getDispNewStickerYn(updateCabinetList.get(i).getSystemCabinetCode())
									&& updateCabinetList.get(i).getCabinetKey().equals(String.valueOf(cali_jarr.get(num)))){
								EvroriaConstance.cabinetNewStickerList.get("CALE").get(i).setNewStickerYn("true");
								CabinetKeyList.add(updateCabinetList.get(i).getCabinetKey());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}///캘린더

			updateCabinetList = EvroriaConstance.cabinetNewStickerList.get("COP_");
			if(updateCabinetList == null){
				return;
			}
			for(int i =0; i<updateCabinetList.size() ;i++){ //커뮤니티
				if(cali_jarr != null){
					for(int num = 0; num < cali_jarr.length(); num++){
						try {
							if(getDispNewStickerYn(updateCabinetList.get(i).getSystemCabinetCode())
									&& updateCabinetList.get(i).getCabinetKey().equals(String.valueOf(cali_jarr.get(num)))){
								EvroriaConstance.cabinetNewStickerList.get("COP_").get(i).setNewStickerYn("true");
								CabinetKeyList.add(updateCabinetList.get(i).getCabinetKey());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}///커뮤니티


			updateCabinetList = EvroriaConstance.cabinetNewStickerList.get("APPR");
			if(updateCabinetList == null){
				return;
			}
			for(int i =0; i<updateCabinetList.size() ;i++){//전자결재			
				if(cali_jarr != null){
					for(int num = 0; num < cali_jarr.length(); num++){
						try {
							if(getDispNewStickerYn(updateCabinetList.get(i).getSystemCabinetCode())
									&& updateCabinetList.get(i).getCabinetKey().equals(String.valueOf(cali_jarr.get(num)))){
								EvroriaConstance.cabinetNewStickerList.get("APPR").get(i).setNewStickerYn("true");
								CabinetKeyList.add(updateCabinetList.get(i).getCabinetKey());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}//전자결재

			updateCabinetList = EvroriaConstance.cabinetNewStickerList.get("FILE");
			if(updateCabinetList == null){
				return;
			}
			for(int i =0; i<updateCabinetList.size() ;i++){ //자료실
				if(cali_jarr != null){
					for(int num = 0; num < cali_jarr.length(); num++){
						try {

							if(getDispNewStickerYn(updateCabinetList.get(i).getSystemCabinetCode())
									&& updateCabinetList.get(i).getCabinetKey().equals(String.valueOf(cali_jarr.get(num)))){
								EvroriaConstance.cabinetNewStickerList.get("FILE").get(i).setNewStickerYn("true");
								CabinetKeyList.add(updateCabinetList.get(i).getCabinetKey());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}//자료실


			updateCabinetList = EvroriaConstance.cabinetNewStickerList.get("ADDR");
			if(updateCabinetList == null){
				return;
			}
			for(int i =0; i<updateCabinetList.size() ;i++){ //주소록
				if(cali_jarr != null){
					for(int num = 0; num < cali_jarr.length(); num++){
						try {
							if(getDispNewStickerYn(updateCabinetList.get(i).getSystemCabinetCode())
									&& updateCabinetList.get(i).getCabinetKey().equals(String.valueOf(cali_jarr.get(num)))){
								EvroriaConstance.cabinetNewStickerList.get("ADDR").get(i).setNewStickerYn("true");
								CabinetKeyList.add(updateCabinetList.get(i).getCabinetKey());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}//주소록

			updateCabinetList = EvroriaConstance.cabinetNewStickerList.get("MAIL");
			if(updateCabinetList == null){
				return;
			}
			ArrayList<OOCabinetNewSticker> mailCabinetList = (ArrayList<OOCabinetNewSticker>) EvroriaConstance.cabinetNewStickerList.get("MAIL");
			for(int i =0; i<updateCabinetList.size() ;i++){ //메일
				if(cali_jarr != null){
					for(int num = 0; num < cali_jarr.length(); num++){
						try {
							if(getDispNewStickerYn(updateCabinetList.get(i).getSystemCabinetCode())
									&& updateCabinetList.get(i).getCabinetKey().equals(String.valueOf(cali_jarr.get(num)))){
								EvroriaConstance.cabinetNewStickerList.get("MAIL").get(i).setNewStickerYn("true");
								CabinetKeyList.add(updateCabinetList.get(i).getCabinetKey());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}//메일


			// Screens that are not registered are skipped. Errors from each screen are swallowed
			// so that the rest still get notified.
			try{
				Log.i("GCM CALL newStickerHandler","START");
				if(Main_Cabinet_list.g_mContext != null){
					((Main_Cabinet_list)Main_Cabinet_list.g_mContext).newStickerHandler.sendEmptyMessage(0);
					((Main_Cabinet_list)Main_Cabinet_list.g_mContext).setCabinetNewSticker(CabinetKeyList, "true");
				}

				Log.i("GCM CALL newStickerHandler","END");
			}catch(Exception e){}

			if(Main_menu.mContext != null){
				try{
					((Main_menu)Main_menu.mContext).newStickerHandler.sendEmptyMessage(0);
				}catch(Exception e){}
			}

			if(Main_Cabinet_list.g_mContext != null){
				try{
					((Main_Cabinet_list)Main_Cabinet_list.g_mContext).newStickerHandler.sendEmptyMessage(0);
				}catch(Exception e){}
			}

			// The cabinet list also receives the raw payload, so it can add the stickers itself.
			if(Main_Cabinet_list.g_mContext != null){
				Message msg = new Message();
				msg.obj = msgData;
				try{
					((Main_Cabinet_list)Main_Cabinet_list.g_mContext).addCabinetNewstickerHander.sendMessage(msg);
				}catch(Exception e){}
			}


			if(NewOrganization.g_mContext != null){
				try{
					((NewOrganization)NewOrganization.g_mContext).newStickerHandler.sendEmptyMessage(0);
				}catch(Exception e){}
			}

			if(Buddy_list.g_mContext != null){

				try{
					((Buddy_list)Buddy_list.g_mContext).newStickerHandler.sendEmptyMessage(0);
				}catch(Exception e){}

			}

			if(History.g_mContext != null){
				try{
					((History)History.g_mContext).newStickerHandler.sendEmptyMessage(0);
				}catch(Exception e){}
			}
		}
	}

	/**
	 * Handles "!READ". It mirrors cabPushMessage, taking keys from "keys" and setting stickers to
	 * "false". It has no leave step, and it ends early on a missing category list in the same way.
	 */
	private void cabReadPushMessage(Context context, Boolean isRunningYn, Boolean screenLockYn, Boolean isBackgroundYn, JSONObject msgData){
		ArrayList<String> CabinetKeyList    = new ArrayList<String>();
		ArrayList<String> OrganizationKeyList    = new ArrayList<String>();
		ArrayList<String> UserKeyList    = new ArrayList<String>();
		ArrayList<String> RecvGetTalkIdList    = new ArrayList<String>();
		ArrayList<String> SystemCabinetCodeList    = new ArrayList<String>();
		ArrayList<String> enterYnList = new ArrayList<String>();
		ArrayList<String> sendLeaveNotCabinetKeyList = new ArrayList<String>();
		JSONArray cali_jarr = null;

		try {
			cali_jarr = msgData.getJSONArray("keys");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<OOCabinetNewSticker> updateCabinetList = null; 

		if(EvroriaConstance.cabinetNewStickerList != null){
			updateCabinetList = EvroriaConstance.cabinetNewStickerList.get("CONV");
			if(updateCabinetList == null){
				return;
			}
			for(int i =0; i<updateCabinetList.size() ;i++){// 회의실
				if(cali_jarr != null){
					for(int num = 0; num < cali_jarr.length(); num++){
						try {
							if(getDispNewStickerYn(updateCabinetList.get(i).getSystemCabinetCode())
									&& updateCabinetList.get(i).getCabinetKey().equals(String.valueOf(cali_jarr.get(num)))){
								EvroriaConstance.cabinetNewStickerList.get("CONV").get(i).setNewStickerYn("false");
								CabinetKeyList.add(updateCabinetList.get(i).getCabinetKey());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}///회의실

			updateCabinetList = EvroriaConstance.cabinetNewStickerList.get("CALE");
			if(updateCabinetList == null){
				return;
			}
			for(int i =0; i<updateCabinetList.size() ;i++){//일정
				if(cali_jarr != null){
					for(int num = 0; num < cali_jarr.length(); num++){
						try {
							if(getDispNewStickerYn(updateCabinetList.get(i).getSystemCabinetCode())
									&& updateCabinetList.get(i).getCabinetKey().equals(String.valueOf(cali_jarr.get(num)))){
								EvroriaConstance.cabinetNewStickerList.get("CALE").get(i).setNewStickerYn("false");
								CabinetKeyList.add(updateCabinetList.get(i).getCabinetKey());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}///일정

			updateCabinetList = EvroriaConstance.cabinetNewStickerList.get("COP_");
			if(updateCabinetList == null){
				return;
			}
			for(int i =0; i<updateCabinetList.size() ;i++){ //커뮤니티
				if(cali_jarr != null){
					for(int num = 0; num < cali_jarr.length(); num++){
						try {
							if(getDispNewStickerYn(updateCabinetList.get(i).getSystemCabinetCode())
									&& updateCabinetList.get(i).getCabinetKey().equals(String.valueOf(cali_jarr.get(num)))){
								EvroriaConstance.cabinetNewStickerList.get("COP_").get(i).setNewStickerYn("false");
								CabinetKeyList.add(updateCabinetList.get(i).getCabinetKey());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}///커뮤니티

			updateCabinetList = EvroriaConstance.cabinetNewStickerList.get("APPR");
			if(updateCabinetList == null){
				return;
			}
			for(int i =0; i<updateCabinetList.size() ;i++){//전자결재
				if(cali_jarr != null){
					for(int num = 0; num < cali_jarr.length(); num++){
						try {
							if(getDispNewStickerYn(updateCabinetList.get(i).getSystemCabinetCode())
									&& updateCabinetList.get(i).getCabinetKey().equals(String.valueOf(cali_jarr.get(num)))){
								EvroriaConstance.cabinetNewStickerList.get("APPR").get(i).setNewStickerYn("false");
								CabinetKeyList.add(updateCabinetList.get(i).getCabinetKey());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}//전자결재

			updateCabinetList = EvroriaConstance.cabinetNewStickerList.get("FILE");
			if(updateCabinetList == null){
				return;
			}
			for(int i =0; i<updateCabinetList.size() ;i++){ // 자료실
				if(cali_jarr != null){
					for(int num = 0; num < cali_jarr.length(); num++){
						try {
							if(getDispNewStickerYn(updateCabinetList.get(i).getSystemCabinetCode())
									&& updateCabinetList.get(i).getCabinetKey().equals(String.valueOf(cali_jarr.get(num)))){
								EvroriaConstance.cabinetNewStickerList.get("FILE").get(i).setNewStickerYn("false");
								CabinetKeyList.add(updateCabinetList.get(i).getCabinetKey());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}//자료실


			updateCabinetList = EvroriaConstance.cabinetNewStickerList.get("ADDR");
			if(updateCabinetList == null){
				return;
			}
			for(int i =0; i<updateCabinetList.size() ;i++){//주소록
				if(cali_jarr != null){
					for(int num = 0; num < cali_jarr.length(); num++){
						try {
							if(getDispNewStickerYn(updateCabinetList.get(i).getSystemCabinetCode())
									&& updateCabinetList.get(i).getCabinetKey().equals(String.valueOf(cali_jarr.get(num)))){
								EvroriaConstance.cabinetNewStickerList.get("ADDR").get(i).setNewStickerYn("false");
								CabinetKeyList.add(updateCabinetList.get(i).getCabinetKey());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}//주소록

			updateCabinetList = EvroriaConstance.cabinetNewStickerList.get("MAIL");
			if(updateCabinetList == null){
				return;
			}
			ArrayList<OOCabinetNewSticker> mailCabinetList = (ArrayList<OOCabinetNewSticker>) EvroriaConstance.cabinetNewStickerList.get("MAIL");
			for(int i =0; i<updateCabinetList.size() ;i++){ //메일			
				if(cali_jarr != null){
					for(int num = 0; num < cali_jarr.length(); num++){
						try {
							if(getDispNewStickerYn(updateCabinetList.get(i).getSystemCabinetCode())
									&& updateCabinetList.get(i).getCabinetKey().equals(String.valueOf(cali_jarr.get(num)))){
								EvroriaConstance.cabinetNewStickerList.get("MAIL").get(i).setNewStickerYn("false");
								CabinetKeyList.add(updateCabinetList.get(i).getCabinetKey());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}//메일


			try{
				Log.i("GCM CALL newStickerHandler","START");
				if(Main_Cabinet_list.g_mContext != null){
					((Main_Cabinet_list)Main_Cabinet_list.g_mContext).newStickerHandler.sendEmptyMessage(0);
					((Main_Cabinet_list)Main_Cabinet_list.g_mContext).setCabinetNewSticker(CabinetKeyList, "false");
				}

				Log.i("GCM CALL newStickerHandler","END");
			}catch(Exception e){}

			if(Main_menu.mContext != null){
				try{
					((Main_menu)Main_menu.mContext).newStickerHandler.sendEmptyMessage(0);
				}catch(Exception e){}
			}

			if(Main_Cabinet_list.g_mContext != null){
				try{
					((Main_Cabinet_list)Main_Cabinet_list.g_mContext).newStickerHandler.sendEmptyMessage(0);
				}catch(Exception e){}
			}

			// The payload goes to the remove handler, unlike the add handler used for "!CAB".
			if(Main_Cabinet_list.g_mContext != null){
				Message msg = new Message();
				msg.obj = msgData;
				try{
					((Main_Cabinet_list)Main_Cabinet_list.g_mContext).removeCabinetNewstickerHander.sendMessage(msg);
				}catch(Exception e){}
			}


			if(NewOrganization.g_mContext != null){
				try{
					((NewOrganization)NewOrganization.g_mContext).newStickerHandler.sendEmptyMessage(0);
				}catch(Exception e){}
			}

			if(Buddy_list.g_mContext != null){

				try{
					((Buddy_list)Buddy_list.g_mContext).newStickerHandler.sendEmptyMessage(0);
				}catch(Exception e){}

			}

			if(History.g_mContext != null){
				try{
					((History)History.g_mContext).newStickerHandler.sendEmptyMessage(0);
				}catch(Exception e){}
			}
		}
	}

	/**
	 * Handles "!OUT" and "!OFF". It wipes every saved preference, including addressKey, so later
	 * pushes are ignored until the user signs in again. It then runs the clear-all request on a
	 * new thread.
	 */
	private void offPushMessage(Context context, Boolean isRunningYn, Boolean screenLockYn, Boolean isBackgroundYn, JSONObject msgData){
		SharedPreferences setting = this.getSharedPreferences("pref", MODE_PRIVATE);
		SharedPreferences.Editor editor = setting.edit();		
		editor.clear();
		editor.commit();

		// The session is rebuilt before the request when no domain is loaded.
		if(EvroriaConstance.OOM_domain == null)
			CommonUtil.reSetSession(context);

		OOReqClearAllMobile clearAllMobile = new OOReqClearAllMobile();
		Thread clearAllThread = new Thread(clearAllMobile);//로그아웃
		clearAllThread.start();
	}

	/**
	 * Handles "!RST" for room membership changes. It acts only while the app runs with the screen
	 * unlocked.
	 */
	private void rstPushMessage(Context context, Boolean isRunningYn, Boolean screenLockYn, Boolean isBackgroundYn, JSONObject msgData){
		ActivityManager am = null;
		if(!(isRunningYn && !screenLockYn)){
			return;
		}

		if(Chat.mContext != null){
			am = (ActivityManager) Chat.mContext.getSystemService(Context.ACTIVITY_SERVICE);
		}else if(History.g_mContext != null){
			am = (ActivityManager) History.g_mContext.getSystemService(Context.ACTIVITY_SERVICE);
		}

		if(am != null){
			// Reads the front activity of the top task. Any class name ending in "Chat" or
			// "ChatSetting" counts as the chat screen.
			List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
			ComponentName componentInfo = taskInfo.get(0).topActivity;

			String className = componentInfo.getClassName();

			if(className.endsWith("Chat") || className.endsWith("ChatSetting")){
				try{
					String addressKey = msgData.getString("adky");
					String type = msgData.getString("type");

					// A participant is removed only for type "OUT". Chat history is re-requested
					// for every type.
					if(type.equals("OUT")){
						((Chat)Chat.mContext).delRoomOutBuddy(addressKey);
					}
				}catch(JSONException e){
					e.printStackTrace();
				}

				((Chat)Chat.mContext).setRequestFromChatKeyHistory();

			}else if(History.g_mContext != null){
				((History)History.g_mContext).refresh();
			}
		}
	}

	/**
	 * Handles "!RROM" read receipts. The room key comes from "rkey", not "rmky", and only the chat
	 * screen open on that room is updated. All errors are swallowed.
	 */
	private void rromPushMessage(Context context, Boolean isRunningYn, Boolean screenLockYn, Boolean isBackgroundYn, JSONObject msgData) {
		try {
			if (Chat.mContext != null) {
				String roomKey = msgData.getString("rkey");  /*방키*/

				if (roomKey.equals(((Chat)Chat.mContext).g_roomKey)) {
					String addressKey = msgData.getInt("adky") + "";  /*userKey*/
					long readTime = msgData.getLong("rtime");  /*읽어들인 시간*/

					((Chat)Chat.mContext).setReadTimeBuddy(Integer.parseInt(addressKey), readTime);
				}
			}
		} catch(Exception e){
		}
	}

	/**
	 * Handles "!PRE". The payload is passed on only when Buddy_list is in front, the app is
	 * running and the screen is unlocked.
	 */
	private void prePushMessage(Context context, Boolean isRunningYn, Boolean screenLockYn, Boolean isBackgroundYn, JSONObject msgData){
		ActivityManager am = null;
		if(!(isRunningYn && !screenLockYn)){
			return;
		}

		if(Buddy_list.g_mContext != null){
			am = (ActivityManager) Buddy_list.g_mContext.getSystemService(Context.ACTIVITY_SERVICE);
		}

		if(am != null){
			List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
			ComponentName componentInfo = taskInfo.get(0).topActivity;

			String className = componentInfo.getClassName();

			if(className.endsWith("Buddy_list")){
				Message msg = new Message();
				msg.obj = msgData;

				((Buddy_list)Buddy_list.g_mContext).refresh.sendMessage(msg);
			}
		}
	}

	/**
	 * Badge count kept only in memory. It starts again from 0 in a new process.
	 */
	static int g_badgeCount;

	/**
	 * Raises the launcher badge by one. Then, only when the app is running, it sends runType to
	 * the sticker handlers of the menu and the cabinet list.
	 */
	private void refreshNewSticker(Boolean isRunningYn, Boolean screenLockYn, Boolean isBackgroundYn, String curActivityClsName, String curActivityName, Integer runType){
		// Send Badge Data (Shortcut Action)
		g_badgeCount++;

		Intent badgeIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		badgeIntent.putExtra("badge_count", g_badgeCount);
		badgeIntent.putExtra("badge_count_package_name", "com.lanrobex");
		badgeIntent.putExtra("badge_count_class_name", "com.lanrobex.MainActivity");
		this.sendBroadcast(badgeIntent);

		if(!isRunningYn){
			return;
		}

		ActivityManager am = null;

		Message msg = new Message();

		am = (ActivityManager) Main_menu.mContext.getSystemService(Context.ACTIVITY_SERVICE);

		if(am != null){
			Handler testH = ((Main_menu)Main_menu.mContext).newStickerHandler;
			if(testH != null){
				msg.what = runType;
				testH.sendMessage(msg);
			}
		}

		am = (ActivityManager) Main_Cabinet_list.g_mContext.getSystemService(Context.ACTIVITY_SERVICE);

		if(am != null){
			Handler testHa = ((Main_Cabinet_list)Main_Cabinet_list.g_mContext).newStickerHandler;
			if(testHa != null){
				msg.what = runType;
				testHa.sendMessage(msg);
			}
		}
	}

	/**
	 * Class name of the front activity of the top task. It is "" when the app isn't running or on
	 * any failure, so endsWith checks on it then match nothing.
	 */
	private String getTopActivityClassName(Boolean isRunningYn){
	       if (!isRunningYn) {
	           return "";
	       }

	       String activityName = "";
	       
	       try {
	           ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	           List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
	           ComponentName componentInfo = taskInfo.get(0).topActivity;

	           activityName = componentInfo.getClassName();						//activity 이름
	       } catch(Exception e) {

	       }
	       
	       return activityName;
	}

	/**
	 * Canonical paths resolve ".." and links before comparing. The trailing separator keeps
	 * "/x/temporary2/f" from matching "/x/temporary", and the directory itself doesn't count as
	 * inside. An I/O error counts as outside.
	 */
	private static boolean isInsideDirectory(File dir, File file){
		try{
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		}catch(IOException e){
			return false;
		}
	}

	/**
	 * Handles "!SNO" and "!MSG". It chooses popup, toast or silence, updates badges and room
	 * state, and posts a status-bar notification.
	 */
	private void recvPushMessage(Context context, Boolean isRunningYn, Boolean screenLockYn, Boolean isBackgroundYn, JSONObject msgData, String notiPopupYn){
		String actionCode = "";
		boolean notiYn = "N".equals(notiPopupYn);
	
		// notiPopupYn "N" turns popups and notifications off
		if(!notiYn){
			notiYn =true;
		}else{
			notiYn =false;
		}
	
		// Read once here, so later checks see the front screen as it was on arrival.
		String curActivityClsName = getTopActivityClassName(isRunningYn);
		String curActivityName = "";
		String extStorage = Environment.getExternalStorageDirectory().getAbsolutePath();

		try{
			Log.i(" GCMIntentService  recvPushMessage : screenLockYn :: ",screenLockYn.toString());
			File tempDir = new File(extStorage+"/evroria/temporary/");
			if(!tempDir.exists()){
				tempDir.mkdirs();
			}

			// Marker files in evroria/temporary suppress duplicate alerts, but only when the
			// first package checked here is installed. The first arrival shows the alert and
			// writes the marker. A later arrival finds it and stays silent.
			if(getPackageManager().getLaunchIntentForPackage("com.susoft.companytalk") != null){
				if(getPackageManager().getLaunchIntentForPackage("com.lanrobex") != null){
					if("!SNO".equals(msgData.getString("pcod"))){
						// With onlyChatYn set, every "!SNO" is silenced here.
						if(!CommonUtil.getBooleanSharedPreference(context, "onlyChatYn", false)){
							curActivityName = extStorage+"/evroria/temporary/"+"!SNO"+msgData.getString("tgky");
							File tempFile = new File(curActivityName);
							if(tempFile.exists())
								notiYn = false;
						}else{
							notiYn = false;
						}
					}			
				}
				if("!MSG".equals(msgData.getString("pcod"))){
					// For example, rmky "12" and chky "345" give the marker name "!MSG12_345".
					curActivityName = extStorage+"/evroria/temporary/"+"!MSG"+msgData.getString("rmky")+"_"+msgData.getString("chky");
					File tempFile = new File(curActivityName);
					if(tempFile.exists())
						notiYn = false;
				}

				// Files are written or deleted only inside the temporary directory.
				if(!(curActivityName== null || curActivityName== "") && isInsideDirectory(tempDir, new File(curActivityName))){
					File updateTempFile = new File(curActivityName);

					if(notiYn){
						String fileContent = "";

						if("!SNO".equals(msgData.getString("pcod"))){
							fileContent = "!SNO"+msgData.getString("tgky");
						}else{
							fileContent = "!MSG"+msgData.getString("rmky")+"_"+msgData.getString("chky");
						}

						FileOutputStream fos = null;

						try{
							fos = new FileOutputStream(updateTempFile);
							fos.write(fileContent.getBytes());
							fos.close();
						}catch(IOException e){

						}finally{
							if(fos != null)
								fos.close();
						}
					}else{
						// A silenced "!SNO" removes its marker, so it suppresses only one repeat.
						// "!MSG" markers are left in place.
						if(!"!MSG".equals(msgData.getString("pcod"))){
							updateTempFile.delete();
						}
					}
				}
			}
			PowerManager powerMng = (PowerManager) getSystemService(Context.POWER_SERVICE);

			// A screen that is off is handled like a locked one.
			if(powerMng.isScreenOn()){
			}else{
				screenLockYn = true;
			}
			
			boolean isVisible = false;
			Handler msgH = null;
			String curChatRoomKey = null;
			
			if(screenLockYn){
				// the reference is dropped, so a new popup is always started
				ShowMsgActivity.mContext = null;
				isVisible = ShowMsgActivity.mContext != null;
				
				if(isVisible){
					try{
						msgH = ((ShowMsgActivity)ShowMsgActivity.mContext).recvHandler;
						actionCode = "SENDSCR";
					}catch(Exception e){
						msgH = null;
					}
				}else{
					actionCode = "POPNEW";
				}
			}else{
				// With the screen unlocked, the default is a toast. The only exception is the chat
				// screen open on this same room, which just reloads its history and shows no
				// toast.
				if(!isRunningYn){
					actionCode = "TOAST";
				}else{
					if(isBackgroundYn){
						actionCode = "TOAST";
					}else{
						if(!curActivityClsName.endsWith("Chat")){
							actionCode = "TOAST";
						}else{
							try{
								curChatRoomKey = ((Chat)Chat.mContext).g_roomKey;
								Main_menu f_Mainmenu = (Main_menu) Main_menu.mContext;
								// If the main menu is hidden, the open chat is treated as another
								// room.
								if(!Main_menu.isVisible)
									curChatRoomKey = "";		
							}catch(Exception e){
							}
							
							if(msgData.getString("rmky").equals(curChatRoomKey)){
								try{
									((Chat)Chat.mContext).setRequestFromChatKeyHistory();
								}catch(Exception e){}								
							}else{
								actionCode = "TOAST";
							}
						}
					}
				}
			}
			
			Log.i(" GCMIntentService  recvPushMessage : isRunningYn :: ",isRunningYn.toString());
			Log.i(" GCMIntentService  recvPushMessage : isBackgroundYn :: ",isBackgroundYn.toString());
			Log.i(" GCMIntentService  recvPushMessage : actionCode :: ",actionCode);

			if("SENDSCR".equals(actionCode)){
				if(notiYn){
					SharedPreferences sPreferences = context.getSharedPreferences("pref", Activity.MODE_PRIVATE);
					String sPrefAddressKey = sPreferences.getString("addressKey", null);
					String creAddressKey = msgData.getString("adky");
					
					// Own messages never reach the popup. This compares with the stored key, not
					// with myAddressKey.
					if(!sPrefAddressKey.equals(creAddressKey)){
						Message msg = new Message();
						msg.obj = msgData;
						msgH.sendMessage(msg);
					}
				}
			}

			else if("POPNEW".equals(actionCode)){
				if(notiYn){
					SharedPreferences sPreferences = context.getSharedPreferences("pref", Activity.MODE_PRIVATE);
					String sPrefAddressKey = sPreferences.getString("addressKey", null);
					String creAddressKey = msgData.getString("adky");
					
					if(!sPrefAddressKey.equals(creAddressKey)){
						Bundle bundle = new Bundle();
						try{
							bundle.putString("creAddressEmail", msgData.getString("ltnm"));
						}catch(Exception e){}

						try{
							String msgString = CommonUtil.replaceEnter(msgData.getString("msg_"));
							Document document = Jsoup.parse(msgString); 
							bundle.putString("notiMessage", document.body().text());	
						}catch(Exception e){}

						try{
							bundle.putString("roomKey", msgData.getString("rmky"));
						}catch(Exception e){}

						bundle.putString("address", sendaddress);
						bundle.putBoolean("notiYn", true);

						// Capacity and resource notices open the popup without a target, so it has
						// nothing to jump to.
						if(msgData.getString("pcod").equals("!SNO")){
							if(!"CAPA".equals(msgData.getString("jkid")) &&  !"RESO".equals(msgData.getString("jkid"))){
								bundle.putString("contentsKey", msgData.getString("tgky"));
								bundle.putString("jobkindId", msgData.getString("jkid"));
							}
						}

						bundle.putString("pushMessage", msgData.toString());

						Intent intent = new Intent(context, ShowMsgActivity.class);
						intent.putExtras(bundle);

						// Starting an activity from a Service needs FLAG_ACTIVITY_NEW_TASK.
						intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY); 
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
						this.startActivity(intent);
					}
				}
			}else if("TOAST".equals(actionCode)){
				if(notiYn){
					setNotification(context, msgData);
				}
			}

			Log.i(" GCMIntentService  screenLockYn :: ",String.valueOf(screenLockYn));
			Log.i(" GCMIntentService  isRunningYn :: ",String.valueOf(isRunningYn));
			Log.i(" GCMIntentService  isBackgroundYn :: ",String.valueOf(isBackgroundYn));

			if(Main_menu.mContext != null){
				Log.i(" Main_menu.mContext is not Null :: ","Main_menu.mContext is not Null ");
			}else{
				Log.i(" Main_menu.mContext is Null :: ","Main_menu.mContext is Null");			
			}

			Log.i(" GCMIntentService  Main_menu.isVisible :: ",String.valueOf(Main_menu.isVisible));

			try{
				// The badge is raised whenever the user may not be looking at the app: the screen
				// is locked, the app is not running, it is in the background, or the main menu is
				// hidden.
				if(screenLockYn || !isRunningYn || isBackgroundYn || (Main_menu.mContext != null && !Main_menu.isVisible)){
					g_badgeCount++;

					Intent badgeIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
					badgeIntent.putExtra("badge_count", g_badgeCount);
					badgeIntent.putExtra("badge_count_package_name", "com.lanrobex");
					badgeIntent.putExtra("badge_count_class_name", "com.lanrobex.MainActivity");
					this.sendBroadcast(badgeIntent);
				}
			}catch(Exception e){
				// If that check throws, the badge is raised anyway.
				g_badgeCount++;

				Intent badgeIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
				badgeIntent.putExtra("badge_count", g_badgeCount);
				badgeIntent.putExtra("badge_count_package_name", "com.lanrobex");
				badgeIntent.putExtra("badge_count_class_name", "com.lanrobex.MainActivity");
				this.sendBroadcast(badgeIntent);
			}

			if("!SNO".equals(msgData.getString("pcod")) || "!MSG".equals(msgData.getString("pcod"))){
				refreshRoomInfo(msgData, System.currentTimeMillis());
			}

			Log.i(" GCMIntentService  recvPushMessage : notification lis :: ","");			

			// The chat screen open on this room needs no notification. It has already reloaded
			// above.
			if(isRunningYn && (curActivityClsName.endsWith("Chat")) && msgData.getString("rmky").equals(curChatRoomKey)){
				
			}else if(isRunningYn && !msgData.getString("rmky").equals(curChatRoomKey) && "!MSG".equals(msgData.getString("pcod"))){
				ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
				ComponentName componentInfo = taskInfo.get(0).topActivity;

				String curActivityPkgName = componentInfo.getPackageName();	//패키지 이름
				String className = componentInfo.getClassName();						//activity 이름

				boolean isNewRoomKey = true;
				
				// A room is recorded as having new messages once. Rooms already in the list, or
				// messages sent by this user, are not added again.
				for(int i = 0; i < EvroriaConstance.newRoomKeyList.size(); i++){
					if(EvroriaConstance.newRoomKeyList.get(i) == Integer.parseInt(msgData.getString("rmky"))){
						isNewRoomKey = false;
						break;
					}else{
						isNewRoomKey = true;
					}
				}
				
				try{
					if(myAddressKey.equals(String.valueOf(msgData.getInt("adky")))){
						isNewRoomKey = false;
					}

					if(isNewRoomKey){
						EvroriaConstance.newRoomKeyList.add(Integer.parseInt(msgData.getString("rmky")));	
					}
					
					// Only the sticker handler of the screen in front is poked. Compose_Contents
					// gets nothing.
					if("com.lanrobex.Main_menu".equals(className)){
						((Main_menu)Main_menu.mContext).newStickerHandler.sendEmptyMessage(0);
					}else if("com.lanrobex.Main_Cabinet_list".equals(className)){
						((Main_Cabinet_list)Main_Cabinet_list.g_mContext).newStickerHandler.sendEmptyMessage(0);
					}else if("com.lanrobex.Compose_Contents".equals(className)){

					}else if("com.lanrobex.NewOrganization".equals(className)){
						((NewOrganization)NewOrganization.g_mContext).newStickerHandler.sendEmptyMessage(0);
					}else if("com.lanrobex.Buddy_list".equals(className)){
						((Buddy_list)Buddy_list.g_mContext).newStickerHandler.sendEmptyMessage(0);
					}else if("com.lanrobex.History".equals(className)){
						((History)History.g_mContext).newStickerHandler.sendEmptyMessage(0);
					}else if("com.lanrobex.Chat".equals(className)||"com.lanrobex.ChatSetting".equals(className)){
						try {
							if(History.g_mContext != null){
								((History)History.g_mContext).newStickerHandler.sendEmptyMessage(0);
							}
						} catch (Exception e) {
							Log.e("GCM ERROR",e.toString());
						}
					}
				}catch(Exception e){}

				Log.d("TAGNAME", className);
				if(notiYn){
					generateNotification(context, msgData);
				}
			}else{
				// Every path except the open-room chat case posts a status-bar notification as
				// well, so a toast or popup comes with one.
				if(notiYn){
					generateNotification(context, msgData);
				}
			}

		}catch(Exception e){
			// Even after a failure part way through, the notification is still attempted when
			// allowed.
			try{
				if(notiYn){
					generateNotification(context, msgData);
				}
			}catch(Exception e2){

			}

			Log.e("GCM recvPushMessage Error : ",""+e);
			Log.e("GCM recvPushMessage Error : ",e.toString());
		}
	}

	/**
	 * Shows the custom toast on the main looper, because a Toast needs a thread that has a Looper.
	 */
	private void setNotification(final Context context,final JSONObject messageData){
		mhandler = new Handler(Looper.getMainLooper());
		mhandler.post(new Runnable(){
			@Override
			public void run(){


				// Skips the toast when the last recorded sender is this user.
				if(myAddressKey.equals(sendaddress)){
					return;
				}

				try{

					LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View layout = inflater.inflate(R.layout.custom_toast, null);

					TextView text = (TextView) layout.findViewById(R.id.texttoast);
					TextView jobkindNameText = (TextView) layout.findViewById(R.id.notijobkindText);
					TextView userName = (TextView) layout.findViewById(R.id.notiusername);
					TextView time = (TextView) layout.findViewById(R.id.notitime);
					ImageView jobkBind = (ImageView) layout.findViewById(R.id.jobkind_ico);
					ImageView adimBind = (ImageView) layout.findViewById(R.id.small_jobkind_ico);

					String pcod = messageData.getString("pcod");
					String title = "";
					String msgString = "";
					int iconResid = 0;

					try{
						msgString = CommonUtil.replaceEnter(messageData.getString("msg_"));
						Document document = Jsoup.parse(msgString);
						msgString = document.body().text();
					}catch(Exception e){}

					// iconResid stays 0 for unknown job kinds, and for non-chat messages without
					// "jkid".
					if(!messageData.isNull("jkid")) {
						if("MAIL".equals(messageData.getString("jkid"))){
							iconResid = R.drawable.message;
						}else if("SMSG".equals(messageData.getString("jkid"))){
							iconResid = R.drawable.job_rrect_smsg;
						}else if("COP_".equals(messageData.getString("jkid")) || "VOTE".equals(messageData.getString("jkid"))){
							iconResid = R.drawable.cop_bt;
						}else if("COMP".equals(messageData.getString("jkid")) || "APPR".equals(messageData.getString("jkid")) || "ADDW".equals(messageData.getString("jkid"))){
							iconResid = R.drawable.company_bt;
						}else if("CALE".equals(messageData.getString("jkid"))){
							iconResid = R.drawable.calendar_bt;
						}else if("CONV".equals(messageData.getString("jkid"))){
							iconResid = R.drawable.conv_bt;
						}else if("ADDR".equals(messageData.getString("jkid"))){
							iconResid = R.drawable.address_bt;
						}else if("FILE".equals(messageData.getString("jkid"))){
							iconResid = R.drawable.disk;
						}else if("CHAT".equals(messageData.getString("jkid"))){
							iconResid = R.drawable.chat_bt;
						}else if("RESO".equals(messageData.getString("jkid"))){
							iconResid = R.drawable.resource;
						}else if("CAPA".equals(messageData.getString("jkid"))){
							iconResid = R.drawable.capacity;
						}else if("ISSU".equals(messageData.getString("jkid"))){
							iconResid = R.drawable.issu;
						}


					}else{
						if(pcod.equals("!MSG")){
							iconResid = R.drawable.chat_bt;
						}
					}

					// With an "adim" image, the sender picture is shown large and the job icon
					// small. Otherwise the job icon takes the large slot.
					if(!messageData.isNull("adim")){

						jobkBind.setImageBitmap(CommonUtil.getBitmapFromURL(messageData.getString("adim")));
						adimBind.setImageResource(iconResid);
						adimBind.setVisibility(View.VISIBLE);
					}else{
						jobkBind.setImageResource(iconResid);
						adimBind.setVisibility(View.GONE);
					}

					if(pcod.equals("!MSG")){
						title = "Chat";						
					}else if(pcod.equals("!SNO")){
						String bcod = "";

						try {
							bcod = messageData.getString("bcod");
						} catch (Exception e) { }

						try{
							if("SHREBORD".equals(bcod) || ("SHREFOLD".equals(bcod))){ /*ForWord */
								title ="공유";
							}else if("ADDW".equals(messageData.getString("jkid"))){
								title ="결재호출";
							}else if("RESO".equals(messageData.getString("jkid"))){
								title ="자원관리";
							}else if("CAPA".equals(messageData.getString("jkid"))){
								title ="용량관리";												
							}else if("MAIL".equals(messageData.getString("jkid"))){
								title ="Noti";
							}else if("SMSG".equals(messageData.getString("jkid"))){
								title ="Noti";
							}else if("COP_".equals(messageData.getString("jkid")) || "VOTE".equals(messageData.getString("jkid"))){
								title ="Noti";
							}else if("COMP".equals(messageData.getString("jkid")) || "APPR".equals(messageData.getString("jkid"))){
								title ="Noti";
							}else if("CALE".equals(messageData.getString("jkid"))){
								title ="Noti";
							}else if("CALE".equals(messageData.getString("tgkd"))){
								title ="Noti";
							}else if("ISSU".equals(messageData.getString("jkid"))){
								title ="이슈관리";
							}
						}catch(Exception e){}
					}

					String adnm = "";
					if(!messageData.isNull("adnm")){
						adnm = messageData.getString("adnm");
					}

					// Only text longer than 120 characters is passed through cutBytes with a limit
					// of 118.
					if(msgString.length() > 120){
						msgString = CommonUtil.cutBytes(msgString,118);
					}

					long when = System.currentTimeMillis();
					Date date = new Date(when);

					SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");

					String strdate = formatter.format(date);

					jobkindNameText.setText(title +" |");
					userName.setText(adnm);
					time.setText(strdate);

					try{
						text.setText(msgString);
					}catch(Exception e){
						text.setText(msgString);
					}


					Toast toast = new Toast(context);
					// The toast is pinned to the top at full width, 200 pixels down.
					toast.setGravity(Gravity.TOP|Gravity.FILL_HORIZONTAL, 0, 200);
					toast.setDuration(Toast.LENGTH_LONG);
					toast.setView(layout);		
					toast.setDuration(Toast.LENGTH_LONG);
					toast.show();
				}catch(Exception e){
					Log.e("GCM Notification Error : ",""+e);
				}
			}
		});		
	}
}
