/*
 * Receives push payloads as intents to a started service and routes each by the "pcod" code inside
 * the JSON held in the "pushMsg" extra. onStartCommand first requires a stored "addressKey"
 * preference and, when the intent names a recipient in "aKey", that it matches. It then hands the
 * parsed JSON to one handler per code. The handlers change shared static state in EvroriaConstance
 * (sticker flags, the room list, new-room keys) and send messages to Handlers on whichever screens
 * have a non-null static context field. Chat and system notices end in a popup activity, a custom
 * toast or a status-bar notification, with marker files used to skip repeats.
 */
package com.lanrobex;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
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
import android.os.IBinder;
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

/**
 * Started service with no binding. Shared values pass between deliveries through the static fields
 * below, so each start builds on what earlier pushes left behind.
 */
public class NotificationService extends Service {
    
    /**
     * Handler on the main looper. setNotification creates a new one on each call and uses it to
     * post the toast work onto the UI thread.
     */
    private Handler mhandler;
    /**
     * Copy of the "addressKey" preference, refreshed on every start. setNotification compares it
     * with sendaddress, and recvPushMessage compares it with the sender's "adky", to recognise the
     * user's own messages.
     */
    static String myAddressKey = "";
    /**
     * Sender key ("adky") of the latest push, set in onStartCommand for every code except !OUT,
     * !CAB and !READ. Later handlers read it as a shared value rather than from their own JSON, so
     * it is only correct while it is set before the handler runs.
     */
    static String sendaddress = "";
    static int chatKey;
    /**
     * Running badge number. Every change in the shown code adds one and then broadcasts the new
     * total in a BADGE_COUNT_UPDATE intent.
     */
    static int g_badgeCount;
    
    
    public void onCreate() {
        super.onCreate();
        
    }
    /**
     * Returns 0 on every early exit: no stored address key, null intent, missing payload, a
     * recipient mismatch, a chat id older than the one already read, or a JSONException. Otherwise
     * it returns the superclass result once the handler for the push code has run. The preference
     * checks run before the null-intent check, so a device with no stored key stops at the first
     * test even when the intent is null.
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        
        // The "pref" file holds the logged-in user's key. offPushMessage clears this file, and
        // after that every later push stops here until a new key is stored.
        SharedPreferences sPref = getSharedPreferences("pref", MODE_PRIVATE);
        String myAddress = sPref.getString("addressKey", null);
        
        if(myAddress == null || "".equals(myAddress)){
            return 0;
        }else{
            Log.i("UMeng GCM IN ###################### ", "GCM IN ##################### "+myAddress);
            myAddressKey = myAddress;
        }
        
        if(myAddressKey == null){
            return 0;
        }
        
        Log.i("UMeng GCM IN ###################### myAddressKey : ",myAddressKey);
        
        // Boxed Boolean because every handler takes the three state flags as Boolean objects.
        Boolean isBackgroundYn;
        
        // "Background" here means only that Main_menu's static context is null, which
        // recvPushMessage reads as no main screen being alive.
        if ( Main_menu.mContext == null ) {
            isBackgroundYn = true;
        } else {
            isBackgroundYn = false;
        }
        
        // Exact name match on the application's main process. See isRunningProcess.
        boolean isRunningYn = isRunningProcess(this, "com.lanrobex");
        
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // True while the keyguard blocks input. recvPushMessage can also force this flag to true
        // when the screen is off.
        Boolean screenLockYn = keyguardManager.inKeyguardRestrictedInputMode();
        
        // Placed after the preference and system-service checks, so those reads happen even for a
        // null intent.
        if(intent == null) return 0;
        String sMsg;
        JSONObject msgJson;
        try {

            sMsg = intent.getStringExtra("pushMsg");
            // A missing payload ends processing without error.
            if(sMsg==null) return 0;
            String sReceiveAddressKey = intent.getStringExtra("aKey");
            
            String strNotiPopupYn = intent.getStringExtra("notiPopupYn");

            // A missing popup flag defaults to "Y". Only an explicit "N" suppresses popups and
            // toasts in recvPushMessage.
            strNotiPopupYn = CommonUtil.checkNullString(strNotiPopupYn, "Y");
            
            // A malformed payload or a missing "pcod" throws JSONException, which is caught below
            // and ends in return 0.
            msgJson = new JSONObject(sMsg);
            String pushCode = msgJson.getString("pcod");

            // A forced logout is handled before the recipient check, so it runs even when "aKey"
            // names a different user.
            if( pushCode.equals("!OUT") ) {
                // 강제 로그 아웃
                offPushMessage(NotificationService.this, isRunningYn, screenLockYn, isBackgroundYn, msgJson);

            } else {

                // !CAB and !READ payloads carry no sender, so sendaddress keeps the previous
                // push's value for them. For every other code a missing "adky" throws and the
                // whole push is dropped with return 0.
                if(!pushCode.equals("!CAB") && !pushCode.equals("!READ")){
                    sendaddress = msgJson.getString("adky");
                }
                
                // Read again from the same preferences, because the recipient comparison below
                // needs the stored key itself.
                sPref = getSharedPreferences("pref", MODE_PRIVATE);
                String sPrefAddressKey = sPref.getString("addressKey", null);
                
                Log.i("GCM", "sPrefAddressKey:" +sPrefAddressKey);
                Log.i("GCM", "sReceiveAddressKey:"+sReceiveAddressKey);
                
                // The empty branch is deliberate: an empty "aKey" is normalised to null, so only a
                // non-empty recipient is compared.
                if(sReceiveAddressKey != null && !"".equals(sReceiveAddressKey)){
                    
                }else{
                    sReceiveAddressKey = null;
                }
                
                // With no recipient given, the push is accepted for whoever is logged in. Example:
                // aKey "12" with stored key "34" returns 0, while a missing aKey passes.
                if(sReceiveAddressKey != null){
                    if( !sReceiveAddressKey.equals(sPrefAddressKey) ){
                        return 0;
                    }
                }
                
                // 해당방 읽음 처리가 된 경우는 재처리 하지 않음
                try {
                    // Preference "ROOM_<rmky>" holds the highest chat id already read in that
                    // room, with 0 when absent. Example: stored 50 and incoming "chky" 48 returns
                    // 0, while 50 against 50 is still processed. Any parse error is swallowed and
                    // the message is handled normally.
                    if("!MSG".equals(pushCode)){
                        int prevChatId = sPref.getInt("ROOM_"+msgJson.getString("rmky"), 0);
                        int curChatId = Integer.valueOf(msgJson.getString("chky"));
                        
                        if( prevChatId > curChatId ){
                            return 0;
                        }
                    }
                }catch(Exception e){
                    
                }
                
                // Both codes go through the same display path. recvPushMessage tells them apart by
                // "pcod".
                if( pushCode.equals("!SNO")==true  ||  pushCode.equals("!MSG")==true){
                    // 채팅 1:1 & 그룹, 시스템 알림
                    recvPushMessage(NotificationService.this, isRunningYn, screenLockYn, isBackgroundYn, msgJson, strNotiPopupYn);

                } else if( pushCode.equals("!RST") ) {

                    // 채팅 참여중일 때 아웃(OUT if recieved)
                    rstPushMessage(NotificationService.this, isRunningYn, screenLockYn, isBackgroundYn, msgJson);

                } else if( pushCode.equals("!CAB") ) {

                    // Marks cabinets as having new content.
                    cabPushMessage(NotificationService.this, isRunningYn, screenLockYn, isBackgroundYn, msgJson);

                } else if( pushCode.equals("!READ") ) {

                    // Clears the new-content marks for the listed cabinets.
                    cabReadPushMessage(NotificationService.this, isRunningYn, screenLockYn, isBackgroundYn, msgJson);
                } else if( pushCode.equals("!PRE") ) {

                    // Refreshes the buddy list screen.
                    prePushMessage(NotificationService.this, isRunningYn, screenLockYn, isBackgroundYn, msgJson);
                } else if(pushCode.equals("!RROM")) {
                    
                } else if(pushCode.equals("!OFF")){
                    // Handled the same way as !OUT, but only after the recipient check has passed.
                    // An unknown code and !RROM fall through to the normal return without doing
                    // anything.
                    offPushMessage(NotificationService.this, isRunningYn, screenLockYn, isBackgroundYn, msgJson);
                }
            }
            
        } catch (JSONException e) {
            // Any JSON failure raised by the dispatch itself (not caught inside a handler) ends
            // here with return 0.
            Log.e(" Error : ", e.toString());
            e.printStackTrace();
            return 0;
        }
        
        // Reached after every handled code, including codes that match no branch.
        return super.onStartCommand(intent, flags, startId);

    }

    // 실행 중인 프로세스 중 해당 이름을 가진 프로세스가 있는지 검사
    public static boolean isRunningProcess(Context ctx, String packageName)
    {
        // Linear scan of the running app processes. It stops at the first process whose name
        // equals packageName exactly, so a secondary process whose name only starts with it (for
        // example one with a ":suffix") does not count.
        boolean        isRunning    = false;
        ActivityManager    actMng        = (ActivityManager)ctx.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = actMng.getRunningAppProcesses();
        ActivityManager.RunningAppProcessInfo       rap  = null;
        Iterator<ActivityManager.RunningAppProcessInfo> itr  = list.iterator();
        while (itr.hasNext())
        {
            rap = itr.next();
            if (rap.processName.equals(packageName))
            {
                isRunning = true;
                break;
            }
        }
        
        return isRunning;
    }
    
    // 캘린더 push 처리 
    private void cabPushMessage( Context context, Boolean isRunningYn
                                                   ,Boolean screenLockYn
                                                   ,Boolean isBackgroundYn
                                                   ,JSONObject msgJson)
    {
        // Payload key "cali" lists cabinet keys. The method runs in three stages: remove those
        // keys from the cabinet screen's pass list, move an open calendar onto a matching cabinet,
        // then mark matching stickers as new in each category and notify the open screens. Several
        // of these local lists are never filled.
        ArrayList<String> cabinetSystemCodes = new ArrayList<String>();
        ArrayList<String> alreadyNewStickerKey = new ArrayList<String>();
        ArrayList<String> cabinetKeys = new ArrayList<String>();
        ArrayList<String> calendarKeys = new ArrayList<String>();
        
        ArrayList<String> joinKeys = new ArrayList<String>();
        ArrayList<String> delKeys = new ArrayList<String>();
        
        ArrayList<String> systemCabinetCodeTemp = new ArrayList<String>();
        
        
        JSONArray cabiPushKeys = null;
        // On a missing "cali" the array stays null, and every later loop skips its inner scan, so
        // nothing is marked.
        try {
            cabiPushKeys = msgJson.getJSONArray("cali");
        } catch (JSONException e3) {
            e3.printStackTrace();
        }
        
        // Calendar List에서 지울 부분
        boolean tmpSwAddCal = false;
        try{
            // The pass list lives on the Main_Cabinet_list instance and is reached through its
            // static context, so this step only runs while that screen exists.
            if(Main_Cabinet_list.g_mContext != null){
                
                ArrayList<String> g_passCabinetKeyList = ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).g_passCabinetKeyList;
                
                if(g_passCabinetKeyList != null){
                    // Walks backwards so removing index i does not shift entries still to be
                    // visited. For each pass-list entry, the inner loop stops at its first match
                    // in the pushed keys.
                    for(int i=g_passCabinetKeyList.size()-1;i>=0;i--){
                        if(cabiPushKeys != null){
                            for(int j=0; j<cabiPushKeys.length();j++){
                                // String.valueOf lets numeric JSON entries match string keys.
                                // Example: pushed 15 becomes "15".
                                if(g_passCabinetKeyList.get(i).equals(String.valueOf(cabiPushKeys.get(j)))){
                                    ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).g_passCabinetKeyList.remove(i);
                                    // Once any key is removed, the method returns after the
                                    // calendar step below and skips all sticker marking for this
                                    // push.
                                    tmpSwAddCal = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }catch(Exception e){
         Log.e("GCM", e.toString());
        }
        
        // 열려 있는 캘린더가 해당 캐비넷이면 캘린더를 이동시킨다
        if(Main_Cabinet_list.g_mContext != null){
            try{
                if(com.lanrobex.handler.EvroriaConstance.cabinetNewStickerList != null){
                    // When there are no calendar stickers, this return leaves the whole method, so
                    // the sticker marking and screen notifications below are also skipped.
                    List<OOCabinetNewSticker> calendarSticker = com.lanrobex.handler.EvroriaConstance.cabinetNewStickerList.get("CALE");
                    
                    if(calendarSticker == null) return;
                    
                    for(int i=0; i<calendarSticker.size();i++){
                        if(cabiPushKeys != null){
                            for(int j=0; j<cabiPushKeys.length();j++){
                                try {
                                    if(calendarSticker.get(i).getCabinetKey().equals(String.valueOf(cabiPushKeys.get(j)))){
                                        
                                        // Compares the web view's integer cabinet key with the
                                        // sticker key parsed as an int. A non-numeric sticker key
                                        // throws, and the outer catch silently ends this stage.
                                        if(((Main_Cabinet_list) Main_Cabinet_list.g_mContext).g_calendarWebView.getmCabinetKey() == Integer.parseInt(calendarSticker.get(i).getCabinetKey())){
                                            ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).g_calendarWebView.loadUrl("javascript:moveCalendar('"+cabiPushKeys.get(j)+"')");
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }catch(Exception e){
                
            }
        }
        // Set by the pass-list step. A push that matched the pass list only repositions the
        // calendar.
        if(tmpSwAddCal) return;

        // The seven category blocks below share one pattern. A sticker is flagged "true" when
        // getDispNewStickerYn accepts its system code and its cabinet key appears in the pushed
        // array, and the key is added to cabinetKeys. The categories run in a fixed order (CONV,
        // CALE, COP_, APPR, FILE, ADDR, MAIL). A missing list for any category returns at once and
        // skips the later categories and every screen notification.
        if(com.lanrobex.handler.EvroriaConstance.cabinetNewStickerList != null){
            List<OOCabinetNewSticker> convSticker = com.lanrobex.handler.EvroriaConstance.cabinetNewStickerList.get("CONV");
            
            if(convSticker == null) return;
            
            for(int i=0; i<convSticker.size();i++){
                if(cabiPushKeys != null){
                    for(int j=0; j<cabiPushKeys.length();j++){
                        try {
                            // Nested loops over stickers × pushed keys. A key pushed twice appends
                            // the same cabinet key twice to cabinetKeys.
                            if(getDispNewStickerYn(convSticker.get(i).getSystemCabinetCode()) && convSticker.get(i).getCabinetKey().equals(String.valueOf(cabiPushKeys.get(j)))){
                                
                                (com.lanrobex.handler.EvroriaConstance.cabinetNewStickerList.get("CONV")).get(i).setNewStickerYn("true");
                                
                                // 캐비넷 키
                                cabinetKeys.add(convSticker.get(i).getCabinetKey());
                                
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            
            // cabinetKeys keeps growing across categories, so the final call below receives
            // matches from all of them.
            List<OOCabinetNewSticker> caleSticker = com.lanrobex.handler.EvroriaConstance.cabinetNewStickerList.get("CALE");
            
            if(caleSticker == null) return;
            
            for(int i=0; i<caleSticker.size();i++){
                if(cabiPushKeys != null){
                    for(int j=0; j<cabiPushKeys.length();j++){
                        try {
                            if(getDispNewStickerYn(caleSticker.get(i).getSystemCabinetCode()) && caleSticker.get(i).getCabinetKey().equals(String.valueOf(cabiPushKeys.get(j)))){
                                
                                (com.lanrobex.handler.EvroriaConstance.cabinetNewStickerList.get("CALE")).get(i).setNewStickerYn("true");
                                
                                // 캐비넷 키
                                cabinetKeys.add(caleSticker.get(i).getCabinetKey());
                                
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            
            List<OOCabinetNewSticker> copSticker = com.lanrobex.handler.EvroriaConstance.cabinetNewStickerList.get("COP_");
            
            if(copSticker == null) return;
            
            for(int i=0; i<copSticker.size();i++){
                if(cabiPushKeys != null){
                    for(int j=0; j<cabiPushKeys.length();j++){
                        try {
                            if(getDispNewStickerYn(copSticker.get(i).getSystemCabinetCode()) && copSticker.get(i).getCabinetKey().equals(String.valueOf(cabiPushKeys.get(j)))){
                                
                                (com.lanrobex.handler.EvroriaConstance.cabinetNewStickerList.get("COP_")).get(i).setNewStickerYn("true");
                                
                                // 캐비넷 키
                                cabinetKeys.add(copSticker.get(i).getCabinetKey());
                                
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            
            List<OOCabinetNewSticker> apprSticker = com.lanrobex.handler.EvroriaConstance.cabinetNewStickerList.get("APPR");
            
            if(apprSticker == null) return;
            
            for(int i=0; i<apprSticker.size();i++){
                if(cabiPushKeys != null){
                    for(int j=0; j<cabiPushKeys.length();j++){
                        try {
                            if(getDispNewStickerYn(apprSticker.get(i).getSystemCabinetCode()) && apprSticker.get(i).getCabinetKey().equals(String.valueOf(cabiPushKeys.get(j)))){
                                
                                (com.lanrobex.handler.EvroriaConstance.cabinetNewStickerList.get("APPR")).get(i).setNewStickerYn("true");
                                
                                // 캐비넷 키
                                cabinetKeys.add(apprSticker.get(i).getCabinetKey());
                                
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            
            List<OOCabinetNewSticker> fileSticker = com.lanrobex.handler.EvroriaConstance.cabinetNewStickerList.get("FILE");
            
            if(fileSticker == null) return;
            
            for(int i=0; i<fileSticker.size();i++){
                if(cabiPushKeys != null){
                    for(int j=0; j<cabiPushKeys.length();j++){
                        try {
                            if(getDispNewStickerYn(fileSticker.get(i).getSystemCabinetCode()) && fileSticker.get(i).getCabinetKey().equals(String.valueOf(cabiPushKeys.get(j)))){
                                
                                (com.lanrobex.handler.EvroriaConstance.cabinetNewStickerList.get("FILE")).get(i).setNewStickerYn("true");
                                
                                // 캐비넷 키
                                cabinetKeys.add(fileSticker.get(i).getCabinetKey());
                                
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            
            List<OOCabinetNewSticker> addrSticker = com.lanrobex.handler.EvroriaConstance.cabinetNewStickerList.get("ADDR");
            
            if(addrSticker == null) return;
            
            for(int i=0; i<addrSticker.size();i++){
                if(cabiPushKeys != null){
                    for(int j=0; j<cabiPushKeys.length();j++){
                        try {
                            if(getDispNewStickerYn(addrSticker.get(i).getSystemCabinetCode()) && addrSticker.get(i).getCabinetKey().equals(String.valueOf(cabiPushKeys.get(j)))){
                                
                                (com.lanrobex.handler.EvroriaConstance.cabinetNewStickerList.get("ADDR")).get(i).setNewStickerYn("true");
                                
                                // 캐비넷 키
                                cabinetKeys.add(addrSticker.get(i).getCabinetKey());
                                
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            
            List<OOCabinetNewSticker> mailSticker = com.lanrobex.handler.EvroriaConstance.cabinetNewStickerList.get("MAIL");
            
            if(mailSticker == null) return;
            
            // Unchecked cast: the map value must be an ArrayList at run time, or this line throws
            // ClassCastException.
            ArrayList<OOCabinetNewSticker> arrList = (ArrayList<OOCabinetNewSticker>)com.lanrobex.handler.EvroriaConstance.cabinetNewStickerList.get("MAIL");
            
            for(int i=0; i<mailSticker.size();i++){
                if(cabiPushKeys != null){
                    for(int j=0; j<cabiPushKeys.length();j++){
                        try {
                            if(getDispNewStickerYn(mailSticker.get(i).getSystemCabinetCode()) && mailSticker.get(i).getCabinetKey().equals(String.valueOf(cabiPushKeys.get(j)))){
                                
                                (com.lanrobex.handler.EvroriaConstance.cabinetNewStickerList.get("MAIL")).get(i).setNewStickerYn("true");
                                
                                // 캐비넷 키
                                cabinetKeys.add(mailSticker.get(i).getCabinetKey());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            
            try{
                Log.i("GCM CALL newStickerHandler", "START");
                
                // The sticker handler is signalled first, and then the screen gets the full list
                // of matched keys with the value "true".
                if(Main_Cabinet_list.g_mContext != null){
                    ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).newStickerHandler.sendEmptyMessage(0);
                    ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).setCabinetNewSticker(cabinetKeys,"true");
                }
                
                Log.i("GCM CALL newStickerHandler", "END");
            }catch (Exception e3) {
                
            }
            
            // Each screen is signalled inside its own try, so a failure on one screen does not
            // stop the others. Main_Cabinet_list is signalled again here, so that screen receives
            // two empty messages in total.
            if (Main_menu.mContext != null) {
                try{
                    ((Main_menu) Main_menu.mContext).newStickerHandler.sendEmptyMessage(0);
                }catch (Exception e4) {
                    
                }
            }
            
            if (Main_Cabinet_list.g_mContext != null) {
                try{
                    ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).newStickerHandler.sendEmptyMessage(0);
                }catch (Exception e4) {
                    
                }
            }
            
            if (Main_Cabinet_list.g_mContext != null) {
                try{
                    // The whole payload goes to the add-sticker handler as Message.obj, so that
                    // screen can read "cali" itself.
                    Message refreshMessage = new Message();
                    refreshMessage.obj = msgJson;
                    ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).addCabinetNewstickerHander.sendMessage(refreshMessage);
                }catch (Exception e4) {
                    
                }
            }
            
            if (NewOrganization.g_mContext != null) {
                try{
                    ((NewOrganization) NewOrganization.g_mContext).newStickerHandler.sendEmptyMessage(0);
                }catch (Exception e4) {
                    
                }
            }
            
            if (Buddy_list.g_mContext != null) {
                try{
                    ((Buddy_list) Buddy_list.g_mContext).newStickerHandler.sendEmptyMessage(0);
                }catch (Exception e4) {
                    
                }
            }
            
            if (History.g_mContext != null) {
                try{
                    ((History) History.g_mContext).newStickerHandler.sendEmptyMessage(0);
                }catch (Exception e4) {
                    
                }
            }
            
        }
    }
    
    // 캐비넷 new sticker 읽음 처리
    private void cabReadPushMessage( Context context, Boolean isRunningYn
                                                   ,Boolean screenLockYn
                                                   ,Boolean isBackgroundYn
                                                   ,JSONObject msgJson)
    {
        // Mirror of cabPushMessage for read receipts. It takes its keys from "keys", sets matched
        // stickers to "false" and notifies the remove handler. It has no pass-list or calendar
        // step. The same early returns apply: a missing category list ends the method before any
        // screen is told.
        ArrayList<String> cabinetSystemCodes = new ArrayList<String>();
        ArrayList<String> alreadyNewStickerKey = new ArrayList<String>();
        ArrayList<String> cabinetKeys = new ArrayList<String>();
        ArrayList<String> calendarKeys = new ArrayList<String>();
        
        ArrayList<String> joinKeys = new ArrayList<String>();
        ArrayList<String> delKeys = new ArrayList<String>();
        
        ArrayList<String> systemCabinetCodeTemp = new ArrayList<String>();
        
        
        JSONArray cabiPushKeys = null;
        try {
            // On a missing "keys" array the variable stays null and nothing is cleared, but the
            // screens are still signalled below.
            cabiPushKeys = msgJson.getJSONArray("keys");
        } catch (JSONException e3) {
            e3.printStackTrace();
        }
        
            // Same category order and match rule as cabPushMessage, so an accepted push resets
            // exactly the flags that a matching !CAB push would have set.
            if(com.lanrobex.handler.EvroriaConstance.cabinetNewStickerList != null){
                List<OOCabinetNewSticker> convSticker = com.lanrobex.handler.EvroriaConstance.cabinetNewStickerList.get("CONV");
                
                if(convSticker == null) return;
                
                for(int i=0; i<convSticker.size();i++){
                    if(cabiPushKeys != null){
                        for(int j=0; j<cabiPushKeys.length();j++){
                            try {
                                if(getDispNewStickerYn(convSticker.get(i).getSystemCabinetCode()) && convSticker.get(i).getCabinetKey().equals(String.valueOf(cabiPushKeys.get(j)))){
                                    
                                    (com.lanrobex.handler.EvroriaConstance.cabinetNewStickerList.get("CONV")).get(i).setNewStickerYn("false");
                                    
                                    // 캐비넷 키
                                    cabinetKeys.add(convSticker.get(i).getCabinetKey());
                                    
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                
                List<OOCabinetNewSticker> caleSticker = com.lanrobex.handler.EvroriaConstance.cabinetNewStickerList.get("CALE");
                
                if(caleSticker == null) return;
                
                for(int i=0; i<caleSticker.size();i++){
                    if(cabiPushKeys != null){
                        for(int j=0; j<cabiPushKeys.length();j++){
                            try {
                                if(getDispNewStickerYn(caleSticker.get(i).getSystemCabinetCode()) && caleSticker.get(i).getCabinetKey().equals(String.valueOf(cabiPushKeys.get(j)))){
                                    
                                    (com.lanrobex.handler.EvroriaConstance.cabinetNewStickerList.get("CALE")).get(i).setNewStickerYn("false");
                                    
                                    // 캐비넷 키
                                    cabinetKeys.add(caleSticker.get(i).getCabinetKey());
                                    
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                
                List<OOCabinetNewSticker> copSticker = com.lanrobex.handler.EvroriaConstance.cabinetNewStickerList.get("COP_");
                
                if(copSticker == null) return;
                
                for(int i=0; i<copSticker.size();i++){
                    if(cabiPushKeys != null){
                        for(int j=0; j<cabiPushKeys.length();j++){
                            try {
                                if(getDispNewStickerYn(copSticker.get(i).getSystemCabinetCode()) && copSticker.get(i).getCabinetKey().equals(String.valueOf(cabiPushKeys.get(j)))){
                                    
                                    (com.lanrobex.handler.EvroriaConstance.cabinetNewStickerList.get("COP_")).get(i).setNewStickerYn("false");
                                    
                                    // 캐비넷 키
                                    cabinetKeys.add(copSticker.get(i).getCabinetKey());
                                    
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                
                List<OOCabinetNewSticker> apprSticker = com.lanrobex.handler.EvroriaConstance.cabinetNewStickerList.get("APPR");
                
                if(apprSticker == null) return;
                
                for(int i=0; i<apprSticker.size();i++){
                    if(cabiPushKeys != null){
                        for(int j=0; j<cabiPushKeys.length();j++){
                            try {
                                if(getDispNewStickerYn(apprSticker.get(i).getSystemCabinetCode()) && apprSticker.get(i).getCabinetKey().equals(String.valueOf(cabiPushKeys.get(j)))){
                                    
                                    (com.lanrobex.handler.EvroriaConstance.cabinetNewStickerList.get("APPR")).get(i).setNewStickerYn("false");
                                    
                                    // 캐비넷 키
                                    cabinetKeys.add(apprSticker.get(i).getCabinetKey());
                                    
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                
                List<OOCabinetNewSticker> fileSticker = com.lanrobex.handler.EvroriaConstance.cabinetNewStickerList.get("FILE");
                
                if(fileSticker == null) return;
                
                for(int i=0; i<fileSticker.size();i++){
                    if(cabiPushKeys != null){
                        for(int j=0; j<cabiPushKeys.length();j++){
                            try {
                                if(getDispNewStickerYn(fileSticker.get(i).getSystemCabinetCode()) && fileSticker.get(i).getCabinetKey().equals(String.valueOf(cabiPushKeys.get(j)))){
                                    
                                    (com.lanrobex.handler.EvroriaConstance.cabinetNewStickerList.get("FILE")).get(i).setNewStickerYn("false");
                                    
                                    // 캐비넷 키
                                    cabinetKeys.add(fileSticker.get(i).getCabinetKey());
                                    
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                
                List<OOCabinetNewSticker> addrSticker = com.lanrobex.handler.EvroriaConstance.cabinetNewStickerList.get("ADDR");
                
                if(addrSticker == null) return;
                
                for(int i=0; i<addrSticker.size();i++){
                    if(cabiPushKeys != null){
                        for(int j=0; j<cabiPushKeys.length();j++){
                            try {
                                if(getDispNewStickerYn(addrSticker.get(i).getSystemCabinetCode()) && addrSticker.get(i).getCabinetKey().equals(String.valueOf(cabiPushKeys.get(j)))){
                                    
                                    (com.lanrobex.handler.EvroriaConstance.cabinetNewStickerList.get("ADDR")).get(i).setNewStickerYn("false");
                                    
                                    // 캐비넷 키
                                    cabinetKeys.add(addrSticker.get(i).getCabinetKey());
                                    
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                
                List<OOCabinetNewSticker> mailSticker = com.lanrobex.handler.EvroriaConstance.cabinetNewStickerList.get("MAIL");
                
                if(mailSticker == null) return;
                
                ArrayList<OOCabinetNewSticker> arrList = (ArrayList<OOCabinetNewSticker>)com.lanrobex.handler.EvroriaConstance.cabinetNewStickerList.get("MAIL");
                
                for(int i=0; i<mailSticker.size();i++){
                    if(cabiPushKeys != null){
                        for(int j=0; j<cabiPushKeys.length();j++){
                            try {
                                if(getDispNewStickerYn(mailSticker.get(i).getSystemCabinetCode()) && mailSticker.get(i).getCabinetKey().equals(String.valueOf(cabiPushKeys.get(j)))){
                                    
                                    (com.lanrobex.handler.EvroriaConstance.cabinetNewStickerList.get("MAIL")).get(i).setNewStickerYn("false");
                                    
                                    // 캐비넷 키
                                    cabinetKeys.add(mailSticker.get(i).getCabinetKey());
                                    
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                
                try{
                    Log.i("GCM CALL newStickerHandler", "START");
                    
                    // setCabinetNewSticker gets the matched keys with "false", the opposite of the
                    // !CAB path.
                    if(Main_Cabinet_list.g_mContext != null){
                        ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).newStickerHandler.sendEmptyMessage(0);
                        ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).setCabinetNewSticker(cabinetKeys,"false");
                    }
                    
                    Log.i("GCM CALL newStickerHandler", "END");
                }catch (Exception e3) {
                    
                }
                
                if (Main_menu.mContext != null) {
                    try{
                        ((Main_menu) Main_menu.mContext).newStickerHandler.sendEmptyMessage(0);
                    }catch (Exception e4) {
                        
                    }
                }
                
                if (Main_Cabinet_list.g_mContext != null) {
                    try{
                        ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).newStickerHandler.sendEmptyMessage(0);
                    }catch (Exception e4) {
                        
                    }
                }
                
                if (Main_Cabinet_list.g_mContext != null) {
                    try{
                        // Full payload passed along so the remove handler can read "keys" itself.
                        Message refreshMessage = new Message();
                        refreshMessage.obj = msgJson;
                        ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).removeCabinetNewstickerHander.sendMessage(refreshMessage);
                    }catch (Exception e4) {
                        
                    }
                }
                
                if (NewOrganization.g_mContext != null) {
                    try{
                        ((NewOrganization) NewOrganization.g_mContext).newStickerHandler.sendEmptyMessage(0);
                    }catch (Exception e4) {
                        
                    }
                }
                
                if (Buddy_list.g_mContext != null) {
                    try{
                        ((Buddy_list) Buddy_list.g_mContext).newStickerHandler.sendEmptyMessage(0);
                    }catch (Exception e4) {
                        
                    }
                }
                
                if (History.g_mContext != null) {
                    try{
                        ((History) History.g_mContext).newStickerHandler.sendEmptyMessage(0);
                    }catch (Exception e4) {
                        
                    }
                }
                
            }
        
    }
    
    // 오프라인 처리 
    private void offPushMessage( Context context, Boolean isRunningYn
                                                    ,Boolean scrLkYn
                                                    ,Boolean isBackgroundYn
                                                    ,JSONObject msgJson) {
        
        // 자동 로그인 정보 삭제 
        SharedPreferences setting  = getSharedPreferences("pref", MODE_PRIVATE);
        // Clearing the whole "pref" file removes auto-login data together with addressKey and
        // every other stored setting, including the notification sound and vibration choices and
        // the "ROOM_" read markers. commit writes synchronously, so a push handled right after
        // this already sees no address key.
        SharedPreferences.Editor    editSetting    = setting.edit();
        editSetting.clear();
        editSetting.commit();
        
        // 채팅 로그인 처리 
        if(EvroriaConstance.OOM_domain == null) {
            CommonUtil.reSetSession(context);
        }
        
        // Runs the clear-all request on a new plain thread, so onStartCommand returns without
        // waiting for it.
        OOReqClearAllMobile resPostMobileThrd = new OOReqClearAllMobile();
        new Thread(resPostMobileThrd).start();

    }
    
    // 채팅 강퇴및 나감처리 
    private void rstPushMessage( Context context, Boolean isRunningYn
                                                   ,Boolean scrLkYn
                                                   ,Boolean isBackgroundYn
                                                   ,JSONObject msgJson)
    {
        
        // Acts only while the app process exists and the screen is not locked. Otherwise the push
        // is dropped with no later catch-up.
        if(isRunningYn == false) return;    // 백그라운드 실행일 때 처리 필요 없다.
        if ( scrLkYn == true ) return;
        
        
        
        ActivityManager am = null;
        
        // Any live activity context can supply the ActivityManager. Chat is preferred, then
        // History, and with neither the method does nothing.
        if (Chat.mContext != null) {
            am = (ActivityManager) Chat.mContext.getSystemService(ACTIVITY_SERVICE);     
        } else if (History.g_mContext != null) {
            
            am = (ActivityManager) History.g_mContext.getSystemService(ACTIVITY_SERVICE);
            
        }
        
        if (am != null) {
            // getRunningTasks(1) returns at most the top task. Element 0 is read without a size
            // check.
            List taskList = am.getRunningTasks(1);
            ComponentName topActivity = ((ActivityManager.RunningTaskInfo)
            taskList.get(0)).topActivity;
            String className = topActivity.getClassName();
            // Suffix match, so any class whose name ends in "Chat" counts. When a chat screen is
            // not on top, only History is refreshed.
            if ( className.endsWith("Chat") || className.endsWith("ChatSetting")) {
                
            }else if (History.g_mContext != null) {
                ((History) History.g_mContext).refresh();
            }
            
            if ( className.endsWith("Chat") || className.endsWith("ChatSetting") ) {
            
                // 채팅참여자 배열키에서 삭제 처리 
                try {
                    String sOutKey = msgJson.getString("adky");
                    String sType = msgJson.getString("type");

                    // Only type "OUT" removes the participant. Any other type still reloads the
                    // room history below.
                    if ( sType.equals("OUT") == true ) {
                        
                        ((Chat) Chat.mContext).delRoomOutBuddy(sOutKey);
                        
                    }
                    
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 채팅방 리스트 다시 불러오기
                ((Chat) Chat.mContext).setRequestFromChatKeyHistory();
                
                
            }
        }
    }
    
    /**
     * Reloads the buddy list, but only when the process is running, the screen is unlocked and
     * Buddy_list is the top activity.
     */
    private void prePushMessage( Context context, Boolean isRunningYn
                                                            ,Boolean scrLkYn
                                                            ,Boolean isBackgroundYn
                                                            ,JSONObject msgJson) { 
        
        if(isRunningYn == false) return;    // 백그라운드 실행일 때 처리 필요 없다.
        if ( scrLkYn == true ) return;
        
        ActivityManager am = null;
        
        // Without a live Buddy_list context there is nothing to refresh, so the method ends.
        if (Buddy_list.g_mContext != null) {
            am = (ActivityManager) Buddy_list.g_mContext.getSystemService(ACTIVITY_SERVICE);
        }
        
        if (am != null) {
            List taskList = am.getRunningTasks(1);
            
            ComponentName topActivity = ((ActivityManager.RunningTaskInfo)
            taskList.get(0)).topActivity;
            
            String className = topActivity.getClassName();
            if ( className.endsWith("Buddy_list") == true ) {
                
                // 조직도 리스트 다시 불러오기
                Message refreshMessage = new Message();
                // The payload travels as Message.obj to the buddy list's refresh handler.
                refreshMessage.obj = msgJson;
                ((Buddy_list) Buddy_list.g_mContext).refresh.sendMessage(refreshMessage);
                
            }
        }
        
    }
    
    /**
     * Adds one to the badge and broadcasts it before the running check, so the badge changes even
     * when no screen is alive. When running, it sends one Message whose what is acse to the main
     * menu handler and then to the cabinet list handler.
     */
    private void refreshNewSticker( Boolean isRunningYn
            ,Boolean isScreenLockYn
            ,Boolean isBackgroundYn
            ,String pcod
            ,String sMessage
         ,Integer acse )
    {
        
        // The broadcast carries the package and the class com.lanrobex.MainActivity that the badge
        // belongs to.
        g_badgeCount += 1;
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", g_badgeCount);
        intent.putExtra("badge_count_package_name", "com.lanrobex");
        intent.putExtra("badge_count_class_name", "com.lanrobex.MainActivity");
        sendBroadcast(intent);
        
        if(isRunningYn == false) return;    // 백그라운드 실행일 때 처리 필요 없다.
        
        Message refreshMessage = new Message();
        
        

        ActivityManager am = null;
        
        // 리프레쉬 처리 (아이템 추가)
        am = (ActivityManager) Main_menu.mContext.getSystemService(ACTIVITY_SERVICE);
        if (am != null) {
            Handler refersh = ((Main_menu) Main_menu.mContext).newStickerHandler;
            if ( refersh != null ) {
                refreshMessage.what = acse;
                refersh.sendMessage(refreshMessage);
            }
        }
        
        // 리프레쉬 처리 (아이템 추가)
        am = (ActivityManager) Main_Cabinet_list.g_mContext.getSystemService(ACTIVITY_SERVICE);
        if (am != null) {
            Handler refersh = ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).newStickerHandler;
            if ( refersh != null ) {
                refreshMessage.what = acse;
                refersh.sendMessage(refreshMessage);
            }
        }
        
    }

    /**
     * Returns the top task's activity class name, or "" when the process is not running or the
     * lookup throws. Callers then get false from their endsWith checks.
     */
    private String getTopActivityClassName(Boolean isRunningYn ) {
        
        if(isRunningYn == false) return "";    // 백그라운드 실행일 때 처리 필요 없다.
        
        String className = "";
        try {
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List taskList = am.getRunningTasks(1);
            ComponentName topActivity = ((ActivityManager.RunningTaskInfo)
            taskList.get(0)).topActivity;
            className = topActivity.getClassName();
        } catch ( Exception ex ) { }
        
        return className;
    }

    // 채팅 메시지 처리 
    private void recvPushMessage( Context context, Boolean isRunningYn
                                                            ,Boolean scrLkYn
                                                            ,Boolean isBackgroundYn
                                                            ,JSONObject msgJson
                                                            ,String strNotiPopupYn)
    {

        // Decides how to surface a chat (!MSG) or system (!SNO) push. The mode is SENDSCR, POPNEW,
        // TOAST, or none when the user is already in the room. The method then updates the badge
        // and room list, tracks rooms with new messages, and posts a status-bar notification.
        // isNoPopup gathers every reason to stay quiet: the caller's "N" flag, an existing marker
        // file, or the only-chat setting.
        String postActCode = "";
        boolean isNoPopup = "N".equals(strNotiPopupYn);                    // 팝업 처리 여부  

        String sTopClassName = "";

        // Filled only when a chat screen is on top. It stays null otherwise, and the equals tests
        // later in the method are then false.
        String strCrRoomKey = null;

        // Cleared when the room is already listed or the sender is this user.
        boolean newRoomFlag = true;
        
        // 중복 알림 확인용 캐시 폴더
        File sdcard = Environment.getExternalStorageDirectory();
        String path = sdcard.getAbsolutePath();
        String path_dir = "/evroria";
        String path_cache = "/temporary/";
        File cacheFoler = new File(path + path_dir + path_cache);
        if(!cacheFoler.exists()){
            cacheFoler.mkdirs();
        }
        File cacheFile = null;
        try {
            Log.i(" GCMIntentService  recvPushMessage : screenLockYn :: ", scrLkYn.toString());
            
            // This !SNO check runs only when the package named in the condition can be launched.
            // With onlyChatYn true, system notices are always silenced. Otherwise they are
            // silenced when the marker file already exists.
            if( null != getPackageManager().getLaunchIntentForPackage( "com.susoft.companytalk" ) && "!SNO".equals(msgJson.getString("pcod"))){
                if (CommonUtil.getBooleanSharedPreference(context , "onlyChatYn" , false ) == false) {
                    // Marker name is "!SNO" plus the target key, kept under /evroria/temporary/
                    // on external storage. Its existence means this notice was already shown.
                    cacheFile = resolveCacheFile(cacheFoler, new File(path+path_dir+path_cache+"!SNO"+msgJson.getString("tgky")));
                    if(cacheFile != null && cacheFile.exists()){
                        isNoPopup = true;
                    }
                }else{
                    isNoPopup = true;
                }
            }
            
            // !MSG marker named "!MSG" plus the chat id. Example: chky 77 gives !MSG77 in the
            // cache folder.
            if("!MSG".equals(msgJson.getString("pcod"))){
                cacheFile = resolveCacheFile(cacheFoler, new File(path+path_dir+path_cache+"!MSG"+msgJson.getString("chky")));
                
                if(cacheFile != null && cacheFile.exists()){
                    isNoPopup = true;
                }
            }
            
            // cacheFile is null when no marker applies, or when resolveCacheFile rejected the
            // path. In either case no marker is written or removed.
            if(cacheFile != null){
                cacheFile = new File(cacheFile.getAbsolutePath());
                // First sighting: the marker is written, holding pcod plus the key, so a repeat
                // delivery finds it and stays silent. An IOException is ignored, which leaves no
                // marker.
                if(isNoPopup == false){
                    // 파일 생성
                    String localMsg = "";
                    if("!SNO".equals(msgJson.getString("pcod"))){
                        localMsg = msgJson.getString("pcod")+msgJson.getString("tgky");
                        
                    }else{
                        localMsg = msgJson.getString("pcod")+msgJson.getString("chky");
                    }
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(cacheFile);
                        fos.write(localMsg.getBytes());
                        fos.close();
                    } catch (IOException e) {
                    } finally {
                        if (fos != null) {
                            fos.close();
                        }
                    }
                    
                } else {
                    // Repeats differ by code. A !MSG marker is kept, so every later copy of that
                    // chat id stays silent. A !SNO marker is deleted, so the first repeat is
                    // silent and the one after that shows again.
                    if("!MSG".equals(msgJson.getString("pcod"))){
                        
                    }else{
                        cacheFile.delete();
                    }
                }
            }
            
            PowerManager mPmWake = (PowerManager) getSystemService(POWER_SERVICE);
            // A screen that is off is treated like a locked one, which routes the message to the
            // popup path.
            if(mPmWake.isScreenOn() == false){
                scrLkYn = true;
            }
            
            if ( scrLkYn == true ) {
                
                // Because the context is cleared just before the test, a locked or dark screen
                // always takes the POPNEW branch.
                ShowMsgActivity.mContext = null;
                
                if (ShowMsgActivity.mContext != null) {
                    
                    // 현재 알림창 팝업이 있을 땐 보드 갱신만 시킨다.
                    try{
                        Handler recvData = ((ShowMsgActivity) ShowMsgActivity.mContext).recvHandler;
                        postActCode = "SENDSCR";
                    }catch(Exception e){
                        
                    }
                    
                } else {
                    postActCode = "POPNEW";
                }
            } else {
                
                // When the process is not running or the main menu is gone, the only choice is a
                // toast.
                if (isRunningYn == false)  { 
                    
                    postActCode = "TOAST"; 
                    
                } else {

                    if ( isBackgroundYn == true ) {
                        
                        postActCode = "TOAST"; 
                        
                    } else {
                                            
                        // Only the foreground case looks at the top activity. sTopClassName stays
                        // "" on every other path.
                        sTopClassName = getTopActivityClassName(isRunningYn);
                        
                        if ( sTopClassName.endsWith("Chat") == false ) {
                            
                            postActCode = "TOAST";
                            
                        } else {
                            
                            strCrRoomKey = null;
                            
                            try{
                                strCrRoomKey = ((Chat) Chat.mContext).g_roomKey;
                                // When the main menu is not visible, the room key becomes "", so a
                                // chat screen left in the background does not count as viewing the
                                // room.
                                if(Main_menu.isVisible==false){
                                    strCrRoomKey = "";
                                }
                            }catch(Exception e){
                                
                            }
                            
                            // The message belongs to the open room, so only the chat history is
                            // reloaded and postActCode stays "": no popup and no toast.
                            if ( msgJson.getString("rmky").equals(strCrRoomKey) == true ) {
                                
                                // 채팅 목록 횟수 갱신
                                try{
                                    ((Chat) Chat.mContext).setRequestFromChatKeyHistory();
                                }catch(Exception e){
                                    
                                }
                            } else {
                                
                                postActCode = "TOAST";
                            }
                        }
                    }
                }
            }
            
            Log.i(" GCMIntentService  recvPushMessage : isRunningYn :: ", isRunningYn.toString());
            Log.i(" GCMIntentService  recvPushMessage : isBackgroundYn :: ", isBackgroundYn.toString());
            Log.i(" GCMIntentService  recvPushMessage : actionCode :: ", postActCode);
            
            // SENDSCR hands the payload to the open popup's recvHandler. It is skipped when the
            // sender's "adky" equals the stored key.
            if ( "SENDSCR".equals(postActCode) == true ) {
                
                if ( isNoPopup == false ) {
                    // Own messages are filtered by comparing the stored key with the payload
                    // sender. A missing stored key throws here, and the outer catch then tries the
                    // status-bar notification.
                    if(context.getSharedPreferences("pref", MODE_PRIVATE).getString("addressKey", null).equals(msgJson.getString("adky"))){
                        
                    }else{
                        Handler recvData = ((ShowMsgActivity) ShowMsgActivity.mContext).recvHandler;
                        Message refreshMessage = new Message();
                        refreshMessage.obj = msgJson;
                        recvData.sendMessage(refreshMessage);
                    }
                }
                
            } else if ("POPNEW".equals(postActCode) == true) {
                
                if ( isNoPopup == false ) {
                    if(context.getSharedPreferences("pref", MODE_PRIVATE).getString("addressKey", null).equals(msgJson.getString("adky"))){
                        
                    }else{
                        // Each optional field has its own try, so a missing "ltnm", "msg_" or
                        // "rmky" only leaves that extra out. "msg_" has its line breaks handled by
                        // replaceEnter and its HTML stripped by Jsoup to plain text.
                        Bundle userInfo = new Bundle();
                        try{
                            userInfo.putString("creAddressEmail", msgJson.getString("ltnm"));
                        }catch(Exception e){
                            
                        }
                        
                        try{
                            String sMessage = Jsoup.parse(CommonUtil.replaceEnter(msgJson.getString("msg_"))).body().text();
                            userInfo.putString("notiMessage", sMessage);
                        }catch(Exception e){
                            
                        }
                        
                        try{
                            userInfo.putString("roomKey", msgJson.getString("rmky"));
                        }catch(Exception e){
                            
                        }
                        
                        
                        
                        // Taken from the static value set in onStartCommand, not from this
                        // payload.
                        userInfo.putString("address", sendaddress);
                        userInfo.putBoolean("notiYn",true);
                        
                        // Capacity and resource notices open without a content key or job kind.
                        // Other !SNO kinds pass "tgky" and "jkid".
                        if(msgJson.getString("pcod").equals("!SNO")==true){
                            if("CAPA".equals(msgJson.getString("jkid")) || "RESO".equals(msgJson.getString("jkid"))){
                                
                            }else{
                                userInfo.putString("contentsKey", msgJson.getString("tgky"));
                                userInfo.putString("jobkindId", msgJson.getString("jkid"));
                            }
                        }
                        
                        userInfo.putString("pushMessage", msgJson.toString());
                        
                        
                        Intent intent = new Intent(context, ShowMsgActivity.class);
                        intent.putExtras(userInfo);
                        // NEW_TASK is needed to start an activity from a service context.
                        // NO_HISTORY keeps the popup out of the back stack once the user leaves
                        // it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        
                    }
                }
                
            } else if ("TOAST".equals(postActCode) == true) {
                
                if ( isNoPopup == false ) {
                    // Toast for background or other-screen cases. The popup flag or a marker file
                    // can still silence it.
                    setNotification(context,msgJson);
                }
                
            }
            
            Boolean isRefresh = false;
                
            try {
                // The badge goes up when the user cannot be looking at the app: locked, not
                // running, main menu gone, or main menu not visible. Example: a foreground chat
                // screen with the main menu visible leaves the badge unchanged.
                if (scrLkYn  == true || isRunningYn == false || isBackgroundYn == true || ( Main_menu.mContext != null && Main_menu.isVisible==false)) {
                    isRefresh = true;
                }
            } catch ( Exception ex ) { 
                
                // Only runs if evaluating the condition throws. It then bumps the badge anyway, so
                // a failure does not lose the count.
                g_badgeCount += 1;
                
                Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
                
                intent.putExtra("badge_count", g_badgeCount);
                
                intent.putExtra("badge_count_package_name", "com.lanrobex");
                intent.putExtra("badge_count_class_name", "com.lanrobex.MainActivity");
                
                sendBroadcast(intent);
                
            }
            
            if(isRefresh == true){
                g_badgeCount += 1;
                Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
                
                intent.putExtra("badge_count", g_badgeCount);
                
                intent.putExtra("badge_count_package_name", "com.lanrobex");
                intent.putExtra("badge_count_class_name", "com.lanrobex.MainActivity");
                
                sendBroadcast(intent);
            }
            
            // Covers both codes that reach this method, so the room list is always refreshed with
            // the current time.
            if("!SNO".equals(msgJson.getString("pcod")) == true || "!MSG".equals(msgJson.getString("pcod")) == true){
                refreshRoomInfo(msgJson , System.currentTimeMillis());
            }
            
            Log.i(" GCMIntentService  recvPushMessage : notification lis :: ", "");
            
            // 현재 보고 있는 채팅방의 메시지는 알림하지 않는다
            if ( isRunningYn == true && sTopClassName.endsWith("Chat") && msgJson.getString("rmky").equals(strCrRoomKey) == true) {
                return;
            }
            
            // Applies to a chat message for a room other than the one open, and only while the
            // process is running, even if no chat screen is on top.
            if ( isRunningYn == true && msgJson.getString("rmky").equals(strCrRoomKey) == false && "!MSG".equals(msgJson.getString("pcod")) ) {
                
                ComponentName topActivity = null;
                
                ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                
                List taskList = am.getRunningTasks(1);
                topActivity = ((ActivityManager.RunningTaskInfo) taskList.get(0)).topActivity;
                
                String className = topActivity.getClassName();
                
                // 새로운방 등록
                for(int i=0;i<EvroriaConstance.newRoomKeyList.size();i++){
                    if(EvroriaConstance.newRoomKeyList.get(i) == Integer.parseInt(msgJson.getString("rmky"))){
                        newRoomFlag = false;
                        break;
                    }
                }
                
                try{
                    // The sender is compared as an int rendered to a string. Example: adky 34
                    // matches the stored key "34", and the user's own message does not mark the
                    // room new.
                    if(myAddressKey.equals(String.valueOf(msgJson.getInt("adky")))==true){
                        newRoomFlag = false;
                    }
                    if(newRoomFlag){
                        EvroriaConstance.newRoomKeyList.add(Integer.parseInt(msgJson.getString("rmky")));
                    }
                    
                   // Only the screen that is currently on top gets its sticker handler signalled.
                   // A compose screen gets nothing. A chat screen signals History, if it is alive,
                   // instead of itself.
                   if("com.lanrobex.Main_menu".equals(className)){
                       ((Main_menu) Main_menu.mContext).newStickerHandler.sendEmptyMessage(0);
                   }else if("com.lanrobex.Main_Cabinet_list".equals(className)){
                       ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).newStickerHandler.sendEmptyMessage(0);
                   }else if("com.lanrobex.Compose_Contents".equals(className)){
                       
                   }else if("com.lanrobex.NewOrganization".equals(className)){
                       ((NewOrganization) NewOrganization.g_mContext).newStickerHandler.sendEmptyMessage(0);
                   }else if("com.lanrobex.Buddy_list".equals(className)){
                       ((Buddy_list) Buddy_list.g_mContext).newStickerHandler.sendEmptyMessage(0);
                   }else if("com.lanrobex.History".equals(className)){
                       ((History) History.g_mContext).newStickerHandler.sendEmptyMessage(0);
                   }else if("com.lanrobex.Chat".equals(className) || "com.lanrobex.ChatSetting".equals(className)){
                       try{
                           if(History.g_mContext != null)((History) History.g_mContext).newStickerHandler.sendEmptyMessage(0);
                       }catch(Exception f){
                           Log.e("GCM ERROR", f.toString());
                       }
                   }
                   
                }catch(Exception e){
                    
                }
                Log.d("TAGNAME", className);
            }
            
            // Status-bar notification follows any toast or popup unless the push was silenced.
            if ( isNoPopup == false ) {
                generateNotificationInBackground(context, msgJson);
            }
            
        }catch (Exception ex){
            // Any failure above still ends in a notification attempt unless the push was silenced,
            // so a payload missing "rmky" or "pcod" detail is not lost.
            if ( isNoPopup == false ) {
                try{
                    generateNotificationInBackground(context, msgJson);
                }catch(Exception e){
                    
                }
            }
            
            Log.e("GCM recvPushMessage Error : ", ex+"");
            Log.e("GCM recvPushMessage Error : ", ex.toString());
        }
    }
     
    // 캐시 폴더 안에 있는 파일만 반환
    private static File resolveCacheFile(File baseDir, File file) {
        // Returns file only when its canonical path lies inside baseDir. The separator is appended
        // so that a sibling folder such as "temporary2" does not pass the prefix test. A key
        // containing "../" that leaves the folder yields null, and then no marker is checked or
        // written. Resolution errors are logged and also yield null.
        try {
            String basePath = baseDir.getCanonicalPath() + File.separator;
            if (file.getCanonicalPath().startsWith(basePath)) {
                return file;
            }
        } catch (IOException e) {
            Log.e("GCM", e.toString());
        }
        return null;
    }
    
    // 이미지 로딩이 포함되므로 메인 스레드 밖에서 알림 생성
    private static void generateNotificationInBackground(final Context context, final JSONObject msgJson) {
        // With no "adim" avatar URL the notification is built on the calling thread, and otherwise
        // on a new plain thread. Either way this returns without a result or error to the caller.
        if (msgJson.isNull("adim")) {
            generateNotification(context, msgJson);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                generateNotification(context, msgJson);
            }
        }).start();
    }
    
    /**
     * Builds and shows the custom toast on the main looper, because views and Toast must be
     * created on the UI thread. The Runnable holds on to context and msgJson until it runs. Any
     * JSON or view error inside is logged and no toast appears.
     */
    private void setNotification(final Context context,final JSONObject msgJson)
    {
        
        mhandler = new Handler(Looper.getMainLooper());
        
        mhandler.post(new Runnable() {
             
            @Override
            public void run() {
                
                // sendaddress and myAddressKey are read when the Runnable runs, not when it is
                // posted, so a push arriving in between can change the outcome.
                if(myAddressKey.equals(sendaddress))
                    return;
                
                try{
                    // 커스텀 토스트 설정
                    LayoutInflater inflater = (LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
                     
                    // custom_toast.xml을 사용
                    final View layout = inflater.inflate(R.layout.custom_toast,null);
                    TextView textToast = (TextView)layout.findViewById(R.id.texttoast);                        
                    
                    TextView notijobkindText = (TextView) layout.findViewById(R.id.notijobkindText);
                    TextView notiusername = (TextView) layout.findViewById(R.id.notiusername);
                    TextView notitime = (TextView) layout.findViewById(R.id.notitime);
                    
                    ImageView jobkindIco = (ImageView) layout.findViewById(R.id.jobkind_ico);
                    ImageView small_jobkindIco = (ImageView) layout.findViewById(R.id.small_jobkind_ico);
                    
                    String jobkindId = "";
                    String sMessage = "";
                    
                    // The variable first holds the push code. Further down it is reused for the
                    // job-kind label.
                    jobkindId = msgJson.getString("pcod");
                    
                    int imgResId = 0;
                    
                    try{
                        sMessage = CommonUtil.replaceEnter(msgJson.getString("msg_"));
                        sMessage = Jsoup.parse(sMessage).body().text();
                    }catch(Exception e){
                        
                    }
                    
                    // The icon comes from "jkid" when present. A !MSG without "jkid" gets the chat
                    // icon. Any other case keeps id 0, which sets an empty resource.
                    if(msgJson.isNull("jkid") == false){
                         if ( "MAIL".equals(msgJson.getString("jkid")) == true ) {
                             
                             imgResId = R.drawable.message;
                             
                         } else if ( "SMSG".equals(msgJson.getString("jkid")) == true ) {
                             
                             imgResId = R.drawable.job_rrect_smsg;
                             
                         } else if ( "COP_".equals(msgJson.getString("jkid"))||
                                       "VOTE".equals(msgJson.getString("jkid"))) {
                             
                             imgResId = R.drawable.cop_bt;
                             
                         } else if ( "COMP".equals(msgJson.getString("jkid"))||
                                       "APPR".equals(msgJson.getString("jkid"))||
                                       "ADDW".equals(msgJson.getString("jkid"))) {
                             
                             imgResId = R.drawable.company_bt;
                             
                         } else if ( "CALE".equals(msgJson.getString("jkid")) ) {
                             
                             imgResId = R.drawable.calendar_bt;
                             
                         } else if ( "CONV".equals(msgJson.getString("jkid")) ) {
                             
                             imgResId = R.drawable.conv_bt;
                             
                         } else if ( "ADDR".equals(msgJson.getString("jkid")) ) {
                             
                             imgResId = R.drawable.address_bt;
                             
                         } else if ( "FILE".equals(msgJson.getString("jkid")) ) {
                             
                             imgResId = R.drawable.disk;
                             
                         } else if ( "CHAT".equals(msgJson.getString("jkid")) ) {
                             
                             imgResId = R.drawable.chat_bt;
                             
                         }
                     }else{
                         if ( jobkindId.equals("!MSG") == true ) {
                             imgResId = R.drawable.chat_bt;
                         }
                         
                     }

                    
                    // With an avatar URL, the big image is the downloaded bitmap and the job icon
                    // moves to the small view. The download runs on this main-thread Runnable.
                    if(msgJson.isNull("adim")==false){
               
                        jobkindIco.setImageBitmap(CommonUtil.getBitmapFromURL(msgJson.getString("adim")));

                        small_jobkindIco.setImageResource(imgResId);

                        small_jobkindIco.setVisibility(View.VISIBLE);

                    }else{
                        
                        jobkindIco.setImageResource(imgResId);

                        small_jobkindIco.setVisibility(View.GONE);

                    }
                    
                    // 푸시 코드에 따른 업무 구분 표시
                    String pushCode = jobkindId;
                    // Reset so that codes other than !MSG and !SNO show an empty label before the
                    // "|".
                    jobkindId = "";
                   
                    if ( pushCode.equals("!MSG") == true ) {
                        
                        jobkindId = "채팅";
                        
                    } else if ( pushCode.equals("!SNO") == true ) {
                        
                        String sBcod = "";
                        
                        try{
                            sBcod = msgJson.getString("bcod");
                        }catch(Exception e){
                            
                        }
                        
                        try{
                            // Shared boards and folders take priority over "jkid". "tgkd" CALE is
                            // checked last, as a fallback when "jkid" matched none of the listed
                            // kinds.
                            if ( "SHREBORD".equals(sBcod) == true || "SHREFOLD".equals(sBcod) == true ) {
                                jobkindId = "공유";
                            } else {
                                if ( "ADDW".equals(msgJson.getString("jkid")) == true ) {
                                    jobkindId = "결재호출";
                                } else if ( "RESO".equals(msgJson.getString("jkid")) == true ) {
                                    jobkindId = "자원관리";
                                } else if ( "CAPA".equals(msgJson.getString("jkid")) == true ) {
                                    jobkindId = "용량관리";
                                } else if ( "MAIL".equals(msgJson.getString("jkid")) == true ) {
                                    jobkindId = "메일";
                                } else if ( "SMSG".equals(msgJson.getString("jkid")) == true ) {
                                    jobkindId = "알림";
                                } else if ( "COP_".equals(msgJson.getString("jkid"))||
                                              "VOTE".equals(msgJson.getString("jkid"))) {
                                    jobkindId = "커뮤니티";
                                } else if ( "COMP".equals(msgJson.getString("jkid"))||
                                              "APPR".equals(msgJson.getString("jkid"))) {
                                    jobkindId = "전자결재";
                                } else if ( "CALE".equals(msgJson.getString("jkid")) ) {
                                    jobkindId = "캘린더";
                                } else if ( "CALE".equals(msgJson.getString("tgkd")) ) {
                                    jobkindId = "캘린더";
                                }
                            }
                            
                        }catch(Exception e){
                            
                        }
                    }
                    
                    String userName = "";
                    if(msgJson.isNull("adnm")==false){
                        userName = msgJson.getString("adnm");
                    }
                    
                    String finalStr = sMessage;

                    // Messages longer than 120 characters are cut with cutBytes to 118, which
                    // leaves room for the layout. Shorter text is shown whole.
                    if (finalStr.length() > 120) {
                    
                        finalStr = CommonUtil.cutBytes(finalStr, 118);

                    }
                    
                    // 현재 시간
                    long systemTimeMillis = System.currentTimeMillis();
                    Date systemTime = new Date(systemTimeMillis);
                     
                    // Time is shown as hours and minutes in the default locale. Example: 14:05.
                    SimpleDateFormat dateFomat = new SimpleDateFormat("HH:mm");
                    
                    String currentTime = dateFomat.format(systemTime);
                     
                    notijobkindText.setText(jobkindId + " |");
                    notiusername.setText(userName);
                    notitime.setText(currentTime);
                    
                    try{
                        textToast.setText(finalStr);
                    }catch(Exception e){
                        textToast.setText(finalStr);
                    }
                    
                     
                    Toast toast = new Toast(context);
                    // Pinned to the top, stretched across the width, and shifted 200 pixels down.
                    toast.setGravity(Gravity.TOP|Gravity.FILL_HORIZONTAL|Gravity.CENTER, 0, 200);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(layout);
                    toast.show();

                }catch(Exception ex){
                    Log.e("GCM Notification Error : ", ex+"");
                }

            }
        });
    }
    
    /**
     * Posts the system notification. Only "adky" is required; missing message, room, name or code
     * fall back to "". The notification id and PendingIntent request code are rmky for chat and 0
     * for everything else, so each room keeps one entry and all non-chat notices replace one
     * another. Sound and vibration follow the ringer mode and the four preference switches. The
     * tap opens CommonGcmActivity with routing extras. Any exception is printed and no
     * notification is shown.
     */
    @SuppressLint("NewApi")
    private static void generateNotification(Context context, JSONObject msgJson)
    {

        try {
            
            long when = System.currentTimeMillis();
            
            String msg = "";
            
            String sRoomKey = "";
            String sCreAddName = "";
            String sPcod = "";
            
            Log.i(" GCMIntentService   :: ", "generateNotification");
            
            try {
                
                msg = CommonUtil.replaceEnter(msgJson.getString("msg_"));
                msg = Jsoup.parse(msg).body().text();
                
            } catch ( Exception ex ) { }

            try {
                
                sRoomKey = msgJson.getString("rmky");
                
            } catch ( Exception ex ) { }
            
            try {
                
                sCreAddName = msgJson.getString("ltnm");
                
            } catch ( Exception ex ) { }

            try {
                
                sPcod = msgJson.getString("pcod");
                
            } catch ( Exception ex ) { }
            
            SharedPreferences sPref = context.getSharedPreferences("pref", MODE_PRIVATE);
            String sPrefAddressKey = sPref.getString("addressKey", null);
            // Not wrapped like the fields above, so a payload without "adky" aborts the whole
            // notification.
            String sCreAddrKey = msgJson.getString("adky");
            
            NotificationManager notificationManager = (NotificationManager)
            context.getSystemService(Context.NOTIFICATION_SERVICE);
            
            // The app logo is the default. It is replaced only for known "jkid" values, or for a
            // chat push without "jkid".
            int imgResId       = R.drawable.evroria_main_logo;
            
            if(msgJson.isNull("jkid") == false){
                
                if ( "MAIL".equals(msgJson.getString("jkid")) == true ) {
                    
                    imgResId = R.drawable.message_72;
                    
                } else if ( "SMSG".equals(msgJson.getString("jkid")) == true ) {
                    
                    imgResId = R.drawable.smsg_72;
                    
                } else if ( "COP_".equals(msgJson.getString("jkid"))||
                      "VOTE".equals(msgJson.getString("jkid"))) {
                    
                    imgResId = R.drawable.cop_bt_72;
                    
                } else if ( "COMP".equals(msgJson.getString("jkid"))||
                  "APPR".equals(msgJson.getString("jkid"))) {
                    
                    imgResId = R.drawable.company_bt_72;
                    
                } else if ( "CALE".equals(msgJson.getString("jkid")) ) {
                    
                    imgResId = R.drawable.calendar_bt_72;
                    
                } else if ( "CONV".equals(msgJson.getString("jkid")) ) {
                    
                    imgResId = R.drawable.conv_bt_72;
                    
                } else if ( "ADDR".equals(msgJson.getString("jkid")) ) {
                    
                    imgResId = R.drawable.address_bt_72;
                    
                } else if ( "FILE".equals(msgJson.getString("jkid")) ) {
                    
                    imgResId = R.drawable.disk_72;
                    
                } else if ( "CHAT".equals(msgJson.getString("jkid")) ) {
                    
                    imgResId = R.drawable.chat_bt_72; 
                    
                } else if ( "RESO".equals(msgJson.getString("jkid")) ) {
                    
                    imgResId = R.drawable.resource; 
                    
                } else if ( "CAPA".equals(msgJson.getString("jkid")) ) {
                    
                    imgResId = R.drawable.capacity;
                    
                }
                
            }else{
                if ( sPcod.equals("!MSG") == true ) {
                    
                    imgResId = R.drawable.chat_bt_72;
                    
                }
            }

            Notification notification = new Notification(imgResId, msg, when);
            
            notification.icon = imgResId;

            Intent notificationIntent;
            
            String category = "";
            String title = "";
            
            try {
                
                // The large icon field is only set from SDK 11 up. A failed download leaves it
                // unset and the notification is still built.
                if (Build.VERSION.SDK_INT >= 11) {
                    if(msgJson.isNull("adim")==false){
                        notification.largeIcon = CommonUtil.getBitmapFromURL( msgJson.getString("adim") );
                    }
                }

            } catch ( Exception ex ) {
                
            }
            
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            
            // Each switch defaults to "Y", so a user who never changed the settings gets sound and
            // vibration.
            String checkNotiSound     = sPref.getString("checkBoxNotiSound", "Y");
            String checkNotiVibration = sPref.getString("checkBoxNotiVibration", "Y");
            String checkChatSound     = sPref.getString("checkBoxChatSound", "Y");
            String checkChatVibration = sPref.getString("checkBoxChatVibration", "Y");
            
            // 기기 진동설정
            if (am.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
                
                if (am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                    
                    // In vibrate mode, either vibration switch is enough to vibrate. The sound
                    // switches are ignored.
                    if ( "Y".equals(checkNotiVibration) == true || "Y".equals(checkChatVibration) == true ) {
                        
                        notification.defaults |= Notification.DEFAULT_VIBRATE;
                        
                    }
                    
                } else if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                    
                    // In normal mode the notice switch and the chat switch each choose the same
                    // resource by push code: one for chat, another for the rest. When both are on
                    // the second assignment repeats the first, and when both are off there is no
                    // sound.
                    if ( "Y".equals(checkNotiSound) == true ) {

                        if ( sPcod.equals("!MSG") == true ) {

                            notification.sound = Uri.parse("android.resource://com.lanrobex/2131361792");

                        } else {

                            notification.sound = Uri.parse("android.resource://com.lanrobex/2131361793");

                        }
                    }
                    
                    if ( "Y".equals(checkChatSound) == true ) {

                        if ( sPcod.equals("!MSG") == true ) {

                            notification.sound = Uri.parse("android.resource://com.lanrobex/2131361792");

                        } else {

                            notification.sound = Uri.parse("android.resource://com.lanrobex/2131361793");

                        }
                    }
                    
                    if ( "Y".equals(checkNotiVibration) == true || "Y".equals(checkChatVibration) == true ) {
                        
                        notification.defaults |= Notification.DEFAULT_VIBRATE;
                        
                    }
                    
                }
                
            }
            
            // Every branch targets CommonGcmActivity. The extras decide where it forwards: chat
            // pushes and unknown codes always carry "forword" CHAT. A !SNO carries it only for
            // shared items, resources and capacity.
            if ( sPcod.equals("!MSG") == true ) {
                
                notificationIntent = new Intent(context, CommonGcmActivity.class);
                notificationIntent.putExtra("forword", "CHAT");
                notificationIntent.putExtra("jobkindId", "CHAT");
                
                try{
                    // The title is the sender name when "adnm" is present and non-empty, and
                    // otherwise stays "".
                    if(("".equals(msgJson.getString("adnm"))) == false){
                        title = msgJson.getString("adnm");
                    }
                }catch(Exception e){
                    Log.e("ERROR", e.toString());
                }

            } else if ( sPcod.equals("!SNO") == true ) {
                notificationIntent = new Intent(context, CommonGcmActivity.class);
                
                notificationIntent.putExtra( "temp" , msgJson.getString("jkid") );
                notificationIntent.putExtra( "systemNotiYn" , true );
                notificationIntent.putExtra( "mainSystemNotiYn" , true );
                // This flag is overwritten by the setFlags call further down, which replaces all
                // flags on the same intent.
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                
                notificationIntent.putExtra( "jobkindId" , msgJson.getString("jkid"));
                notificationIntent.putExtra( "contentsKey" , msgJson.getString("tgky") );
                
                String sBcod = "";
                
                try{
                    sBcod = msgJson.getString("bcod");
                }catch(Exception e){
                    
                }
                
                
                if ( "SHREBORD".equals(sBcod) == true || "SHREFOLD".equals(sBcod) == true ) {
                    category = "공유";
                    notificationIntent.putExtra("forword", "CHAT");
                } else {
                    if ( "RESO".equals(msgJson.getString("jkid")) == true ) {
                        category = "자원관리";
                        notificationIntent.putExtra("forword", "CHAT");
                    } else if ( "CAPA".equals(msgJson.getString("jkid")) == true ) {
                        category = "용량관리";
                        notificationIntent.putExtra("forword", "CHAT");
                    } else if ( "MAIL".equals(msgJson.getString("jkid")) == true ) {
                        category = "메일";
                    } else if ( "SMSG".equals(msgJson.getString("jkid")) == true ) {
                        category = "알림";
                    } else if ( "COP_".equals(msgJson.getString("jkid"))||
                                  "VOTE".equals(msgJson.getString("jkid"))) {
                        category = "커뮤니티";
                    } else if ( "COMP".equals(msgJson.getString("jkid"))||
                                  "APPR".equals(msgJson.getString("jkid"))) {
                        category = "전자결재";
                    } else if ( "CALE".equals(msgJson.getString("jkid")) ) {
                        category = "캘린더";
                    } else if ( "CALE".equals(msgJson.getString("tgkd")) ) {
                        category = "캘린더";
                    }
                }
                
                
                try{
                    if(("".equals(msgJson.getString("adnm"))) == false){
                        // For system notices the title is "category | name". Without "adnm" the
                        // title stays empty even when a category was found.
                        title = category + " | " + msgJson.getString("adnm");
                        
                    }
                }catch(Exception e){
                    
                }

            } else {
                
                notificationIntent = new Intent(context, CommonGcmActivity.class);
                notificationIntent.putExtra("forword", "CHAT");

            }
            
            int nCKey = 0;
            
            if ( sPcod.equals("!MSG") == true ) {
                
                // getInt fails on a non-numeric room key, which aborts the notification through
                // the outer catch.
                nCKey = msgJson.getInt("rmky");
                
            }
            
            Intent intent = notificationIntent;
            intent.putExtra("roomKey", sRoomKey);
            intent.putExtra("addressKey", sendaddress);
            // SINGLE_TOP | CLEAR_TOP reuses a CommonGcmActivity already on the stack instead of
            // stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            
            // CANCEL_CURRENT drops an older PendingIntent with the same request code, so tapping
            // shows this push's extras rather than stale ones.
            PendingIntent contentIntent = PendingIntent.getActivity(context, nCKey, intent,
            PendingIntent.FLAG_CANCEL_CURRENT);
            
            // 알림 클릭 시 실행될 화면
            notification.contentIntent = contentIntent;
            notification.setLatestEventInfo(context, title, msg, contentIntent);
            
            // The entry disappears once tapped.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            
            // The user's own messages make no notification. Otherwise the old entry with the same
            // id is cancelled before the new one is posted.
            if(sPrefAddressKey.equals(sCreAddrKey)==false){
                notificationManager.cancel(nCKey);
                notificationManager.notify(nCKey, notification);
            }
        } catch ( Exception ex ) {
            ex.printStackTrace();
        }

     
    }
    
    /**
     * While History exists the update is left to that screen. Otherwise the matching entry in the
     * static roomList is edited in place. In that branch the current time is used and lTime is not
     * read. Failures are logged and not rethrown.
     */
    public static void refreshRoomInfo(JSONObject msgJson, long lTime) {
        
        try {
            
            if (History.g_mContext != null) {
                
                ((History) History.g_mContext).updateHistory(msgJson, lTime);
                
            } else {
                
                // Size is taken once before the loop. The loop stops at the first room whose key
                // equals rmky.
                final int nCount = EvroriaConstance.roomList.size();
                
                for(int i=0; i<nCount; i++){
                    
                    try{
                        
                        if ( EvroriaConstance.roomList.get(i).getRoomKey().intValue() == msgJson.getInt("rmky") ) {
                            
                                String sUserCheck = EvroriaConstance.myAddressSeedKey;
                                
                                // Only messages from other users add to the unread count. Example:
                                // count 3 becomes 4, while the user's own message leaves it at 3.
                                if(sUserCheck.equals(String.valueOf(msgJson.getInt("adky"))) == false){
                                    int nCCount = EvroriaConstance.roomList.get(i).getNoReadCount();
                                    
                                    EvroriaConstance.roomList.get(i).setNoReadCount(nCCount+1);
                                }
                                
                                // Recent-chat fields are stamped with the time of processing, not
                                // the message time, and the text gets line breaks handled by
                                // replaceEnter.
                                EvroriaConstance.roomList.get(i).setRecentChatOpt("C");
                                EvroriaConstance.roomList.get(i).setlTime(System.currentTimeMillis());
                                EvroriaConstance.roomList.get(i).setRecentChatDate(System.currentTimeMillis());
                                EvroriaConstance.roomList.get(i).setRecentChatString(CommonUtil.replaceEnter(msgJson.getString("msg_")));
                            break;
                        }
                        
                    }catch(JSONException e){
                        e.printStackTrace();
                    } 
                }
            }
            
        } catch ( Exception ex ) {
            
            Log.e(" Error refreshRoomInfo : ", ex.toString());
        }
        
    }
    
    /**
     * Returns true for any non-empty system cabinet code except the twelve listed. Example: "ACTB"
     * gives false, while any other non-empty code gives true. Null or "" gives false. The !CAB and
     * !READ handlers use this to skip sticker changes for the listed cabinets.
     */
    public boolean getDispNewStickerYn(String v_SystemCabinetCode){
        boolean result = false;
        
        if(v_SystemCabinetCode != null && !"".equals(v_SystemCabinetCode)){
            
            result = true;
            
            // 개인
            if(result){
                if ( "AMTB".equals(v_SystemCabinetCode) || 
                        "ACT_".equals(v_SystemCabinetCode) || "ACTB".equals(v_SystemCabinetCode) ||
                        "APT_".equals(v_SystemCabinetCode) || "APTB".equals(v_SystemCabinetCode) ||
                        "AAT_".equals(v_SystemCabinetCode) || "AATB".equals(v_SystemCabinetCode) ||
                        "ACND".equals(v_SystemCabinetCode) ||
                        "ACNT".equals(v_SystemCabinetCode) || "AFAT".equals(v_SystemCabinetCode) ||
                        "AFTB".equals(v_SystemCabinetCode) || "AMT_".equals(v_SystemCabinetCode)              
                        ){
                    result = false;
                }
            }
        }
        
        return result;
    }

    /**
     * Returns null because the service is only started, never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    
}
