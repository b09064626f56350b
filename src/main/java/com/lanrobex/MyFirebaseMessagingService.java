/*
 * Handles Firebase Cloud Messaging data messages for the app: it reads the "pushMsg" JSON, checks
 * it against the signed-in address key kept in the "pref" SharedPreferences, and routes it by its
 * "pcod" code. Depending on the code, a message can raise a lock-screen popup, a custom toast or a
 * system notification, refresh a chat or room-list screen, set or clear cabinet "new sticker"
 * flags, or wipe the stored login. The handlers share state through this class's static fields,
 * through static caches in EvroriaConstance and through the static context fields of activity
 * classes, which they cast and call into directly. onMessageReceived must finish its address-key
 * and already-read checks before any handler runs. recvPushMessage then picks a display action,
 * writes marker files to suppress repeats, updates the badge and room list, and finally calls
 * generateNotification.
 */
package com.lanrobex;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * FCM 설정에 의해 FCM 메시지를 받으면, onMessageReceived 콜백에 들어오게 되고 추가 로직 처리를 위해 해당 클래스는 FirebaseMessagingService 를 상속받아야 함
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Launcher badge counter, raised by one in recvPushMessage for each push that arrives while
     * the screen is locked, the app is not running, the main menu is gone or the main menu is
     * hidden. It is static, so it lasts as long as the process, and nothing in this class resets
     * it.
     */
    static int g_badgeCount = 0;
    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Main-looper handler, created again on each setNotification call, so that the toast views are
     * inflated and shown on the UI thread rather than on the messaging thread.
     */
    private Handler mhandler;
    /**
     * Copy of the stored "addressKey", set at the start of each data message. setNotification
     * compares it with sendaddress, and recvPushMessage compares it with the sender "adky", to
     * tell whether the push came from this user.
     */
    static String myAddressKey = "";
    /**
     * Sender "adky" of the latest push that carries one. It is static and is not updated for !CAB
     * and !READ pushes, so those keep the previous sender. Its value goes into the popup extras
     * and into the notification intent as "addressKey".
     */
    static String sendaddress = "";
    static int chatKey;

    /**
     * FCM 서버 -> 앱으로 메시지 받으면 해당 콜백에 들어옴 json형태로 받았으므로 json parsing 필요
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only the data payload drives behaviour; a notification payload is just logged at the
        // end. Every early return below drops the push silently, with no retry.
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // 데이터 메시지의 경우, 메시지 페이로드가 아니라 데이터 페이로드를 확인 + key-value 형태로 참조 가능
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            // These stay null until parsed. pcod stays null if "pushMsg" cannot be parsed, and in
            // that case the outer catch ends the method.
            String pushMessage = null;
            String notiPopupYn = null;
            String pcod = null;
            String sReceiveAddressKey = null;
            String sPrefAddressKey = null;

            // 데이터페이로드 푸시에서는 데이터페이로드 항목 파싱해야함

            SharedPreferences setting = getSharedPreferences("pref", Context.MODE_PRIVATE);
            String sAddressKey = setting.getString("addressKey", null);
            // If no address key is stored, every push is ignored. This is the case before login
            // and after an !OFF push has cleared the preferences.
            if (sAddressKey == null || "".equals(sAddressKey)) return;
            Log.i(" GCM IN ###################### ", "GCM IN ##################### " + sAddressKey);
            // 푸시 수신을 위한 앱키-주소키
            myAddressKey = sAddressKey;
            if (myAddressKey == null) return;
            Log.i(" GCM IN ###################### myAddressKey : ", myAddressKey);

            /**
             * 현재 화면 객체가 있는지, 화면을 활성 비활성 상태인지, 앱 실행 중인지
             */
            // 메인 화면 객체가 있는지 확인
            boolean isMainMenuNull = (Main_menu.mContext == null ? true : false);

            // 앱이 실행 중인지 알아야 함
            boolean isRunningYn = isRunningProcess(getApplication().getBaseContext(), "com.lanrobex");// true 현재 앱이 실행 중이면

            // 화면 잠금 모드인지 알아야 함
            KeyguardManager myKM = (KeyguardManager) getApplication().getBaseContext().getSystemService(Context.KEYGUARD_SERVICE);
            // True while the keyguard is shown. recvPushMessage also treats a screen that is off
            // as locked, so this flag alone does not decide the lock-screen path.
            Boolean isScreenLockYn = myKM.inKeyguardRestrictedInputMode();// true : 화면 잠금


            // A malformed "pushMsg" or a missing "pcod" throws JSONException here. It is printed
            // by the catch at the bottom, and the push is dropped.
            try {
                // Three data keys are used: "pushMsg" is the JSON body, "aKey" is the address key
                // the push is meant for, and "notiPopupYn" set to "N" turns off visible alerts in
                // recvPushMessage.
                pushMessage = remoteMessage.getData().get("pushMsg");
                sReceiveAddressKey = remoteMessage.getData().get("aKey");
                notiPopupYn = remoteMessage.getData().get("notiPopupYn");
                JSONObject jobj = new JSONObject(pushMessage);
                pcod = jobj.getString("pcod");
                // An !OUT push passes every check above and then does nothing at all.
                if (!pcod.equals("!OUT")) {
                    // !CAB and !READ payloads are not read for "adky", so a missing sender key in
                    // those kinds of push does not throw.
                    if (!pcod.equals("!CAB") && !pcod.equals("!READ")) {
                        sendaddress = jobj.getString("adky");
                    }
                    // 받으려는 addressKey와 현재 Preference된 addressKey가 다를 경우 푸시를 처리하지 않는다.
                    SharedPreferences setting2 = getSharedPreferences("pref", Context.MODE_PRIVATE);
                    // This is the same preference that was read at the top, re-read before the
                    // address filter.
                    sPrefAddressKey = setting2.getString("addressKey", null);
                    Log.i("GCM", "sPrefAddressKey:" + sPrefAddressKey);
                    Log.i("GCM", "sReceiveAddressKey:" + sReceiveAddressKey);
                    // An empty "aKey" is treated as absent, so the filter below accepts the push.
                    // For example, aKey "" becomes null and the push passes; aKey "55" with a
                    // stored key "77" returns early.
                    if (sReceiveAddressKey == null || "".equals(sReceiveAddressKey)) sReceiveAddressKey = null;
                    if (sReceiveAddressKey != null && (sReceiveAddressKey.equals(sPrefAddressKey) == false)) return;

                    // 이미 읽은 채팅메시지이면 푸시를 처리하지 않는다.
                    try {
                        // "ROOM_<rmky>" holds a chat key for that room. A chat push whose "chky"
                        // is lower is dropped as already read. For example, with ROOM_12 = 45,
                        // chky "40" returns here and chky "45" continues. A missing field or a
                        // non-numeric chky throws, and the empty catch lets the push through.
                        if ((pcod.equals("!MSG")) && setting2.getInt("ROOM_" + jobj.getString("rmky"), 0) > Integer.valueOf(jobj.getString("chky"))) {
                            return;
                        }
                    } catch (Exception e) {
                    }

                    // These codes are handled: !SNO and !MSG share the alert path, !PRE is
                    // accepted but ignored, and any unlisted code falls through with no effect.
                    if (pcod.equals("!SNO") || pcod.equals("!MSG")) {
                        // 기본적인 알림 처리
                        recvPushMessage(getApplication().getBaseContext(), isRunningYn, isScreenLockYn, isMainMenuNull, jobj, notiPopupYn);
                    } else if (pcod.equals("!RST")) {
                        // 대화방 구조 변경 푸시
                        rstPushMessage(getApplication().getBaseContext(), isRunningYn, isScreenLockYn, isMainMenuNull, jobj);
                    } else if (pcod.equals("!CAB")) {
                        // 캐비넷에 변경 사항이 있을 경우
                        cabPushMessage(getApplication().getBaseContext(), isRunningYn, isScreenLockYn, isMainMenuNull, jobj);
                    } else if (pcod.equals("!READ")) {
                        // 캐비넷 새싹 읽음 처리
                        cabReadPushMessage(getApplication().getBaseContext(), isRunningYn, isScreenLockYn, isMainMenuNull, jobj);
                    } else if (pcod.equals("!PRE")) {
                        // 처리하지 않음
                    } else if (pcod.equals("!RROM")) {
                        // 맴버의 대화를 읽었다는 푸쉬
                        rromPushMessage(getApplication().getBaseContext(), isRunningYn, isScreenLockYn, isMainMenuNull, jobj);
                    } else if (pcod.equals("!OFF")) {
                        // 로그인 정보 초기화
                        offPushMessage(getApplication().getBaseContext(), isRunningYn, isScreenLockYn, isMainMenuNull, jobj);
                    }
                }
            } catch (Exception e) {
                // Exceptions from handlers that do not catch their own, such as the task lookup in
                // rstPushMessage, end up here and are only printed.
                e.printStackTrace();
            }
        }

        // The notification payload is only logged; nothing in this class displays it.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    /**
     * Called when Firebase issues a new registration token. The token is logged and handed to
     * sendRegistrationToServer.
     */
    @Override
    public void onNewToken(String s) {
        Log.d(TAG, "Refreshed token: " + s);
        sendRegistrationToServer(s);
    }

    private void scheduleJob() {
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    private void sendRegistrationToServer(String token) {
    }

    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, MainActivity.class);
    }

    /**
     * 현재 실행 중인 프로세스 여부 확인
     */
    public static boolean isRunningProcess(Context context, String str) {
        // Returns true when any listed process name equals str exactly. Callers pass the package
        // name, which is the default name of the app's main process; a process whose name has a
        // suffix after the package name does not match.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : procInfos) {
            if (appProcess.processName.equals(str)) {
                return true;
            }
        }
        return false;
    }

    // 로그인 정보를 지우고 세션을 정리한다
    private void offPushMessage(final Context context,
                                Boolean isRunningYn,
                                Boolean screenLockYn,
                                Boolean isBackgroundYn,
                                JSONObject jobj) {
        // The whole "pref" file is cleared, including addressKey, the ROOM_ read markers and the
        // sound and vibration settings. Later pushes therefore stop at the address-key check, and
        // the settings fall back to their "Y" defaults.
        SharedPreferences loginInfo = getSharedPreferences("pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = loginInfo.edit();
        editor.clear();
        // commit writes synchronously, so the preferences are already empty before the session
        // reset and the clearing request below.
        editor.commit();
        // CommonUtil.reSetSession is called only when EvroriaConstance.OOM_domain is null, and it
        // runs before the request object is created.
        if (EvroriaConstance.OOM_domain == null)
            CommonUtil.reSetSession(context);
        OOReqClearAllMobile mOOReqClearAllMobile = new OOReqClearAllMobile();
        // The request runs on its own thread, and this method returns without waiting for it to
        // finish.
        new Thread(mOOReqClearAllMobile).start();
    }

    // 맴버가 방 읽었다고 들어온데
    private void rromPushMessage(final Context context,
                                 Boolean isRunningYn,
                                 Boolean screenLockYn,
                                 Boolean isBackgroundYn,
                                 JSONObject jobj) {
        // Applies only when a Chat screen exists and its g_roomKey equals the payload "rkey"; this
        // code reads "rkey", not "rmky". The member "adky" and the read time "rtime" are passed to
        // setReadTimeBuddy. Any failure is swallowed, so the push has no effect.
        try {
            if (Chat.mContext != null) {
                if (jobj.getString("rkey").equals(((Chat) Chat.mContext).g_roomKey)) {
                    ((Chat) Chat.mContext).setReadTimeBuddy(jobj.getInt("adky"), jobj.getLong("rtime"));
                }
            }
        } catch (Exception e) {
        }
    }

    // 읽음 처리된 캐비넷의 새싹 해제
    private void cabReadPushMessage(final Context context,
                                    Boolean isRunningYn,
                                    Boolean screenLockYn,
                                    Boolean isBackgroundYn,
                                    JSONObject jobj) {
        // Clears the new-sticker flag on cached cabinets whose keys appear in the payload "keys",
        // gathers those keys in contentKeyList, and then asks every live screen to redraw its
        // stickers.
        ArrayList<String> contentWeiKeyList = new ArrayList<String>();
        ArrayList<String> contentFileKeyList = new ArrayList<String>();
        ArrayList<String> contentDouKeyList = new ArrayList<String>();
        ArrayList<String> contentEakeyList = new ArrayList<String>();
        ArrayList<String> contentWinsbKeyList = new ArrayList<String>();
        ArrayList<String> contentDocbKeyList = new ArrayList<String>();
        ArrayList<String> calendarKeyList = new ArrayList<String>();
        // 새싹 상태가 바뀐 캐비넷 키 목록
        ArrayList<String> contentKeyList = new ArrayList<String>();
        ArrayList<String> contentCopbKeyList = new ArrayList<String>();

        // If "keys" is missing, the array stays null. The loops then match nothing, but the
        // screens are still notified as long as every category list exists.
        JSONArray cabinetKeys = null;
        try {
            cabinetKeys = jobj.getJSONArray("keys");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<OOCabinetNewSticker> itemList = null;
        // If the sticker cache was never loaded, there is nothing to clear and no screen is
        // notified.
        if (EvroriaConstance.cabinetNewStickerList == null) {
            return;
        }
        // Categories are scanned in a fixed order: CONV, CALE, COP_, APPR, FILE, ADDR and MAIL. A
        // category missing from the map returns at once, which skips the later categories and
        // every screen notification. For example, if there is no COP_ list, APPR through MAIL keep
        // their flags.
        itemList = EvroriaConstance.cabinetNewStickerList.get("CONV");
        if (itemList == null) {
            return;
        }
        // Each cached item is compared with each key, item count times key count. The keys are
        // turned into strings with String.valueOf, so a numeric JSON value 101 matches cabinet key
        // "101".
        for (int a = 0; a < itemList.size(); a++) {
            if (cabinetKeys != null) {
                try {
                    for (int j = 0; j < cabinetKeys.length(); j++) {
                        // Cabinets whose system code getDispNewStickerYn rejects keep their flag
                        // unchanged.
                        if (getDispNewStickerYn(itemList.get(a).getSystemCabinetCode())) {
                            if (itemList.get(a).getCabinetKey().equals(String.valueOf(cabinetKeys.get(j)))) {
                                // 초기화
                                EvroriaConstance.cabinetNewStickerList.get("CONV").get(a).setNewStickerYn("false");
                                // A key repeated in the payload adds the same cabinet key to the
                                // list once for each repeat.
                                contentKeyList.add(itemList.get(a).getCabinetKey());
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A JSONException from reading a key ends the scan of the remaining keys for
                    // this item only; the outer loop moves on to the next item.
                    e.printStackTrace();
                }

            }
        }

        // The calendar cabinets go through the same match-and-clear pass, and a missing CALE list
        // also returns before any screen is notified.
        itemList = EvroriaConstance.cabinetNewStickerList.get("CALE");
        if (itemList == null) {
            return;
        }
        for (int a = 0; a < itemList.size(); a++) {
            if (cabinetKeys != null) {
                try {
                    for (int j = 0; j < cabinetKeys.length(); j++) {
                        if (getDispNewStickerYn(itemList.get(a).getSystemCabinetCode())) {
                            if (itemList.get(a).getCabinetKey().equals(String.valueOf(cabinetKeys.get(j)))) {
                                // 초기화
                                EvroriaConstance.cabinetNewStickerList.get("CALE").get(a).setNewStickerYn("false");
                                contentKeyList.add(itemList.get(a).getCabinetKey());
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        // The same pass for COP_ cabinets.
        itemList = EvroriaConstance.cabinetNewStickerList.get("COP_");
        if (itemList == null) {
            return;
        }
        for (int a = 0; a < itemList.size(); a++) {
            if (cabinetKeys != null) {
                try {
                    for (int j = 0; j < cabinetKeys.length(); j++) {
                        if (getDispNewStickerYn(itemList.get(a).getSystemCabinetCode())) {
                            if (itemList.get(a).getCabinetKey().equals(String.valueOf(cabinetKeys.get(j)))) {
                                // 초기화
                                EvroriaConstance.cabinetNewStickerList.get("COP_").get(a).setNewStickerYn("false");
                                contentKeyList.add(itemList.get(a).getCabinetKey());
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        // The same pass for APPR cabinets.
        itemList = EvroriaConstance.cabinetNewStickerList.get("APPR");
        if (itemList == null) {
            return;
        }
        for (int a = 0; a < itemList.size(); a++) {
            if (cabinetKeys != null) {
                try {
                    for (int j = 0; j < cabinetKeys.length(); j++) {
                        if (getDispNewStickerYn(itemList.get(a).getSystemCabinetCode())) {
                            if (itemList.get(a).getCabinetKey().equals(String.valueOf(cabinetKeys.get(j)))) {
                                // 초기화
                                EvroriaConstance.cabinetNewStickerList.get("APPR").get(a).setNewStickerYn("false");
                                contentKeyList.add(itemList.get(a).getCabinetKey());
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        // The same pass for FILE cabinets.
        itemList = EvroriaConstance.cabinetNewStickerList.get("FILE");
        if (itemList == null) {
            return;
        }
        for (int a = 0; a < itemList.size(); a++) {
            if (cabinetKeys != null) {
                try {
                    for (int j = 0; j < cabinetKeys.length(); j++) {
                        if (getDispNewStickerYn(itemList.get(a).getSystemCabinetCode())) {
                            if (itemList.get(a).getCabinetKey().equals(String.valueOf(cabinetKeys.get(j)))) {
                                // 초기화
                                EvroriaConstance.cabinetNewStickerList.get("FILE").get(a).setNewStickerYn("false");
                                contentKeyList.add(itemList.get(a).getCabinetKey());
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        // The same pass for ADDR cabinets.
        itemList = EvroriaConstance.cabinetNewStickerList.get("ADDR");
        if (itemList == null) {
            return;
        }
        for (int a = 0; a < itemList.size(); a++) {
            if (cabinetKeys != null) {
                try {
                    for (int j = 0; j < cabinetKeys.length(); j++) {
                        if (getDispNewStickerYn(itemList.get(a).getSystemCabinetCode())) {
                            if (itemList.get(a).getCabinetKey().equals(String.valueOf(cabinetKeys.get(j)))) {
                                // 초기화
                                EvroriaConstance.cabinetNewStickerList.get("ADDR").get(a).setNewStickerYn("false");
                                contentKeyList.add(itemList.get(a).getCabinetKey());
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        // MAIL is the last category; after it, every category list has been visited and the screen
        // notifications follow.
        itemList = EvroriaConstance.cabinetNewStickerList.get("MAIL");
        if (itemList == null) {
            return;
        }
        ArrayList<OOCabinetNewSticker> updateMailList = (ArrayList<OOCabinetNewSticker>) EvroriaConstance.cabinetNewStickerList.get("MAIL");
        for (int a = 0; a < itemList.size(); a++) {
            if (cabinetKeys != null) {
                try {
                    for (int j = 0; j < cabinetKeys.length(); j++) {
                        if (getDispNewStickerYn(itemList.get(a).getSystemCabinetCode())) {
                            if (itemList.get(a).getCabinetKey().equals(String.valueOf(cabinetKeys.get(j)))) {
                                // 초기화
                                EvroriaConstance.cabinetNewStickerList.get("MAIL").get(a).setNewStickerYn("false");
                                contentKeyList.add(itemList.get(a).getCabinetKey());
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        // The cabinet list gets a redraw message and then a direct setCabinetNewSticker call with
        // the cleared keys and "false". The message is queued on the handler, while the direct
        // call runs inside this method.
        try {
            Log.i("GCM CALL newStickerHandler", "START");
            if (Main_Cabinet_list.g_mContext != null) {
                ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).newStickerHandler.sendEmptyMessage(0);
                ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).setCabinetNewSticker(contentKeyList, "false");
            }
            Log.i("GCM CALL newStickerHandler", "END");
        } catch (Exception e) {
        }

        // Each screen is null-checked through its static context and poked inside its own try, so
        // an exception from one screen does not stop the others from updating.
        if (Main_menu.mContext != null) {
            try {
                ((Main_menu) Main_menu.mContext).newStickerHandler.sendEmptyMessage(0);
            } catch (Exception e) {
            }
        }

        // The cabinet list receives a second empty message here, after the one sent in the block
        // above.
        if (Main_Cabinet_list.g_mContext != null) {
            try {
                ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).newStickerHandler.sendEmptyMessage(0);
            } catch (Exception e) {
            }
        }

        // removeCabinetNewstickerHander receives the whole payload as msg.obj, so that screen
        // reads the keys itself.
        if (Main_Cabinet_list.g_mContext != null) {
            Message msg = new Message();
            msg.obj = jobj;
            try {
                ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).removeCabinetNewstickerHander.sendMessage(msg);
            } catch (Exception e) {
            }
        }


        // The organization, buddy and history screens only get an empty redraw message and read
        // the updated static cache themselves.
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
            try {
                ((History) History.g_mContext).newStickerHandler.sendEmptyMessage(0);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Handles a cabinet-change push. Any keys in "cali" found in the cabinet list's pass list are
     * removed from it, the calendar view is moved if it shows a changed calendar cabinet, and,
     * unless a pass-list key was removed, the matching cached cabinets are flagged with a new
     * sticker and every live screen is told to redraw.
     */
    private void cabPushMessage(final Context context,
                                Boolean isRunningYn,
                                Boolean screenLockYn,
                                Boolean isBackgroundYn,
                                JSONObject jobj) {

        ArrayList<String> contentWeiKeyList = new ArrayList<String>();
        ArrayList<String> contentFileKeyList = new ArrayList<String>();
        ArrayList<String> contentDouKeyList = new ArrayList<String>();
        ArrayList<String> contentEakeyList = new ArrayList<String>();
        ArrayList<String> contentWinsbKeyList = new ArrayList<String>();
        ArrayList<String> contentDocbKeyList = new ArrayList<String>();
        ArrayList<String> calendarKeyList = new ArrayList<String>();
        // 새싹 상태가 바뀐 캐비넷 키 목록
        ArrayList<String> contentKeyList = new ArrayList<String>();
        ArrayList<String> contentCopbKeyList = new ArrayList<String>();

        JSONArray caliJsonArray = null;
        try {
            // If "cali" is missing, the array stays null. The pass-list and calendar steps then do
            // nothing, and the sticker pass matches no keys.
            caliJsonArray = jobj.getJSONArray("cali");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // ret becomes 1 when at least one pass-list key was removed. The method then stops after
        // the calendar step, and no sticker is set for this push.
        int ret = 0;
        try {
            if (Main_Cabinet_list.g_mContext != null) {
                ArrayList<String> s = ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).g_passCabinetKeyList;
                if (s != null) {
                    // The list is walked from the end so that remove(i) only shifts entries that
                    // were already visited. For example, with the pass list [5, 9] and cali [9], i
                    // = 1 matches, the list becomes [5] and ret is 1.
                    for (int i = s.size() - 1; i >= 0; i--) {
                        if (caliJsonArray != null) {
                            for (int j = 0; j < caliJsonArray.length(); j++) {
                                if (s.get(i).equals(String.valueOf(caliJsonArray.get(j)))) {
                                    // 지웠을 경우 리턴 변수를 지정해서 다른걸 못만들도록 처리
                                    ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).g_passCabinetKeyList.remove(i);
                                    ret = 1;
                                    // Only the inner loop ends; the outer loop goes on to the next
                                    // pass-list entry.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ee) {
            Log.e("GCM", ee.toString());
        }

        // This calendar step runs whether or not ret is 1, because the ret check comes after it.
        if (Main_Cabinet_list.g_mContext != null) {
            try {
                if (EvroriaConstance.cabinetNewStickerList != null) {
                    List<OOCabinetNewSticker> itemList = null;
                    // 상단 캘린더 반영을 위함
                    itemList = EvroriaConstance.cabinetNewStickerList.get("CALE");
                    // A missing CALE list returns from the whole method, which skips the sticker
                    // pass and every screen notification as well.
                    if (itemList == null) {
                        return;
                    }
                    for (int a = 0; a < itemList.size(); a++) {
                        if (caliJsonArray != null) {
                            try {
                                for (int j = 0; j < caliJsonArray.length(); j++) {
                                    if (itemList.get(a).getCabinetKey().equals(String.valueOf(caliJsonArray.get(j)))) {
                                        // The web view's cabinet key is compared numerically, so a
                                        // cabinet key that is not a number throws
                                        // NumberFormatException. The outer catch swallows it and
                                        // ends the calendar step. For example, a view on cabinet
                                        // 300 with "300" in cali calls moveCalendar("300").
                                        if (((Main_Cabinet_list) Main_Cabinet_list.g_mContext).g_calendarWebView.getmCabinetKey() == Integer.parseInt(itemList.get(a).getCabinetKey())) {
                                            Main_Cabinet_list.moveCalendar(String.valueOf(caliJsonArray.get(j)));
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            } catch (Exception ee) {
            }
        }
        // A removed pass-list key ends the method here, so those cabinets get no new sticker.
        if (ret == 1) return;

        // Unlike cabReadPushMessage, a missing sticker cache skips the rest quietly, including all
        // screen notifications.
        if (EvroriaConstance.cabinetNewStickerList != null) {
            List<OOCabinetNewSticker> itemList = null;

            // step1. 각 키에 따른 boolean 값을 부여함
            itemList = EvroriaConstance.cabinetNewStickerList.get("CONV");
            // The categories are processed in the same order as in cabReadPushMessage. A missing
            // category returns before any screen is notified.
            if (itemList == null) {
                return;
            }
            for (int a = 0; a < itemList.size(); a++) {
                if (caliJsonArray != null) {
                    try {
                        for (int j = 0; j < caliJsonArray.length(); j++) {
                            // Cabinets excluded by getDispNewStickerYn keep their flag. Every
                            // other match is set to "true" and its key is recorded for the cabinet
                            // list.
                            if (getDispNewStickerYn(itemList.get(a).getSystemCabinetCode())) {
                                if (itemList.get(a).getCabinetKey().equals(String.valueOf(caliJsonArray.get(j)))) {
                                    // 새싹 표시
                                    EvroriaConstance.cabinetNewStickerList.get("CONV").get(a).setNewStickerYn("true");
                                    contentKeyList.add(itemList.get(a).getCabinetKey());
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            // The CALE, COP_, APPR, FILE and ADDR passes below repeat the same match-and-set steps
            // on their own lists.
            itemList = EvroriaConstance.cabinetNewStickerList.get("CALE");
            if (itemList == null) {
                return;
            }
            for (int a = 0; a < itemList.size(); a++) {
                if (caliJsonArray != null) {
                    try {
                        for (int j = 0; j < caliJsonArray.length(); j++) {
                            if (getDispNewStickerYn(itemList.get(a).getSystemCabinetCode())) {
                                if (itemList.get(a).getCabinetKey().equals(String.valueOf(caliJsonArray.get(j)))) {
                                    // 새싹 표시
                                    EvroriaConstance.cabinetNewStickerList.get("CALE").get(a).setNewStickerYn("true");
                                    contentKeyList.add(itemList.get(a).getCabinetKey());
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
            itemList = EvroriaConstance.cabinetNewStickerList.get("COP_");
            if (itemList == null) {
                return;
            }
            for (int a = 0; a < itemList.size(); a++) {
                if (caliJsonArray != null) {
                    try {
                        for (int j = 0; j < caliJsonArray.length(); j++) {
                            if (getDispNewStickerYn(itemList.get(a).getSystemCabinetCode())) {
                                if (itemList.get(a).getCabinetKey().equals(String.valueOf(caliJsonArray.get(j)))) {
                                    // 새싹 표시
                                    EvroriaConstance.cabinetNewStickerList.get("COP_").get(a).setNewStickerYn("true");
                                    contentKeyList.add(itemList.get(a).getCabinetKey());
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
            itemList = EvroriaConstance.cabinetNewStickerList.get("APPR");
            if (itemList == null) {
                return;
            }
            for (int a = 0; a < itemList.size(); a++) {
                if (caliJsonArray != null) {
                    try {
                        for (int j = 0; j < caliJsonArray.length(); j++) {
                            if (getDispNewStickerYn(itemList.get(a).getSystemCabinetCode())) {
                                if (itemList.get(a).getCabinetKey().equals(String.valueOf(caliJsonArray.get(j)))) {
                                    // 새싹 표시
                                    EvroriaConstance.cabinetNewStickerList.get("APPR").get(a).setNewStickerYn("true");
                                    contentKeyList.add(itemList.get(a).getCabinetKey());
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
            itemList = EvroriaConstance.cabinetNewStickerList.get("FILE");
            if (itemList == null) {
                return;
            }
            for (int a = 0; a < itemList.size(); a++) {
                if (caliJsonArray != null) {
                    try {
                        for (int j = 0; j < caliJsonArray.length(); j++) {
                            if (getDispNewStickerYn(itemList.get(a).getSystemCabinetCode())) {
                                if (itemList.get(a).getCabinetKey().equals(String.valueOf(caliJsonArray.get(j)))) {
                                    // 새싹 표시
                                    EvroriaConstance.cabinetNewStickerList.get("FILE").get(a).setNewStickerYn("true");
                                    contentKeyList.add(itemList.get(a).getCabinetKey());
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
            itemList = EvroriaConstance.cabinetNewStickerList.get("ADDR");
            if (itemList == null) {
                return;
            }
            for (int a = 0; a < itemList.size(); a++) {
                if (caliJsonArray != null) {
                    try {
                        for (int j = 0; j < caliJsonArray.length(); j++) {
                            if (getDispNewStickerYn(itemList.get(a).getSystemCabinetCode())) {
                                if (itemList.get(a).getCabinetKey().equals(String.valueOf(caliJsonArray.get(j)))) {
                                    // 새싹 표시
                                    EvroriaConstance.cabinetNewStickerList.get("ADDR").get(a).setNewStickerYn("true");
                                    contentKeyList.add(itemList.get(a).getCabinetKey());
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            // MAIL is the last category set before the screen notifications.
            itemList = EvroriaConstance.cabinetNewStickerList.get("MAIL");
            if (itemList == null) {
                return;
            }
            ArrayList<OOCabinetNewSticker> updateMailList = (ArrayList<OOCabinetNewSticker>) EvroriaConstance.cabinetNewStickerList.get("MAIL");
            for (int a = 0; a < itemList.size(); a++) {
                if (caliJsonArray != null) {
                    try {
                        for (int j = 0; j < caliJsonArray.length(); j++) {
                            if (getDispNewStickerYn(itemList.get(a).getSystemCabinetCode())) {
                                if (itemList.get(a).getCabinetKey().equals(String.valueOf(caliJsonArray.get(j)))) {
                                    // 새싹 표시
                                    EvroriaConstance.cabinetNewStickerList.get("MAIL").get(a).setNewStickerYn("true");
                                    contentKeyList.add(itemList.get(a).getCabinetKey());
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }


            // step2. 새싹 정상 처리를 위해 RootHandler 메시지
            try {
                // The cabinet list gets a queued redraw message followed by a direct
                // setCabinetNewSticker call with "true", in the same order as in the read handler.
                Log.i("GCM CALL newStickerHandler", "START");
                if (Main_Cabinet_list.g_mContext != null) {
                    ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).newStickerHandler.sendEmptyMessage(0);
                    ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).setCabinetNewSticker(contentKeyList, "true");
                }
                Log.i("GCM CALL newStickerHandler", "END");
            } catch (Exception ex) {
            }

            if (Main_menu.mContext != null) {
                try {
                    ((Main_menu) Main_menu.mContext).newStickerHandler.sendEmptyMessage(0);
                } catch (Exception ee) {
                }
            }

            if (Main_Cabinet_list.g_mContext != null) {
                try {
                    ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).newStickerHandler.sendEmptyMessage(0);
                } catch (Exception ex) {
                }
            }

            // addCabinetNewstickerHander receives the whole payload as msg.obj, mirroring the
            // remove handler used for !READ.
            if (Main_Cabinet_list.g_mContext != null) {
                Message msg = new Message();
                msg.obj = jobj;
                try {
                    ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).addCabinetNewstickerHander.sendMessage(msg);
                } catch (Exception ee) {
                }
            }

            // The remaining screens only get empty redraw messages and read the updated static
            // cache themselves.
            if (NewOrganization.g_mContext != null) {
                try {
                    ((NewOrganization) NewOrganization.g_mContext).newStickerHandler.sendEmptyMessage(0);
                } catch (Exception ee) {
                }
            }
            if (Buddy_list.g_mContext != null) {
                try {
                    ((Buddy_list) Buddy_list.g_mContext).newStickerHandler.sendEmptyMessage(0);
                } catch (Exception ee) {
                }
            }
            if (History.g_mContext != null) {
                try {
                    ((History) History.g_mContext).newStickerHandler.sendEmptyMessage(0);
                } catch (Exception ee) {
                }
            }
        }
    }

    /**
     * 서브 캐비넷 새싹 표시 여부 조건
     */
    public boolean getDispNewStickerYn(String code) {
        // Returns true only for a non-null, non-empty code that is none of the excluded system
        // cabinet codes. For example, "AMTB" and null give false, and "CONV" gives true.
        if (code != null && !"".equals(code) &&
                !"AMTB".equals(code)
                && !"ACT_".equals(code)
                && !"ACTB".equals(code)
                && !"APT_".equals(code)
                && !"APTB".equals(code)
                && !"AAT_".equals(code)
                && !"AATB".equals(code)
                && !"ACND".equals(code)
                && !"ACNT".equals(code)
                && !"AFAT".equals(code)
                && !"AFTB".equals(code)
                && !"AMT_".equals(code)
                && !"AMTB".equals(code)) {
            return true;
        }

        return false;
    }

    /**
     * rstPushMessage - 대화 구조 변경
     */
    private void rstPushMessage(final Context context,
                                Boolean isRunningYn,
                                Boolean screenLockYn,
                                Boolean isBackgroundYn,
                                JSONObject jobj) {
        // Nothing happens unless the process is running and the screen is not locked, and the push
        // is not saved for later.
        if (!isRunningYn || screenLockYn) return;
        String className = "";
        // The ActivityManager is taken from the Chat context if it exists, otherwise from History.
        // With neither screen alive, am stays null and the push has no effect.
        ActivityManager am = null;
        if (Chat.mContext != null) {
            // 대화방이 실행된 상태일 경우, 구조 변경 UI 제어 필요
            am = (ActivityManager) Chat.mContext.getSystemService(Context.ACTIVITY_SERVICE);
        } else {
            // 대화방이 실행되지 않는 상태일 경우, 대화방 리스트 refresh
            if (History.g_mContext != null) {
                am = (ActivityManager) History.g_mContext.getSystemService(Context.ACTIVITY_SERVICE);
            }
        }

        if (am != null) {
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            // This reads the top activity of the most recent task. An empty task list throws here,
            // and the exception reaches onMessageReceived's catch.
            className = taskInfo.get(0).topActivity.getClassName();
            // endsWith also matches any class name ending in "Chat". ChatSetting is listed
            // separately because it does not end that way.
            if (className.endsWith("Chat") || className.endsWith("ChatSetting")) {
                // 대화방 최상위에 있을때 PUSH 메시지 수신 경우입니다.
                // 타입이 OUT인 경우 멤버 정보 갱신
                try {
                    // "adky" is read before the type check, so a missing adky skips the member
                    // removal through the catch, but the history request below still runs.
                    String membersKey = jobj.getString("adky");
                    if (jobj.getString("type").equals("OUT")) {
                        // 멤버 지워버린다.
                        ((Chat) Chat.mContext).delRoomOutBuddy(membersKey);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 대화방 구조 변경 요청
                ((Chat) Chat.mContext).setRequestFromChatKeyHistory();

            } else if (History.g_mContext != null) {
                // 대화방이 최상위에 없을때 즉, 대화방 리스트일때 PUSH 메시지 수신 경우입니다.
                // 대화방 리스트 Refresh
                ((History) History.g_mContext).refresh();
            }
        }
    }

    //푸시 수신 정상 처리 (알림 푸시, 채팅 푸시 등에 대해서)
    private void recvPushMessage(final Context context, Boolean isRunningYn, Boolean isScreenLockYn, Boolean isBackgroundYn, JSONObject jobj, String notiPopupYn) {

        // notiFlag decides whether any visible alert is produced. It is turned off by notiPopupYn
        // "N", by onlyChatYn for !SNO, by an existing marker file, and by the user settings when
        // both sound and vibration are off.
        boolean notiFlag = true;

        if ("N".equals(notiPopupYn)) notiFlag = false;

        // 앱이 무엇을 띄우고 있는지 식별하는 방법
        String className = "";
        // className is "" when the process is not running or the lookup fails, so no
        // endsWith("Chat") test matches.
        className = getTopActivityClassName(isRunningYn);

        // Marker files that suppress repeats are kept under a temporary folder on external
        // storage.
        String sf = Environment.getExternalStorageDirectory().getAbsolutePath();

        try {


            // Each setting defaults to "Y" when it is absent, which includes the state after an
            // !OFF push has cleared the preferences.
            SharedPreferences setting = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
            String checkBoxNotiSound = setting.getString("checkBoxNotiSound", "Y");
            String checkBoxNotiVibration = setting.getString("checkBoxNotiVibration", "Y");
            String checkBoxChatSound = setting.getString("checkBoxChatSound", "Y");
            String checkBoxChatVibration = setting.getString("checkBoxChatVibration", "Y");

            Log.i(" GCMIntentService  recvPushMessage : screenLockYn :: ", isScreenLockYn.toString());

            String f = "";

            File f2 = new File(sf + "/evroria/temporary/");
            // The marker folder is created on first use, and the result of mkdirs is not checked.
            if (!f2.exists()) f2.mkdirs();

            // The first lookup uses another package name. The marker logic below runs only when
            // that package has a launch intent on this device; the variable is then switched to
            // this app's own package.
            String packageName = "com.susoft.companytalk";
            Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                f = "";
                packageName = "com.lanrobex";
                intent = getPackageManager().getLaunchIntentForPackage(packageName);
                // For !SNO, onlyChatYn true turns off the alert and leaves f empty, so no marker
                // is read or written. Otherwise the marker is named after "tgky", for example
                // "!SNO7".
                if (intent != null && "!SNO".equals(jobj.getString("pcod"))) {
                    if (CommonUtil.getBooleanSharedPreference(context, "onlyChatYn", false)) {
                        notiFlag = false;
                    } else {
                        f = sf + "/evroria/temporary/!SNO" + jobj.getString("tgky");
                        File fs2 = new File(f);
                        if (fs2.exists()) notiFlag = false;
                    }

                }
                if ("!MSG".equals(jobj.getString("pcod"))) {
                    // There is one marker per chat message. For example, rmky 12 and chky 40 give
                    // ".../evroria/temporary/!MSG12_40".
                    f = sf + "/evroria/temporary/!MSG" + jobj.getString("rmky") + "_" + jobj.getString("chky");
                    File fs2 = new File(f);
                    if (fs2.exists()) notiFlag = false;
                }

                // When the alert is allowed, the marker is written, so a repeat of the same push
                // finds it and stays silent. For an !SNO repeat, the marker is then deleted, so a
                // third delivery alerts again. For example, tgky 7 alerts, then is silent, then
                // alerts again. !MSG markers are kept, so repeated chat pushes stay silent.
                if (f != null && f != "") {
                    File fff = new File(f);
                    if (notiFlag) {
                        String msg = "";
                        if ("!SNO".equals(jobj.getString("pcod"))) {
                            msg = "!SNO" + jobj.getString("tgky");
                        } else {
                            msg = "!MSG" + jobj.getString("rmky") + "_" + jobj.getString("chky");
                        }
                        // The marker holds the same text as its file-name suffix. A write error is
                        // swallowed, and the close in finally can still throw an IOException into
                        // the outer catch.
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(fff);
                            fos.write(msg.getBytes());
                            fos.close();
                        } catch (IOException e) {
                        } finally {
                            if (fos != null) fos.close();
                        }
                    } else {
                        if (!"!MSG".equals(jobj.getString("pcod"))) fff.delete();
                    }
                }
            }
            // A screen that is off is treated the same as a locked one, so it takes the
            // lock-screen path below.
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

            boolean screenOnYn = false;
            screenOnYn = pm.isScreenOn();

            // 화면이 꺼져 있으면 잠금 상태로 본다
            if (screenOnYn == false) {
                isScreenLockYn = true;
            }

            // actionCode is one of POPNEW (lock-screen popup), SENDSCR (forward to an open popup),
            // TOAST, or "" (the push is shown inside the open chat).
            String actionCode = "";
            String currentRoomKey = null;
            Handler recvHandler = null;
            // The checks run in priority order: locked, then not running, then no main menu, then
            // the chat screen. isBackgroundYn carries onMessageReceived's isMainMenuNull.
            if (isScreenLockYn) {
                // CASE1. 잠금화면모드일 때 바로 보여주어야 함
                ShowMsgActivity.mContext = null;
                if (ShowMsgActivity.mContext == null) {
                    actionCode = "POPNEW";
                } else {
                    try {
                        recvHandler = ((ShowMsgActivity) ShowMsgActivity.mContext).recvHandler;
                        actionCode = "SENDSCR";
                    } catch (Exception e) {
                    }
                }
            } else if (!isRunningYn) {
                // CASE2. 실행중이 아닌경우 Toast처리
                actionCode = "TOAST";
            } else if (isBackgroundYn) {
                // CASE2. 메인 메뉴화면 객체가 없을때 toast
                actionCode = "TOAST";
            } else if (className.endsWith("Chat")) {
                // If the Chat cast fails, currentRoomKey stays null, and when the main menu is not
                // visible it is blanked to "". Either way no rmky matches it, so the push becomes
                // a toast.
                try {
                    currentRoomKey = ((Chat) Chat.mContext).g_roomKey;
                    if (!Main_menu.isVisible) currentRoomKey = "";
                } catch (Exception ex) {
                }
                // CASE3. 대화방 화면이지만 수신한 방이 아닌경우
                if (!jobj.getString("rmky").equals(currentRoomKey)) {
                    actionCode = "TOAST";
                } else {
                    // 대화 내용 갱신
                    try {
                        ((Chat) Chat.mContext).setRequestFromChatKeyHistory();
                    } catch (Exception ee) {
                    }
                    // The push is for the room on screen: the chat reloads its history, and no
                    // popup or toast is shown.
                    actionCode = "";
                }
            } else {
                // CASE4. 이 밖에 모든 경우는 TOAST
                actionCode = "TOAST";
            }

            Log.i(" GCMIntentService  recvPushMessage : isRunningYn :: ", isRunningYn.toString());
            Log.i(" GCMIntentService  recvPushMessage : isBackgroundYn :: ", isBackgroundYn.toString());
            Log.i(" GCMIntentService  recvPushMessage : actionCode :: ", actionCode);

            // 자신이 보낸 푸시는 알림을 받지 않도록 처리
            String addressKey = setting.getString("addressKey", null);

            // Chat and system pushes each have their own settings pair. With both sound and
            // vibration off for that kind, no popup, toast or notification is produced.
            if (jobj.getString("pcod").equals("!MSG")) {
                if ("Y".equals(checkBoxChatSound) || "Y".equals(checkBoxChatVibration)) {

                } else {
                    notiFlag = false;
                }
            } else {
                if ("Y".equals(checkBoxNotiSound) || "Y".equals(checkBoxNotiVibration)) {

                } else {
                    notiFlag = false;
                }
            }
            if ("SENDSCR".equals(actionCode)) {
                // 떠 있는 쪽지 화면에 메시지 전달
                if (notiFlag)
                    if (!addressKey.equals(jobj.getString("adky"))) {
                        Message message = new Message();
                        message.obj = jobj;
                        // An already open popup gets the payload through its handler instead of a
                        // new activity starting.
                        recvHandler.sendMessage(message);
                    }
            } else if ("POPNEW".equals(actionCode)) {
                // 쪽지 새로운 스크린 띄울 때 (1)
                if (notiFlag)
                    if (!addressKey.equals(jobj.getString("adky"))) {
                        // These extras carry the sender name, the HTML-stripped message, the room
                        // key, the sender and the raw payload. openScreen builds the same set.
                        Bundle extras = new Bundle();
                        try {
                            extras.putString("creAddressEmail", jobj.getString("ltnm"));
                        } catch (Exception e) {
                        }
                        try {
                            // The message is passed through CommonUtil.replaceEnter and then
                            // parsed as HTML, keeping only the body text. For example, "<b>Hi</b>"
                            // becomes "Hi".
                            String msg_ = CommonUtil.replaceEnter(jobj.getString("msg_"));
                            Document doc = Jsoup.parse(msg_);
                            msg_ = doc.body().text();
                            extras.putString("notiMessage", msg_);
                        } catch (Exception e) {
                        }
                        try {
                            extras.putString("roomKey", jobj.getString("rmky"));
                        } catch (Exception e) {
                        }
                        extras.putString("address", sendaddress);
                        extras.putBoolean("notiYn", true);
                        // System notices other than CAPA and RESO also carry the content key and
                        // job kind, so the popup can open that content.
                        if (jobj.getString("pcod").equals("!SNO")) {
                            if (!"CAPA".equals(jobj.getString("jkid")) && !"RESO".equals(jobj.getString("jkid"))) {
                                extras.putString("contentsKey", jobj.getString("tgky"));
                                extras.putString("jobkindId", jobj.getString("jkid"));
                            }
                        }
                        extras.putString("pushMessage", jobj.toString());
                        Intent it = new Intent(context, ShowMsgActivity.class);
                        it.putExtras(extras);
                        // NO_HISTORY keeps the popup out of the back stack. NEW_TASK is needed
                        // because the activity is started from a service context.
                        it.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        long when = System.currentTimeMillis();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // On Android 8.0 and later, the popup is opened through a full-screen
                            // PendingIntent attached to a notification instead of startActivity.
                            // The request code is rmky for !MSG and 0 otherwise.
                            generateNotification(context, jobj, openScreen(jobj, context, Integer.valueOf(jobj.getString("pcod").equals("!MSG") ? jobj.getInt("rmky") : 0)));
                            // This notification is already posted, so notiFlag is cleared to stop
                            // the generateNotification calls at the end from posting another one.
                            notiFlag = false;
                        } else {
                            startActivity(it);
                        }
                    }
            } else if ("TOAST".equals(actionCode)) {
                // A toast leaves notiFlag set, so the same push also gets a system notification
                // further down.
                if (notiFlag)
                    setNotification(context, jobj);
            }


            Log.i(" GCMIntentService  screenLockYn :: ", String.valueOf(isScreenLockYn));
            Log.i(" GCMIntentService  isRunningYn :: ", String.valueOf(isRunningYn));
            Log.i(" GCMIntentService  isBackgroundYn :: ", String.valueOf(isBackgroundYn));
            if (Main_menu.mContext != null) {

                Log.i(" Main_menu.mContext is not Null :: ", "Main_menu.mContext is not Null ");
            } else {
                Log.i(" Main_menu.mContext is Null :: ", "Main_menu.mContext is Null");
            }
            Log.i(" GCMIntentService  Main_menu.isVisible :: ", String.valueOf(Main_menu.isVisible));

            try {
                // The badge counts only pushes that arrive while the user is not looking at the
                // app. The broadcast names this package and its launch class for launchers that
                // listen for this action.
                if ((isScreenLockYn || !isRunningYn || isBackgroundYn || (Main_menu.mContext != null && !Main_menu.isVisible))) {
                    g_badgeCount++;
                    Intent badgeIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
                    badgeIntent.putExtra("badge_count", g_badgeCount);
                    badgeIntent.putExtra("badge_count_package_name", "com.lanrobex");
                    badgeIntent.putExtra("badge_count_class_name", "com.lanrobex.MainActivity");
                    sendBroadcast(badgeIntent);
                }
            } catch (Exception ex) {
                // If the condition or the broadcast throws, the catch still raises the count and
                // sends the broadcast.
                g_badgeCount++;
                Intent badgeIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
                badgeIntent.putExtra("badge_count", g_badgeCount);
                badgeIntent.putExtra("badge_count_package_name", "com.lanrobex");
                badgeIntent.putExtra("badge_count_class_name", "com.lanrobex.MainActivity");
                sendBroadcast(badgeIntent);
            }

            if ("!SNO".equals(jobj.getString("pcod")) || "!MSG".equals(jobj.getString("pcod"))) {

                // The room list is updated for both chat and system pushes, using the current
                // time.
                refreshRoomInfo(jobj, System.currentTimeMillis());
            }
            Log.i(" GCMIntentService  recvPushMessage : notification lis :: ", "");
            //chatkey 가 현재 방이면, 이미 setrequestfromchatkeyhistory 에서 백그라운드처리
            if ((isRunningYn && className.endsWith("Chat") && (jobj.getString("rmky").equals(currentRoomKey)))) {
            } else if ((isRunningYn && !jobj.getString("rmky").equals(currentRoomKey) && "!MSG".equals(jobj.getString("pcod")))) {
                // A chat push for a room that is not on screen marks that room as new and pokes
                // the top screen's sticker handler.
                ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                ComponentName componentInfo = activityManager.getRunningTasks(1).get(0).topActivity;
                String pgname = componentInfo.getPackageName();
                String clname = componentInfo.getClassName();
                boolean chk = true;

                // The room key is added to newRoomKeyList only once. For example, with [3, 12] and
                // rmky "12", chk becomes false and the list stays the same.
                for (int i = 0; i < EvroriaConstance.newRoomKeyList.size(); i++) {
                    if (EvroriaConstance.newRoomKeyList.get(i) == Integer.parseInt(jobj.getString("rmky"))) {
                        chk = false;
                        break;
                    }
                }
                try {
                    // The user's own messages do not mark a room as new. The comparison uses the
                    // numeric "adky" turned back into a string.
                    if (myAddressKey.equals(String.valueOf(jobj.getInt("adky"))) == false) {
                        if (chk) EvroriaConstance.newRoomKeyList.add(Integer.parseInt(jobj.getString("rmky")));
                    }
                    // Only the screen on top is poked. Compose_Contents gets nothing, and Chat or
                    // ChatSetting on top poke History if it is alive.
                    if ("com.lanrobex.Main_menu".equals(clname)) {
                        ((Main_menu) Main_menu.mContext).newStickerHandler.sendEmptyMessage(0);
                    } else if ("com.lanrobex.Main_Cabinet_list".equals(clname)) {
                        ((Main_Cabinet_list) Main_Cabinet_list.g_mContext).newStickerHandler.sendEmptyMessage(0);
                    } else if ("com.lanrobex.Compose_Contents".equals(clname)) {
                    } else if ("com.lanrobex.NewOrganization".equals(clname)) {
                        ((NewOrganization) NewOrganization.g_mContext).newStickerHandler.sendEmptyMessage(0);
                    } else if ("com.lanrobex.Buddy_list".equals(clname)) {
                        ((Buddy_list) Buddy_list.g_mContext).newStickerHandler.sendEmptyMessage(0);
                    } else if ("com.lanrobex.History".equals(clname)) {
                        ((History) History.g_mContext).newStickerHandler.sendEmptyMessage(0);
                    } else if ("com.lanrobex.Chat".equals(clname) || "com.lanrobex.ChatSetting".equals(clname)) {
                        try {
                            if (History.g_mContext != null)
                                ((History) History.g_mContext).newStickerHandler.sendEmptyMessage(0);
                        } catch (Exception e) {
                            Log.e("GCM ERROR", e.toString());
                        }
                    }
                } catch (Exception e) {

                }
                Log.d("TAGNAME", clname);
                // The notification is posted after the new-room bookkeeping, so the list already
                // holds the room when it appears.
                if (notiFlag) generateNotification(context, jobj);
            } else {
                // This covers system pushes, and chat pushes when the app is not running.
                if (notiFlag) generateNotification(context, jobj);
            }
        } catch (Exception e) {
            // On any failure above, a notification is still attempted if the alert was not turned
            // off earlier.
            if (notiFlag)
                try {
                    generateNotification(context, jobj);
                } catch (Exception ignored) {
                }
            Log.e("GCM recvPushMessage Error : ", "" + e);
            Log.e("GCM recvPushMessage Error : ", e.toString());
        }
    }

    /**
     * Builds the PendingIntent behind the full-screen popup notification. Extras are added only
     * when the sender differs from the stored user; otherwise ShowMsgActivity opens with none. A
     * null stored key throws into recvPushMessage's catch.
     */
    private PendingIntent openScreen(JSONObject jobj, Context context, Integer pushCode) {
        String sPrefAddressKey;
        Intent intent = new Intent(this, ShowMsgActivity.class);
        //내 addressKey를 가져온다.
        SharedPreferences setting2 = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        sPrefAddressKey = setting2.getString("addressKey", null);
        String senderAddressKey = "";
        try {
            // A missing "adky" leaves the sender as "", which counts as different from any stored
            // non-empty key.
            senderAddressKey = jobj.getString("adky");
        } catch (Exception e) {
        }
        //푸시를 받는 사람과, 보내는 사람 addressKey 가 다를경우.
        if (sPrefAddressKey.equals(senderAddressKey) == false) {
            try {
                intent.putExtra("creAddressEmail", jobj.getString("ltnm"));
            } catch (Exception e) {
            }
            try {
                String msg_ = CommonUtil.replaceEnter(jobj.getString("msg_"));
                Document doc = Jsoup.parse(msg_);
                msg_ = doc.body().text();
                intent.putExtra("notiMessage", msg_);
            } catch (Exception e) {
            }
            try {
                intent.putExtra("roomKey", jobj.getString("rmky"));
            } catch (Exception e) {
            }
            intent.putExtra("address", sendaddress);
            intent.putExtra("notiYn", true);
            try {
                if (jobj.getString("pcod").equals("!SNO")) {
                    if (!"CAPA".equals(jobj.getString("jkid")) && !"RESO".equals(jobj.getString("jkid"))) {
                        intent.putExtra("contentsKey", jobj.getString("tgky"));
                        intent.putExtra("jobkindId", jobj.getString("jkid"));
                    }
                }
            } catch (Exception e) {
            }
            intent.putExtra("pushMessage", jobj.toString());
        }
        // CLEAR_TASK together with NEW_TASK starts the popup in a fresh task, removing the
        // activities already in it.
        intent.setFlags((Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request code. For
        // example, two pushes for room 12 leave only the second popup intent active.
        return PendingIntent.getActivity(context, pushCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /*
     * 대화방 정보 갱신
     */
    public static void refreshRoomInfo(JSONObject jobj, long ltime) {
        // When the room list screen is alive it updates itself. Otherwise the cached
        // EvroriaConstance.roomList is edited in place.
        try {
            // The History screen receives the ltime argument. The cached path below ignores it and
            // stamps the current time instead.
            if (History.g_mContext != null) {
                ((History) History.g_mContext).updateHistory(jobj, ltime);
            } else {
                // Only the first room whose key equals "rmky" is updated, then the loop breaks. If
                // no room matches, nothing changes.
                int size = EvroriaConstance.roomList.size();
                for (int i = 0; i < size; i++) {
                    try {
                        if (EvroriaConstance.roomList.get(i).getRoomKey() == jobj.getInt("rmky")) {
                            // The unread count goes up only for others' messages. For example,
                            // room 12 with 2 unread becomes 3 when "adky" is not myAddressSeedKey.
                            if (EvroriaConstance.myAddressSeedKey.equals(String.valueOf(jobj.getInt("adky"))) == false) {
                                EvroriaConstance.roomList.get(i).setNoReadCount(EvroriaConstance.roomList.get(i).getNoReadCount() + 1);
                            }
                            // The room's recent-chat option is set to "C", and its times and text
                            // are replaced with this push's values.
                            EvroriaConstance.roomList.get(i).setRecentChatOpt("C");
                            EvroriaConstance.roomList.get(i).setlTime(System.currentTimeMillis());
                            EvroriaConstance.roomList.get(i).setRecentChatDate(System.currentTimeMillis());
                            EvroriaConstance.roomList.get(i).setRecentChatString(CommonUtil.replaceEnter(jobj.getString("msg_")));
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

    /**
     * Shows a custom top toast for the push on the UI thread. It is skipped when the static sender
     * key equals the stored user, and any error inside the toast code is only logged.
     */
    private void setNotification(final Context context, final JSONObject jobj) {

        mhandler = new Handler(Looper.getMainLooper());
        mhandler.post(new Runnable() {

            public void run() {

                // Both values are statics set during onMessageReceived, so this compares the
                // latest push's sender with the user at the moment the runnable runs.
                if (!myAddressKey.equals(sendaddress)) {
                    // 커스텀 토스트 띄우기
                    try {
                        // The toast layout is inflated with a null parent, because a Toast shows
                        // the view on its own.
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
                        //뷰 객체를 inflate
                        View layout = inflater.inflate(R.layout.custom_toast,
                                null);

                        //참조 노드 얻기
                        TextView textToast = (TextView) layout.findViewById(R.id.texttoast);
                        TextView notiJobkindText = (TextView) layout.findViewById(R.id.notijobkindText);
                        TextView notiusername = (TextView) layout.findViewById(R.id.notiusername);
                        TextView notitime = (TextView) layout.findViewById(R.id.notitime);
                        ImageView jobkind_ico = (ImageView) layout.findViewById(R.id.jobkind_ico);
                        ImageView small_jobkind_ico = (ImageView) layout.findViewById(R.id.small_jobkind_ico);
                        String bcod = "";
                        String pcod = jobj.getString("pcod");

                        bcod = "";
                        String msg = "";
                        try {
                            msg = jobj.getString("msg_");
                            msg = CommonUtil.replaceEnter(msg);
                            Document doc = Jsoup.parse(msg);
                            msg = doc.body().text();
                        } catch (Exception e) {
                        }
                        // img stays 0 when "jkid" is present but not listed, or when there is no
                        // jkid and the push is not a chat.
                        int img = 0;
                        if (!jobj.isNull("jkid")) {
                            if ("MAIL".equals(jobj.getString("jkid"))) {
                                img = R.drawable.message;
                            } else if ("SMSG".equals(jobj.getString("jkid"))) {
                                img = R.drawable.job_rrect_smsg;
                            } else if ("COP_".equals(jobj.getString("jkid")) || "VOTE".equals(jobj.getString("jkid"))) {
                                img = R.drawable.cop_bt;
                            } else if ("COMP".equals(jobj.getString("jkid")) || "APPR".equals(jobj.getString("jkid")) || "ADDW".equals(jobj.getString("jkid"))) {
                                img = R.drawable.company_bt;
                            } else if ("CALE".equals(jobj.getString("jkid"))) {
                                img = R.drawable.calendar_bt;
                            } else if ("CONV".equals(jobj.getString("jkid"))) {
                                img = R.drawable.conv_bt;
                            } else if ("ADDR".equals(jobj.getString("jkid"))) {
                                img = R.drawable.address_bt;
                            } else if ("FILE".equals(jobj.getString("jkid"))) {
                                img = R.drawable.disk;
                            } else if ("CHAT".equals(jobj.getString("jkid"))) {
                                img = R.drawable.chat_bt;
                            } else if ("RESO".equals(jobj.getString("jkid"))) {
                                img = R.drawable.resource;
                            } else if ("CAPA".equals(jobj.getString("jkid"))) {
                                img = R.drawable.capacity;
                            } else if ("ISSU".equals(jobj.getString("jkid"))) {
                                img = R.drawable.issu;
                            }
                        } else if (pcod.equals("!MSG")) {
                            img = R.drawable.chat_bt;
                        }
                        // With a sender image "adim", the picture from CommonUtil.getBitmapFromURL
                        // fills the large icon and the job-kind icon moves to the small badge
                        // view.
                        if (!jobj.isNull("adim")) {
                            jobkind_ico.setImageBitmap(CommonUtil.getBitmapFromURL(jobj.getString("adim")));
                            small_jobkind_ico.setImageResource(img);
                            small_jobkind_ico.setVisibility(ImageView.VISIBLE);
                        } else {
                            jobkind_ico.setImageResource(img);
                            small_jobkind_ico.setVisibility(ImageView.GONE);
                        }

                        // The label is "Chat" for chat, and for system notices it comes from the
                        // board code, then "jkid", then "tgkd". Otherwise it is empty, and the
                        // label shows just " |".
                        if (pcod.equals("!MSG")) {
                            bcod = "Chat";
                        } else if (pcod.equals("!SNO")) {
                            String boardCode = "";
                            try {
                                boardCode = jobj.getString("bcod");
                            } catch (Exception e) {
                            }
                            try {
                                if ("SHREBORD".equals(boardCode)) {
                                    bcod = "공유";
                                } else if ("SHREFOLD".equals(boardCode)) {
                                    bcod = "공유";
                                } else if ("ADDW".equals(jobj.getString("jkid"))) {
                                    bcod = "결재호출";
                                } else if ("RESO".equals(jobj.getString("jkid"))) {
                                    bcod = "자원관리";
                                } else if ("CAPA".equals(jobj.getString("jkid"))) {
                                    bcod = "용량관리";
                                } else if ("MAIL".equals(jobj.getString("jkid"))) {
                                    bcod = "Noti";
                                } else if ("SMSG".equals(jobj.getString("jkid"))) {
                                    bcod = "Noti";
                                } else if ("COP_".equals(jobj.getString("jkid")) || "VOTE".equals(jobj.getString("jkid"))) {
                                    bcod = "Noti";
                                } else if ("COMP".equals(jobj.getString("jkid")) || "APPR".equals(jobj.getString("jkid"))) {
                                    bcod = "Noti";

                                } else if ("CALE".equals(jobj.getString("jkid"))) {
                                    bcod = "Noti";
                                } else if ("CALE".equals(jobj.getString("tgkd"))) {
                                    bcod = "Noti";
                                } else if ("ISSU".equals(jobj.getString("jkid"))) {
                                    bcod = "이슈관리";
                                }
                            } catch (Exception e) {
                            }
                        }

                        String adnm = "";
                        if (!jobj.isNull("adnm")) {
                            adnm = jobj.getString("adnm");
                        }
                        // Messages longer than 120 characters go through CommonUtil.cutBytes with
                        // a limit of 118.
                        int textLengthMax = 120;

                        if (msg.length() > 120) {
                            msg = CommonUtil.cutBytes(msg, textLengthMax - 2);
                        }

                        long noti_time = System.currentTimeMillis();
                        Date dt_noti_time = new Date(noti_time);
                        // The toast shows the local receive time as hours and minutes, for example
                        // "09:05".
                        SimpleDateFormat sdfFormat = new SimpleDateFormat("HH:mm");
                        String str_noti_time = sdfFormat.format(dt_noti_time);

                        notiJobkindText.setText(bcod + " |");

                        notiusername.setText(adnm);
                        notitime.setText(str_noti_time);
                        try {
                            textToast.setText(msg);
                        } catch (Exception e) {
                            textToast.setText(msg);
                        }
                        Toast mMyToast = new Toast(context);
                        // The toast sits at the top of the screen, stretched to full width and 200
                        // pixels down.
                        mMyToast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 200);
                        mMyToast.setView(layout);
                        mMyToast.setDuration(Toast.LENGTH_LONG);
                        mMyToast.show();
                    } catch (Exception e) {
                        Log.e("GCM Notification Error : ", "" + e);
                    }
                }
            }
        });


    }

    /**
     * Posts a notification without a full-screen intent; used for toasts and for plain chat and
     * system pushes.
     */
    private static void generateNotification(Context context, JSONObject jobj) {
        generateNotification(context, jobj, null);
    }

    /**
     * Builds and posts the system notification for a push and plays its sound or vibration itself.
     * A missing "adky", or a failure anywhere, is caught at the bottom and only printed.
     */
    @SuppressLint("NewApi")
    private static void generateNotification(Context context, JSONObject jobj, PendingIntent fullIntent) {
        try {
            int icon = R.drawable.chat_bt_72;
            long when = System.currentTimeMillis();
            String msg = "";
            String rmky = "";
            String ltnm = "";
            String pcod = "";
            Log.i(" GCMIntentService   :: ", "generateNotification");
            try {
                msg = jobj.getString("msg_");
                msg = CommonUtil.replaceEnter(msg);
                Document doc = Jsoup.parse(msg);
                msg = doc.body().text();
            } catch (Exception e) {
            }
            try {
                rmky = jobj.getString("rmky");
            } catch (Exception e) {
            }
            try {
                ltnm = jobj.getString("ltnm");
            } catch (Exception e) {
            }
            try {
                pcod = jobj.getString("pcod");
            } catch (Exception e) {
            }

            // notifyFlag turns false when the user has turned off both sound and vibration for
            // this kind of push.
            boolean notifyFlag = true;
            String bcod = "";

            SharedPreferences setting = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
            String addressKey = setting.getString("addressKey", null);
            // "adky" is required: if it is missing, the method jumps to the catch before any
            // sound, vibration or notification.
            String msgAddressKey = jobj.getString("adky");

            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // The older channel id is read only so that it can be deleted below. Notifications are
            // posted on the newer channel.
            String channelId = EvroriaConstance.appChannelId;

            String channelName = EvroriaConstance.appChannelName;
            String channelId_20210428 = EvroriaConstance.appChannelId_20210428;
            String channelName_20210428 = EvroriaConstance.appChannelName_20210428;
            NotificationCompat.Builder builder;
            builder = new NotificationCompat.Builder(context, channelId_20210428);
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // On Android 8.0 and later, the older channel is deleted if it still exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager.getNotificationChannel(channelId) != null) {
                try {
                    notificationManager.deleteNotificationChannel(channelId);
                } catch (Exception e) {
                }
            }


            // 26 버전 이상에서만 채널 생성
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // The channel is created on every call, and it is silent and does not vibrate.
                // Sound and vibration come from the ringtone and vibrator calls further down
                // instead.
                NotificationChannel channel = new NotificationChannel(channelId_20210428, channelName_20210428, NotificationManager.IMPORTANCE_HIGH);
                channel.enableLights(true);
                channel.setSound(null, null);

                channel.setLightColor(Color.RED);
                channel.setDescription("EvroRia");
                channel.setVibrationPattern(null);
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();
                channel.enableLights(true);
                channel.enableVibration(false);

                notificationManager.createNotificationChannel(channel);
            }

            // The large-size icons match the toast icons. An unknown "jkid" uses the main logo,
            // CHAT keeps the default chat icon, and a push with no jkid that is not a chat also
            // uses the logo.
            if (!jobj.isNull("jkid")) {
                if ("MAIL".equals(jobj.getString("jkid"))) {
                    icon = R.drawable.message_72;
                } else if ("SMSG".equals(jobj.getString("jkid"))) {
                    icon = R.drawable.smsg_72;
                } else if ("COP_".equals(jobj.getString("jkid")) || "VOTE".equals(jobj.getString("jkid"))) {
                    icon = R.drawable.cop_bt_72;
                } else if ("COMP".equals(jobj.getString("jkid")) || "APPR".equals(jobj.getString("jkid")) || "ADDW".equals(jobj.getString("jkid"))) {
                    icon = R.drawable.company_bt_72;
                } else if ("CALE".equals(jobj.getString("jkid"))) {
                    icon = R.drawable.calendar_bt_72;
                } else if ("CONV".equals(jobj.getString("jkid"))) {
                    icon = R.drawable.conv_bt_72;
                } else if ("ADDR".equals(jobj.getString("jkid"))) {
                    icon = R.drawable.address_bt_72;
                } else if ("FILE".equals(jobj.getString("jkid"))) {
                    icon = R.drawable.disk_72;
                } else if ("CHAT".equals(jobj.getString("jkid"))) {
                    // 기본 채팅 아이콘 유지
                } else if ("RESO".equals(jobj.getString("jkid"))) {
                    icon = R.drawable.resource;
                } else if ("CAPA".equals(jobj.getString("jkid"))) {
                    icon = R.drawable.capacity;
                } else if ("ISSU".equals(jobj.getString("jkid"))) {
                    icon = R.drawable.issu_72;
                } else {
                    icon = R.drawable.evroria_main_logo;
                }
            } else {
                if (!pcod.equals("!MSG")) {
                    icon = R.drawable.evroria_main_logo;
                }
            }

            Notification notification = new Notification(icon, msg, when);
            notification.icon = icon;

            try {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    if (!jobj.isNull("adim")) {
                        notification.largeIcon = CommonUtil.getBitmapFromURL(jobj.getString("adim"));
                    }
                }
            } catch (Exception ee) {
            }

            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // The ringer mode and the settings decide what plays. Silent gives nothing. Vibrate
            // mode vibrates only if that kind's vibration setting is "Y". Normal mode plays sound
            // only if its sound setting is "Y", and never vibrates. Any other mode gives both. For
            // example, normal mode with chat sound "N" plays nothing.
            boolean isAlarm = false;
            boolean isVibrate = false;
            String checkBoxNotiSound = setting.getString("checkBoxNotiSound", "Y");
            String checkBoxNotiVibration = setting.getString("checkBoxNotiVibration", "Y");
            String checkBoxChatSound = setting.getString("checkBoxChatSound", "Y");
            String checkBoxChatVibration = setting.getString("checkBoxChatVibration", "Y");

            //!MSG일때, checkBoxChatSound 보도록 해야함
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                isAlarm = false;
                isVibrate = false;
            } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                if (pcod.equals("!MSG")) {
                    if ("Y".equals(checkBoxChatVibration)) {
                        isAlarm = false;
                        isVibrate = true;
                    } else {
                        isAlarm = false;
                        isVibrate = false;
                    }
                } else {
                    if ("Y".equals(checkBoxNotiVibration)) {
                        isAlarm = false;
                        isVibrate = true;
                    } else {
                        isAlarm = false;
                        isVibrate = false;
                    }
                }
            } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                if (pcod.equals("!MSG")) {
                    if ("Y".equals(checkBoxChatSound)) {
                        isAlarm = true;
                        isVibrate = false;
                    } else {
                        isAlarm = false;
                        isVibrate = false;
                    }
                } else {
                    if ("Y".equals(checkBoxNotiSound)) {
                        isAlarm = true;
                        isVibrate = false;
                    } else {
                        isAlarm = false;
                        isVibrate = false;
                    }
                }
            } else {
                isAlarm = true;
                isVibrate = true;
            }

            // Sound and vibration play here, before the notifyFlag return further down, but not
            // for my own messages. They can therefore run even when no notification is posted.
            if (isAlarm && !addressKey.equals(msgAddressKey)) {
                Ringtone r = RingtoneManager.getRingtone(context, soundUri);
                r.play();
            }
            if (isVibrate && !addressKey.equals(msgAddressKey)) {
                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                // The pattern alternates off and on periods in milliseconds, starting with a 100
                // ms wait. A repeat index of -1 plays it once, for 1900 ms in total.
                long[] pattern = {100, 200, 300, 400, 200, 300, 400};

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(VibrationEffect.createWaveform(pattern, -1));
                } else {
                    v.vibrate(pattern, -1);
                }
            }


            // The title and target differ by push kind: chat opens CommonGcmActivity with
            // "forword" set to CHAT, and system notices add the content key and job kind.
            Intent notificationIntent = null;
            CharSequence contentTitle = "";
            CharSequence contentText = msg;

            //푸시 유형별, 코드값 부가설명
            //rmky : roomkey
            //msg : message
            //bcod : 게시판코드
            //jkid : 업무종류ID

            if (pcod.equals("!MSG")) {
                //메세지 리턴값
                contentTitle = "채팅";
                notificationIntent = new Intent(context, CommonGcmActivity.class);
                notificationIntent.putExtra("forword", "CHAT");
                notificationIntent.putExtra("jobkindId", "CHAT");
                // The sender name "adnm" is added to the chat title when it is non-empty. A
                // missing adnm is only logged.
                try {
                    if (!"".equals(jobj.getString("adnm"))) {
                        contentTitle = "채팅 " + jobj.getString("adnm");
                    }
                } catch (Exception ee) {
                    Log.e("ERROR", ee.toString());
                }
                if ("Y".equals(checkBoxChatSound) || "Y".equals(checkBoxChatVibration)) {
                } else {
                    notifyFlag = false;
                }
            } else if (pcod.equals("!SNO")) {

                // "jkid" and "tgky" are required for system notices; if either is missing, the
                // method jumps to the catch with no notification.
                notificationIntent = new Intent(context, CommonGcmActivity.class);
                notificationIntent.putExtra("temp", jobj.getString("jkid"));
                notificationIntent.putExtra("systemNotiYn", true);
                notificationIntent.putExtra("mainSystemNotiYn", true);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                notificationIntent.putExtra("jobkindId", jobj.getString("jkid"));
                notificationIntent.putExtra("contentsKey", jobj.getString("tgky"));
                try {

                    bcod = jobj.getString("bcod");
                } catch (Exception ee) {
                }
                // The title comes from the board code first, then from "jkid", then from "tgkd".
                // Only shared posts, ADDW, RESO and CAPA also set "forword" to CHAT.
                contentTitle = "";
                if ("SHREBORD".equals(bcod)) {
                    contentTitle = "공유";
                    notificationIntent.putExtra("forword", "CHAT");
                } else if ("SHREFOLD".equals(bcod)) {
                    contentTitle = "공유";
                    notificationIntent.putExtra("forword", "CHAT");
                } else if ("ADDW".equals(jobj.getString("jkid"))) {
                    contentTitle = "결재호출";
                    notificationIntent.putExtra("forword", "CHAT");
                } else if ("RESO".equals(jobj.getString("jkid"))) {
                    contentTitle = "자원관리";
                    notificationIntent.putExtra("forword", "CHAT");
                } else if ("CAPA".equals(jobj.getString("jkid"))) {
                    contentTitle = "용량관리";
                    notificationIntent.putExtra("forword", "CHAT");
                } else if ("MAIL".equals(jobj.getString("jkid"))) {
                    contentTitle = "메일";
                } else if ("SMSG".equals(jobj.getString("jkid"))) {
                    contentTitle = "알림";
                } else if ("COP_".equals(jobj.getString("jkid")) || "VOTE".equals(jobj.getString("jkid"))) {
                    contentTitle = "커뮤니티";
                } else if ("COMP".equals(jobj.getString("jkid")) || "APPR".equals(jobj.getString("jkid"))) {
                    contentTitle = "전자결재";
                } else if ("CALE".equals(jobj.getString("jkid"))) {
                    contentTitle = "캘린더";
                } else if ("CALE".equals(jobj.getString("tgkd"))) {
                    contentTitle = "캘린더";
                } else if ("ISSU".equals(jobj.getString("jkid"))) {
                    contentTitle = "이슈관리";
                }

                try {
                    if (!"".equals(jobj.getString("adnm"))) {
                        contentTitle = contentTitle + " | " + jobj.getString("adnm");
                    }
                } catch (Exception ee) {
                }

                // The settings check in recvPushMessage is repeated here, because this method is
                // also called from its error path.
                if ("Y".equals(checkBoxNotiSound) || "Y".equals(checkBoxNotiVibration)) {
                } else {
                    notifyFlag = false;
                }
            } else {
                //채팅리턴값일때,
                notificationIntent = new Intent(context, CommonGcmActivity.class);
                // Any push that is neither a chat nor a system notice opens the chat target with
                // no further extras.
                notificationIntent.putExtra("forword", "CHAT");
            }

            // Each chat room uses its own notification id, and all other pushes share id 0. For
            // example, rooms 12 and 15 show two notifications, while a second system notice
            // replaces the first.
            int contentId = 0;
            if (pcod.equals("!MSG")) {
                //채팅감지 requestcode
                contentId = jobj.getInt("rmky");
            }
            if (notifyFlag == false) return;

            // The room key is "" for non-chat pushes. The sender comes from the static
            // sendaddress, not from this payload.
            notificationIntent.putExtra("roomKey", rmky);
            // 보낸 사람 addressKey 를 넘겨준다.
            notificationIntent.putExtra("addressKey", sendaddress);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The content intent's request code equals the notification id, so a newer push for
            // the same room replaces the older tap target.
            PendingIntent contentIntent = PendingIntent.getActivity(
                    context, contentId, notificationIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);

            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            // The title is followed directly by "ltnm" with no separator.
            builder
                    .setContentTitle(contentTitle + ltnm)
                    .setContentText(msg)
                    .setAutoCancel(true)
                    .setSmallIcon(icon)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                    .setChannelId(channelId_20210428)
                    .setContentIntent(contentIntent);
            // Only the Android 8.0 and later popup path passes fullIntent. Public visibility shows
            // the full content on the lock screen.
            if (fullIntent != null) {
                builder.setFullScreenIntent(fullIntent, true);
                builder.setVisibility(Notification.VISIBILITY_PUBLIC);
            }
            // 내가 보낸 메시지는 알림을 등록하지 않는다
            if (!addressKey.equals(msgAddressKey)) {
                // 알림 취소
                notificationManager.cancel(contentId);
                // 노티 등록
                notificationManager.notify(contentId, builder.build());
            }
        } catch (Exception e) {
            // Failures are printed only. Any sound or vibration that already started keeps
            // playing.
            e.printStackTrace();
        }
    }

    // 최상위 액티비티의 클래스명을 가져옴
    private String getTopActivityClassName(Boolean isRunningYn) {
        // Returns "" when the process is not running or the task lookup fails, so callers can use
        // endsWith without a null check.
        if (isRunningYn == false) return "";
        String className = "";
        try {
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            ComponentName componentInfo = activityManager.getRunningTasks(1).get(0).topActivity;
            className = componentInfo.getClassName();
        } catch (Exception e) {
        }
        return className;
    }
}
